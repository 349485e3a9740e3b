/*
 * Lists applications in a preference screen, either with a state label for each app read from a
 * file or with the labels of installed packages. The static helpers take the activity and work on
 * its shared fields. readAppStates fills appStates from "name|state" lines at filePath and
 * populateStates turns that table into rows. loadInstalledApps collects labels into appNames and
 * populateAppNames shows them. onCreate registers a receiver for the
 * "com.up.hiddenmenu.data.applist" action, starts a service with the "com.up.hm.data.applist"
 * action and starts the background thread. The two handlers and the receiver are each built around
 * this activity, and the receiver is unregistered in onDestroy.
 */
package com.up.hiddenmenu.data;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.up.hiddenmenu.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class Data_AppList extends PreferenceActivity {
    private PreferenceScreen appListScreen;
    /**
     * Maps app name to a state code string. As a Hashtable, its enumeration order does not follow
     * the file's line order.
     */
    private Hashtable<String,String> appStates = new Hashtable<String,String>();
    String   filePath = "";
    private List appNames = new ArrayList();
    Handler stateHandler = new AppListMessageHandler(this,0);
    private BroadcastReceiver installReceiver = new AppListPathReceiver(this);
    Handler listHandler = new AppListMessageHandler(this,1);
    private Thread loaderThread = new AppListScanThread(this);

    static void populateStates(Data_AppList d_al) {
                // Clears old rows first, so each call replaces the list rather than adding to it.
                d_al.appListScreen.removeAll();
                Enumeration<String> appStatesKeys = d_al.appStates.keys();
                if (appStatesKeys.hasMoreElements()) {
                    do {
                        Preference appPre = new Preference(d_al);
                        String key = appStatesKeys.nextElement();
                        String value = d_al.appStates.get(key);
                        appPre.setTitle(key);
                        // Codes 0 to 4 have labels, and anything else, such as "7" or "x", shows
                        // "Unknown". Example: "3" shows "Disabled by user".
                        if (TextUtils.equals(value, String.valueOf(0))){
                            appPre.setSummary("Default");
                        } else if (TextUtils.equals(value, String.valueOf(1))) {
                            appPre.setSummary("Enabled");
                        } else if (TextUtils.equals(value, String.valueOf(2))){
                            appPre.setSummary("Disabled");
                        } else if (TextUtils.equals(value, String.valueOf(3))){
                            appPre.setSummary("Disabled by user");
                        } else if (TextUtils.equals(value, String.valueOf(4))){
                            appPre.setSummary("Disabled until user");
                        } else {
                            appPre.setSummary("Unknown");
                        }
                        d_al.appListScreen.addPreference(appPre);
                    } while (appStatesKeys.hasMoreElements());
                } else {
                    // With no entries, the screen is left empty and only a toast shows.
                    Toast.makeText(d_al, "No Applist", Toast.LENGTH_SHORT).show();
                }
            }

        /**
         * Read app state info from file
         * @param d_al activity whose file path is read
         */
         static void readAppStates(Data_AppList d_al) {
            boolean exists = new File(d_al.filePath).exists();
            if (exists) {
                Log.d("Data_AppList", d_al.filePath + " is exists");
            }
            if (exists) {
                int count = 1;
                File file = new File(d_al.filePath);
                try {
                    BufferedReader br = new BufferedReader(new FileReader(file));
                    String line;
                    while ((line = br.readLine()) != null) {
                        System.out.println("line " + count + ": " + line);
                        // Each line splits on '|' into name and code. For example, "Camera|2"
                        // gives key "Camera" and value "2". Fields after the second are ignored,
                        // and a repeated name keeps the last line's code.
                        String str[] = line.split("\\|");
                        d_al.appStates.put(str[0], str[1]);
                        count++;
                    }
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Shows the collected app names
         * @param d_al activity to fill
         */
         static void populateAppNames(Data_AppList d_al) {
            // Rows are rebuilt on each call, in the order the names were collected.
            d_al.appListScreen.removeAll();
            if (d_al.appNames.size() != 0) {
                for (int i = 0; i < d_al.appNames.size(); i++) {
                    Log.d("Ych", "App name ==" + d_al.appNames.get(i));
                    Preference appPre = new Preference(d_al);
                    appPre.setTitle((String) d_al.appNames.get(i));
                    d_al.appListScreen.addPreference(appPre);
                }
            } else {
                Toast.makeText(d_al, "No Applist", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Used to retrieve all the packages on the system
         */
         static void loadInstalledApps(Data_AppList d_al) {
            // Names are appended and never cleared, so a second call lists every app twice.
            PackageManager packageManager = d_al.getPackageManager();
            List<PackageInfo> packages = packageManager.getInstalledPackages(0);
            for (PackageInfo packageInfo : packages) {
                System.out.println("MainActivity.getAppList, packageInfo=" + packageInfo.packageName + " "
                        + packageInfo.applicationInfo.loadLabel(packageManager));
                d_al.appNames.add(packageInfo.applicationInfo.loadLabel(packageManager).toString());
                // Only logs non-system packages. System and user packages alike were already added
                // to appNames above.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    System.out.println("MainActivity.getAppList, packageInfo=" + packageInfo.packageName);
                }
            }
        }


    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.data_applist);
        appListScreen = (PreferenceScreen) findPreference("app_list");
        IntentFilter pathFilter = new IntentFilter();
        pathFilter.addAction("com.up.hiddenmenu.data.applist");
        // RECEIVER_EXPORTED lets broadcasts from other apps reach this receiver.
        registerReceiver(installReceiver, pathFilter, RECEIVER_EXPORTED);

        Intent pathIntent = new Intent("com.up.hm.data.applist");
        // Sets an explicit component, so only that one service receives the request.
        pathIntent.setClassName("up.com.chmln", "up.com.service.ChmlnForHiddenMenuService");
        startService(pathIntent);
        loaderThread.start();
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(installReceiver);
    }

    @Override
    protected final void onResume() {
        super.onResume();
    }

}
