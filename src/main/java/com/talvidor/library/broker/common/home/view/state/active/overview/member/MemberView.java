/*
 * Hosts the member grid: a RecyclerView backed by a MemberAdapter, with a 16-span
 * GridLayoutManager that lays items out three to a row. bindOverview must run first: it picks the
 * helper for the account type and shows its initial items. setData then lets that helper merge new
 * account members into the same items and pushes them to the adapter. setEyeStatus only forwards
 * the masking flag to the adapter.
 */
package com.talvidor.library.broker.common.home.view.state.active.overview.member;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.utils.DensityUtils;
import com.talvidor.library.broker.common.home.view.state.active.overview.AccountType;
import com.talvidor.library.broker.common.home.view.state.active.overview.member.help.BaseMemberViewHelper;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation;
import com.talvidor.library.trade.framework.common.TradePage;
import com.talvidor.library.tradenetwork.bean.AccountHomeInfo;

@ScopedTypeAnnotation(TradePage.AccountHome)
public class MemberView extends LinearLayout {
    private Context context;
    private RecyclerView recyclerView;
    private MemberAdapter adapter;

    private AccountHomeInfo accountHomeInfo;
    private BaseMemberViewHelper helper;

    public MemberView(Context context) {
        this(context, null);
    }

    public MemberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_trade_home_member_view, this);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // Spans go 6, 5, 5 by position modulo 3 and sum to 16, so each row holds three cells with
        // a wider first column; position 3 starts a new row with span 6.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 16);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position % 3 == 0 ? 6 : 5;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new MemberAdapter(getContext());
        recyclerView.setAdapter(adapter);
        DensityUtils.setupRecyclerView(recyclerView);
    }

    /**
     * Sets the helper for the account type, shows its items and forwards cell clicks to it.
     */
    public void bindOverview(AccountType accountType, String accountKey) {
        // Each call replaces the previous helper and builds a fresh item list.
        helper = BaseMemberViewHelper.createHelper(accountType);
        helper.init(context, this, accountKey);
        adapter.setItems(helper.getItems());
        // The lambda reads the helper field when a click arrives, so after a later bindOverview
        // clicks go to the newest helper.
        adapter.setClickListener((position, view, member) -> helper.onItemClick(position, view, member));
    }

    /**
     * Items are only pushed once bindOverview has set a helper. A null info leaves the current
     * items on screen.
     */
    public void setData(AccountHomeInfo accountHomeInfo) {
        if (accountHomeInfo == null) return;

        this.accountHomeInfo = accountHomeInfo;
        if (helper != null) {
            // updateItems edits the helper's existing MemberItem objects in place; items with no
            // matching member keep their previous values.
            helper.updateItems(accountHomeInfo.accountMembers, accountHomeInfo.priceDifference);
            this.adapter.setItems(helper.getItems());
        }
    }

    public void setEyeStatus(boolean status) {
        // The flag is read when cells are next bound.
        if (adapter != null)
            adapter.setValueVisible(status);
    }
}
