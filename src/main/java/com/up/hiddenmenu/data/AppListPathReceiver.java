/*
 * Starts the app-state load: each broadcast that carries an intent stores its applist_path extra
 * on the owner, then starts a new thread running AppListLoadTask.
 */
package com.up.hiddenmenu.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class AppListPathReceiver extends BroadcastReceiver {

  final Data_AppList owner;

  AppListPathReceiver(Data_AppList requester) {
    owner = requester;
  }

/**
 * Stores the applist path from the intent and starts AppListLoadTask on a
 * new thread.
 */
@Override
  public void onReceive(Context context, Intent intent) {
    if (intent != null) {
      Log.d("Data_AppList", "get applist path");
      // Written before the thread is started, so the new thread sees this path.
      owner.filePath = intent.getStringExtra("applist_path");
      new Thread(new AppListLoadTask(this)).start();
    }
  }
}
