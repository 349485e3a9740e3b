/*
 * Reads the checked GSM, CDMA and NR bands into the owner's pending fields, starts the GSM write
 * and closes the dialog.
 */
package com.up.hiddenmenu.data.bandselect;

import android.content.DialogInterface;

final class ApplyClickListener implements DialogInterface.OnClickListener {
    final BandSelect bandSelect;

    ApplyClickListener(BandSelect owner) {
        bandSelect = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        bandSelect.pendingGsmBands = BandSelect.collectGsmBands(bandSelect);
        bandSelect.pendingCdmaBands = BandSelect.collectCdmaBands(bandSelect);
        bandSelect.pendingNrBands = BandSelect.collectNrBands(bandSelect);
        // The CDMA and NR writes are chained from the handler's 110 reply.
        bandSelect.applyBands(bandSelect.pendingGsmBands);
        dialog.dismiss();
    }
}
