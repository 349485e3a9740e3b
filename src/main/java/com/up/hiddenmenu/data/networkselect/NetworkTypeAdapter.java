/*
 * Spinner adapter over network type names that hides, only in the drop-down, the entries the
 * activity reports as unavailable. The closed spinner view keeps ArrayAdapter's default behaviour.
 */
package com.up.hiddenmenu.data.networkselect;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import format.StringBuilderUtil;

import em.hal.EmLog;

public final class NetworkTypeAdapter extends ArrayAdapter {
    final NetworkSelectActivity93 activity;

    public NetworkTypeAdapter(NetworkSelectActivity93 activity, Context context, String[] items) {
        super(context, android.R.layout.simple_spinner_item, items);
        this.activity = activity;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        // isNetworkTypeAvailable is called twice per row, once for this log and once for the
        // decision below.
        EmLog.logDebug("NetworkMode93", StringBuilderUtil.create("isAvailable: ", position, " is ").append(this.activity.isNetworkTypeAvailable(position)).toString());
        View result;
        if (!this.activity.isNetworkTypeAvailable(position)) {
            // Unavailable entries are hidden with an empty, zero-height view
            TextView hidden = new TextView(this.getContext());
            hidden.setVisibility(View.GONE);
            hidden.setHeight(0);
            result = hidden;
        } else {
            // convertView is passed as null so that a recycled hidden, zero-height TextView is
            // never reused for a visible row.
            result = super.getDropDownView(position, null, parent);
        }

        return result;
    }
}
