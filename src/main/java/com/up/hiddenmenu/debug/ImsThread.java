/*
 * Thread that runs the static Debug_Ims.runPingTest for its screen.
 */
package com.up.hiddenmenu.debug;

final class ImsThread
  extends Thread
{
  final Debug_Ims ims;

  ImsThread(Debug_Ims ims)
  {
    this.ims = ims;
  }
  
  public final void run()
  {
    Debug_Ims.runPingTest(ims);
  }
}
