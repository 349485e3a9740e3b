/*
 * Background service that packs CDMA registration state, cell identity, signal values and an
 * error-rate figure into a sticky "com.up.hiddenmenu.1xEngineering" broadcast. onCreate takes the
 * default phone and schedules PhoneService1xTask at once and then every 1000 ms. onDestroy cancels
 * that timer and removes any queued refreshRunnable from the handler.
 */
package com.up.hiddenmenu.debug;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.CellIdentityCdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.SignalStrength;

import com.android.internal.telephony.Phone;
import com.android.internal.telephony.PhoneFactory;
import app.common.CommonUtils;

import java.util.List;
import java.util.Timer;

public class PhoneServiceFor1x extends Service{
	private Phone phone;
	@Override
	public final IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}
	@Override
	public final void onCreate() {
		super.onCreate();
		this.phone = PhoneFactory.getDefaultPhone();
		this.timer = new Timer();
		this.timer.schedule(new PhoneService1xTask(this),0,1000);
	}
	
	/**
	 * Created with the service on the main thread, so runnables posted to it run there.
	 */
	final Handler handler = new Handler();
	final Runnable refreshRunnable = new PhoneService1xRunner(this);
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
		if(this.timer != null){
			this.timer.cancel();
		}
		// A refresh the timer already queued would broadcast from the destroyed service.
		handler.removeCallbacks(refreshRunnable);
	}
	private Timer timer;
	private int regState = 3;
	private int networkId = 0;
	private int systemId = 0;
	private int baseStationId = 0;
    private int latitude = 0;
    private int longitude = 0;
    
    private float cdmaEcio = 0;
    private float cdmaRxPower = 0;
    
    static void broadcastCdmaState(PhoneServiceFor1x servFor1x) {
    	Intent intent = new Intent("com.up.hiddenmenu.1xEngineering");
    	Bundle data = new Bundle();
    	
    	servFor1x.phone.getServiceState();
    	CommonUtils.logDebug("PhoneServiceFor1x: getRilRegState State =" + servFor1x.regState);
    	data.putInt("State", servFor1x.regState);
    	
		// There is no break: with several CDMA cells, each one overwrites the fields and bundle
		// keys, so the last one is broadcast. With a null list or no CDMA cell, the bundle holds
		// only State and possibly RxFer.
		List<CellInfo> allCellInfo = servFor1x.phone.getAllCellInfo();
		if (allCellInfo != null) {
    	for (CellInfo info : allCellInfo) {
    		if (info instanceof CellInfoCdma) {
    			CellInfoCdma cdma = (CellInfoCdma)info;
                CellIdentityCdma identityCdma = cdma.getCellIdentity();
                servFor1x.networkId = identityCdma.getNetworkId();
                servFor1x.systemId = identityCdma.getSystemId();
                servFor1x.baseStationId = identityCdma.getBasestationId();
                servFor1x.latitude = identityCdma.getLatitude();
                servFor1x.longitude = identityCdma.getLongitude();
                data.putInt("NID", servFor1x.networkId);
				data.putInt("SID", servFor1x.systemId);
				data.putInt("BaseId", servFor1x.baseStationId);
				data.putInt("Lat", servFor1x.latitude);
				data.putInt("Lon", servFor1x.longitude);
				
				CellSignalStrengthCdma signalStrengthCdma = cdma.getCellSignalStrength();
				servFor1x.cdmaRxPower = signalStrengthCdma.getCdmaDbm();
				servFor1x.cdmaEcio = signalStrengthCdma.getCdmaEcio();
				data.putFloat("RxPwr", servFor1x.cdmaRxPower);
				data.putFloat("RxEcio", servFor1x.cdmaEcio);
				
    		}
    	}
		}
		SignalStrength signalStrength = servFor1x.phone.getSignalStrength();
		if (signalStrength != null) {
			data.putFloat("RxFer", signalStrength.getGsmBitErrorRate());
		}
		
		intent.putExtras(data);
		// Sticky, so a receiver registering after this call still receives the latest bundle.
		servFor1x.sendStickyBroadcast(intent);
    }
}
