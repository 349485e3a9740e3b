/*
 * Records the list's scroll position once scrolling stops, storing the first visible item index
 * and that row's top pixel offset in fields on the owning monitor.
 */
package com.up.hiddenmenu.data.mdmcomponent;

import android.view.View;
import android.widget.AbsListView;

/**
 * 滚动位置监听器 - 监听列表滚动状态变化
 */
final class ScrollPositionListener implements AbsListView.OnScrollListener
{
	final BaseModemMonitor owner;

	ScrollPositionListener(BaseModemMonitor owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Positions are saved only at idle, not on every onScroll callback.
		if (scrollState == SCROLL_STATE_IDLE)
		{
			this.owner.firstVisiblePosition = this.owner.listView.getFirstVisiblePosition();
			View first = this.owner.listView.getChildAt(0);
			// An empty list has no child at index 0, so the offset falls back to 0.
			this.owner.firstVisibleTop = first != null ? first.getTop() : 0;
		}
	}
}
