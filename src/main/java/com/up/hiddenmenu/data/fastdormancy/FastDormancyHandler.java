/*
 * Handles replies to asynchronous requests for the FastDormancy screen. A reply with what 101 or
 * 102 shows dialog 201 if its AsyncResult carries an exception, and a long "Success!" toast
 * otherwise. Any other what is only logged.
 */
package com.up.hiddenmenu.data.fastdormancy;

import android.os.AsyncResult;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import em.hal.EmLog;

final class FastDormancyHandler extends Handler
{
  final FastDormancy fastDormancy;

  FastDormancyHandler(FastDormancy owner)
  {
    this.fastDormancy = owner;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    EmLog.logInfo("FastDormancy", "Receive msg = " + msg.what);
    switch (msg.what)
    {
    default:
      return;
    case 101:
      AsyncResult result = (AsyncResult)msg.obj;
      if (result.exception != null)
      {
        this.fastDormancy.showDialog(201);
        return;
      }
      Toast.makeText(this.fastDormancy, "Success!", Toast.LENGTH_LONG).show();
      return;
    // Case 102 leaves the switch and reaches the identical check below.
    case 102:
    }
    AsyncResult result = (AsyncResult)msg.obj;
    if (result.exception != null)
    {
      this.fastDormancy.showDialog(201);
      return;
    }
    Toast.makeText(this.fastDormancy, "Success!", Toast.LENGTH_LONG).show();
  }
}
