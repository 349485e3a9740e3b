/*
 * Shows a read-only data profile decoded from a comma-separated response held in dataResult.
 * onCreate loads the layout and starts a ProfileAtCommandTask thread. refreshSummaries binds the
 * preference screens and decodes the third field of dataResult from hex into a bit string. It then
 * reads each value at a fixed bit offset and sets it as a screen summary. When dataResult is null,
 * empty or does not have three fields, the defaults below are shown.
 */
package com.up.hiddenmenu.data;

import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.telephony.TelephonyManager;

import com.up.hiddenmenu.R;

import app.common.CommonUtils;
import app.hiddenmenu.LogUtils;

import java.math.BigInteger;

public class Data_Profile extends PreferenceActivity {

    PreferenceScreen                            revTunnelingScreen;
    PreferenceScreen                            haSpiScreen;
    PreferenceScreen                            aaaSpiScreen;
    PreferenceScreen                            deviceIpScreen;
    PreferenceScreen                            primaryHaIpScreen;
    PreferenceScreen                            secondaryHaIpScreen;
    PreferenceScreen                            usernameScreen;
    /**
     * Handler bound to this activity, created along with the instance.
     */
    Handler                                     handler             = new ProfileHandler(
                                                                            Data_Profile.this);
    /**
     * Raw response parsed by refreshSummaries. Null or empty leaves every summary at its default.
     */
    String                                      dataResult;
    /**
     * Display defaults, overwritten only by a successful decode. The username is never decoded
     * here, so it always shows "--".
     */
    private String                              mTnlEnableValue     = "Disabled";
    private String                              mUsernameValue      = "--";
    private String                              mDeviceIPValue      = "--";
    private String                              mHAIPValue          = "--";
    private String                              mHASecondaryIP      = "--";
    private String                              mHASPIValue         = "--";
    private String                              mAAASPIValue        = "--";

    /**
     * Parses a string of binary digits as an unsigned number and returns its decimal text:
     * "11000000" gives "192" and "1" gives "1".
     */
    public static String bitsToDecimal(String val) {
        return "" + new BigInteger(val, 2).longValue();
    }

    /**
     * Looks up the screens on each call before setting their summaries.
     */
    static void refreshSummaries(Data_Profile dP) {
        dP.usernameScreen = (PreferenceScreen) dP.findPreference("p_username");
        dP.revTunnelingScreen = (PreferenceScreen) dP
                .findPreference("p_rev_tunneling");
        dP.haSpiScreen = (PreferenceScreen) dP.findPreference("p_ha_spi");
        dP.aaaSpiScreen = (PreferenceScreen) dP.findPreference("p_aaa_spi");
        dP.deviceIpScreen = (PreferenceScreen) dP.findPreference("p_device_ip");
        dP.primaryHaIpScreen = (PreferenceScreen) dP
                .findPreference("p_primary_ha_ip");
        dP.secondaryHaIpScreen = (PreferenceScreen) dP
                .findPreference("p_secondary_ha_ip");
        LogUtils.appendAndLog(new StringBuilder("Data_Profile init mDataResult = "), dP.dataResult);
        if (dP.dataResult != null && !"".equals(dP.dataResult)) {
            String[] parts = dP.dataResult.split(",");
            // Any other field count skips decoding and keeps the defaults.
            if (parts.length == 3) {
                // Drops the first character of the third field and keeps the next 104 hex digits,
                // 416 bits in all. The field needs at least 105 characters.
                String hexData = parts[2].substring(1, 105);
                CommonUtils.logDebug("Data_Profile init hexData = " + hexData);

                BigInteger profileNumber = new BigInteger(hexData, 16);
                String binary = profileNumber.toString(2);
                // Hex "0F…" yields binary "1111…"; the loop below pads it back to "00001111…" so
                // that each bit sits at its true position.
                StringBuilder sb = new StringBuilder(binary);
                // toString(2) drops leading zeros; the fixed offsets below count from the first bit.
                while (sb.length() < hexData.length() * 4) {
                    sb.insert(0, '0');
                }
                String strBinary = sb.toString();
                CommonUtils.logDebug("Data_Profile init binary = " + strBinary);
                // Fields are read at fixed bit offsets of the decoded profile
                String tunnelingBit = bitsToDecimal(strBinary.substring(236, 237));
                // Bit 236 alone is the tunneling flag: "1" shows Enabled and anything else shows
                // Disabled.
                if ("1".equals(tunnelingBit)) {
                    dP.mTnlEnableValue = "Enabled";
                } else {
                    dP.mTnlEnableValue = "Disabled";
                }
                // Each address is four 8-bit octets, and the device address spans bits 237 to 268.
                // For example, bits 11000000 at 237 to 244 give a first octet of 192.
                String deviceIp1 = bitsToDecimal(strBinary.substring(237, 245));
                String deviceIp2 = bitsToDecimal(strBinary.substring(245, 253));
                String deviceIp3 = bitsToDecimal(strBinary.substring(253, 261));
                String deviceIp4 = bitsToDecimal(strBinary.substring(261, 269));
                dP.mDeviceIPValue = deviceIp1 + "." + deviceIp2 + "." + deviceIp3 + "." + deviceIp4;

                // The primary address follows at bits 269 to 300, then the secondary at bits 301
                // to 332.
                String haIp1 = bitsToDecimal(strBinary.substring(269, 277));
                String haIp2 = bitsToDecimal(strBinary.substring(277, 285));
                String haIp3 = bitsToDecimal(strBinary.substring(285, 293));
                String haIp4 = bitsToDecimal(strBinary.substring(293, 301));
                dP.mHAIPValue = haIp1 + "." + haIp2 + "." + haIp3 + "." + haIp4;

                String secondaryHaIp1 = bitsToDecimal(strBinary.substring(301, 309));
                String secondaryHaIp2 = bitsToDecimal(strBinary.substring(309, 317));
                String secondaryHaIp3 = bitsToDecimal(strBinary.substring(317, 325));
                String secondaryHaIp4 = bitsToDecimal(strBinary.substring(325, 333));
                dP.mHASecondaryIP = secondaryHaIp1 + "." + secondaryHaIp2 + "." + secondaryHaIp3 + "." + secondaryHaIp4;

                // Bits 338 to 369 form a 32-bit value; bits 333 to 337 are skipped.
                dP.mAAASPIValue = bitsToDecimal(strBinary.substring(338, 370));

                // The HA SPI is bits 375 to 406, after another five skipped bits. longValue keeps
                // all 32 bits unsigned, so all ones gives 4294967295.
                dP.mHASPIValue = bitsToDecimal(strBinary.substring(375, 407));
            }

        }

        CommonUtils.logDebug(dP.mUsernameValue);
        dP.usernameScreen.setSummary(dP.mUsernameValue);
        CommonUtils.logDebug(dP.mTnlEnableValue);
        dP.revTunnelingScreen.setSummary(dP.mTnlEnableValue);

        CommonUtils.logDebug(dP.mHASPIValue);
        dP.haSpiScreen.setSummary(dP.mHASPIValue);

        CommonUtils.logDebug(dP.mAAASPIValue);
        dP.aaaSpiScreen.setSummary(dP.mAAASPIValue);

        CommonUtils.logDebug(dP.mDeviceIPValue);
        dP.deviceIpScreen.setSummary(dP.mDeviceIPValue);

        CommonUtils.logDebug(dP.mHAIPValue);
        dP.primaryHaIpScreen.setSummary(dP.mHAIPValue);

        CommonUtils.logDebug(dP.mHASecondaryIP);
        dP.secondaryHaIpScreen.setSummary(dP.mHASecondaryIP);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.data_profile);
        TelephonyManager telMgr = (TelephonyManager) getSystemService("phone");
        // The task receives this activity.
        new Thread(new ProfileAtCommandTask(this)).start();
    }
}
