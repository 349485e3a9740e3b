/*
 * Runnable that passes its Debug_LTE_Engineering screen to the static refreshSummaries on
 * whichever thread runs it.
 */
package com.up.hiddenmenu.debug;

final class LteEngineeringRunner
  implements Runnable
{
  final Debug_LTE_Engineering engineering;

  LteEngineeringRunner(Debug_LTE_Engineering engineering)
  {
    this.engineering = engineering;
  }
  
  public final void run()
  {
    Debug_LTE_Engineering.refreshSummaries(engineering);
  }
}
