/*
 * Base for a horizontal row of option quote columns that rebuilds itself whenever the column
 * setting changes. Construction and refresh both run the same three-step build: subclasses add
 * their column views, look up the views they need into askView and bidView, then run a post-build
 * hook. Column widths combine a shared static table of extra widths, keyed by column tag, with the
 * measured width of the column's localized title.
 */
package com.talvidor.ticker.detailsub.view.option;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.core.utils.DensityUtils;
import com.talvidor.resource.R;
import com.talvidor.ticker.detailsub.activity.option.setting.OptionSettingManager;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractOptionItemBaseView extends LinearLayout implements OptionSettingManager.ColumnsObserver {
    /**
     * Extra width resource for each column tag, added to minWidth. Tags not listed get minWidth
     * alone. The table is shared by every instance and filled once in the static block.
     */
    private static Map<String, Integer> columnWidthRes = new HashMap<>();
    protected View askView;
    protected View bidView;
    protected Context context;
    protected int direction;
    private int minWidth;
    private int padding;

    static {
        columnWidthRes.put("ChangeRatio", Integer.valueOf(R.dimen.dd12));
        columnWidthRes.put("Ask", Integer.valueOf(R.dimen.dd02));
        columnWidthRes.put("Bid", Integer.valueOf(R.dimen.dd02));
        columnWidthRes.put("Last", Integer.valueOf(R.dimen.dd02));
        columnWidthRes.put("Delta", Integer.valueOf(R.dimen.dd02));
        columnWidthRes.put("Vega", Integer.valueOf(R.dimen.dd02));
        columnWidthRes.put("Gamma", Integer.valueOf(R.dimen.dd02));
        columnWidthRes.put("Theta", Integer.valueOf(R.dimen.dd02));
        columnWidthRes.put("Rho", Integer.valueOf(R.dimen.dd02));
    }

    public AbstractOptionItemBaseView(Context context) {
        super(context);
        // Set before init because init calls the subclass addColumns, which reads direction. That
        // call happens inside this base constructor, before any subclass constructor body or field
        // initializer runs.
        this.direction = 1;
        init(context);
    }

    public AbstractOptionItemBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.direction = 1;
        readAttributes(attrs);
        init(context);
    }

    public AbstractOptionItemBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.direction = 1;
        readAttributes(attrs);
        init(context);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, com.talvidor.ticker.R.styleable.AbstractOptionItemBaseView);
        // Falls back to 1 when the attribute is not set in XML.
        this.direction = ta.getInt(com.talvidor.ticker.R.styleable.AbstractOptionItemBaseView_direction, 1);
        ta.recycle();
    }

    private void init(Context context) {
        this.context = context;
        // minWidth and padding must be read before addColumns, because measureColumnWidth uses
        // both.
        this.minWidth = context.getResources().getDimensionPixelSize(R.dimen.dd60);
        this.padding = this.context.getResources().getDimensionPixelSize(R.dimen.dd13);
        // Orientation 0 is horizontal, and gravity 21 is Gravity.RIGHT | Gravity.CENTER_VERTICAL,
        // so the columns pack against the right edge.
        setOrientation(0);
        setGravity(21);
        // addColumns must run before bindViews, since bindViews finds views by the ids the new
        // columns were given.
        addColumns();
        bindViews();
        afterAddColumns();
    }

    @Override
    public void refresh() {
        // Runs when the column setting changes. All children are dropped and the same build
        // sequence runs, so askView and bidView are rebound to the new children.
        removeAllViews();
        addColumns();
        bindViews();
        afterAddColumns();
    }

    // Column width is the larger of the title width and the minimum width plus the per-column extra.
    protected int measureColumnWidth(String tagName) {
        // Example: with minWidth 120 px and an extra 20 px for the tag, colWidth is 140. A title
        // measuring 100 px plus 26 px padding gives 126, so 140 is returned. A tag missing from
        // columnWidthRes compares the title against minWidth alone.
        int textWidth;
        int colWidth = this.minWidth;
        Integer widthRes = columnWidthRes.get(tagName);
        if (widthRes != null) {
            colWidth += this.context.getResources().getDimensionPixelSize(widthRes.intValue());
        }
        int titleWidth = (int) DensityUtils.measureTextWidth(this.context.getString(OptionSettingManager.getTitleResId(tagName)), this.padding) + this.padding;
        if (titleWidth > colWidth) {
            textWidth = titleWidth;
        } else {
            textWidth = colWidth;
        }
        return textWidth;
    }

    /**
     * Runs after the columns exist on every build, so implementations can look up child views by
     * id.
     */
    protected abstract void bindViews();

    /**
     * Both hooks do nothing by default. addColumns builds the column views, and afterAddColumns
     * runs last in each build.
     */
    protected void addColumns() {
    }

    protected void afterAddColumns() {
    }
}
