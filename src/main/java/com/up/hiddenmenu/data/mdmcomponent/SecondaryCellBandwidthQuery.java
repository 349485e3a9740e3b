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
	final boolean isSupported()
	{
		return true;
	}

	@Override
	final void onMessage(Object message, String name)
	{
		Object[] row = new Object[1];
		// Reads entry 1 of cell_info, not entry 0. A message of any other type makes the cast
		// throw ClassCastException.
		int bandwidth = MessageFieldReader.getIntField((com.mediatek.mdml.u_2) message, "cell_info[1].dl_bw");
		// Clearing first keeps exactly one row holding the latest value, rather than one row per
		// message.
		clearRows();
		row[0] = bandwidth;
		addRow(row);
	}

	@Override
	final String[] getColumnNames()
	{
		return new String[]{"DL_BW"};
	}

	@Override
	final String[] getMessageIds()
	{
		return MESSAGE_IDS;
	}

	@Override
	final int getTypeCode()
	{
		return 5;
	}

	@Override
	final String getDescription()
	{
		return "Secondary Cell Downlink Bandwidth";
	}
}
