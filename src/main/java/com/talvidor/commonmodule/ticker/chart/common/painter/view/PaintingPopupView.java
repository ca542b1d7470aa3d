/*
 * Hosts five line-width tiles and five line-style tiles, and keeps one LineStyle in step with the
 * highlighted tiles. A click writes the tile's width, or its dash pattern and ray flag, into that
 * LineStyle. setLineStyle then re-derives the highlights, and the same instance goes to the
 * PopupClickListener. setLineStyle also adopts a LineStyle from outside and matches its width and
 * style back to tiles. updateLineInfo resets the width and ray flag from the second tiles, and the
 * paint_screen attribute picks one of two layouts.
 */
package com.talvidor.commonmodule.ticker.chart.common.painter.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.R;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.financechats.uschart.painting.data.StyledDrawing.LineStyle;

public class PaintingPopupView extends LinearLayout implements View.OnClickListener {
    /**
     * Width tiles in slot order 1 to 5. widthIndex, hideWidthView and setWidthViewBackground use
     * the same numbering.
     */
    private PaintingLineWidthView lineWidthView1;
    private PaintingLineWidthView lineWidthView2;
    private PaintingLineWidthView lineWidthView3;
    private PaintingLineWidthView lineWidthView4;
    private PaintingLineWidthView lineWidthView5;

    /**
     * Style slots: styleView2 is bound to painting_style_view_3 and styleView3 to
     * painting_style_view_2, with the same swap for styleIcon2 and styleIcon3. onClick and
     * setLineStyle both follow the slot numbering, not the digits in the ids.
     */
    private PaintingStyleView styleView1;
    private PaintingStyleView styleView2;
    private PaintingStyleView styleView3;
    private PaintingStyleView styleView4;
    private PaintingStyleView styleView5;

    /**
     * Icons made visible beside whichever tile is highlighted.
     */
    private IconFontTextView widthIcon1;
    private IconFontTextView widthIcon2;
    private IconFontTextView widthIcon3;
    private IconFontTextView widthIcon4;
    private IconFontTextView widthIcon5;

    private IconFontTextView styleIcon1;
    private IconFontTextView styleIcon2;
    private IconFontTextView styleIcon3;
    private IconFontTextView styleIcon4;
    private IconFontTextView styleIcon5;

    private FrameLayout arrowLayout1;
    private FrameLayout arrowLayout2;

    /**
     * The single LineStyle this view edits in place. getLineStyle and the listener receive this
     * same instance, not a copy.
     */
    private LineStyle lineInfo;

    /**
     * Highlighted slots, 1 to 5. They start at 0, which the hide helpers ignore, so the first
     * match only highlights.
     */
    private int widthIndex;
    private int styleIndex;

    private PopupClickListener listener;

    /**
     * When false, updateLineInfo forces the ray flag to 0 and both arrow layouts are hidden.
     */
    private boolean rayForward = true;

    public PaintingPopupView(Context context) {
        super(context);
        initView(context, null);
    }

    public PaintingPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public PaintingPopupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, com.talvidor.core.R.styleable.PaintingPopupView);
        int screen = array.getInt(com.talvidor.core.R.styleable.PaintingPopupView_paint_screen, 0);
        array.recycle();
        // paint_screen 0 selects the _hor layout; any other value selects the other layout.
        int layoutId = screen == 0 ? R.layout.view_painting_line_style_popup_layout_hor : R.layout.view_painting_line_style_popup_layout;
        inflate(getContext(), layoutId, this);
        lineWidthView1 = findViewById(R.id.line_width_view_1);
        lineWidthView2 = findViewById(R.id.line_width_view_2);
        lineWidthView3 = findViewById(R.id.line_width_view_3);
        lineWidthView4 = findViewById(R.id.line_width_view_4);
        lineWidthView5 = findViewById(R.id.line_width_view_5);
        styleView1 = findViewById(R.id.painting_style_view_1);
        styleView2 = findViewById(R.id.painting_style_view_3);
        styleView3 = findViewById(R.id.painting_style_view_2);
        styleView4 = findViewById(R.id.painting_style_view_4);
        styleView5 = findViewById(R.id.painting_style_view_5);
        widthIcon1 = findViewById(R.id.view1);
        widthIcon2 = findViewById(R.id.view2);
        widthIcon3 = findViewById(R.id.view3);
        widthIcon4 = findViewById(R.id.view4);
        widthIcon5 = findViewById(R.id.view5);
        styleIcon1 = findViewById(R.id.style1);
        styleIcon2 = findViewById(R.id.style3);
        styleIcon3 = findViewById(R.id.style2);
        styleIcon4 = findViewById(R.id.style4);
        styleIcon5 = findViewById(R.id.style5);
        arrowLayout1 = findViewById(R.id.layout_arrow_1);
        arrowLayout2 = findViewById(R.id.layout_arrow_2);
        lineWidthView1.setOnClickListener(this);
        lineWidthView2.setOnClickListener(this);
        lineWidthView3.setOnClickListener(this);
        lineWidthView4.setOnClickListener(this);
        lineWidthView5.setOnClickListener(this);
        styleView1.setOnClickListener(this);
        styleView2.setOnClickListener(this);
        styleView3.setOnClickListener(this);
        styleView4.setOnClickListener(this);
        styleView5.setOnClickListener(this);
        // Seeds a fresh LineStyle. updateLineInfo fills in width and ray flag from slot 2, which
        // also sets the first highlights.
        lineInfo = new LineStyle();
        updateLineInfo();
    }

    /**
     * Besides showing or hiding the arrows, this calls updateLineInfo, so the width returns to
     * slot 2's value and the ray flag is reset. INVISIBLE keeps the arrows' space in the layout.
     */
    public void setArrowDirection(boolean isForward) {
        rayForward = isForward;
        updateLineInfo();
        arrowLayout1.setVisibility(isForward ? VISIBLE : INVISIBLE);
        arrowLayout2.setVisibility(isForward ? VISIBLE : INVISIBLE);
    }

    /**
     * Sets the width to slot 2's and the ray flag to slot 2's direction, or 0 when rayForward is
     * false. The dash pattern is left as it is. It then re-runs the highlight matching without
     * notifying the listener.
     */
    private void updateLineInfo() {
        if (lineInfo == null) {
            lineInfo = new LineStyle();
        }
        lineInfo.setLw(lineWidthView2.getLineWidth());
        lineInfo.setaFlag(rayForward ? styleView2.getRayDirection() : 0);
        setLineStyle(lineInfo);
    }

    public void setPopupClickListener(PopupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // onPanelClick fires before the id checks, so the listener hears about every tile click
        // before the LineStyle changes.
        int id = v.getId();
        if (listener != null) {
            listener.onPanelClick();
        }
        if (id == R.id.line_width_view_1) {
            lineInfo.setLw(lineWidthView1.getLineWidth());
            applyLineInfo();
        } else if (id == R.id.line_width_view_2) {
            lineInfo.setLw(lineWidthView2.getLineWidth());
            applyLineInfo();
        } else if (id == R.id.line_width_view_3) {
            lineInfo.setLw(lineWidthView3.getLineWidth());
            applyLineInfo();
        } else if (id == R.id.line_width_view_4) {
            lineInfo.setLw(lineWidthView4.getLineWidth());
            applyLineInfo();
        } else if (id == R.id.line_width_view_5) {
            lineInfo.setLw(lineWidthView5.getLineWidth());
            applyLineInfo();
        } else if (id == R.id.painting_style_view_1) {
            // Solid styles clear the dash pattern. The ray flag then decides which of slots 1, 4
            // and 5 setLineStyle highlights.
            lineInfo.setpE(null);
            lineInfo.setaFlag(styleView1.getRayDirection());
            applyLineInfo();
        } else if (id == R.id.painting_style_view_3) {
            // Dashed style: stores the slot's dash array itself, which setLineStyle later
            // recognises by content.
            lineInfo.setpE(styleView2.getPathEffect());
            lineInfo.setaFlag(styleView2.getRayDirection());
            applyLineInfo();
        } else if (id == R.id.painting_style_view_2) {
            lineInfo.setpE(styleView3.getPathEffect());
            lineInfo.setaFlag(styleView3.getRayDirection());
            applyLineInfo();
        } else if (id == R.id.painting_style_view_4) {
            lineInfo.setpE(null);
            lineInfo.setaFlag(styleView4.getRayDirection());
            applyLineInfo();
        } else if (id == R.id.painting_style_view_5) {
            lineInfo.setpE(null);
            lineInfo.setaFlag(styleView5.getRayDirection());
            applyLineInfo();
        }
    }

    /**
     * Refreshes the highlights, then passes the shared LineStyle to the listener. Later clicks
     * mutate the object the listener already holds.
     */
    private void applyLineInfo() {
        setLineStyle(lineInfo);
        if (listener != null) {
            listener.setLineInformation(lineInfo);
        }
    }

    /**
     * A null argument falls back to updateLineInfo, which calls back in with the non-null field.
     * The nested call does the matching, and the outer call repeats it with the same result.
     */
    public void setLineStyle(LineStyle lineInfo) {
        if (lineInfo == null) {
            updateLineInfo();
        } else {
            this.lineInfo = lineInfo;
        }
        float lineWidth = 0;
        if (this.lineInfo != null) {
            lineWidth = this.lineInfo.getLw();
        }
        // Widths match by exact float equality in slot order, and the first match wins. A width
        // matching no tile leaves the previous highlight in place. Example: lw 2.0 with slot 1 at
        // 2.0 clears the old slot and highlights slot 1.
        if (lineWidth == lineWidthView1.getLineWidth()) {
            hideWidthView(widthIndex);
            widthIndex = 1;
            setWidthViewBackground(widthIndex);
        } else if (lineWidth == lineWidthView2.getLineWidth()) {
            hideWidthView(widthIndex);
            widthIndex = 2;
            setWidthViewBackground(widthIndex);
        } else if (lineWidth == lineWidthView3.getLineWidth()) {
            hideWidthView(widthIndex);
            widthIndex = 3;
            setWidthViewBackground(widthIndex);
        } else if (lineWidth == lineWidthView4.getLineWidth()) {
            hideWidthView(widthIndex);
            widthIndex = 4;
            setWidthViewBackground(widthIndex);
        } else if (lineWidth == lineWidthView5.getLineWidth()) {
            hideWidthView(widthIndex);
            widthIndex = 5;
            setWidthViewBackground(widthIndex);
        }

        // With no dash pattern, the ray flag picks the slot: 0 gives slot 1, 1 gives slot 4 and -1
        // gives slot 5. Any other value keeps the old highlight.
        if (this.lineInfo != null && this.lineInfo.getpE() == null) {
            if (this.lineInfo.getaFlag() == 0) {
                hideStyleView(styleIndex);
                styleIndex = 1;
                setStyleViewBackground(styleIndex);
            } else if (this.lineInfo.getaFlag() == 1) {
                hideStyleView(styleIndex);
                styleIndex = 4;
                setStyleViewBackground(styleIndex);
            } else if (this.lineInfo.getaFlag() == -1) {
                hideStyleView(styleIndex);
                styleIndex = 5;
                setStyleViewBackground(styleIndex);
            }
        } else if (this.lineInfo != null) {
            if (styleView2.isPathEffect(this.lineInfo.getpE())) {
                hideStyleView(styleIndex);
                styleIndex = 2;
                setStyleViewBackground(styleIndex);
            } else if (styleView3.isPathEffect(this.lineInfo.getpE())) {
                hideStyleView(styleIndex);
                styleIndex = 3;
                setStyleViewBackground(styleIndex);
            }
        }
    }

    public LineStyle getLineStyle() {
        return lineInfo;
    }

    /**
     * Reverses setStyleViewBackground for one slot. Indexes outside 1 to 5, such as the initial 0,
     * do nothing.
     */
    private void hideStyleView(int index) {
        switch (index) {
            case 1:
                styleIcon1.setVisibility(GONE);
                styleView1.setSelect(false);
                break;
            case 2:
                styleIcon2.setVisibility(GONE);
                styleView2.setSelect(false);
                break;
            case 3:
                styleIcon3.setVisibility(GONE);
                styleView3.setSelect(false);
                break;
            case 4:
                styleIcon4.setVisibility(GONE);
                styleView4.setSelect(false);
                break;
            case 5:
                styleIcon5.setVisibility(GONE);
                styleView5.setSelect(false);
                break;
            default:
                break;

        }
    }

    private void setStyleViewBackground(int index) {
        switch (index) {
            case 1:
                styleIcon1.setVisibility(VISIBLE);
                styleView1.setSelect(true);
                break;
            case 2:
                styleIcon2.setVisibility(VISIBLE);
                styleView2.setSelect(true);
                break;
            case 3:
                styleIcon3.setVisibility(VISIBLE);
                styleView3.setSelect(true);
                break;
            case 4:
                styleIcon4.setVisibility(VISIBLE);
                styleView4.setSelect(true);
                break;
            case 5:
                styleIcon5.setVisibility(VISIBLE);
                styleView5.setSelect(true);
                break;
            default:
                break;

        }
    }

    /**
     * Same as hideStyleView but for width slots; 0 and other unknown indexes are ignored.
     */
    private void hideWidthView(int index) {
        switch (index) {
            case 1:
                widthIcon1.setVisibility(GONE);
                lineWidthView1.setSelect(false);
                break;
            case 2:
                widthIcon2.setVisibility(GONE);
                lineWidthView2.setSelect(false);
                break;
            case 3:
                widthIcon3.setVisibility(GONE);
                lineWidthView3.setSelect(false);
                break;
            case 4:
                widthIcon4.setVisibility(GONE);
                lineWidthView4.setSelect(false);
                break;
            case 5:
                widthIcon5.setVisibility(GONE);
                lineWidthView5.setSelect(false);
                break;
            default:
                break;

        }
    }

    private void setWidthViewBackground(int index) {
        switch (index) {
            case 1:
                widthIcon1.setVisibility(VISIBLE);
                lineWidthView1.setSelect(true);
                break;
            case 2:
                widthIcon2.setVisibility(VISIBLE);
                lineWidthView2.setSelect(true);
                break;
            case 3:
                widthIcon3.setVisibility(VISIBLE);
                lineWidthView3.setSelect(true);
                break;
            case 4:
                widthIcon4.setVisibility(VISIBLE);
                lineWidthView4.setSelect(true);
                break;
            case 5:
                widthIcon5.setVisibility(VISIBLE);
                lineWidthView5.setSelect(true);
                break;
            default:
                break;

        }
    }

    /**
     * setLineInformation receives the shared LineStyle after each tile click; onPanelClick runs at
     * the start of every tile click.
     */
    public interface PopupClickListener {
        void setLineInformation(LineStyle lineInfoInside);

        void onPanelClick();
    }

}
