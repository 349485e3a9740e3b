/*
 * Runs a command line on a background HandlerThread and streams its combined output. onCreate
 * starts the thread and publishes its handler in the static pingHandler. A message with what 4097
 * makes that handler call runPing, which reads pingUrl and timeout and reports through
 * outputListener. Clients bind to get a CdsPingBinder over this service, and pingUrl must be set
 * before 4097 is sent.
 */
package com.up.hiddenmenu.data.cdsinfo;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import app.telephony.OutputListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Runs the CDS utility's ping command on its own thread (message 4097) and streams its output,
 * error text included, to outputListener.
 */
public class CdsPingService extends Service {
    static Handler pingHandler;
    /** The command line to run, e.g. "ping -c 5 www.google.com". */
    String pingUrl;
    int pingNumForMmrl;
    int pingLocal;
    /** Seconds after which a run still going is stopped. */
    int timeout;
    OutputListener outputListener;

    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread thread = new HandlerThread("CdsPingService");
        thread.start();
        pingHandler = new Handler(thread.getLooper(), msg -> {
            // Every message is consumed; only 4097 does anything.
            if (msg.what == 4097) {
                runPing();
            }
            return true;
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new CdsPingBinder(this);
    }

    private void runPing() {
        StringBuilder output = new StringBuilder();
        try {
            // Split on whitespace and run without a shell, so quotes and pipes pass through as
            // plain arguments; stderr is merged into stdout.
            Process process = new ProcessBuilder(pingUrl.trim().split("\\s+")).redirectErrorStream(true).start();
            // The stop runs on the main thread, e.g. timeout 10 fires after 10000 ms; if the run
            // has already ended, destroy has nothing left to stop.
            new Handler(Looper.getMainLooper()).postDelayed(process::destroy, timeout * 1000L);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // Each line resends the whole text so far; the loop ends when the process closes its
            // output.
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                showOutput(output.append(line).append('\n'));
            }
        } catch (IOException e) {
            // The error message is appended without a newline, after any output already shown.
            showOutput(output.append(e.getMessage()));
        }
    }

    private void showOutput(StringBuilder output) {
        // A null listener drops the update, while the text keeps growing.
        if (outputListener != null) {
            outputListener.onOutput(output.toString());
        }
    }
}
