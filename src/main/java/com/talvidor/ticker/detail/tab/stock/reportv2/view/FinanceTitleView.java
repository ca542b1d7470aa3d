/*
 * Builds a section header from an inflated layout holding a title, an optional quarter label, a
 * help icon, a right image, an arrow image and a bottom line. Attribute flags read once in
 * initView decide each child's starting visibility, and the public setters change text and
 * visibility afterwards. Clicks on the right image are forwarded to a FinanceTitleListener, and
 * each forwarded click swaps the image between a chart icon and a list icon.
 */
package com.talvidor.ticker.detail.tab.stock.reportv2.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.ticker.R;

public class FinanceTitleView extends LinearLayout implements View.OnClickListener {
    private String title;
    private boolean showIntoButton;
    private boolean showRightImage;
    private boolean showHelpIcon;
    private boolean showQuarter;
    private boolean hideBottomLine;
    /**
     * Tracks which icon the next click shows; it changes only on clicks that reach a listener.
     */
    private boolean listMode = false;

    private TalvidorTextView titleText;
    private TalvidorTextView quarterText;
    private IconFontTextView helpIcon;
    private ImageView rightImage;
    private AppCompatImageView intoButton;
    private View bottomLine;
    private FinanceTitleListener listener;

    /**
     * This constructor has no attributes, so initView falls back to the attribute defaults.
     */
    public FinanceTitleView(Context context) {
        super(context);
        initView(context, null);
    }

    public FinanceTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public FinanceTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    /**
     * The layout must be inflated before bindViews looks up the children. Every optional child
     * starts hidden by default, since the show flags default to false and hide_bottom_line
     * defaults to true.
     */
    private void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_finance_title_layout, this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FinanceTitleView);
        showIntoButton = typedArray.getBoolean(R.styleable.FinanceTitleView_show_right_into, false);
        showRightImage = typedArray.getBoolean(R.styleable.FinanceTitleView_show_right_img, false);
        showHelpIcon = typedArray.getBoolean(R.styleable.FinanceTitleView_show_help_icon, false);
        showQuarter = typedArray.getBoolean(R.styleable.FinanceTitleView_show_quarter, false);
        hideBottomLine = typedArray.getBoolean(R.styleable.FinanceTitleView_hide_bottom_line, true);
        title = typedArray.getString(R.styleable.FinanceTitleView_android_title);

        typedArray.recycle();

        bindViews();
    }

    private void bindViews() {
        titleText = findViewById(R.id.ticker_title_name);
        quarterText = findViewById(R.id.ticker_body);
        helpIcon = findViewById(R.id.ticker_help);
        rightImage = findViewById(R.id.ticker_right_img);
        intoButton = findViewById(R.id.ticker_title_into);
        bottomLine = findViewById(R.id.bottom_Line);

        // When StringUtils reports the title empty, the text from the layout is kept.
        if (!StringUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        quarterText.setVisibility(showQuarter ? View.VISIBLE : View.GONE);
        helpIcon.setVisibility(showHelpIcon ? View.VISIBLE : View.GONE);
        rightImage.setVisibility(showRightImage ? View.VISIBLE : View.GONE);
        intoButton.setVisibility(showIntoButton ? View.VISIBLE : View.GONE);
        bottomLine.setVisibility(hideBottomLine ? View.GONE : View.VISIBLE);

        bindListeners();
    }

    /**
     * Only the right image gets a click listener, so taps on the other children never reach
     * onClick.
     */
    private void bindListeners() {
        rightImage.setOnClickListener(this);
    }

    /**
     * The field is updated even for an empty title, but the shown text is not, so the previous
     * text stays on screen.
     */
    public void setTitle(String title) {
        this.title = title;
        if (!StringUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    /**
     * An empty quarter is ignored rather than clearing the label.
     */
    public void setQuarter(String quarter) {
        if (StringUtils.isEmpty(quarter)) {
            return;
        }
        quarterText.setText(quarter);
    }

    public void setShowIntoBtn(boolean isShow) {
        this.showIntoButton = isShow;
        this.intoButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setShowQuarter(boolean isShow) {
        this.showQuarter = isShow;
        this.quarterText.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Flips the stored flag, so it stays in step with earlier calls to setShowQuarter.
     */
    public void toggleQuarter() {
        this.showQuarter = !showQuarter;
        this.quarterText.setVisibility(showQuarter ? View.VISIBLE : View.GONE);
    }

    public void setRightImg(int resId) {
        rightImage.setImageResource(resId);
    }

    public void setFinanceTitleListener(FinanceTitleListener listener) {
        this.listener = listener;
    }

    /**
     * With no listener set, the click does nothing, not even the icon swap. Otherwise the first
     * click shows the chart icon and sets listMode, the next shows the list icon, and the two
     * alternate from there.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ticker_right_img) {
            if (listener != null) {
                listener.onRightImageClick();
                rightImage.setImageResource(listMode ? R.drawable.ic_finance_statement_list_icon : R.drawable.ic_finance_statement_chart_icon);
                listMode = !listMode;
            }
        }
    }

    /**
     * Implemented by the owner to react to taps on the right image.
     */
    public interface FinanceTitleListener {
        void onRightImageClick();
    }
}
