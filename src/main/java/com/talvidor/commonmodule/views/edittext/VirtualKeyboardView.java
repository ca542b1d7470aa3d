/*
 * Number pad view that inflates a grid with an optional back area, fills a list with twelve key
 * entries and binds them through VirtualKeyboardAdapter. XML attributes set the dot, the back area
 * visibility and the delete glyph. They are read before inflation, so the back area's visibility
 * is known when it is looked up. The key list is shared with the adapter, so setShowDot rebuilds
 * it and refreshes the adapter. Changes to the listener and the delete glyph are forwarded to the
 * adapter.
 */
package com.talvidor.commonmodule.views.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talvidor.core.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VirtualKeyboardView extends LinearLayout {
    private Context context;
    private GridView gridView;
    private RelativeLayout layoutBack;
    private ArrayList<Map<String, String>> valueList;
    private int deleteImageRes = R.string.icon_jianpanshanchu_24;
    private VirtualKeyboardAdapter keyBoardAdapter;
    private KeyClickListener keyClickListener;
    /**
     * Without XML attributes both stay false, so a view built in code hides the back area, while
     * XML defaults showBack to true.
     */
    private boolean showDot;
    private boolean showBack;

    public RelativeLayout getLayoutBack() {
        return layoutBack;
    }

    public ArrayList<Map<String, String>> getValueList() {
        return valueList;
    }

    public VirtualKeyboardView(Context context) {
        this(context, null);
    }

    public VirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, com.talvidor.commonmodule.R.styleable.VirtualKeyboardView);
            showDot = a.getBoolean(com.talvidor.commonmodule.R.styleable.VirtualKeyboardView_showDot, false);
            showBack = a.getBoolean(com.talvidor.commonmodule.R.styleable.VirtualKeyboardView_showBack, true);
            // A missing attribute falls back to the same default glyph.
            deleteImageRes = a.getResourceId(com.talvidor.commonmodule.R.styleable.VirtualKeyboardView_delete_res, R.string.icon_jianpanshanchu_24);
            a.recycle();
        }

        View view = inflate(context, com.talvidor.commonmodule.R.layout.layout_virtual_keyboard, this);
        valueList = new ArrayList<>();
        layoutBack = view.findViewById(com.talvidor.commonmodule.R.id.layout_back);
        // Visibility is set only here; callers can change it later through getLayoutBack.
        layoutBack.setVisibility(showBack ? VISIBLE : GONE);
        gridView = view.findViewById(com.talvidor.commonmodule.R.id.gv_keybord);
        // Keys must exist before setupAdapter, which hands this same list to the adapter.
        buildKeys();
        setupAdapter();
        setFilterTouchesWhenObscured(true);
    }

    private void buildKeys() {
        valueList.clear();
        // i runs 1 to 12, giving indexes 0 to 11: digits 1 to 9 first, then the dot or an empty
        // name at 9, "0" at 10 and an empty delete entry at 11, the positions the adapter
        // special-cases.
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

    /**
     * Removes grid spacing and background so cells sit edge to edge.
     */
    public void resetGridStyle() {
        gridView.setHorizontalSpacing(0);
        gridView.setVerticalSpacing(0);
        gridView.setBackground(null);
    }

    private void setupAdapter() {
        // The adapter receives the current flag, listener and delete glyph before it is attached
        // to the grid.
        keyBoardAdapter = new VirtualKeyboardAdapter(context, valueList, com.talvidor.commonmodule.R.layout.item_virtual_keyboard, showDot);
        keyBoardAdapter.setGridView(gridView);
        keyBoardAdapter.setKeyClickListener(keyClickListener);
        keyBoardAdapter.setDeleteIconRes(deleteImageRes);
        keyBoardAdapter.setShowDot(showDot);
        gridView.setAdapter(keyBoardAdapter);
    }

    public boolean isShowDot() {
        return showDot;
    }

    /**
     * The adapter refreshes itself, so the delete cell is redrawn at once.
     */
    public void setImageResource(int deleteImageRes) {
        this.deleteImageRes = deleteImageRes;
        if (keyBoardAdapter != null) {
            keyBoardAdapter.setDeleteIconRes(deleteImageRes);
        }
    }

    public KeyClickListener getKeyClickListener() {
        return keyClickListener;
    }

    /**
     * The adapter reads the listener at click time, so forwarding it updates cells already bound.
     */
    public void setKeyClickListener(KeyClickListener keyClickListener) {
        this.keyClickListener = keyClickListener;
        if (keyBoardAdapter != null) {
            keyBoardAdapter.setKeyClickListener(keyClickListener);
        }
    }

    public void setShowDot(boolean showDot) {
        this.showDot = showDot;
        // reset key values
        buildKeys();
        // Keys were rebuilt in the shared list; the adapter gets the new flag, the list and a
        // refresh, so position 9 is redrawn.
        if (keyBoardAdapter != null) {
            keyBoardAdapter.setShowDot(showDot);
            keyBoardAdapter.setData(valueList);
            keyBoardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The delete key reports an empty name at position 11, and a blank dot key reports an empty
     * name at position 9.
     */
    public interface KeyClickListener {
        void onKeyClick(String value, int position);

        void onKeyLongClick(String value, int position);
    }
}
