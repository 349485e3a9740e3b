/*
 * Controls device log capture from three buttons. The system-log button starts or stops a logcat
 * capture into a new timestamped file under `mnt/sdcard/systemlog`. The modem-log button toggles
 * the modem logging and ramdump system properties. The clear button deletes the saved log files.
 * Both on/off states are kept in default shared preferences, so `onResume` can restore the labels
 * and restart capture when the logging thread is gone. The clear button is disabled while a
 * capture runs, and it is hidden when the log folder has no files.
 */
package com.up.hiddenmenu;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemProperties;
import android.os.storage.StorageManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;

import app.common.CommonUtils;
import app.hiddenmenu.LogcatHelper;

public class LOG extends Activity implements View.OnClickListener {
	/**
	 * This field is static, so the first instance that runs `onCreate` sets it and it is kept for
	 * the life of the process.
	 */
	private static StorageManager storageManager;
	private Button systemLogButton;
	private Button modemLogButton;
	private boolean systemLogEnabled;
	private boolean modemLogEnabled;
	private SharedPreferences prefs;
	private LogcatHelper logHelper;
	private Button clearLogButton;
	public String logFileName = null;

	public final void createLogFile() {
		try {
			// The file name is the current time as `yyyyMMddHHmmss` followed by `.log`, so two
			// starts within the same second produce the same name.
			logFileName = new SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis()) + ".log";
			File logFile = new File("mnt/sdcard/systemlog", logFileName);
			// Capture starts only when the file is newly created. An existing file skips it
			// silently, and an `IOException`, for example when the folder is missing, is caught
			// and logged.
			if (!logFile.exists() && logFile.createNewFile()) {
				String logPath = "mnt/sdcard/systemlog/" + logFileName;
				Toast.makeText(this, "save " + logPath, Toast.LENGTH_LONG).show();
				logHelper.startLogcat(logPath);
				Log.i("Log", "make log file success");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("Log", new StringBuilder().append(e).toString());
		}
	}

	@Override
	public final void onClick(View v) {
		File logPath;
		switch (v.getId()) {
		case R.id.clear_system_log:
			boolean result = false;
			logPath = new File("mnt/sdcard/systemlog");
			if (logPath.isDirectory()) {
				File[] files = logPath.listFiles();
				// If the folder holds no files, the loop never runs and `result` stays false, so
				// no toast is shown and the button stays visible.
				int length = files.length;
				// only the result of the last deletion is reported
				boolean deleted = false;
				for (int i = 0; i < length; i++) {
					deleted = files[i].delete();
				}
				result = deleted;
			}
			if (result) {
				Toast.makeText(this, "clear systemlog success", Toast.LENGTH_LONG).show();
				clearLogButton.setVisibility(View.GONE);
				break;
			}
			break;
		case R.id.get_modem_log:
			if (modemLogEnabled) {
				modemLogEnabled = false;
				// The preference is written before the properties are set, so `onResume` reports
				// the new state even if setting a property fails.
				prefs.edit().putBoolean("ModemLogButtonstatus", false).apply();
				modemLogButton.setText(R.string.log_get_ota_button_values);
				// Turning modem logging off also turns the ramdump setting off. Turning it on
				// enables both.
				SystemProperties.set("persist.sys.mdlog.enable", "false");
				SystemProperties.set("sys.ramdump.enable", "0");
				return;
			}
			modemLogEnabled = true;
			prefs.edit().putBoolean("ModemLogButtonstatus", true).apply();
			modemLogButton.setText(R.string.log_stop_ota_button_values);
			SystemProperties.set("persist.sys.mdlog.enable", "true");
			SystemProperties.set("sys.ramdump.enable", "1");
			return;
		case R.id.get_system_log:
			// The clear button is made visible as soon as either start or stop is pressed. It is
			// enabled only while no capture is running, so the file being written cannot be
			// deleted.
			clearLogButton.setVisibility(View.VISIBLE);
			if (systemLogEnabled) {
				systemLogEnabled = false;
				prefs.edit().putBoolean("SystemLogButtonstatus", false).apply();
				systemLogButton.setText(R.string.log_get_button_values);
				logHelper.stopLogcat();
				clearLogButton.setEnabled(true);
				return;
			}
			// `createLogFile` runs before the state is flipped. If file creation fails, the button
			// still shows "stop" even though no capture started.
			createLogFile();
			systemLogEnabled = true;
			prefs.edit().putBoolean("SystemLogButtonstatus", true).apply();
			systemLogButton.setText(R.string.log_stop_button_values);
			clearLogButton.setEnabled(false);
			return;
		default:
			break;
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		logHelper = LogcatHelper.getInstance(this);
		((TextView) findViewById(R.id.log_title)).setText(R.string.log_title);
		systemLogButton = (Button) findViewById(R.id.get_system_log);
		systemLogButton.setOnClickListener(this);
		modemLogButton = (Button) findViewById(R.id.get_modem_log);
		modemLogButton.setOnClickListener(this);
		// The modem-log button is hidden from the start, but its saved state is still read and its
		// label set in `onResume`.
		modemLogButton.setVisibility(View.GONE);
		clearLogButton = (Button) findViewById(R.id.clear_system_log);
		clearLogButton.setText(R.string.log_clear_system_log_button_values);
		clearLogButton.setOnClickListener(this);
		requestPermissions(new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
		if (storageManager == null) {
			storageManager = (StorageManager) getSystemService("storage");
		}
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
		}
	}

	@Override
	protected final void onResume() {
		super.onResume();
		systemLogEnabled = prefs.getBoolean("SystemLogButtonstatus", false);
		modemLogEnabled = prefs.getBoolean("ModemLogButtonstatus", false);
		CommonUtils.logDebug("LOG:onCreate  mSystemLogButtonstatus =" + systemLogEnabled);
		CommonUtils.logDebug("LOG:onCreate  mModemLogButtonstatus =" + modemLogEnabled);
		if (systemLogEnabled) {
			Thread logThread = logHelper.getLogThread();
			// When the saved state says logging is on but the helper has no live thread, a fresh
			// file and capture are started. Stopping an existing capture is not needed in this
			// case.
			if (logThread == null || logThread.isInterrupted()) {
				createLogFile();
			}
			systemLogButton.setText(R.string.log_stop_button_values);
		} else {
			systemLogButton.setText(R.string.log_get_button_values);
		}
		if (modemLogEnabled) {
			modemLogButton.setText(R.string.log_stop_ota_button_values);
		} else {
			modemLogButton.setText(R.string.log_get_ota_button_values);
		}
		// `list()` returns null when the folder does not exist, and that is treated the same as an
		// empty folder.
		String[] logFiles = new File("mnt/sdcard/systemlog").list();
		if (logFiles == null || logFiles.length == 0) {
			clearLogButton.setVisibility(View.GONE);
			return;
		}
		clearLogButton.setVisibility(View.VISIBLE);
		if (systemLogEnabled) {
			clearLogButton.setEnabled(false);
		} else {
			clearLogButton.setEnabled(true);
		}
	}
}
