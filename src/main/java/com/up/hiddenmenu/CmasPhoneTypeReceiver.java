/*
 * Broadcast receiver bound to a CMAS_WEA instance that reads the "phoneType" int extra and
 * branches on the values 2 and 1, reading CMAS_WEA.defaultCode into a local in either branch.
 */
package com.up.hiddenmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CmasPhoneTypeReceiver extends BroadcastReceiver
{
	   final CMAS_WEA owner;

	   CmasPhoneTypeReceiver(CMAS_WEA owner)
	   {
	     super();
	     this.owner = owner;
	   }

	  @Override
	  public final void onReceive(Context context, Intent intent)
	  {
	    // A missing extra yields 0, which matches neither branch.
	    int phoneType = intent.getIntExtra("phoneType", 0);
	    if (phoneType == 2)
	    {
	      int k = CMAS_WEA.defaultCode;
	    }
	    else
	    {
	      if (phoneType == 1)
	      {
	        int m = CMAS_WEA.defaultCode;
	      }
 }
}
}
