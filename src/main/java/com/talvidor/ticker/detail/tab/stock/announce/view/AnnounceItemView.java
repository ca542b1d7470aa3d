/*
 * Binds an announcement bean to a row inflated from XML. The two text views are looked up once
 * inflation ends, and each setData call rewrites both texts and the row's click behaviour, so a
 * reused row never keeps the previous announcement's link.
 */
package com.talvidor.ticker.detail.tab.stock.announce.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev2.AnnounceBean;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.ticker.R;

/**
 * One row of the announcements list (AnnounceAdapter type 200): the title and the publish date.
 * A tap opens the announcement's page in the web view when it has one.
 */
public class AnnounceItemView extends LinearLayout implements ItemView<AnnounceBean.Announcement> {
    private TextView titleTv;
    private TextView timeTv;

    public AnnounceItemView(Context context) {
        super(context);
    }

    public AnnounceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The views exist only after inflation, so calling setData before onFinishInflate, or on a
        // row built with new instead of inflated, finds null fields.
        titleTv = findViewById(R.id.tv_title);
        timeTv = findViewById(R.id.tv_time);
    }

    @Override
    public void setActionListener(ActionListener listener) {

    }

    @Override
    public void setData(AnnounceBean.Announcement data) {
        titleTv.setText(data.title);
        timeTv.setText(data.publishDate);
        // Rows are reused, so an empty or null url must clear the listener and clickability set
        // for an earlier announcement; without this, a row with no link would still open the
        // previous row's page.
        if (TextUtils.isEmpty(data.url)) {
            setOnClickListener(null);
            setClickable(false);
            return;
        }
        // setOnClickListener also makes the row clickable again after an earlier bind turned that
        // off.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpRouter.jump(v, v.getContext(), ActionCollection.getWebViewPageUrl(data.url, ""));
            }
        });
    }

    @Override
    public void setStyle(int style) {

    }
}
