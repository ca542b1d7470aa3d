/*
 * Number pad view that inflates a grid, fills a list with twelve key entries and binds them
 * through NewVirtualKeyboardAdapter. XML attributes are read once in the constructor. They give a
 * dialog flag that chooses the background, and a number width used only when isCnLegacy() is true.
 * The key list is shared with the adapter, so setShowDot rebuilds it and refreshes the adapter.
 * The click listener is forwarded to the adapter whenever it is set.
 */
package com.talvidor.commonmodule.views.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewVirtualKeyboardView extends LinearLayout {
    private Context context;
    private GridView gridView;
    /**
     * Holds twelve maps keyed "name": positions 0 to 8 are digits 1 to 9, 9 the dot, 10 zero and
     * 11 the delete key.
     */
    private ArrayList<Map<String, String>> valueList;
    private NewVirtualKeyboardAdapter keyBoardAdapter;
    private NewKeyClickListener keyClickListener;
    /**
     * Always false during construction, so the adapter starts without the dot until
     * setShowDot(true) is called.
     */
    private boolean showDot = false;
    //是否是弹窗，非弹窗 样式不同
    private boolean isDialog = true;
    //数字尺寸
    private int numberWidth = -1;

    public ArrayList<Map<String, String>> getValueList() {
        return valueList;
    }

    public NewVirtualKeyboardView(Context context) {
        this(context, null);
    }

    public NewVirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
        // Inflating with this as root attaches the layout as children of this view.
        View view = inflate(context, R.layout.layout_new_virtual_keyboard, this);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.NewVirtualKeyboardView);
            isDialog = a.getBoolean(R.styleable.NewVirtualKeyboardView_is_dialog, true);
            numberWidth = a.getDimensionPixelSize(R.styleable.NewVirtualKeyboardView_number_width, -1);
            a.recycle();
        }
        valueList = new ArrayList<>();
        gridView = view.findViewById(R.id.gv_keybord);
        // isDialog defaults to true with or without attributes, so only an explicit false removes
        // the themed background.
        if (!isDialog) {
            setBackground(null);
        } else {
            setBackgroundResource(ThemeUtils.resolveThemeResourceId(this.context, com.talvidor.resource.R.attr.zx014));
        }
        // The grid width becomes numberWidth; its default of -1 equals MATCH_PARENT, so a missing
        // attribute keeps the grid full width.
        if (BaseApplication.instance.isCnLegacy()) {
            LayoutParams layoutParams = (LayoutParams) gridView.getLayoutParams();
            layoutParams.width = numberWidth;
            gridView.setLayoutParams(layoutParams);
        }
        // Keys must exist before setupAdapter, which hands this same list to the adapter.
        buildKeys();
        setupAdapter();
        // Touches are dropped while another window covers the view.
        setFilterTouchesWhenObscured(true);
    }

    private void buildKeys() {
        valueList.clear();
        // i runs 1 to 12 and each entry lands at index i - 1: i 1 to 9 give digit names, 10 the
        // dot or an empty name, 11 "0" and 12 an empty delete entry.
        for (int i = 1; i < 3 * 4 + 1; i++) {
            Map<String, String> map = new HashMap<>();
            if (i < 10) {
                map.put("name", String.valueOf(i));
            } else if (i == 10) {
                map.put("name", showDot ? "." : "");
            } else if (i == 11) {
                map.put("name", String.valueOf(0));
            } else if (i == 12) {
                map.put("name", "");
            }
            valueList.add(map);
        }
    }

    public GridView getGridView() {
        return gridView;
    }

    public NewVirtualKeyboardAdapter getKeyBoardAdapter() {
        return keyBoardAdapter;
    }

    private void setupAdapter() {
        // isDialog is passed as the adapter's homeStyle flag.
        keyBoardAdapter = new NewVirtualKeyboardAdapter(context, valueList, R.layout.item_virtual_new_keyboard, showDot, isDialog);
        keyBoardAdapter.setGridView(gridView);
        // Still null at construction; setKeyClickListener forwards later values.
        keyBoardAdapter.setKeyClickListener(keyClickListener);
        gridView.setAdapter(keyBoardAdapter);
    }

    public void setKeyClickListener(NewKeyClickListener keyClickListener) {
        this.keyClickListener = keyClickListener;
        if (keyBoardAdapter != null) {
            keyBoardAdapter.setKeyClickListener(keyClickListener);
        }
    }

    public void setShowDot(boolean showDot) {
        this.showDot = showDot;
        // reset key values
        buildKeys();
        // Entries were rebuilt in the shared list; the adapter also gets the new flag, the list
        // and a refresh, so position 9 is redrawn.
        if (keyBoardAdapter != null) {
            keyBoardAdapter.setShowDot(showDot);
            keyBoardAdapter.setData(valueList);
            keyBoardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives the pressed key's name and grid position; the delete key arrives with an empty name
     * at position 11.
     */
    public interface NewKeyClickListener {
        void onClick(String value, int position);
    }
}
