/*
 * Background service that gathers LTE cell identity and signal values into a sticky
 * "com.up.hiddenmenu.LTEEngineering" broadcast, the action the LTE engineering screen registers
 * for. onCreate takes the default phone and schedules PhoneServiceLteTask at once and then every
 * 1000 ms; onDestroy cancels that timer.
 */
package com.up.hiddenmenu.debug;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.CellIdentityLte;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.SignalStrength;

import com.android.internal.telephony.Phone;
import com.android.internal.telephony.PhoneFactory;

import java.util.List;
import java.util.Timer;

public class PhoneServiceForLTE extends Service{
	private Phone phone;
	@Override
	public final IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public final void onCreate() {
		super.onCreate();
		this.phone = PhoneFactory.getDefaultPhone();
		this.timer = new Timer();
		this.timer.schedule(new PhoneServiceLteTask(this),0,1000);
	}
	final Handler handler = new Handler();
	final Runnable refreshRunnable = new PhoneServiceLteRunner(this);
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
		if(this.timer != null){
			this.timer.cancel();
		}
	}
	private Timer timer;
	private int mcc = 0;
	private int mnc = 0;
	private int pci = 0;
	
	static void broadcastLteState(PhoneServiceForLTE service) {
    	Intent intent = new Intent("com.up.hiddenmenu.LTEEngineering");
    	Bundle data = new Bundle();
    	
		List<CellInfo> allCellInfo = service.phone.getAllCellInfo();
		if (allCellInfo != null) {
    	for (CellInfo info : allCellInfo) {
			// Only the first LTE cell is reported
    		if (info instanceof CellInfoLte) {
    			CellInfoLte lte = (CellInfoLte) info;
                CellIdentityLte identityLte = lte.getCellIdentity();
                service.mcc = identityLte.getMcc();
                service.mnc = identityLte.getMnc();
                service.pci = identityLte.getPci();
                // PLMN is the decimal MCC followed by the decimal MNC, so 460 and 11 give "46011".
                // With a null list or no LTE cell, neither PLMN nor PCI is put in the bundle.
                data.putString("PLMN", ""+service.mcc+service.mnc);
				data.putInt("PCI", service.pci);
				break;
    		}
    	}
		}

		SignalStrength signalStrengthLte = service.phone.getSignalStrength();
		// RSRP, RSRQ and RSSNR are added only when a signal strength is available; otherwise the
		// broadcast carries no signal keys.
		if (signalStrengthLte != null) {
			data.putInt("RSRP", signalStrengthLte.getLteRsrp());
			data.putInt("RSRQ", signalStrengthLte.getLteRsrq());
			data.putInt("RSSNR", signalStrengthLte.getLteRssnr());
		}
		
		intent.putExtras(data);
		// Sticky, so the screen's receiver gets the latest bundle as soon as it registers.
		service.sendStickyBroadcast(intent);
    }
}
