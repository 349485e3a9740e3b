/*
 * Acts on three broadcast actions. On boot it resets error_msl_num, reapplies the saved acoustic
 * tuning and both cell broadcast states, and sets USB or radio port properties according to the
 * ATCI user mode. It also counts boots and initialises WifiMacManager. The FD_RESET action is
 * forwarded as a carrier master-clear broadcast, and HM_SCRTN reboots the device.
 */
package com.up.hiddenmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.PowerManager;
import android.os.SystemProperties;
import android.provider.Settings;
import android.util.Log;

import app.hiddenmenu.HmManager;
import app.hiddenmenu.WifiMacManager;
import app.common.CommonUtils;

public class CommandReceiver extends BroadcastReceiver 
{

	@Override
	public void onReceive(Context paramContext, Intent paramIntent) 
	{
		CommonUtils.logDebug("CommandReceiver:into Hidden Menu");

		if (paramIntent.getAction().equals("android.intent.action.BOOT_COMPLETED"))
		{
			android.provider.Settings.Global.putInt(paramContext.getContentResolver(), "error_msl_num", 0);
			SharedPreferences sharedPrefs = paramContext.getSharedPreferences("HiddenMenu_SP", Context.MODE_PRIVATE);
			String acousticTuningValue = "OFF";
			AudioManager audioManager = (AudioManager)paramContext.getSystemService(Context.AUDIO_SERVICE);
			
			// Reads the value Aduio_Set saved, so the audio stack gets the same tuning after every
			// boot; "OFF" is used when nothing was saved.
			acousticTuningValue = sharedPrefs.getString("acoustic_special_tuning", "OFF");
			audioManager.setParameters("acoustic_special_tuning="+acousticTuningValue);
			
			
			Log.d("CommandReceiver", "receiver BOOT_COMPLETE setCellBroadcastConfig cmas_exercise_status = " + Settings.Global.getInt(paramContext.getContentResolver(), "cmas_exercise_status", 1) + ", cmas_operator_defined_status = " + Settings.Global.getInt(paramContext.getContentResolver(), "cmas_operator_defined_status", 1));
			// Missing settings default to 1, the same default CMAS_WEA uses, so both IDs are
			// enabled at boot until a Save turns them off.
			CMAS_WEA.setCellBroadcast(4381, Settings.Global.getInt(paramContext.getContentResolver(), "cmas_exercise_status", 1) == 1);
			CMAS_WEA.setCellBroadcast(4382, Settings.Global.getInt(paramContext.getContentResolver(), "cmas_operator_defined_status", 1) == 1);
			String persistUserMode = SystemProperties.get("persist.service.atci.usermode");
			if ("1".equals(persistUserMode)){
				SystemProperties.set("sys.usb.config", "gs0gs3");
			}else if("0".equals(persistUserMode)){
				SystemProperties.set("persist.vendor.radio.port_index", "");
				SystemProperties.set("persist.vendor.radio.port_index", "0");
			}

				// secured Phone after boot 5 times
			int uptimes = Settings.Global.getInt(paramContext.getContentResolver(), "up_boot_times", 1);
		  
			// The counter reads 1 when absent and is raised by one on each boot: boots one to four
			// write 2, 3, 4 and 5. From the fifth boot on it stops changing, and proinfo slot 4 is
			// written with "1" whenever it does not already read "1".
			if(uptimes >= 5){
				 String ret = HmManager.getInstance().readProinfo(4);
				 if(!"1".equals(ret)){					
					 HmManager.getInstance().writeProinfo(4,"1");
					 CommonUtils.logDebug("secureable when the phone boot 5times.");
				 }
			}else{				
			   android.provider.Settings.Global.putInt(paramContext.getContentResolver(), "up_boot_times", uptimes+1);
			}

			WifiMacManager.init(paramContext);

		}
		
		if (paramIntent.getAction().equals("android.intent.action.FD_RESET")){	
			paramContext.sendBroadcast(new Intent("android.intent.action.MASTER_CLEAR_DATA_CARRIER"));		
		}
		
		if (paramIntent.getAction().equals("android.intent.action.HM_SCRTN")){	
			PowerManager pManager  = (PowerManager)paramContext.getSystemService(paramContext.POWER_SERVICE); 
			pManager.reboot(null);		
		}
		
	}
}
