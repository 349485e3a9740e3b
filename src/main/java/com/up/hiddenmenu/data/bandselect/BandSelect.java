/*
 * Shows and edits a SIM slot's enabled bands through AT commands sent with EmHalUtils.dispatch.
 * Each reply arrives at BandSelectHandler as a message whose what code names the step. onResume
 * queries the supported bands (100). The static apply*Result methods store replies and tick boxes.
 * The refresh* methods and finishNrQuery build a section's rows once from the supported words,
 * then query the enabled ones (101, 102, 104). Rows remember their word and bit, so collect*
 * rebuilds words from the ticked boxes, and applyBands, applyPendingNrMode and
 * applyPendingCdmaMode write them back (110, 112, 111).
 */
package com.up.hiddenmenu.data.bandselect;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncResult;
import android.os.Bundle;
import android.telephony.SubscriptionManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TableLayout;

import com.up.hiddenmenu.R;

import em.hal.EmHalUtils;
import em.hal.SimInfo;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The bands of one SIM slot (mSimType) as check boxes, ticked as the modem has them enabled: the
 * supported GSM, UMTS and LTE bands, the CDMA band classes of a CDMA card and the NR bands of an NR
 * radio. Set writes the ticked bands after a confirmation (ApplyClickListener). The modem words
 * are those of AT+EPBSE: GSM, UMTS, LTE bands 1-32 .. 225-256, NR bands n1-n32 .. n225-n256 (band n
 * is bit n-1 of its word); CDMA band class n is bit n of AT+ECBANDCFG.
 */
public class BandSelect extends Activity implements View.OnClickListener {
    /**
     * GSM, UMTS and eight LTE words: the first ten values of an AT+EPBSE reply.
     */
    private static final int GSM_WORDS = 10;
    /**
     * The NR words follow the ten GSM words in the reply; eight words cover n1 to n256.
     */
    private static final int NR_WORDS = 8;
    /** CDMA band classes 0 to 21. */
    private static final long CDMA_BAND_CLASSES = 0x3FFFFF;
    /** The radio access family of the slot's phone, which tells the band types it has. */
    static int bandTypes;
    /**
     * True between onResume and onPause.
     */
    boolean active;
    int subId;
    /**
     * Enabled words from the last 101 reply; applyPendingNrMode resends them ahead of the NR
     * words, so the GSM bands stay as they are.
     */
    long[] currentGsmBands = new long[GSM_WORDS];
    long[] pendingGsmBands;
    /**
     * Enabled NR words from the last 104 reply, indexed from the first NR word.
     */
    long[] currentNrBands = new long[NR_WORDS];
    long[] pendingNrBands;
    /**
     * Enabled CDMA band classes from the last 102 reply, bit n for class n.
     */
    long currentCdmaBands;
    long pendingCdmaBands;
    final CdmaSection cdmaController = new CdmaSection();
    private final BandSelectHandler handler = new BandSelectHandler(this);
    private final ArrayList<BandRow> gsmRows = new ArrayList<BandRow>();
    private final ArrayList<BandRow> cdmaRows = new ArrayList<BandRow>();
    private final ArrayList<BandRow> nrRows = new ArrayList<BandRow>();
    /**
     * Filled by reply 100; rows are built from it, so that reply must arrive before
     * refreshGsmSection.
     */
    private long[] supportedGsmBands = new long[GSM_WORDS];
    private long[] supportedNrBands = new long[NR_WORDS];
    /**
     * The slot index from "mSimType" (0 when absent), used for subId, bandTypes and every
     * dispatch.
     */
    private int simType;

    /** The CDMA section: refresh() reads the enabled band classes again. */
    final class CdmaSection {
        void refresh() {
            send(102, "AT+ECBANDCFG?", "+ECBANDCFG:");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.band_select);
        simType = getIntent().getIntExtra("mSimType", 0);
        subId = SubscriptionManager.getSubscriptionId(simType);
        // bandTypes is static, so the slot of the most recently created screen holds for every
        // instance.
        bandTypes = SimInfo.getRadioAccessFamily(simType);
        findViewById(R.id.band_select_set).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
        // Runs on each resume; addRows keeps the sections from gaining duplicate boxes while the
        // ticks are refreshed.
        send(100, "AT+EPBSE=?", "+EPBSE:");
    }

    @Override
    protected void onPause() {
        active = false;
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        new AlertDialog.Builder(this).setMessage(R.string.band_select_confirm)
                .setPositiveButton(android.R.string.ok, new ApplyClickListener(this))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    private void send(int what, String command, String prefix) {
        // Slot, command and reply prefix go to the HAL, and the reply comes back as a handler
        // message with this what; set commands pass an empty prefix.
        EmHalUtils.dispatch(simType, new String[] {command, prefix}, handler.obtainMessage(what));
    }

    void applyBands(long[] gsmBands) {
        // Only the ten GSM words are sent, e.g. "AT+EPBSE=26,3,0,...".
        send(110, "AT+EPBSE=" + join(gsmBands), "");
    }

    static void applyPendingNrMode(BandSelect owner) {
        // The current GSM words go first, not pending ones, so the NR words land at positions 11
        // to 18 of the command.
        owner.send(112, "AT+EPBSE=" + join(owner.currentGsmBands) + "," + join(owner.pendingNrBands), "");
    }

    static void applyPendingCdmaMode(BandSelect owner, long cdmaBands) {
        // The mask goes as decimal, e.g. BC0 and BC1 as 3.
        owner.send(111, "AT+ECBANDCFG=" + cdmaBands, "");
    }

    /** 100 gives the supported GSM/UMTS/LTE words, 101 the enabled ones. */
    static void applyModeResult(BandSelect owner, AsyncResult result, int what) {
        // Both the supported and the enabled reply carry the GSM words first.
        long[] words = words(result, 0, GSM_WORDS);
        if (what == 100) {
            owner.supportedGsmBands = words;
        } else {
            owner.currentGsmBands = words;
            tick(owner.gsmRows, words);
        }
    }

    /** 103 gives the supported NR words, 104 the enabled ones. */
    static void applyNrModeResult(BandSelect owner, AsyncResult result, int what) {
        long[] words = words(result, GSM_WORDS, NR_WORDS);
        if (what == 103) {
            owner.supportedNrBands = words;
        } else {
            owner.currentNrBands = words;
            tick(owner.nrRows, words);
        }
    }

    static void applyCdmaModeResult(BandSelect owner, AsyncResult result) {
        String line = ((String[]) result.result)[0];
        // Long.decode reads the first value after ':' in decimal, 0x hex or leading-0 octal;
        // "+ECBANDCFG: 0x5" ticks BC0 and BC2.
        owner.currentCdmaBands = Long.decode(line.substring(line.indexOf(':') + 1).split(",")[0].trim());
        // Wrapped in a one-word array, since every CDMA row has word 0.
        tick(owner.cdmaRows, new long[] {owner.currentCdmaBands});
    }

    static void refreshGsmSection(BandSelect owner) {
        owner.addRows(R.id.TableLayout_GSM, owner.gsmRows, owner.supportedGsmBands, 0);
        owner.send(101, "AT+EPBSE?", "+EPBSE:");
    }

    static void refreshCdmaSection(BandSelect owner) {
        // Every class from 0 to 21 gets a box, whatever the card supports; firstWord -1 selects
        // the "CDMA BC" labels.
        owner.addRows(R.id.TableLayout_CDMA, owner.cdmaRows, new long[] {CDMA_BAND_CLASSES}, -1);
        owner.cdmaController.refresh();
    }

    static void refreshNrSection(BandSelect owner) {
        owner.send(103, "AT+EPBSE=?", "+EPBSE:");
    }

    static void finishNrQuery(BandSelect owner) {
        // firstWord 10 makes NR word 0 label as n1 to n32.
        owner.addRows(R.id.TableLayout_NR, owner.nrRows, owner.supportedNrBands, GSM_WORDS);
        owner.send(104, "AT+EPBSE?", "+EPBSE:");
    }

    static long[] collectGsmBands(BandSelect owner) {
        return collect(owner.gsmRows, GSM_WORDS);
    }

    static long collectCdmaBands(BandSelect owner) {
        // One word, so index 0 holds every ticked class.
        return collect(owner.cdmaRows, 1)[0];
    }

    static long[] collectNrBands(BandSelect owner) {
        return collect(owner.nrRows, NR_WORDS);
    }

    /** One check box for each supported band, once; firstWord places the words among the modem's. */
    private void addRows(int tableId, ArrayList<BandRow> rows, long[] supported, int firstWord) {
        // Once a section's rows exist, later resumes only re-tick them.
        if (!rows.isEmpty()) {
            return;
        }
        TableLayout table = (TableLayout) findViewById(tableId);
        for (int word = 0; word < supported.length; word++) {
            // Only bits 0 to 31 of each long are read, 32 bands a word.
            for (int bit = 0; bit < 32; bit++) {
                if ((supported[word] >> bit & 1) != 0) {
                    CheckBox box = new CheckBox(this);
                    // Supported word 3, bit 6 with firstWord 0 labels "LTE band 39".
                    box.setText(label(firstWord < 0 ? -1 : firstWord + word, bit));
                    table.addView(box);
                    rows.add(new BandRow(box, word, bit));
                }
            }
        }
    }

    private static String label(int word, int bit) {
        if (word < 0) {
            return "CDMA BC" + bit;
        } else if (word == 0) {
            return "GSM bit " + bit;
        } else if (word == 1) {
            return "UMTS band " + (bit + 1);
        } else if (word < GSM_WORDS) {
            return "LTE band " + (32 * (word - 2) + bit + 1);
        }
        // With firstWord 10, NR word 2, bit 3 arrives as word 12 and gives 32*2+3+1, "NR band
        // n68".
        return "NR band n" + (32 * (word - GSM_WORDS) + bit + 1);
    }

    private static void tick(ArrayList<BandRow> rows, long[] words) {
        for (BandRow row : rows) {
            // row.word indexes the section's own words, so words must be at least as long as the
            // array the rows were built from.
            row.checkBox.setChecked((words[row.word] >> row.bit & 1) != 0);
        }
    }

    private static long[] collect(ArrayList<BandRow> rows, int count) {
        long[] words = new long[count];
        for (BandRow row : rows) {
            if (row.checkBox.isChecked()) {
                // A row's bit goes back to the word it was read from, so bands without a row
                // always write as 0.
                words[row.word] |= 1L << row.bit;
            }
        }
        return words;
    }

    /** The words of the reply's first line, from the given one on: "+EPBSE: 26,27,..." */
    private static long[] words(AsyncResult result, int from, int count) {
        String line = ((String[]) result.result)[0];
        String[] values = line.substring(line.indexOf(':') + 1).split(",");
        long[] words = new long[count];
        // Missing values stay 0: a reply with fewer than from + count values leaves the tail zero.
        for (int i = 0; i < count && from + i < values.length; i++) {
            words[i] = Long.parseLong(values[from + i].trim());
        }
        return words;
    }

    private static String join(long[] words) {
        // Arrays.toString gives "[26, 3, 0]"; stripping brackets and spaces leaves "26,3,0".
        return Arrays.toString(words).replaceAll("[\\[\\] ]", "");
    }
}
