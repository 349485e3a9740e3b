/*
 * Runnable that calls the static PhoneServiceForLTE.broadcastLteState for its service on whichever
 * thread runs it.
 */
package com.up.hiddenmenu.debug;

final class PhoneServiceLteRunner implements Runnable {
  final PhoneServiceForLTE service;

  PhoneServiceLteRunner(PhoneServiceForLTE service) {
    this.service = service;
  }
  
  public final void run()
  {
    PhoneServiceForLTE.broadcastLteState(service);
  }
}
