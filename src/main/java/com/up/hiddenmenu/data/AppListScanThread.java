/*
 * Worker thread for the app-name list; its message 100 is acted on only by an
 * AppListMessageHandler whose mode is not 0.
 */
package com.up.hiddenmenu.data;

final class AppListScanThread extends Thread {

  final Data_AppList owner;

  AppListScanThread(Data_AppList requester) {
    owner = requester;
  }

/**
 * Runs loadInstalledApps() and then sends message 100 so the handler calls
 * populateAppNames().
 */
@Override
  public void run() {
    super.run();
    Data_AppList.loadInstalledApps(owner);
    owner.listHandler.sendEmptyMessage(100);
  }
}
