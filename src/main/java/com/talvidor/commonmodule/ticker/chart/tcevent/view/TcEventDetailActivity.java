/*
 * Hosts the TC event explanation fragment for one event id passed in the intent, without a title
 * bar. The page name and report tag come from that fragment.
 */
package com.talvidor.commonmodule.ticker.chart.tcevent.view;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.talvidor.core.framework.baseui.activity.AppBaseEmptyActivity;
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment;

public class TcEventDetailActivity extends AppBaseEmptyActivity {

    /**
     * The id travels as an int extra under key_tc_event_id and is read back as 0 when missing.
     */
    public static void launch(Context context, int eventId) {
        Intent intent = new Intent(context, TcEventDetailActivity.class);
        intent.putExtra("key_tc_event_id", eventId);
        context.startActivity(intent);
    }

    private Fragment mFragment;

    @Override
    public Fragment onDeleteSuccess() {
        if (mFragment == null) {
            mFragment = TcEventExplainFragment.Companion.newInstance(this, getIntent().getIntExtra("key_tc_event_id", 0));
        }
        return mFragment;
    }

    /**
     * onDeleteSuccess builds the fragment once and returns it on later calls, so the name
     * comes from that instance. A null name becomes an empty string.
     */
    @Override
    protected String getPageName() {
        String pageName = onDeleteSuccess() instanceof AppBaseFragment ? ((AppBaseFragment) onDeleteSuccess()).getPageName() : "";
        return pageName != null ? pageName : "";
    }

    @Override
    protected String getReportTag() {
        String reportExtra = onDeleteSuccess() instanceof AppBaseFragment ? ((AppBaseFragment) onDeleteSuccess()).getReportExtra() : "";
        return reportExtra != null ? reportExtra : "";
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }
}
