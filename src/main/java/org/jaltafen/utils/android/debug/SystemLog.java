/*
 * Crash handler: init stores the Application and creates one instance, whose constructor makes it
 * the default uncaught-exception handler. On a crash a new thread may open a web page through the
 * context from setContext, appends the stack trace to a timestamped file in the app's files
 * directory, then kills the process. Static helpers append text to files and fetch a URL body with
 * GET.
 */
package org.jaltafen.utils.android.debug;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

public class SystemLog implements Thread.UncaughtExceptionHandler {
    private static Application app = null;
    private static Context context = null;
    private static SystemLog systemLog = null;
    public static String tag = "SystemLog";
    /**
     * Handler that was the default before this one replaced it.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private static Handler handler = new Handler();
    /**
     * Evaluated at construction from the static app, so app must be non-null then; the millisecond
     * stamp gives one file per instance, named like SystemLog_<millis>.txt.
     */
    private String log_file_path = app.getFilesDir().getPath() + "/SystemLog_" + System.currentTimeMillis() + ".txt";

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context2) {
        context = context2;
    }

    /**
     * Sets app before the first construction so the field initializer can read it; later calls
     * just return the existing instance.
     */
    public static SystemLog init(Application application) {
        app = application;
        if (systemLog == null) {
            SystemLog systemLog2 = new SystemLog();
            systemLog = systemLog2;
            return systemLog2;
        }
        return systemLog;
    }

    public SystemLog() {
        this.mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, final Throwable ex) {
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://www.baidu.com/");
                intent.setData(content_url);
                // Only when setContext gave a context.
                if (SystemLog.context != null)
                    SystemLog.context.startActivity(intent);
                // Frames are written one per line first and the exception text last, all to the
                // same file.
                StringBuffer sb = new StringBuffer();
                sb.append(ex.toString());
                StackTraceElement[] s = ex.getStackTrace();
                for (StackTraceElement stackTraceElement : s) {
                    SystemLog.accessFile(SystemLog.this.log_file_path, stackTraceElement.toString() + "\n");
                }
                SystemLog.accessFile(SystemLog.this.log_file_path, sb.toString());
                // The process is killed right after writing, so Looper.loop below is reached only
                // if both exit calls return.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(10);
                Looper.loop();
            }
        }.start();
    }

    // Appends the text to the given file
    public static void accessFile(String fileName, String Info) {
        RandomAccessFile raf = null;
        try {
            // No newline is added and the method is not synchronized; errors are printed and
            // swallowed.
            raf = new RandomAccessFile(fileName, "rw");
            raf.seek(raf.length());
            raf.write(Info.getBytes("UTF-8"));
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

    public static String sendGet(String url, String param) throws Exception {
        String urlNameString = url + "?" + param;
        return sendGet(urlNameString);
    }

    public static String sendGet(String url) throws Exception {
        Exception e;
        String result = "";
        BufferedReader in = null;
        try {
            URL realUrl = new URL(url);
            URLConnection connection = realUrl.openConnection();
            connection.connect();
            in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            // Lines are joined without separators, so a body "a\nb" returns "ab" and an empty body
            // returns "".
            while (true) {
                String line = in.readLine();
                if (line == null) {
                    break;
                }
                result = result + line;
            }
        } catch (Exception e2) {
            e = e2;
            e.printStackTrace();
            throw e;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e12) {
                    e12.printStackTrace();
                }
            }
        }
        return result;
    }
}
