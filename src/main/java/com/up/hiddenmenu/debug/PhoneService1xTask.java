/*
 * Timer task that does no work on the timer thread; each tick only posts the service's
 * refreshRunnable to its handler.
 */
package com.up.hiddenmenu.debug;

import java.util.TimerTask;

final class PhoneService1xTask
  extends TimerTask
{
  final PhoneServiceFor1x service;

  PhoneService1xTask(PhoneServiceFor1x service)
  {
    this.service = service;
  }
  
  public final void run()
  {
    service.handler.post(service.refreshRunnable);
  }
}
