/*
 * Singleton, created on first use, that captures logcat output into a file. startLogcat runs a
 * LogcatReader on a new thread. The reader publishes the logcat process, its reader and the output
 * stream through the static fields here, and stopLogcat destroys and closes them. Each start stops
 * the previous capture, so only one runs at a time.
 */
package app.hiddenmenu;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;

public final class LogcatHelper {

    /**
     * Created on the first getInstance call and kept afterwards; contexts passed to later calls
     * are ignored.
     */
    private static LogcatHelper instance;
    /**
     * Set by LogcatReader while it runs and cleared by stopLogcat.
     */
    static Process logcatProcess;
    static FileOutputStream logOutput;
    static BufferedReader logReader;

    private Thread logThread = null;
    private String logDir;

    private LogcatHelper(Context context) {
        if (TextUtils.isEmpty("")) {
            logDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + "seeker" + File.separator + context.getPackageName();
        } else {
            logDir = "";
        }
        // The directory used ends up as this path, which is created on first construction if it is
        // missing.
        logDir = "mnt/sdcard/systemlog";
        File logdirs = new File(logDir);
        if (!logdirs.exists()) {
            logdirs.mkdirs();
            Log.i("LogcatHelper", "make systemlog success");
        }
    }

    public static LogcatHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LogcatHelper(context);
        }
        return instance;
    }

    public final Thread getLogThread() {
        return logThread;
    }

    public final void startLogcat(String logPath) {
        // A capture still running is stopped first, or its process, file and thread would be left running.
        stopLogcat();
        logThread = new Thread(new LogcatReader(logPath));
        logThread.start();
    }

    public final void stopLogcat() {
        // Destroy Process
        if (logcatProcess != null) {
            // Destroying the process ends its output, which stops the capture thread's read loop.
            logcatProcess.destroy();
            logcatProcess = null;
        }
        // Close Objects
        try {
            if (logReader != null) {
                logReader.close();
                logReader = null;
            }
            if (logOutput != null) {
                logOutput.close();
                logOutput = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Thread
        if (logThread != null && !logThread.isInterrupted()) {
            logThread.interrupt();
        }
    }
}
