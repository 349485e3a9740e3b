package com.up.hiddenmenu.data.mdmcomponent;

import com.mediatek.mdml.EmMessage;

/**
 * Shows the tdd_cfg value of the first cell in the EL1 status message.
 */
final class PrimaryCellUlDlConfig extends BaseModemMonitor {

  private static final String[] messageIds = {"MSG_ID_EM_EL1_STATUS_IND"};

  @Override
  final int getGroup() {
    return 5;
  }

  /**
   * Concrete implementation of getLabels() Retrieves the column headers required for this specific
   * modem monitor.
   */
  @Override
  final String[] getLabels() {
    return new String[]{"UDC"};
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
    return "Primary Cell Uplink-Downlink Configuration";
  }

  @Override
  final boolean isEnabled() {
    return true;
  }

  @Override
  final void update(Object packet, String messageId) {
    // Only cell_info[0] is read. messageId is ignored because getMessageIds returns a single ID.
    int udc = MdmMessageReader.readField((EmMessage) packet, "cell_info[0].tdd_cfg");
    clearData();
    addValues(udc);
  }

  /**
   * Passes a null activity to the base class.
   */
  protected PrimaryCellUlDlConfig() {
    super(null);
  }
}
