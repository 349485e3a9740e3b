/*
 * Fills a table from the same event-type-3 parameter message as the e3b and e3d monitors, keeping
 * only entries whose event type is 3. Each update clears old data and writes five cells per kept
 * entry in getLabels order: measurement ID, UMTS and other-RAT quantity names, then the two
 * thresholds. It then finishes with endUpdate. Nothing else distinguishes this class from its two
 * siblings.
 */
package com.up.hiddenmenu.data.mdmcomponent;

import android.app.Activity;

import com.mediatek.mdml.EmMessage;

import app.mdm.MdmArgUtils;
import app.mdm.MdmCodeUtils;

import java.util.Map;

final class UmtsRrcMeasControlE3c extends BaseModemMonitor {

  private static final String[] messageIds = {
      "MSG_ID_TDD_EM_MEME_EVENT_TYPE_3_PARAMETER_INFO_IND"};
  Map umtsLabels;
  Map otherRatLabels;

  public UmtsRrcMeasControlE3c(Activity activity) {
    super(activity);

    // The maps turn quantity codes 0 to 3 into names; any other code is absent, so get yields
    // null.
    umtsLabels = Map.ofEntries(new Map.Entry[]{
        Map.entry(0, "-"),
        Map.entry(1, "UMTS RSCP"),
        Map.entry(2, "UMTS ECN0"),
        Map.entry(3, "UMTS PATHLOSS")
    });

    otherRatLabels = Map.ofEntries(new Map.Entry[]{
        Map.entry(0, "-"),
        Map.entry(1, "GSM RSSI"),
        Map.entry(2, "LTE RSRP"),
        Map.entry(3, "LTE RSRQ")
    });
  }

  @Override
  final int getGroup() {
    return 4;
  }

  /**
   * Concrete implementation of getLabels() Retrieves the column headers required for this specific
   * modem monitor.
   */
  @Override
  final String[] getLabels() {
    return new String[]{"e3c meas ID", "UMTS RAT meas quantity", "Other RAT meas quantity",
                        "UMTS RAT threshold", "Other RAT threshold"};
  }

  /**
   * Concrete implementation of getMessageIds() Retrieves the string IDs of the modem messages this
   * monitor is interested in.
   */
  @Override
  final String[] getMessageIds() {
    return messageIds;
  }

  /**
   * Concrete implementation of getTitle() Retrieves the title for this data table.
   */
  @Override
  final String getTitle() {
    return "UMTS RRC Measurement control for e3c (UMTS TDD)";
  }

  @Override
  final boolean isEnabled() {
    return false;
  }

  @Override
  final void update(Object packet, String messageId) {
    EmMessage msg = (EmMessage) packet;
    int num = MdmMessageReader.readField(msg, "num_event_info");

    clearData();
    // The loop stops after four entries even if num_event_info reports more; zero or a negative
    // count writes no rows.
    for (int j = 0; j < num && j < 4; ++j) {
      int measId = MdmCodeUtils.readIndexedField("em_event_info[", j, "].MeasId", msg);
      int eventType = MdmCodeUtils.readIndexedField("em_event_info[", j, "].EventType", msg);
      int qty = MdmCodeUtils.readIndexedField("em_event_info[", j, "].MeasQty", msg);
      int qtyOtherRat = MdmCodeUtils.readIndexedField("em_event_info[", j, "].MeasQtyOtherRAT", msg);
      int thresholdOwnSystem = MdmArgUtils.readIndexedFieldEx("em_event_info[", j, "].ThresholdOwnSystem",
                                                    msg);
      int thresholdOtherSystem = MdmArgUtils.readIndexedFieldEx("em_event_info[", j,
                                                      "].ThresholdOtherSystem", msg);
      if (eventType != 3) {
        continue;
      }
      // A measurement ID of 0 becomes a dash instead of a number.
      if (measId == 0) {
        addData("-");
      } else {
        addValues(measId);
      }
      addData((String) umtsLabels.get(qty));
      addData((String) otherRatLabels.get(qtyOtherRat));
      // 65535 marks a threshold without a value
      if (thresholdOwnSystem == 65535) {
        addData("-");
      } else {
        // Thresholds are scaled by one quarter, so a raw value of 10 appears as 2.5.
        addValues(thresholdOwnSystem / 4.0f);
      }
      if (thresholdOtherSystem == 65535) {
        addData("-");
      } else {
        addValues(thresholdOtherSystem / 4.0f);
      }
    }
    // endUpdate is called even when every entry was skipped, so the table stays cleared.
    endUpdate();
  }
}
