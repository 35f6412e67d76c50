/*
 * Stores and checks the gesture lock as a SHA-1 digest of the pattern, kept in one file under the
 * app's files directory. saveLockPattern overwrites that file, checkPattern hashes a candidate the
 * same way and compares the bytes, and clearLock deletes the file. A missing or empty file counts
 * as no lock set.
 */
package com.zenleren.qinglv.view.gesture;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the gesture lock: the pattern's SHA-1 hash in a file of the app's storage. A pattern is
 * checked by hashing it the same way.
 */
public class LockPatternUtils {

    private static final String LOCK_FILE = "gesture.key";
    private final File mFile;

    public LockPatternUtils(Context context) {
        mFile = new File(context.getFilesDir(), LOCK_FILE);
    }

    public boolean savedPatternExists() {
        return mFile.exists() && mFile.length() > 0;
    }

    public void clearLock() {
        mFile.delete();
    }

    public void saveLockPattern(List<LockPatternView.Cell> pattern) {
        try (FileOutputStream out = new FileOutputStream(mFile)) {
            out.write(hash(pattern));
        } catch (IOException e) {
            // A write failure surfaces as an unchecked exception rather than a silent return.
            throw new IllegalStateException("cannot store the gesture lock", e);
        }
    }

    public boolean checkPattern(List<LockPatternView.Cell> pattern) {
        if (!savedPatternExists()) {
            // With no stored pattern, any input passes.
            return true;
        }
        try (FileInputStream in = new FileInputStream(mFile)) {
            byte[] stored = new byte[(int) mFile.length()];
            int read = 0;
            // Loops because one read may return fewer bytes than asked. If the file ends early,
            // the remaining bytes stay zero.
            while (read < stored.length) {
                int n = in.read(stored, read, stored.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return Arrays.equals(stored, hash(pattern));
        } catch (IOException e) {
            // A read error counts as a failed check.
            return false;
        }
    }

    private static byte[] hash(List<LockPatternView.Cell> pattern) {
        byte[] bytes = new byte[pattern.size()];
        for (int i = 0; i < bytes.length; i++) {
            LockPatternView.Cell cell = pattern.get(i);
            // Each dot becomes one byte from 0 to 8 in row-major order; for example, row 1, column
            // 2 gives 5. Order is kept, so the same dots drawn in another order hash differently.
            bytes[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
        }
        try {
            return MessageDigest.getInstance("SHA-1").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
