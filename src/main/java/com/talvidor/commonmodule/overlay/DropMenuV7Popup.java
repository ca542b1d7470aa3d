/*
 * A string drop-down menu like DropMenuPopup, but the first row starts highlighted and the text
 * size is capped. The window's background is a transparent oval, and it keeps the base class's
 * overlay color. Either constructor copies the items, sizes the window and inflates the list. A
 * tap stores the 1-based row number and text, notifies the listener and dismisses the popup. Rows
 * are styled by reading the popup's selectedPosition, hasSelection and textSize fields.
 */
package com.talvidor.commonmodule.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.views.adapter.BaseListAdapter;
import com.talvidor.commonmodule.views.adapter.holder.ViewHolder;
import com.talvidor.core.framework.baseui.views.autofit.AutoResizeTextView;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * drop menu popup v7
 */
public class DropMenuV7Popup extends OverlayPopup {

    private final List<String> items;
    private int clickedNumber;
    private final Context context9;
    private String selectedText;
    private DropMenuV7Adapter adapter;
    private DropMenuV7Listener listener;

    /**
     * Starts true, so row 0 is highlighted unless setSelectedPosition(-1) is called.
     */
    private boolean hasSelection = true;
    private int selectedPosition = 0;
    /**
     * The largest text size for rows, in dp. The five-argument constructor sets it before
     * initMenuView, so the adapter already sees the new value.
     */
    private int textSize = 14;

    public DropMenuV7Popup(Context context, List<String> items, int width, int height) {
        super(context);
        this.context9 = context;
        this.items = new ArrayList<>();
        // A null items list throws here; this class does not check for empty input.
        this.items.addAll(items);
        setWidth(width);
        setHeight(height);
        setOutsideTouchable(true);
        setFocusable(true);
        update();
        setBackgroundDrawable(createBackground(context));
        initMenuView();
    }

    /**
     * Same as the four-argument constructor, except that the row text cap comes from textSize
     * instead of 14 dp.
     */
    public DropMenuV7Popup(Context context, List<String> items, int width, int height,int textSize) {
        super(context);
        this.context9 = context;
        this.items = new ArrayList<>();
        this.textSize = textSize;
        this.items.addAll(items);
        setWidth(width);
        setHeight(height);
        setOutsideTouchable(true);
        setFocusable(true);
        update();
        setBackgroundDrawable(createBackground(context));
        initMenuView();
    }

    /**
     * A transparent oval, so the window background draws nothing visible and the inflated layout
     * supplies the whole look.
     */
    private Drawable createBackground(Context context) {
        ShapeDrawable background = new ShapeDrawable(new OvalShape());
        background.getPaint().setColor(context.getResources().getColor(android.R.color.transparent));
        return background;
    }


    protected int getItemLayoutRes() {
        return R.layout.item_drop_menu_v7;
    }

    private void initMenuView() {
        LayoutInflater inflater = (LayoutInflater) context9.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup menuView = (ViewGroup) inflater.inflate(R.layout.pop_drop_menu_v7, null);
        ListView listView = (ListView) menuView.findViewById(R.id.listview);
        adapter = new DropMenuV7Adapter(context9, items, getItemLayoutRes());
        listView.setAdapter(adapter);
        // Every tap is routed to onItemSelected, which reads the text from the same items list the
        // adapter shows.
        listView.setOnItemClickListener((parent, view, position, id) -> onItemSelected(parent, view, position, id));
        setContentView(menuView);
    }

    private void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A 1-based number: position 0 is reported as 1.
        clickedNumber = position + 1;
        selectedPosition = position;
        selectedText = items.get(position);
        if (null != listener) {
            listener.onDismiss(clickedNumber, selectedText);
        }
        // Dismissal also removes the overlay, through OverlayPopup.dismiss.
        dismiss();
    }

    public void setListener(DropMenuV7Listener listener) {
        this.listener = listener;
    }

    /**
     * A value of -1 turns the highlight off. Nothing is redrawn here, so a popup already showing
     * changes on its next bind.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        hasSelection = this.selectedPosition != -1;
    }

    public interface DropMenuV7Listener {
        public void onDismiss(int clickedNumber, String selectedString);
    }

    public class DropMenuV7Adapter extends BaseListAdapter<String> {

        public DropMenuV7Adapter(Context context, List<String> items, int layoutId) {
            super(context, items, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, String text, int postion) {
            AutoResizeTextView textView = (AutoResizeTextView) holder.getView(R.id.textview);
            // The auto-resizing view may shrink the text to fit, but never above textSize dp.
            textView.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_DIP,textSize);
            textView.setText(text);
            if (selectedPosition == postion && hasSelection) {
                textView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401));
                // The highlight background uses the same nc401 color as the selected text, passed
                // to resolveThemeColorAlpha with 12.
                textView.setBackground(DrawableUtils.createRoundDrawable(
                        ThemeUtils.resolveThemeColorAlpha(context, com.talvidor.resource.R.attr.nc401, 12),
                        new float[] { 6f })
                );
                textView.setBold(true);
            } else {
                textView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc301));
                textView.setBold(false);
                // Unselected rows are reset to a transparent background so a recycled row drops an
                // earlier highlight.
                textView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

}
