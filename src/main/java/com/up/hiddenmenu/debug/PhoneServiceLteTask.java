/*
 * Timer task that does no work on the timer thread; each tick only posts the service's
 * refreshRunnable to its handler.
 */
package com.up.hiddenmenu.debug;

import java.util.TimerTask;

final class PhoneServiceLteTask
  extends TimerTask
{
  final PhoneServiceForLTE service;

  PhoneServiceLteTask(PhoneServiceForLTE service)
  {
    this.service = service;
  }
  
  public final void run()
  {
    service.handler.post(service.refreshRunnable);
  }
}
