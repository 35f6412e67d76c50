package com.belrozo.sdk;

import com.belrozo.sdk.util.FileConstant;
import com.belrozo.sdk.util.FileHelper;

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
