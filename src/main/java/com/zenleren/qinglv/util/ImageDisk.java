/*
 * Manages an on-disk image cache whose directory depends on FileConstant.sdCardIsExist: a folder
 * on the SD card path, or else the app's own image path. It checks whether a cached file exists by
 * its MD5 name, decodes bitmaps from paths and empties the cache folder.
 */
package com.zenleren.qinglv.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class ImageDisk {
    private ImageDisk(){}

    private static ImageDisk disk_instance=null;

    public static ImageDisk getIntance(){
        return (disk_instance==null)? new ImageDisk():disk_instance;
    }

    /***
     * 判断某个图片文件是否存在
     *
     * @param md5_name
     * @return
     */
    public boolean contains(String md5_name) {
        File f;
        if (FileConstant.sdCardIsExist) {
            f=new File(FileConstant.SD_PATH+FileConstant.IMG_PATH+md5_name);
        } else {
            f=new File(FileConstant.IMG_APP_PATH+md5_name);
        }
        return FileHelper.isFileExist(f);
    }


    public Bitmap getBitmap(String path){
        Bitmap bitmap= null;
        try {
            // Catching Error turns a decode failure such as OutOfMemoryError into a null result,
            // as does a file that decodeFile can't read.
            bitmap = BitmapFactory.decodeFile(path);
        } catch (Error e) {}
        return bitmap;
    }


    public Bitmap getAdBitmap(String path){
        // Unlike getBitmap, this has no catch, so any Error from decoding reaches the caller.
        Bitmap temp= BitmapFactory.decodeFile(path);
        return temp;
    }

    /***
     * 清空图片缓存目录
     */
    public void clear(){
        // The same storage check as in contains picks which directory is cleared, so only the
        // active cache location is emptied.
        if (FileConstant.sdCardIsExist) {
            String pstr=FileConstant.SD_PATH + FileConstant.IMG_PATH;
            FileHelper.delAllFile(pstr);
        } else {
            FileHelper.delAllFile(FileConstant.IMG_APP_PATH);
        }
    }
}
