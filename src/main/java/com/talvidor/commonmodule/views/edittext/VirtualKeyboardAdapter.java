/*
 * Binds the cells of a number pad grid, each backed by a map whose "name" entry is the key's
 * value. Position 9 shows a theme-colored dot image only when showDot is true, position 11 shows
 * the delete glyph, and the other positions show their name as text. Clicks and long presses
 * forward the name and position to the listener. Each cell's height is set to a quarter of the
 * grid's height after layout.
 */
package com.talvidor.commonmodule.views.edittext;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvidor.commonmodule.listener.LongClickListener;
import com.talvidor.commonmodule.views.adapter.BaseListAdapter;
import com.talvidor.commonmodule.views.adapter.holder.ViewHolder;
import com.talvidor.core.R;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;

import java.util.List;
import java.util.Map;

public class VirtualKeyboardAdapter extends BaseListAdapter<Map<String, String>> {
    /**
     * Must be set before the first layout pass, since the height listener reads its height.
     */
    private GridView gridView;
    private VirtualKeyboardView.KeyClickListener keyClickListener;
    private boolean showDot;
    private int deleteIconRes = R.string.icon_jianpanshanchu_24;
    private boolean hideBackground = false;

    public VirtualKeyboardAdapter(Context context, List<Map<String, String>> data, int layoutId, boolean showDot) {
        super(context, data, layoutId);
        this.showDot = showDot;
    }


    public void setGridView(GridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void convert(ViewHolder holder, final Map<String, String> item, final int position) {
        View view = holder.getView(com.talvidor.commonmodule.R.id.root_layout);
        if (hideBackground) {
            view.setBackground(null);
        }
        TextView textView = holder.getView(com.talvidor.commonmodule.R.id.btn_keys);
        IconFontTextView imageView = holder.getView(com.talvidor.commonmodule.R.id.img);
        AppCompatImageView ivDot = holder.getView(com.talvidor.commonmodule.R.id.ivDot);
        // Cells are reused, so all three parts are hidden and the cell re-enabled before the
        // position decides what shows.
        ivDot.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
        view.setEnabled(true);
        // position 9 is the dot key, position 11 the delete key
        if (position == 9) {
            if (showDot) {
                ivDot.setVisibility(View.VISIBLE);
                // The dot is a color drawable taken from the theme attribute, not a text glyph.
                ivDot.setBackgroundDrawable(DrawableUtils.createColorDrawable(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001)));
            }
            // With showDot false the dot cell stays blank and disabled.
            view.setEnabled(showDot);
        } else if (position == 11) {
            imageView.setText(deleteIconRes);
            imageView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(item.get("name"));
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyClickListener != null) {
                    keyClickListener.onKeyClick(item.get("name"), position);
                }
            }
        });

        // LongClickListener reports the long press through onLongPress; the listener field is read
        // at that moment, so later changes apply.
        view.setOnLongClickListener(new LongClickListener() {
            @Override
            public void onLongPress() {
                if (keyClickListener != null) {
                    keyClickListener.onKeyLongClick(item.get("name"), position);
                }
            }
        });

        // The row height is set after a layout pass, when the grid's height is known; each bind
        // adds one listener, which removes itself on its first call, e.g. a 640 px grid gives 160
        // px rows.
        holder.getConvertView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                holder.getConvertView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams layoutParams = holder.getConvertView().getLayoutParams();
                int totalHeight = gridView.getHeight();
                int itemHeight = totalHeight / 4;
                layoutParams.height = itemHeight;
                holder.getConvertView().setLayoutParams(layoutParams);
            }
        });
    }

    public void setKeyClickListener(VirtualKeyboardView.KeyClickListener keyClickListener) {
        this.keyClickListener = keyClickListener;
    }

    /**
     * No refresh here; VirtualKeyboardView.setShowDot calls notifyDataSetChanged after updating
     * the data.
     */
    public void setShowDot(boolean showDot) {
        this.showDot = showDot;
    }

    /**
     * Rebinding is needed so the delete cell shows the new glyph.
     */
    public void setDeleteIconRes(int deleteIconRes) {
        this.deleteIconRes = deleteIconRes;
        notifyDataSetChanged();
    }
}
