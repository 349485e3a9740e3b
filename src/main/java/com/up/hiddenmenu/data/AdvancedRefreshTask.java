/*
 * Deferred refresh for the advanced data screen; owner.handler must already be set when run() is
 * called, because run() reads it at that moment.
 */
package com.up.hiddenmenu.data;

/** Task that asks the owner's handler to refresh the advanced data screen. */
final class AdvancedRefreshTask implements Runnable {

  final Data_Advanced owner;

  AdvancedRefreshTask(Data_Advanced requester) {
    owner = requester;
  }

/**
 * Posts message 0 to the owner's handler after 10 ms; the handler then
 * calls initData().
 */
@Override
  public void run() {
    owner.handler.sendEmptyMessageDelayed(0, 10);
  }
}
