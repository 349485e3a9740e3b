package com.up.hiddenmenu.data.mdmcomponent;

import com.mediatek.mdml.r_2;

import app.icd.IcdStructParser;

/**
 * Loads, off the UI thread, what the monitor needs: the monitor library with its message
 * dictionary, and the ICD structure parser.
 */
final class MdmInitHelper {
    static final MdmInitHelper instance = new MdmInitHelper();
    IcdStructParser icdParser;

    final void initialize(MDMSimSelectActivity activity) {
        ComponentSelectActivity.mdmlInstance = new r_2(activity);
        this.icdParser = new IcdStructParser(activity);
    }
}
