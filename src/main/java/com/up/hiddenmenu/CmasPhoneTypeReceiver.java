package com.up.hiddenmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver tied to the CMAS_WEA instance that created it; a missing phoneType extra reads as 0.
 */
final class CmasPhoneTypeReceiver extends BroadcastReceiver
{
	   final CMAS_WEA owner;

	   CmasPhoneTypeReceiver(CMAS_WEA cmas_WEA)
	   {
	     super();
	     owner = cmas_WEA;
	   }

	  @Override
	  public final void onReceive(Context paramContext, Intent paramIntent)
	  {
	    int i = paramIntent.getIntExtra("phoneType", 0);
	    if (i == 2)
	    {
	      int k = CMAS_WEA.defaultCode;
	    }
	    else
	    {
	      if (i == 1)
	      {
	        int m = CMAS_WEA.defaultCode;
	      }
 }
}
}
