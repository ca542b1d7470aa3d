/*
 * Turns the action bar title into a dropdown: the custom title view opens a TickerSpinnerPopup
 * listing the given strings. An item click records the index and closes the popup, and every
 * dismissal, with or without a pick, writes items[selectedIndex] into the title and calls the
 * listener 500 ms later. setupActionBar must run before setTitle or any click, because it creates
 * the title view and the popup. A dropdown arrow in the activity turns 180 degrees while the popup
 * is open and back on dismiss.
 */
package com.talvidor.ticker.detailsub.adapter2;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.talvidor.ticker.R;

import java.util.Arrays;

public class SpinnerTitleController {
    protected Activity activity;
    protected ActionBar actionBar;

    private TextView titleView;
    private TickerSpinnerPopup popup;

    private OnPositionSelectedListener selectionListener;

    private SpinnerAdapter adapter;

    private String[] items;

    /**
     * Index into items; shared by the click handler, the popup highlight and the dismiss callback,
     * with no range check.
     */
    private int selectedIndex;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only the index is stored here; the title and listener update in the dismiss
            // callback.
            selectedIndex = position;
            popup.dismiss();
        }
    };

    public interface OnPositionSelectedListener {
        void onPositionSelected(int index);
    }

    public SpinnerTitleController(Activity activity, ActionBar actionBar, String[] items) {
        this.activity = activity;
        this.actionBar = actionBar;
        this.items = items;
        // The adapter gets a list view of the same array, so items and the adapter rows line up by
        // index.
        adapter = new SpinnerAdapter(activity);
        adapter.setItems(Arrays.asList(items));
    }

    /**
     * Replaces the plain title with the custom spinner view, then builds the popup through
     * setupSpinner.
     */
    public void setupActionBar() {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        setupSpinner();
    }

    public void setOnPositionSelectedListener(OnPositionSelectedListener l) {
        this.selectionListener = l;
    }


    /**
     * Needs setupActionBar first, since titleView is null until then.
     */
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    private void setupSpinner() {
        actionBar.setCustomView(R.layout.action_bar_title_view);
        ViewGroup titleViewGroup = (ViewGroup) actionBar.getCustomView();
        titleView = (TextView) titleViewGroup.findViewById(R.id.spinner_line_1);

        popup = new TickerSpinnerPopup(titleView, activity, itemClickListener);
        popup.setAdapter(adapter);

        actionBar.getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing opens when there are no items; otherwise the current index is marked
                // before the popup shows.
                if (adapter != null && adapter.getCount() > 0) {
                    adapter.setSelectedIndex(selectedIndex);
                    adapter.notifyDataSetChanged();
                    // The arrow is looked up in the whole activity and may be absent, so it is
                    // null-checked.
                    View ivArrow = activity.findViewById(R.id.iv_arrow_drop_down);
                    if (ivArrow != null) {
                        ivArrow.setRotation(180);
                    }
                    popup.show();
                }
            }
        });

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, so closing the popup without a pick reports the
                // unchanged index again.
                notifySelection();
                View ivArrow = activity.findViewById(R.id.iv_arrow_drop_down);
                if (ivArrow != null) {
                    ivArrow.setRotation(0);
                }
            }
        });
    }

    private void notifySelection() {
        titleView.setText(items[selectedIndex]);

        // The Handler uses the current thread's looper; selectedIndex is read when the delay ends,
        // so a change within the 500 ms is what the listener receives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (selectionListener != null) {
                    selectionListener.onPositionSelected(selectedIndex);
                }
            }
        }, 500);

    }

    /**
     * Changes the index for the next popup and dismissal only; the title text is not updated here.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }




}
