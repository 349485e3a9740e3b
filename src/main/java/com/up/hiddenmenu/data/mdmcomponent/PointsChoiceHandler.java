/*
 * Validates and applies the nine X/Y point pairs entered in a dialog. Positive parses all eighteen
 * strings into ComponentSelectActivity's static point fields and checks every X and Y against its
 * range. Only when all pass does it dismiss the dialog and apply them. Negative writes fixed
 * defaults and applies them without checks. Either way, simDisplay chooses what follows: the SIM
 * display info list, or dialog 1 together with a MonitorTaskThread.
 */
package com.up.hiddenmenu.data.mdmcomponent;

import android.content.DialogInterface;
import android.widget.Toast;

import com.up.hiddenmenu.R;

/**
 * Handles the result of the dialog for the nine X/Y point pairs, using the activity and display
 * mode fixed at construction.
 */
final class PointsChoiceHandler {
	/**
	 * Used for the toasts, the resources, dialog 1 and as the first argument of applyPoints.
	 */
	final ComponentSelectActivity activity;
	/**
	 * When true, the sim_display_info strings are shown after applying; when false, dialog 1 is
	 * shown and a MonitorTaskThread is started with argument 1.
	 */
	final boolean simDisplay;

    PointsChoiceHandler(ComponentSelectActivity activity, boolean simDisplay) {
        // Both fields are fixed for the handler's life, so changing the follow-up needs a new
        // handler.
        this.activity = activity;
        this.simDisplay = simDisplay;
    }
	
    /**
     * Only the positive and negative buttons act. Any other value of which leaves the points
     * unchanged and the dialog open.
     */
    public final void handleChoice(DialogInterface dialog, int which,
			String x1, String y1, String x2, String y2, String x3, String y3,
			String x4, String y4, String x5, String y5, String x6, String y6,
			String x7, String y7, String x8, String y8, String x9, String y9) {
        // Every branch reads and writes static fields, so the points persist across dialogs and
        // handler instances, including values left by a failed attempt.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Only the catch clears this flag; the range checks run afterwards on the stored
            // fields.
            boolean valid = true;
            // One try covers all eighteen parses, so the first failure skips every parse after it.
            try {
                // Each value goes straight into the shared static field as it is parsed, so if a
                // later string fails to parse, the earlier fields keep their new values and the
                // later ones keep their old ones.
                ComponentSelectActivity.pointX1 = Integer.parseInt(x1);
                ComponentSelectActivity.pointY1 = Integer.parseInt(y1);
                ComponentSelectActivity.pointX2 = Integer.parseInt(x2);
                ComponentSelectActivity.pointY2 = Integer.parseInt(y2);
                ComponentSelectActivity.pointX3 = Integer.parseInt(x3);
                ComponentSelectActivity.pointY3 = Integer.parseInt(y3);
                ComponentSelectActivity.pointX4 = Integer.parseInt(x4);
                ComponentSelectActivity.pointY4 = Integer.parseInt(y4);
                ComponentSelectActivity.pointX5 = Integer.parseInt(x5);
                ComponentSelectActivity.pointY5 = Integer.parseInt(y5);
                ComponentSelectActivity.pointX6 = Integer.parseInt(x6);
                ComponentSelectActivity.pointY6 = Integer.parseInt(y6);
                ComponentSelectActivity.pointX7 = Integer.parseInt(x7);
                ComponentSelectActivity.pointY7 = Integer.parseInt(y7);
                ComponentSelectActivity.pointX8 = Integer.parseInt(x8);
                ComponentSelectActivity.pointY8 = Integer.parseInt(y8);
                ComponentSelectActivity.pointX9 = Integer.parseInt(x9);
                ComponentSelectActivity.pointY9 = Integer.parseInt(y9);
            } catch (NumberFormatException e) {
                // Integer.parseInt throws NumberFormatException for null, empty or non-numeric
                // text, so all of these end up here.
                valid = false;
            }
            // Checks run in order (parse, then every X, then every Y), and only the first failure
            // is shown. The dialog stays open so the values can be corrected.
            if (!valid) {
                // Take x1 -85 and y1 abc: pointX1 is now -85, pointY1 and every later field are
                // unchanged, and this toast is shown.
                Toast.makeText(activity, "Invalid RSRP/SINR", Toast.LENGTH_SHORT).show();
            } else if (ComponentSelectActivity.pointX1 < -140 || ComponentSelectActivity.pointX1 > -30 
            		|| ComponentSelectActivity.pointX2 < -140 || ComponentSelectActivity.pointX2 > -30 
            		|| ComponentSelectActivity.pointX3 < -140 || ComponentSelectActivity.pointX3 > -30 
            		|| ComponentSelectActivity.pointX4 < -140 || ComponentSelectActivity.pointX4 > -30 
            		|| ComponentSelectActivity.pointX5 < -140 || ComponentSelectActivity.pointX5 > -30 
            		|| ComponentSelectActivity.pointX6 < -140 || ComponentSelectActivity.pointX6 > -30 
            		|| ComponentSelectActivity.pointX7 < -140 || ComponentSelectActivity.pointX7 > -30 
            		|| ComponentSelectActivity.pointX8 < -140 || ComponentSelectActivity.pointX8 > -30 
            		|| ComponentSelectActivity.pointX9 < -140 || ComponentSelectActivity.pointX9 > -30) {
                // Both bounds are inclusive, so -140 and -30 are accepted.
                Toast.makeText(activity, "The Point X must be -140 ~ -30", Toast.LENGTH_SHORT).show();
            } else if (ComponentSelectActivity.pointY1 < -20 
            		|| ComponentSelectActivity.pointY1 > 30
            		|| ComponentSelectActivity.pointY2 < -20 
            		|| ComponentSelectActivity.pointY2 > 30
            		|| ComponentSelectActivity.pointY3 < -20 
            		|| ComponentSelectActivity.pointY3 > 30
            		|| ComponentSelectActivity.pointY4 < -20 
            		|| ComponentSelectActivity.pointY4 > 30
            		|| ComponentSelectActivity.pointY5 < -20 
            		|| ComponentSelectActivity.pointY5 > 30
            		|| ComponentSelectActivity.pointY6 < -20 
            		|| ComponentSelectActivity.pointY6 > 30
            		|| ComponentSelectActivity.pointY7 < -20 
            		|| ComponentSelectActivity.pointY7 > 30
            		|| ComponentSelectActivity.pointY8 < -20 
            		|| ComponentSelectActivity.pointY8 > 30
            		|| ComponentSelectActivity.pointY9 < -20 
            		|| ComponentSelectActivity.pointY9 > 30) {
                // Both bounds are inclusive, so -20 and 30 are accepted.
                Toast.makeText(activity, "The Point Y must be -20 ~ 30", Toast.LENGTH_SHORT).show();
            } else {
                // The dialog is dismissed only after every pair passes, before the points are
                // applied.
                dialog.dismiss();
                // This is reached only when all nine X lie in -140..-30 and all nine Y in -20..30.
                // An X5 of -150 stops at the X check, so the Y values are never checked.
                // applyPoints receives the values just stored in the static fields.
                ComponentSelectActivity.applyPoints(activity, ComponentSelectActivity.pointX1, ComponentSelectActivity.pointY1,
                		ComponentSelectActivity.pointX2, ComponentSelectActivity.pointY2, ComponentSelectActivity.pointX3, ComponentSelectActivity.pointY3,
                		ComponentSelectActivity.pointX4, ComponentSelectActivity.pointY4, ComponentSelectActivity.pointX5, ComponentSelectActivity.pointY5
                		, ComponentSelectActivity.pointX6, ComponentSelectActivity.pointY6, ComponentSelectActivity.pointX7, ComponentSelectActivity.pointY7,
                		ComponentSelectActivity.pointX8, ComponentSelectActivity.pointY8, ComponentSelectActivity.pointX9, ComponentSelectActivity.pointY9);
                // The same follow-up runs after restoring the defaults, so both branches must be
                // changed together.
                if (simDisplay) {
                    activity.showSimDisplayInfo(activity.getResources().getStringArray(R.array.sim_display_info));
                } else {
                    // The dialog is requested before the thread starts, so it is already queued
                    // when the thread begins running.
                    activity.showDialog(1);
                    new MonitorTaskThread(activity, 1).start();
                }
            }
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
        	// Restore the default points
        	ComponentSelectActivity.pointX1 = -80;
        	// Every default lies inside the ranges checked for the positive button, with some on
        	// the edges (X3 = -30, X4 = -140, Y1 = 30, Y6 = -20). This branch applies them without
        	// running those checks.
        	ComponentSelectActivity.pointY1 = 30;
        	// Several defaults share an X with different Y: points 1 and 2 use -80, 5 and 6 use
        	// -90, and 8 and 9 use -100.
        	ComponentSelectActivity.pointX2 = -80;
        	ComponentSelectActivity.pointY2 = 20;
        	ComponentSelectActivity.pointX3 = -30;
        	ComponentSelectActivity.pointY3 = 20;
        	ComponentSelectActivity.pointX4 = -140;
        	ComponentSelectActivity.pointY4 = 10;
        	ComponentSelectActivity.pointX5 = -90;
        	ComponentSelectActivity.pointY5 = 10;
        	ComponentSelectActivity.pointX6 = -90;
        	ComponentSelectActivity.pointY6 = -20;
        	ComponentSelectActivity.pointX7 = -140;
        	ComponentSelectActivity.pointY7 = 5;
        	ComponentSelectActivity.pointX8 = -100;
        	ComponentSelectActivity.pointY8 = 5;
        	ComponentSelectActivity.pointX9 = -100;
        	ComponentSelectActivity.pointY9 = -20;
            // The dialog is dismissed before applying, in the same order as the positive branch.
            dialog.dismiss();
            // This is the same call as the positive branch, only with the defaults, so applyPoints
            // sees no difference between entered and restored points.
            ComponentSelectActivity.applyPoints(activity, ComponentSelectActivity.pointX1, ComponentSelectActivity.pointY1,
            		ComponentSelectActivity.pointX2, ComponentSelectActivity.pointY2, ComponentSelectActivity.pointX3, ComponentSelectActivity.pointY3,
            		ComponentSelectActivity.pointX4, ComponentSelectActivity.pointY4, ComponentSelectActivity.pointX5, ComponentSelectActivity.pointY5
            		, ComponentSelectActivity.pointX6, ComponentSelectActivity.pointY6, ComponentSelectActivity.pointX7, ComponentSelectActivity.pointY7,
            		ComponentSelectActivity.pointX8, ComponentSelectActivity.pointY8, ComponentSelectActivity.pointX9, ComponentSelectActivity.pointY9);
            if (simDisplay) {
                // The defaults skip validation, so this follow-up runs on every negative press.
                activity.showSimDisplayInfo(activity.getResources().getStringArray(R.array.sim_display_info));
            } else {
                activity.showDialog(1);
                new MonitorTaskThread(activity, 1).start();
            }
        }
    }
}
