/*
 * Sends system broadcasts to the app's receivers and checks what they change in settings, system
 * properties, audio parameters, Nvram and the power manager. Boot handling is run several times in
 * a row to follow the boot counter up to its cap. Ui.idle after each broadcast lets the receiver's
 * queued work finish before the checks.
 */
package com.up.hiddenmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.media.AudioManager;
import android.os.PowerManager;
import android.os.SystemProperties;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Nvram;

@RunWith(RobolectricTestRunner.class)
public class CommandReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver settings = app.getContentResolver();

    private void send(String action) {
        app.sendBroadcast(new Intent(action));
        Ui.idle();
    }

    private int boots() throws Exception {
        return Settings.Global.getInt(settings, "up_boot_times");
    }

    @Test
    public void bootResetsTheLockCountReappliesSettingsAndTheFifthBootSecuresThePhone() throws Exception {
        // A lock count of 2 left from before must be reset to 0 by the boot.
        Settings.Global.putInt(settings, "error_msl_num", 2);
        app.getSharedPreferences("HiddenMenu_SP", 0).edit().putString("acoustic_special_tuning", "ON").commit();
        // usermode 1 leads to the USB configuration checked below; usermode 0 later leads to
        // port_index "0".
        SystemProperties.set("persist.service.atci.usermode", "1");
        send(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(0, Settings.Global.getInt(settings, "error_msl_num"));
        assertEquals("ON", shadowOf(app.getSystemService(AudioManager.class)).getParameter("acoustic_special_tuning"));
        assertEquals("gs0gs3", SystemProperties.get("sys.usb.config"));
        // The counter reads 2 after this first boot in the test, and each later boot adds one.
        assertEquals(2, boots());
        // The MAC is written on a WifiMacThread, so the test joins every such thread before
        // reading Nvram.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getSimpleName().equals("WifiMacThread")) {
                thread.join();
            }
        }
        assertEquals("02A0C6F1B2C3", Nvram.INSTANCE.wifiMac());

        SystemProperties.set("persist.service.atci.usermode", "0");
        send(Intent.ACTION_BOOT_COMPLETED);
        assertEquals("0", SystemProperties.get("persist.vendor.radio.port_index"));
        send(Intent.ACTION_BOOT_COMPLETED);
        send(Intent.ACTION_BOOT_COMPLETED);
        // The counter reaches 5 on the fourth boot, and proinfo offset 33 is still empty then.
        assertEquals(5, boots());
        assertEquals("", Nvram.INSTANCE.proinfo(33, 8));
        send(Intent.ACTION_BOOT_COMPLETED);
        // The boot after that writes "1" at offset 33, and the counter stays at 5.
        assertEquals("1", Nvram.INSTANCE.proinfo(33, 8));
        assertEquals(5, boots());
    }

    @Test
    public void carrierResetIsPassedOnAndScrtnReboots() {
        send("android.intent.action.FD_RESET");
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(sent -> "android.intent.action.MASTER_CLEAR_DATA_CARRIER".equals(sent.getAction())));
        // FD_RESET is passed on as a carrier master-clear broadcast without a reboot; only
        // HM_SCRTN reboots.
        assertEquals(0, shadowOf(app.getSystemService(PowerManager.class)).getTimesRebooted());
        send("android.intent.action.HM_SCRTN");
        assertEquals(1, shadowOf(app.getSystemService(PowerManager.class)).getTimesRebooted());
    }
}
