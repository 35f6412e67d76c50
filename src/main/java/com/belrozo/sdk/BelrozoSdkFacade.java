package com.belrozo.sdk;

import com.zenleren.qinglv.util.FileConstant;
import com.zenleren.qinglv.util.FileHelper;

import java.io.File;

public final class BelrozoSdkFacade {


    /**
     * <p/>
     * This method must first be invoked before you can use other methods of
     * the SDK
     *
     * @param options
     */
    public static void init(FileConstant options) {
        // Both flags are recomputed on every call. isFirstStartUp stays true while the
        // RES_FIRST_DATA file is absent.
        FileConstant.sdCardIsExist = FileHelper.isExistSD();
        FileConstant.isFirstStartUp = !FileHelper.isFileExist(new File(FileConstant.RES_FIRST_DATA));

        FileHelper.makeDir();

    }
}
