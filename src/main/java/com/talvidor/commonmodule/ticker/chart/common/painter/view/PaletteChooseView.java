/*
 * Shows a grid of colour swatches and reports the one the user taps. An inner adapter gets its
 * colour list once from PaintDataConverter, flagged by whether the screen is in landscape at that
 * moment. Each swatch is drawn as a rounded shape, with an extra background when its entry is
 * marked selected. A tap marks entries by id, refreshes the grid and passes the colour and its key
 * to OnColorSelectListener.
 */
package com.talvidor.commonmodule.ticker.chart.common.painter.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.ticker.chart.paintserver.PaintDataConverter;
import com.talvidor.commonmodule.ticker.chart.paintserver.PaletteColor;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class PaletteChooseView extends LinearLayout {

    private OnColorSelectListener colorSelectListener;

    public void setOnColorSelectListener(OnColorSelectListener l) {
        colorSelectListener = l;
    }

    public PaletteChooseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaletteChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PaletteChooseView);
        int screen = array.getInt(R.styleable.PaletteChooseView_screen, 0);
        array.recycle();
        // The screen attribute 0 picks the horizontal layout; any other value picks the vertical
        // one.
        int layoutId = screen == 0 ? R.layout.layout_horizontal_view : R.layout.layout_vertical_palette;
        View rootView = inflate(context, layoutId, this);
        GridView gridView = rootView.findViewById(R.id.rv_palette);
        gridView.setAdapter(new PaletteAdapter(context));
    }

    private class PaletteAdapter extends BaseAdapter {
        /**
         * The adapter's list holds the only selection state, as the selected flag on each entry.
         */
        private List<PaletteColor> colors = new ArrayList<>();

        PaletteAdapter(Context context) {
            int colorUnSelect = com.talvidor.resource.R.color.us101_dark;
            getResources().getColor(colorUnSelect);
            // Orientation is read once here, so the list keeps the orientation seen when this view
            // was built.
            colors = PaintDataConverter.buildPaletteColors(context, getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        }

        @Override
        public int getCount() {
            return colors.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so every visual part below is set on each call rather than
            // only on inflation.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_popup_layout, parent, false);
            }
            ImageView imageView = convertView.findViewById(R.id.iv_palette_color);
            PaletteColor data = colors.get(position);

            // The selected swatch gets a background shape built from its colour and a theme
            // colour. Other rows clear it, or a recycled row from a selected swatch would keep its
            // look.
            if (data.selected) {
                Drawable selectBack = DrawableUtils.shapeDrawable(data.color, 29, 24, ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c101), 2, 11.0F, 11.0F, 11.0F, 11.0F);
                imageView.setBackgroundDrawable(selectBack);
            } else {
                imageView.setBackgroundDrawable(null);
            }
            Drawable d2 = DrawableUtils.shapeDrawable(data.color, 26, 21, 11.0F, 11.0F, 11.0F, 11.0F);
            imageView.setImageDrawable(d2);

            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the entry at the position captured for this binding. A null entry is
                    // ignored without notifying anyone.
                    PaletteColor paletteData = colors.get(position);
                    if (paletteData == null) {
                        return;
                    }
                    // Selection follows ids, so every entry sharing the tapped id is marked and
                    // all others are cleared.
                    for (PaletteColor data : colors) {
                        data.selected = paletteData.id == data.id;
                    }
                    // Rebinds all visible rows so the selection background moves to the tapped
                    // swatch.
                    notifyDataSetChanged();
                    if (colorSelectListener != null) {
                        colorSelectListener.onColorSelect(paletteData.color, paletteData.colorKey);
                    }
                }
            });
            return convertView;
        }
    }

    public interface OnColorSelectListener {

        /**
         * Receives the tapped entry's colour value and its colorKey unchanged.
         */
        void onColorSelect(int color, int colorKey);
    }

}
