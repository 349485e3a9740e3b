/*
 * Inflates a layout holding a title and a list, adds it as a child, and lets callers show or hide
 * it, set the title and set the list adapter. resizeListToContent measures the adapter's rows at
 * up to the display width. It sets the list height to their sum plus padding, dividers and a
 * margin, so the list's own height covers all rows. Call it after setAdapter, since it does
 * nothing without an adapter.
 */
package app.mdm;

import android.app.Activity;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.up.hiddenmenu.R;

public final class MultiInfoView extends LinearLayout {
    private View rootView;
    private TextView titleView;
    private ListView listView;
    private Activity activity;
    /**
     * Row count at the last completed resize; repeated calls while the count stays the same do
     * nothing.
     */
    int lastCount = 0;

    public MultiInfoView(Activity activity) {
        super(activity);
        this.activity = activity;
        this.rootView = activity.getLayoutInflater().inflate(R.layout.em_muti_info_entry, null);
        this.addView(this.rootView);

        this.titleView = (TextView) this.rootView.findViewById(R.id.detail_title_muti_mdm);
        this.listView = (ListView) this.rootView.findViewById(R.id.detail_listview_muti_mdm);
    }

    public void hide() {
        this.rootView.setVisibility(View.GONE);
    }

    public void show() {
        this.rootView.setVisibility(View.VISIBLE);
    }

    public void showTitle() {
        this.titleView.setVisibility(View.VISIBLE);
    }

    public void setTitle(String subTitle) {
        this.titleView.setText(subTitle);
    }

    public void setAdapter(ListAdapter adapter) {
        this.listView.setAdapter(adapter);
    }

    public void resizeListToContent() {
        ListAdapter adapter = this.listView.getAdapter();
        // Returns early with no adapter, no rows, or the same row count as last time, so rows
        // whose content changes without a count change are not remeasured.
        if (adapter == null || adapter.getCount() == 0 || adapter.getCount() == lastCount) {
            return;
        }

        Display display = this.activity.getWindowManager().getDefaultDisplay();
        // Rows may be at most the display width wide.
        int desiredWidth = MeasureSpec.makeMeasureSpec(display.getWidth(), MeasureSpec.AT_MOST);
        MeasureSpec.getSize(desiredWidth);
        // Height is left unbounded so each row reports its natural height.
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );

        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); ++i) {
            // Builds each row fresh with no recycled view; ViewGroup rows get MATCH_PARENT width
            // and WRAP_CONTENT height before measuring.
            View list = adapter.getView(i, null, this.listView);
            if (list instanceof ViewGroup) {
                list.setLayoutParams(params);
            }

            list.measure(desiredWidth, heightSpec);
            totalHeight += list.getMeasuredHeight();
        }

        // Adds list padding, one divider between each pair of rows and a fixed 20; e.g. 3 rows of
        // 40 with padding 4+4 and divider 1 give 120+8+2+20=150.
        totalHeight += (this.listView.getPaddingTop() + this.listView.getPaddingBottom());
        totalHeight += (this.listView.getDividerHeight() * (adapter.getCount() - 1));
        totalHeight += 20;

        // Update view to new size
        ViewGroup.LayoutParams listParams = this.listView.getLayoutParams();
        listParams.height = totalHeight;
        this.listView.setLayoutParams(listParams);
        this.listView.requestLayout();

        // Recorded only after the height is applied, so an early return keeps the previous count.
        lastCount = adapter.getCount();
    }
}
