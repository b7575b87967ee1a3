/*
 * Appends text lines to a fixed file in external storage while isopen is true.
 */
package org.jaltafen.utils.android.debug;

import android.os.Environment;

import java.io.IOException;
import java.io.RandomAccessFile;

public class FileLog {
    public static final String fileName;
    public static boolean isopen = true;

    static {
        String path = Environment.getExternalStorageDirectory().getPath();
        fileName = path + "/log_test.txt";
    }

    // Appends the line to the log file
    public static synchronized void accessFile(String Info) {
        // Synchronized on the class, so concurrent calls don't interleave; for "ok" the bytes of
        // "ok\r\n" go after the file's current end, and IO errors are printed, not thrown.
        String transInfo = Info + "\r\n";
        if (isopen) {
            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(fileName, "rw");
                raf.seek(raf.length());
                String temp = transInfo;
                raf.write(temp.getBytes("utf-8"));
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e4) {
                        e4.printStackTrace();
                    }
                }
            }
        }
    }
}
