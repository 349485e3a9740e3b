package com.up.hiddenmenu.data.mdmcomponent;

import android.app.Activity;

/**
 * A monitor component: its title, its group (the RAT it watches: 1 common, 3 UMTS FDD, 4 UMTS TDD,
 * 5 LTE), the messages it reads, whether it is offered, and how it takes in a decoded message.
 */
abstract class CellInfoReader {
    final Activity activity;

    CellInfoReader(Activity activity) {
        this.activity = activity;
    }

    abstract String getTitle();

    abstract String[] getMessageIds();

    abstract int getGroup();

    abstract boolean isEnabled();

    abstract void update(Object msg, String name);
}
