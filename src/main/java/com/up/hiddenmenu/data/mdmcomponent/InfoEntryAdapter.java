/*
 * Adapts rows of String arrays into a table-like list row of up to 16 text columns separated by
 * tagged divider views, reusing inflated rows through a holder stored in the view's tag.
 */
package com.up.hiddenmenu.data.mdmcomponent;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.up.hiddenmenu.R;

final class InfoEntryAdapter extends ArrayAdapter {
	public InfoEntryAdapter(final Activity context) {
		// Resource id 0 is unused because getView inflates em_info_entry itself.
		super(context, 0);
		this.activity = context;
	}

	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and looked up; recycled rows reuse the holder, which is why
		// every column's visibility and divider width is reset below.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.activity).inflate(R.layout.em_info_entry, parent, false);
			holder = new ViewHolder();
			// Sixteen column slots but fifteen dividers, so the last column has no divider of its
			// own.
			holder.textViews = new MdmTextView[16];
			holder.views = new View[15];
			holder.textViews[0] = (MdmTextView) convertView.findViewById(R.id.info1);
			holder.textViews[1] = (MdmTextView) convertView.findViewById(R.id.info2);
			holder.textViews[2] = (MdmTextView) convertView.findViewById(R.id.info3);
			holder.textViews[3] = (MdmTextView) convertView.findViewById(R.id.info4);
			holder.textViews[4] = (MdmTextView) convertView.findViewById(R.id.info5);
			holder.textViews[5] = (MdmTextView) convertView.findViewById(R.id.info6);
			holder.textViews[6] = (MdmTextView) convertView.findViewById(R.id.info7);
			holder.textViews[7] = (MdmTextView) convertView.findViewById(R.id.info8);
			holder.textViews[8] = (MdmTextView) convertView.findViewById(R.id.info9);
			holder.textViews[9] = (MdmTextView) convertView.findViewById(R.id.info10);
			holder.textViews[10] = (MdmTextView) convertView.findViewById(R.id.info11);
			holder.textViews[11] = (MdmTextView) convertView.findViewById(R.id.info12);
			holder.textViews[12] = (MdmTextView) convertView.findViewById(R.id.info13);
			holder.textViews[13] = (MdmTextView) convertView.findViewById(R.id.info14);
			holder.textViews[14] = (MdmTextView) convertView.findViewById(R.id.info15);
			holder.textViews[15] = (MdmTextView) convertView.findViewById(R.id.info16);
			for (int i = 0; i < holder.views.length; i++) {
				// Dividers are found by tags "0" to "14"; findViewWithTag returns null for a
				// missing tag, hence the null checks when sizing them.
				holder.views[i] = (View) convertView.findViewWithTag("" + i);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each item must be a String[] holding one string per column.
		String[] items = (String[]) getItem(position);
		int i = 0;
		// Stops at whichever is shorter, the item array or the 16 slots; entries past 16 are not
		// shown.
		while (true) {
			if (i >= items.length) {
				break;
			}
			if (i >= holder.textViews.length) {
				break;
			}
			holder.textViews[i].setText(items[i]);
			holder.textViews[i].setVisibility(View.VISIBLE);
			// Tagged views beside a shown column get width 1, those beside hidden columns width 0
			if (i < holder.views.length && holder.views[i] != null) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.views[i].getLayoutParams();
				params.width = 1;
				holder.views[i].setLayoutParams(params);
			}
			i++;
		}
		// Hides the leftover columns. Example: 3 strings show columns 0 to 2 with dividers 0 to 2
		// at width 1, then hide columns 3 to 15 and set dividers 3 to 14 to width 0. Starting at
		// items.length means an array longer than 16 skips this loop.
		for (i = items.length; i < holder.textViews.length; i++) {
			holder.textViews[i].setVisibility(View.GONE);
			if (i < holder.views.length && holder.views[i] != null) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.views[i].getLayoutParams();
				params.width = 0;
				holder.views[i].setLayoutParams(params);
			}
		}
		return convertView;
	}

	private Activity activity;
}
