/*
 * Runnable that passes its Debug_EVDO_Engineering screen to the static updateSummaries on
 * whichever thread runs it.
 */
package com.up.hiddenmenu.debug;

final class DebugEvdoEngineeringRunner
  implements Runnable
{
  final Debug_EVDO_Engineering engineering;

  DebugEvdoEngineeringRunner(Debug_EVDO_Engineering engineering)
  {
    this.engineering = engineering;
  }
  
  public final void run()
  {
    Debug_EVDO_Engineering.updateSummaries(engineering);
  }
}
