/*
 * Checks the log screen that the root menu opens. One button starts and stops a logcat capture
 * into mnt/sdcard/systemlog, and a second button deletes the captures. The tests check button
 * labels, which button is enabled, the toasts and the files on disk. An empty permission result
 * must leave the screen open.
 */
package com.up.hiddenmenu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogTest {
    @Test
    public void systemLogIsCapturedIntoTheLogFolderStoppedAndCleared() throws Exception {
        IOTHiddenMenu root = Robolectric.buildActivity(IOTHiddenMenu.class).setup().get();
        Ui.click(root, "p_log_menu");
        LOG log = Ui.open(LOG.class);
        Button capture = log.findViewById(R.id.get_system_log);
        Button clear = log.findViewById(R.id.clear_system_log);
        // The path is relative, so it resolves under the test's working directory.
        File folder = new File("mnt/sdcard/systemlog");
        assertEquals("Start system log", capture.getText().toString());

        capture.performClick();
        // Starting a capture creates exactly one file, named by logFileName.
        assertArrayEquals(new String[] {log.logFileName}, folder.list());
        assertEquals("save mnt/sdcard/systemlog/" + log.logFileName, ShadowToast.getTextOfLatestToast());
        assertEquals("Stop system log", capture.getText().toString());
        // Clearing is disabled while a capture runs, so the open file cannot be deleted.
        assertFalse(clear.isEnabled());
        // the device log, as logcat prints it into the file, holds what the screen logged on start
        Path file = folder.toPath().resolve(log.logFileName);
        // Logcat writes on its own, so this polls up to 100 times 50 ms, about five seconds, for
        // the line.
        for (int i = 0; i < 100 && !Files.readString(file).contains("I/Log: make log file success"); i++) {
            Thread.sleep(50);
        }
        assertTrue(Files.readString(file).contains("I/Log: make log file success"));

        capture.performClick();
        assertEquals("Start system log", capture.getText().toString());
        assertTrue(clear.isEnabled());

        clear.performClick();
        // Clearing empties the folder and then hides the clear button.
        assertEquals(0, folder.list().length);
        assertEquals("clear systemlog success", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    public void anInterruptedPermissionRequestLeavesTheScreenOpen() {
        IOTHiddenMenu root = Robolectric.buildActivity(IOTHiddenMenu.class).setup().get();
        Ui.click(root, "p_log_menu");
        LOG log = Ui.open(LOG.class);
        // the system answers an interrupted request with empty arrays
        log.onRequestPermissionsResult(1, new String[0], new int[0]);
        // Empty arrays must not be read as a denial that closes the screen.
        assertFalse(log.isFinishing());
    }
}
