/*
 * Holds one shared instance whose initialize call builds two objects from the activity's context:
 * the message decoder, stored statically on ComponentSelectActivity, and the ICD parser, kept
 * here.
 */
package com.up.hiddenmenu.data.mdmcomponent;

import com.mediatek.mdml.MessageDecoder;

import app.icd.IcdStructParser;

/**
 * Loads, off the UI thread, what the monitor needs: the monitor library with its message
 * dictionary, and the ICD structure parser.
 */
final class MdmInitHelper {
    static final MdmInitHelper instance = new MdmInitHelper();
    IcdStructParser icdParser;

    final void initialize(MDMSimSelectActivity activity) {
        ComponentSelectActivity.mdmlInstance = new MessageDecoder(activity);
        this.icdParser = new IcdStructParser(activity);
    }
}
