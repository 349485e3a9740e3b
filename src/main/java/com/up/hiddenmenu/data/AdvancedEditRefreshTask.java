/*
 * Queues message 0 on the owner's handler 10 ms later, so the reload runs on that handler's thread
 * instead of the caller's.
 */
package com.up.hiddenmenu.data;

/** Task that asks the owner's handler to refresh the advanced edit screen. */
final class AdvancedEditRefreshTask implements Runnable {

  final Data_Advanced_Edit owner;

  AdvancedEditRefreshTask(Data_Advanced_Edit requester) {
    owner = requester;
  }

  @Override
  public void run() {
    owner.handler.sendEmptyMessageDelayed(0, 10);
  }
}
