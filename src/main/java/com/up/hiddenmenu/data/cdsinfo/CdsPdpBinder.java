/*
 * Binder handed to bound clients, which reach the PDP service through its field.
 */
package com.up.hiddenmenu.data.cdsinfo;

import android.os.Binder;

public final class CdsPdpBinder extends Binder {
    final CdsPdpService service;

    public CdsPdpBinder(CdsPdpService service) {
        this.service = service;
    }
}
