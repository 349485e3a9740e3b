/*
 * Shows the downlink bandwidth of the cell_info[1] entry from each status indication as a
 * one-column table under the label DL_BW.
 */
package com.up.hiddenmenu.data.mdmcomponent;

/**
 * 辅小区下行带宽查询
 */
final class SecondaryCellBandwidthQuery extends BaseModemMonitor
{
	private static final String[] MESSAGE_IDS = {"MSG_ID_EM_EL1_STATUS_IND"};

	protected SecondaryCellBandwidthQuery()
	{
		super(null);
	}

	@Override
	final boolean isEnabled()
	{
		return true;
	}

	@Override
	final void update(Object message, String name)
	{
		Object[] row = new Object[1];
		int bandwidth = MdmMessageReader.readField((com.mediatek.mdml.EmMessage) message, "cell_info[1].dl_bw");
		// Clearing first means each message replaces the shown value; without it, a new row would
		// pile up per message.
		clearData();
		row[0] = bandwidth;
		addData(row);
	}

	@Override
	final String[] getLabels()
	{
		return new String[]{"DL_BW"};
	}

	@Override
	final String[] getMessageIds()
	{
		return MESSAGE_IDS;
	}

	@Override
	final int getGroup()
	{
		return 5;
	}

	@Override
	final String getTitle()
	{
		return "Secondary Cell Downlink Bandwidth";
	}
}
