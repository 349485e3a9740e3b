/*
 * Receives the modem replies for the band screen's queries and writes, and does nothing once the
 * owner is no longer active. Query replies (100 to 104) copy results into the owner, show a toast
 * on failure and refresh or reveal the matching table, so GSM and then CDMA or NR are filled in
 * turn. Write replies (110 to 112) promote the owner's pending bands to current only on success. A
 * successful GSM write then starts the NR and CDMA writes, so they go out one after another.
 */
package com.up.hiddenmenu.data.bandselect;

import android.os.AsyncResult;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.up.hiddenmenu.R;

import em.hal.EmHalUtils;
import em.hal.EmLog;
import em.hal.RilModeChecker;
import em.hal.SimInfo;

final class BandSelectHandler extends Handler {
    final BandSelect bandSelect;

    BandSelectHandler(BandSelect owner) {
        bandSelect = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Replies can arrive after the screen stops, and returning here keeps them from touching
        // its views or fields.
        if (!bandSelect.active) {
            return;
        }
        AsyncResult asyncResult;
        switch (msg.what) {
            case 100: {
                asyncResult = (AsyncResult) msg.obj;
                if (asyncResult.exception == null) {
                    BandSelect.applyModeResult(bandSelect, asyncResult, 100);
                } else {
                    EmHalUtils.showToastText("Query GSM Supported Mode Failed.");
                }
                // This runs on success and failure alike, so the GSM table is redrawn even when
                // the query failed.
                BandSelect.refreshGsmSection(bandSelect);
                return;
            }
            case 101: {
                asyncResult = (AsyncResult) msg.obj;
                if (asyncResult.exception == null) {
                    BandSelect.applyModeResult(bandSelect, asyncResult, 101);
                } else {
                    EmHalUtils.showToastText("Query GSM Current Mode Failed.");
                }
                // In this case a CDMA SIM gets the CDMA table and not the NR table, while other
                // SIMs get the NR table when the band types include NR.
                if (SimInfo.isCdma(bandSelect.subId)) {
                    bandSelect.findViewById(R.id.TableLayout_CDMA).setVisibility(View.VISIBLE);
                    BandSelect.refreshCdmaSection(bandSelect);
                    // The table is shown before the refresh and hidden again if the band types
                    // hold no CDMA bands.
                    if (!SimInfo.hasCdmaBands(BandSelect.bandTypes)) {
                        bandSelect.findViewById(R.id.TableLayout_CDMA).setVisibility(View.GONE);
                    }
                } else if (SimInfo.hasNrBands(BandSelect.bandTypes)) {
                    bandSelect.findViewById(R.id.TableLayout_NR).setVisibility(View.VISIBLE);
                    BandSelect.refreshNrSection(bandSelect);
                }
                return;
            }
            case 102: {
                asyncResult = (AsyncResult) msg.obj;
                if (asyncResult.exception == null) {
                    BandSelect.applyCdmaModeResult(bandSelect, asyncResult);
                } else {
                    EmHalUtils.showToastDirect("Query CDMA Current Mode Failed.");
                }
                // After the CDMA reply the NR table follows, shown only when NR bands exist.
                if (SimInfo.hasNrBands(BandSelect.bandTypes)) {
                    bandSelect.findViewById(R.id.TableLayout_NR).setVisibility(View.VISIBLE);
                    BandSelect.refreshNrSection(bandSelect);
                }
                return;
            }
            case 103: {
                asyncResult = (AsyncResult) msg.obj;
                if (asyncResult.exception == null) {
                    BandSelect.applyNrModeResult(bandSelect, asyncResult, 103);
                } else {
                    EmHalUtils.showToastDirect("Query NR Supported Mode Failed.");
                }
                // This is called whether or not the supported-mode query succeeded.
                BandSelect.finishNrQuery(bandSelect);
                return;
            }
            case 104: {
                asyncResult = (AsyncResult) msg.obj;
                if (asyncResult.exception == null) {
                    BandSelect.applyNrModeResult(bandSelect, asyncResult, 104);
                } else {
                    EmHalUtils.showToastDirect("Query NR Current Mode Failed.");
                }
                // Unlike 103, no follow-up step runs after the current-mode reply.
                return;
            }
            case 110: {
                asyncResult = (AsyncResult) msg.obj;
                if (asyncResult.exception == null) {
                    // The current GSM bands change only after the modem accepts the write, so a
                    // failed write leaves the old value in place.
                    bandSelect.currentGsmBands = bandSelect.pendingGsmBands;
                    EmHalUtils.showToastDirect("Set Gsm/UMTS/LTE BandMode successfully");
                    EmLog.logVerbose("BandSelect", "Set Gsm/UMTS/LTE BandMode successfully");
                    // NR is written next only when NR bands exist, and it runs before the CDMA
                    // check.
                    if (SimInfo.hasNrBands(BandSelect.bandTypes)) {
                        BandSelect.applyPendingNrMode(bandSelect);
                    }
                    if (SimInfo.isCdma(bandSelect.subId) && SimInfo.hasCdmaBands(BandSelect.bandTypes)) {
                        // The CDMA write is sent only when the pending value differs from the
                        // current one under !=, so an unchanged choice causes no request.
                        if (bandSelect.pendingCdmaBands != bandSelect.currentCdmaBands) {
                            BandSelect.applyPendingCdmaMode(bandSelect, bandSelect.pendingCdmaBands);
                        }
                    }
                } else {
                    // On failure no NR or CDMA write follows, and the pending values stay
                    // unapplied.
                    EmHalUtils.showToastDirect("Set Gsm BandMode failed");
                    EmLog.logVerbose("BandSelect", "Set Gsm BandMode failed");
                }
                return;
            }
            case 111: {
                asyncResult = (AsyncResult) msg.obj;
                if (asyncResult.exception == null) {
                    bandSelect.currentCdmaBands = bandSelect.pendingCdmaBands;
                    EmHalUtils.showToastDirect("Set CDMA BandMode successfully");
                    EmLog.logVerbose("BandSelect", "Set CDMA BandMode succeed");
                    if (RilModeChecker.isC6mRilMode()) {
                        bandSelect.cdmaController.refresh();
                    }
                } else {
                    EmHalUtils.showToastDirect("Set CDMA BandMode failed");
                    EmLog.logVerbose("BandSelect", "Set CDMA BandMode failed");
                }
                return;
            }
            case 112: {
                asyncResult = (AsyncResult) msg.obj;
                if (asyncResult.exception == null) {
                    bandSelect.currentNrBands = bandSelect.pendingNrBands;
                    EmHalUtils.showToastDirect("Set NR BandMode successfully");
                    EmLog.logVerbose("BandSelect", "Set NR BandMode successfully");
                } else {
                    EmHalUtils.showToastDirect("Set NR BandMode failed");
                    EmLog.logVerbose("BandSelect", "Set NR BandMode failed");
                }
                return;
            }
            // Unknown message codes are ignored.
            default:
                return;
        }
    }
}
