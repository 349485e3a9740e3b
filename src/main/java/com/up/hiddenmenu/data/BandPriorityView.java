/*
 * Sends an AT command when the activity is created, trims the modem's reply down to a
 * comma-separated band list, and shows each band as a TextView row in the ll_band_priority
 * container.
 */
package com.up.hiddenmenu.data;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.CommonUtils;
import app.hiddenmenu.HmManager;
import app.hiddenmenu.LogUtils;
import com.up.hiddenmenu.R;

public class BandPriorityView extends Activity {
    /**
     * Holds three values in turn: the raw reply, then the reply with whitespace removed, then the
     * trimmed band list.
     */
    private String bandPriority;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.band_priority_view);
        bandPriority = HmManager.getInstance().sendAtCommand("AT+EGMC= 0,\"priority_band\"");
        // Whitespace is removed before trimming, so the fixed offsets below count only non-space
        // characters.
        bandPriority = CommonUtils.removeWhitespace(bandPriority);
        LogUtils.appendAndLog(new StringBuilder("BandPriorityView mBandPriority is "), bandPriority);
        // Drops the first 22 and the last 2 characters of the reply without whitespace. For
        // example, a 30-character reply keeps characters 22 to 27. A reply of exactly 24
        // characters leaves an empty string, and a shorter one makes substring throw.
        bandPriority = bandPriority.substring(22, bandPriority.length() - 2);
        LogUtils.appendAndLog(new StringBuilder("BandPriorityView::band_priority is "), bandPriority);
        // Each comma-separated item becomes one "Band " row, in reply order. An empty list still
        // splits into one empty item, which gives a single row.
        String[] bplist = bandPriority.split(",");

        for (int i = 0; i < bplist.length; i++) {
            LinearLayout ll = (LinearLayout) findViewById(R.id.ll_band_priority);
            TextView tv = new TextView(this);
            tv.setText("Band " + bplist[i]);
            tv.setPadding(40, 20, 20, 0);
            tv.setTextSize(20);
            tv.setGravity(Gravity.LEFT);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            ll.addView(tv);
        }
    }
}
