/*
 * Base of every monitor component. Subclasses supply the title, the message ids, the group,
 * whether the component is offered, the handling of a decoded message and the view. The base keeps
 * the Activity, offers reset and endUpdate as empty hooks to override, and builds the standard
 * layout of a title above the content.
 */
package com.up.hiddenmenu.data.mdmcomponent;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A monitor component: its title, its group (the RAT it watches: 1 common, 3 UMTS FDD, 4 UMTS TDD,
 * 5 LTE), the messages it reads, whether it is offered, how it takes in a decoded message, and the
 * view that shows it. The screen that lists the components supplies the Activity.
 */
abstract class CellInfoReader {
    /**
     * This is not final. ComponentSelectActivity.getComponents sets it again on every component,
     * including those built without an Activity.
     */
    Activity activity;

    CellInfoReader(Activity activity) {
        this.activity = activity;
    }

    abstract String getTitle();

    abstract String[] getMessageIds();

    abstract int getGroup();

    abstract boolean isEnabled();

    abstract void update(Object msg, String name);

    abstract View getView();

    /** The screen is left. */
    void reset() {
    }

    /** The update's values are all in. */
    void endUpdate() {
    }

    /** content under the component's title. */
    final LinearLayout titled(View content) {
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity);
        title.setText(getTitle());
        box.addView(title);
        // A height of 0 with weight 1 makes the content take all the vertical space left below the
        // title.
        box.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return box;
    }
}
