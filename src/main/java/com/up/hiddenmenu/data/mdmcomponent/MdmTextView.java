/*
 * A TextView subclass whose two-argument constructor is the one layout inflation calls for views
 * declared in XML.
 */
package com.up.hiddenmenu.data.mdmcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A cell of an em_info_entry row. */
public final class MdmTextView extends TextView {
    public MdmTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
