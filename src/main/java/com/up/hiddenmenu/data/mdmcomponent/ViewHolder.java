/*
 * Plain holder for an array of TextViews and an array of Views.
 */
package com.up.hiddenmenu.data.mdmcomponent;

import android.view.View;
import android.widget.TextView;

final class ViewHolder {
    public TextView[] textViews;
    public View[] views;
}
