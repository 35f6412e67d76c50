/*
 * Prepares file storage at startup: records whether external storage exists and whether the
 * first-run data file is absent, then creates directories.
 */
package com.zenleren.qinglv.util;

import java.io.File;

public final class BelrozoSdkFacade {

    public static void init(FileConstant constant) {
        FileConstant.sdCardIsExist = FileHelper.isExistSD();
        FileConstant.isFirstStartUp = !FileHelper.isFileExist(new File(FileConstant.RES_FIRST_DATA));
        FileHelper.makeDir();
    }
}
