/*
 * Saves a throwable's stack trace, and that of each cause, into a crash log on external storage,
 * and does nothing when no external storage exists. Each distinct trace maps to one file named by
 * the MD5 of the trace text. Repeat occurrences replace the file with a fresh snapshot whose count
 * comes from the "count" first line of the old file plus one. The file body comes from
 * CrashSnapshot.snapshot, which receives the context, the uncaught flag, a timestamp, the trace
 * and the count.
 */
package com.zenleren.qinglv.util;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nim.uikit.common.util.string.MD5;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

class CrashSaver {

    /**
     * 异常信息本地保存
     * @param context
     * @param ex 异常对象
     * @param isUncaught 是否为未处理异常，是为true，否则为false
     */
    public static final void save(Context context, final Throwable ex, boolean isUncaught) {
        if(!StorageUtil.isExternalStorageExist())
            return;

        Writer stackWriter=null;
        PrintWriter printer=null;
        String logName="";

        String stackInfo="";
        try{
            stackWriter=new StringWriter();
            printer=new PrintWriter(stackWriter);

            // Each cause in the chain is printed again on its own after the full trace.
            ex.printStackTrace(printer);
            Throwable cause=ex.getCause();
            while(cause != null){
                cause.printStackTrace(printer);
                cause=cause.getCause();
            }
            stackInfo=stackWriter.toString();

        }catch (Exception e){
            e.printStackTrace();

        }finally {
            if(stackWriter != null){
                try{
                    stackWriter.close();

                }catch (IOException e){
                    e.printStackTrace();
                }
            }
            if(printer != null){
                printer.close();
            }
        }

        // 以去掉括号内容后的堆栈信息的MD5作为文件名，相同异常写入同一文件
        if(!TextUtils.isEmpty((logName=MD5.getStringMD5(stackInfo.replaceAll("\\([^\\(]*\\)", ""))))){
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date=new Date();
            String timestamp=sdf.format(date);

            BufferedWriter writer=null;

            try{
                File logFile = new File(StorageUtil.getWritePath(logName + ".crashlog", StorageType.TYPE_LOG));
                File parent = logFile.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                // A new log starts at count 1, and that value is kept whenever the old count can't
                // be read.
                int count = 1;

                if (logFile.exists()) {
                    LineNumberReader reader = null;
                    try {
                        reader = new LineNumberReader(new FileReader(logFile));
                        String logInfo = reader.readLine();
                        // The first line is expected to look like "count: 3"; the text after the
                        // colon is trimmed and parsed, giving 4. A parse error is caught and count
                        // stays 1.
                        if (logInfo.startsWith("count")) {
                            int i = logInfo.indexOf(":");
                            if (i != -1) {
                                String c = logInfo.substring(i + 1);
                                if (c != null) {
                                    count = Integer.parseInt(c.trim()) + 1;
                                }
                            }
                        }
                    } catch (Exception ex1) {
                        ex1.printStackTrace();
                    } finally {
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (Exception ex2) {
                                ex2.printStackTrace();
                            }
                        }
                    }
                    // The old file is deleted even if reading failed, so only the newest snapshot
                    // is kept, and the running count lives on in it.
                    logFile.delete();
                }

                logFile.createNewFile();
                // Opened in append mode, but the file was just created empty, so the snapshot is
                // its whole content.
                writer=new BufferedWriter(new FileWriter(logFile, true));

                String log=CrashSnapshot.snapshot(context, isUncaught, timestamp, stackInfo, count);
                writer.append(log);

                writer.flush();

            }catch (Exception e){
                e.printStackTrace();

            }finally {
                if(writer != null){
                    try{
                        writer.close();

                    }catch (IOException e){
                        e.printStackTrace();
                    }
                }
            }

        }
    }
}
