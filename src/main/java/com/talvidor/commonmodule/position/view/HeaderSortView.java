/*
 * A column header that shows a title with up and down sort arrows and cycles a sort state on tap.
 * sortType holds 0, 1 or 2. Each click advances it in an order set by firstUp, recolors the arrows
 * and title through setSortTypeView and reports the new value to the listener. Setting enableSort
 * to false hides the arrows and makes taps do nothing, and onSkinChanged repaints the current
 * state.
 */
package com.talvidor.commonmodule.position.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talvidor.commonmodule.R;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.views.skin.listener.SkinChangeListener;

public class HeaderSortView extends LinearLayout implements View.OnClickListener , SkinChangeListener {
    private TalvidorTextView titleView;
    private IconFontTextView sortUpIcon,sortDownIcon;
    private String title;
    protected int sortType = 0; // 0 无排序; 1 上箭头高亮; 2 下箭头高亮
    protected boolean enableSort = true;
    /**
     * When true, taps cycle none, up, down, none; when false they cycle none, down, up, none.
     */
    protected boolean firstUp = false;
    /**
     * Read from the text_largest_size attribute with a default of 2 and passed to the title's
     * setLargestSize; it stays 0 when the view is built without attributes.
     */
    private int largestSize;
    private RelativeLayout sortLayout;
    protected HeaderSortListener sortChangeListener;

    public HeaderSortView(Context context) {
        super(context);
        init(context, null);
    }

    public HeaderSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }



    public HeaderSortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_portfolio_header_layout, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        if (attrs != null) {
            // Read before bindViews so the XML title and largest size are already set when the
            // views are bound; recycle releases the TypedArray.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HeaderSortView);
            title = typedArray.getString(R.styleable.HeaderSortView_android_text);
            largestSize = typedArray.getInt(R.styleable.HeaderSortView_text_largest_size, 2);
            typedArray.recycle();
        }
        bindViews();
    }

    public void setEnableSort(boolean enableSort){
        this.enableSort = enableSort;
        sortLayout.setVisibility(enableSort ? VISIBLE : GONE);
    }

    public void setSortVisible(boolean visible) {
        // Both flags are needed, so setSortVisible(true) cannot show the arrows while sorting is
        // disabled.
        sortLayout.setVisibility(enableSort && visible ? VISIBLE : GONE);
    }

    public void setText(String text) {
        this.title = text;
        titleView.setText(text);
        updateLineSpacing();
    }

    public void setTextSize(int resId) {
        titleView.setTextSize(0,titleView.getContext().getResources().getDimensionPixelSize(resId));
    }

    public void setTextSizePx(int px) {
        titleView.setTextSize(0,px);
    }

    public void setText(int resId) {
        setText(getResources().getString(resId));
    }

    private void updateLineSpacing() {
        // Posted so the line count is read after the new text has been laid out; one line keeps
        // spacing 1.0, and two or more lines tighten it to 0.7.
        post(new Runnable() {
            @Override
            public void run() {
                if(titleView.getLineCount() <= 1){
                    titleView.setLineSpceing(1.0f);
                }else{
                    titleView.setLineSpceing(0.7f);
                }
            }
        });

    }

    public void setMaxLines(int maxLines) {
        titleView.setMaxLines(maxLines);
    }

    private void bindViews() {
        sortLayout = this.findViewById(R.id.rl_sort_layout);
        titleView = this.findViewById(R.id.title);
        sortUpIcon = this.findViewById(R.id.iv_up_sort);
        sortDownIcon = this.findViewById(R.id.iv_down_sort);
        if(!StringUtils.isBlank(title)){
            titleView.setText(title);
        }
        titleView.setLargestSize(largestSize);
        // Paints the initial state 0 with the unselected colors before any tap.
        setSortTypeView(sortType);
        // The whole header is the tap target, not only the arrows.
        this.setOnClickListener(this);
    }

    public void setOnSortChangeListener(HeaderSortListener sortChangeListener){
        this.sortChangeListener = sortChangeListener;
    }

    /**
     * Changes the state and colors without calling the listener, unlike onClick.
     */
    public void setSortType(int type){
        this.sortType = type;
        setSortTypeView(sortType);
    }

    protected void setSortTypeView(int type){
        // Any type other than 1 or 2 falls to default and uses zx003 for all three views; type 1
        // highlights the up arrow and title with nc401, and type 2 the down arrow and title.
        switch (type){
            default:
                sortUpIcon.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx003));
                sortDownIcon.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx003));
                titleView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx003));
                break;
            case 1:
                sortUpIcon.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc401));
                sortDownIcon.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx003));
                titleView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc401));
                break;
            case 2:
                sortUpIcon.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx003));
                sortDownIcon.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc401));
                titleView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc401));
                break;

        }
    }

    public void setFirstUp(boolean firstUp) {
        this.firstUp = firstUp;
    }

    @Override
    public void onClick(View v) {
        // A disabled header ignores taps: no state change and no callback.
        if (!enableSort) return;
        // Example with firstUp false starting from 0: taps give 2, then 1, then back to 0.
        if(this.sortType == 0){
            this.sortType = firstUp ? 1 : 2;
        }else if(this.sortType == 2){
            this.sortType = firstUp ? 0 : 1;
        }else {
            this.sortType = firstUp ? 2 : 0;
        }
        setSortTypeView(sortType);
        // The listener is optional and receives this view along with the new type.
        if(sortChangeListener != null){
            sortChangeListener.onSortChange(this, sortType);
        }
    }

    public int getSortType() {
        return sortType;
    }

    @Override
    public void onSkinChanged(int skinType) {
        setSortTypeView(sortType);
    }
}
