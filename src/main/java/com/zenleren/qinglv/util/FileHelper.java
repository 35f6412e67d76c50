package com.zenleren.qinglv.util;

import com.belrozo.sdk.exception.SDNotEnouchSpaceException;
import com.belrozo.sdk.exception.SDUnavailableException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/** File work on the folders that FileConstant names. */
public class FileHelper {

    public static boolean isExistSD() {
        // Checks the card's state only. SD_PATH may lie in internal storage.
        return FileConstant.externalMounted();
    }

    public static boolean isFileExist(File file) {
        return file != null && file.exists();
    }

    /** Makes the app's folders; the first-start file is written here, so only the first start finds it absent. */
    public static void makeDir() {
        for (String path : new String[]{FileConstant.SD_PATH + FileConstant.IMG_PATH, FileConstant.SD_PATH + FileConstant.AUDIO_PATH,
                FileConstant.SD_PATH + FileConstant.UPLOAD_PHOTO_PATH, FileConstant.SD_PATH + FileConstant.UPLOAD_VIDEO_PATH,
                FileConstant.SD_PATH + FileConstant.RES_PATH, FileConstant.IMG_APP_PATH}) {
            // mkdirs gives false both when the folder exists and when it can't be made, and both
            // cases are ignored.
            new File(path).mkdirs();
        }
        try {
            // createNewFile leaves an existing file alone. An IOException is dropped, so the next
            // start again finds the file absent.
            new File(FileConstant.RES_FIRST_DATA).createNewFile();
        } catch (IOException ignored) {
        }
    }

    public static File createResFile(String name) {
        File dir = new File(FileConstant.SD_PATH + FileConstant.RES_PATH);
        dir.mkdirs();
        return new File(dir, name);
    }

    /** Deletes the files under path, keeping the folder itself. */
    public static void delAllFile(String path) {
        File[] files = new File(path).listFiles();
        // listFiles gives null when path isn't a folder or can't be read.
        if (files == null) return;
        for (File f : files) {
            // Empties a subfolder first, because delete fails on a folder that still holds files.
            if (f.isDirectory()) delAllFile(f.getPath());
            f.delete();
        }
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /** The file's bytes, or null when it can't be read. */
    public static byte[] getFileByte(String path) {
        if (path == null) return null;
        File file = new File(path);
        // Sized from the length when it is read. A file that grows is read only up to that size,
        // and one that shrinks leaves zeros at the end.
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int off = 0, n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) off += n;
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Appends data at the file's pointer; the count written, or -1 on failure. Throws when the
     * card is gone or too full for the data.
     */
    public static int writeFile(RandomAccessFile file, byte[] data)
            throws SDUnavailableException, SDNotEnouchSpaceException {
        if (!isExistSD()) {
            throw new SDUnavailableException("SD卡不可用");
        }
        // The free space compared is that of SD_PATH's volume.
        if (new File(FileConstant.SD_PATH).getUsableSpace() < data.length) {
            throw new SDNotEnouchSpaceException("SD卡空间不足");
        }
        try {
            file.write(data);
            return data.length;
        } catch (IOException | NullPointerException e) {
            return -1;
        }
    }

    public static void writeImageCache(byte[] data, String path) {
        if (data == null) return;
        File file = new File(path);
        // Parent folders are made first. A write error is ignored and may leave a partial file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException ignored) {
        }
    }
}
