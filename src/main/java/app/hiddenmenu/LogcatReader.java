/*
 * Runnable that copies every non-empty logcat line, at all priorities, into a file, appending with
 * CRLF line ends. The constructor opens the file in append mode and stores the stream in
 * LogcatHelper, and run stores the process and its reader there too. This shared state lets
 * LogcatHelper.stopLogcat end the capture from another thread.
 */
package app.hiddenmenu;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

final class LogcatReader implements Runnable {
    private String command;

    public LogcatReader(String logPath) {
        try {
            File file = new File(logPath);
            if (!file.exists()) {
                if (file.createNewFile()) {
                    Log.i("LogcatHelper", "make log file success");
                }
            }
            // If opening fails, the exception is only logged. run still reads logcat, and it skips
            // writing while logOutput is null.
            LogcatHelper.logOutput = new FileOutputStream(file, true);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.i("LogcatHelper", ex.toString());
        }
        command = "logcat *:v ";
    }

    @Override
    public final void run() {
        try {
            LogcatHelper.logcatProcess = Runtime.getRuntime().exec(command);
            LogcatHelper.logReader = new BufferedReader(
                    new InputStreamReader(LogcatHelper.logcatProcess.getInputStream()), 1024);
            while (true) {
                String readLine = LogcatHelper.logReader.readLine();
                if (readLine != null) {
                    if (readLine.length() != 0 && LogcatHelper.logOutput != null) {
                        LogcatHelper.logOutput.write((readLine + "\r\n").getBytes());
                    }
                } else {
                    // End of stream, as when stopLogcat destroys the process, ends the thread.
                    return;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
