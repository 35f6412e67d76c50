package com.zenleren.qinglv.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's storage folders. Builder sets them at start (LoveApplication.init), then
 * BelrozoSdkFacade.init fills sdCardIsExist and isFirstStartUp and makes the folders.
 * Each *_PATH under SD_PATH ends with "/".
 */
public class FileConstant {
    /**
     * Empty until initDeafult runs, so paths built before then are relative, e.g. "img/".
     */
    public static String SD_PATH = "";
    public static String IMG_APP_PATH = "";
    public static String RES_FIRST_DATA = "";
    public static final String IMG_PATH = "img/";
    public static final String AUDIO_PATH = "audio/";
    public static final String UPLOAD_PHOTO_PATH = "photo/";
    public static final String UPLOAD_VIDEO_PATH = "video/";
    public static final String RES_PATH = "res/";
    public static boolean sdCardIsExist;
    public static boolean isFirstStartUp;

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            // Prefers the application context, which lives as long as the process.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        /** The app's folder on external storage, and image and first-start files in its own storage. */
        public Builder initDeafult() {
            File sd = context.getExternalFilesDir(null);
            // Without external storage, an "sd" folder in internal storage takes its place, so
            // SD_PATH is never empty after this.
            SD_PATH = (sd != null ? sd : new File(context.getFilesDir(), "sd")).getAbsolutePath() + "/";
            // Kept in internal storage, so it does not depend on the card.
            IMG_APP_PATH = context.getFilesDir().getAbsolutePath() + "/" + IMG_PATH;
            RES_FIRST_DATA = SD_PATH + RES_PATH + "first.data";
            return this;
        }

        public FileConstant build() {
            return new FileConstant();
        }
    }

    static boolean externalMounted() {
        // True only when external storage is mounted read-write.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
