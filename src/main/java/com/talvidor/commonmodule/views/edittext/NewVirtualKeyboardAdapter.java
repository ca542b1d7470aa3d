/*
 * Binds the cells of a number pad grid, each backed by a map whose "name" entry is the key's
 * value. Every cell is sized to a quarter of the grid's height. Its background is chosen by
 * streaming state, a custom drawable or the home style flag. Each cell shows text, except the
 * delete cell at position 11, which shows an icon font glyph. Clicks forward the cell's name and
 * position to the listener set on the adapter.
 */
package com.talvidor.commonmodule.views.edittext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.record.live.LiveRecordScreenManager2;
import com.talvidor.commonmodule.views.adapter.BaseListAdapter;
import com.talvidor.commonmodule.views.adapter.holder.ViewHolder;
import com.talvidor.core.R;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.utils.ThemeUtils;

import java.util.List;
import java.util.Map;

public class NewVirtualKeyboardAdapter extends BaseListAdapter<Map<String, String>> {
    /**
     * Grid whose height sets the cell height; it must be set before the first getView call.
     */
    private GridView gridView;
    private NewVirtualKeyboardView.NewKeyClickListener keyClickListener;
    private boolean showDot;
    private boolean homeStyle;
    private int deleteIconRes = R.string.icon_jianpanshanchu_24;
    /**
     * When set, it replaces both built-in backgrounds, except while streaming.
     */
    private Drawable backgroundDrawable = null;

    public NewVirtualKeyboardAdapter(Context context, List<Map<String, String>> data, int layoutId, boolean showDot, boolean homeStyle) {
        super(context, data, layoutId);
        this.showDot = showDot;
        this.homeStyle = homeStyle;
    }


    public void setShowDot(boolean showDot) {
        this.showDot = showDot;
    }

    public void setGridView(GridView gridView) {
        this.gridView = gridView;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter inflates or reuses the cell; its size is then forced to full width and
        // a quarter of the grid height, e.g. a 720 px grid gives 180 px rows, so four rows fill
        // it.
        View view = super.getView(position, convertView, parent);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, gridView.getHeight() / 4));
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = gridView.getHeight() / 4;
        }
        return view;
    }

    @Override
    public void convert(ViewHolder holder, final Map<String, String> item, final int position) {
        View view = holder.getView(com.talvidor.commonmodule.R.id.root_layout);
        // While live streaming is active the cell is transparent, whatever drawable was set.
        if (LiveRecordScreenManager2.getController().isStreaming()) {
            view.setBackgroundColor(Color.TRANSPARENT);
        } else {
            if (backgroundDrawable != null) {
                view.setBackground(backgroundDrawable);
            } else if (!homeStyle) {
                view.setBackgroundResource(com.talvidor.resource.R.drawable.talvidor_trade_grid_item_bg_home);
            } else {
                view.setBackgroundResource(ThemeUtils.resolveThemeResourceId(context, com.talvidor.resource.R.attr.talvidor_trade_grid_item_bg));
            }
        }
        TextView textView = holder.getView(com.talvidor.commonmodule.R.id.btn_keys);
        RelativeLayout imgLayout = holder.getView(com.talvidor.commonmodule.R.id.imgLayout);
        IconFontTextView imageView = holder.getView(com.talvidor.commonmodule.R.id.img);
        // Cells are reused, so the enabled state is reset before the dot cell may turn it off.
        view.setEnabled(true);
        // The dot cell is disabled when showDot is false; the text set here is then replaced by
        // the else branch below, which shows the item's name for every position except 11.
        if (position == 9) {
            imgLayout.setVisibility(View.INVISIBLE);
            textView.setVisibility(View.VISIBLE);
            textView.setText(showDot ? item.get("name") : "");
            view.setEnabled(showDot);
        }
        if (position == 11) {
            // deleteIconRes is a string resource holding the icon font glyph.
            imageView.setText(deleteIconRes);
            imgLayout.setVisibility(View.VISIBLE);
            textView.setVisibility(View.INVISIBLE);
        } else {
            imgLayout.setVisibility(View.INVISIBLE);
            textView.setVisibility(View.VISIBLE);
            textView.setText(item.get("name"));
        }


        // The listener field is read at click time, so a listener set after binding still receives
        // clicks; the delete cell reports its empty name.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyClickListener != null) {
                    keyClickListener.onClick(item.get("name"), position);
                }
            }
        });
    }


    public void setKeyClickListener(NewVirtualKeyboardView.NewKeyClickListener keyClickListener) {
        this.keyClickListener = keyClickListener;
    }

    /**
     * notifyDataSetChanged rebinds every cell, so the new drawable is applied at once.
     */
    public void setBackgroundDrawable(Drawable backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
        notifyDataSetChanged();
    }
}
