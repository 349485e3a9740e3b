/*
 * Runnable that passes its Debug_eHRPD screen to the static refreshSignal when run.
 */
package com.up.hiddenmenu.debug;

final class EhrpdEngineeringRunner
  implements Runnable
{
  final Debug_eHRPD hrpd;

  EhrpdEngineeringRunner(Debug_eHRPD hrpd)
  {
    this.hrpd = hrpd;
  }
  
  public final void run()
  {
    Debug_eHRPD.refreshSignal(hrpd);
  }
}
