/*
 * Displays one label-and-value row of IPO details, taking its initial title and value from the
 * android:title and android:text XML attributes. The XML constructors inflate the row layout and
 * bind both text views, and setTitle and setContent can replace the values later. In some app
 * modes the title view is hidden and the value line carries the title as a prefix.
 */
package com.talvidor.ticker.detail.homepage.ipo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.ktx.resource.OrientationKt;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.ticker.R;

public class IPOProcessItemView extends LinearLayout {
    private String title;
    private String content;
    private TalvidorTextView titleView;
    private TalvidorTextView contentView;

    /**
     * Built from code this way, no layout is inflated and both text view fields stay null, so the
     * setters only store their values.
     */
    public IPOProcessItemView(Context context) {
        super(context);
    }

    public IPOProcessItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public IPOProcessItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_ipo_process_item_layout, this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IPOProcessItemView);
        title = typedArray.getString(R.styleable.IPOProcessItemView_android_title);
        content = typedArray.getString(R.styleable.IPOProcessItemView_android_text);
        // The attributes are copied before recycling, and setupViews runs last because it reads
        // title and content.
        typedArray.recycle();
        setOrientation(HORIZONTAL);
        setupViews();
    }

    private void setupViews() {
        titleView = findViewById(R.id.ipo_process_title);
        contentView = findViewById(R.id.ipo_process_text);
        // When isAppReady holds, the title moves into the content line, so its own view is hidden
        // and the content text is sized in pixels from the dd11 dimension.
        if (OrientationKt.isAppReady()) {
            titleView.setVisibility(View.GONE);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(com.talvidor.resource.R.dimen.dd11));
        }
        if (!StringUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!StringUtils.isEmpty(content)) {
            if (OrientationKt.isAppReady()){
                contentView.setText(title + content);
            }else {
                contentView.setText(content);
            }
        }
    }

    public void setTitle(String title) {
        this.title = title;
        if (!StringUtils.isEmpty(title) && titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Null or empty content is stored but leaves the displayed text unchanged.
     */
    public void setContent(String content) {
        this.content = content;
        if (!StringUtils.isEmpty(content) && contentView != null) {
            contentView.setText(content);
            // Here the title prefix depends on isCnLegacy rather than the isAppReady check used
            // during setup.
            if (BaseApplication.instance.isCnLegacy()) {
                contentView.setText(title + content);
            } else {
                contentView.setText(content);
            }
        }
    }
}
