/*
 * Runnable that calls the static PhoneServiceFor1x.broadcastCdmaState for its service on whichever
 * thread runs it.
 */
package com.up.hiddenmenu.debug;

final class PhoneService1xRunner
  implements Runnable
{
  final PhoneServiceFor1x service;

  PhoneService1xRunner(PhoneServiceFor1x service)
  {
    this.service = service;
  }
  
  public final void run()
  {
    PhoneServiceFor1x.broadcastCdmaState(service);
  }
}
