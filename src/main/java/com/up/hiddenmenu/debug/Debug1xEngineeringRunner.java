/*
 * Runnable that passes its Debug_1x_Engineering screen to the static updateSummaries on whichever
 * thread runs it.
 */
package com.up.hiddenmenu.debug;

final class Debug1xEngineeringRunner
  implements Runnable
{
  final Debug_1x_Engineering engineering;

  Debug1xEngineeringRunner(Debug_1x_Engineering engineering)
  {
    this.engineering = engineering;
  }
  
  public final void run()
  {
    Debug_1x_Engineering.updateSummaries(engineering);
  }
}
