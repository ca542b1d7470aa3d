/*
 * Hosts a FollowListFragment showing one user's following or follower list. initData reads the
 * list type, user uuid and count from intent extras, and a second set of keys overrides the first
 * when present. initListeners then writes these values back as strings into the fragment's
 * arguments and adds the fragment to the content container. start sets only the type and uuid, so
 * the count stays -1 unless a caller supplies it.
 */
package com.talvidor.dynamicmodule.community.ideas.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.community.ideas.fragment.FollowListFragment;

/**
 * @descri 查看关注或粉丝页面
 */
public class FollowListActivity extends BaseActivity {

    private int type;
    private long followCount;
    private String userUuid;


    /**
     * Both values travel as strings; initData parses the type as an int, falling back to 0.
     */
    public static void start(Context context, String type, String userUuid) {
        Intent intent = new Intent(context, FollowListActivity.class);
        intent.putExtra("key_type", type);
        intent.putExtra("key_user_uuid", userUuid);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Without an intent the fields keep their defaults: type 0, count 0 and uuid null.
        if (intent == null) {
            return;
        }
        type = NumberUtils.parseInt(intent.getStringExtra("key_type"), 0);
        userUuid = intent.getStringExtra("key_user_uuid");
        // A count of -1 means none was supplied.
        followCount = NumberUtils.parseLong(intent.getStringExtra("key_follow_count"), -1L);

        if (getIntent().hasExtra("key_following_following_count")) {
            try {
                String strCount = getIntent().getStringExtra("key_following_following_count");
                // Strips thousands separators before parsing, so "1,234" becomes 1234. A malformed
                // number is logged and the earlier count is kept.
                followCount = Long.valueOf(strCount.replace(",", ""));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        if (getIntent().hasExtra("key_following_user_id")) {
            userUuid = getIntent().getStringExtra("key_following_user_id");
        }
        if (getIntent().hasExtra("key_following_type")) {
            type = Integer.valueOf(getIntent().getStringExtra("key_following_type"));
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_follow_list_main;
    }

    @Override
    protected void initListeners() {
        hideActionBar();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        FollowListFragment fragment = new FollowListFragment();
        Bundle bundle = new Bundle();
        // Every argument is sent as a string, so a missing count arrives at the fragment as "-1".
        bundle.putString("key_type", String.valueOf(type));
        bundle.putString("key_follow_count", String.valueOf(followCount));
        bundle.putString("key_user_uuid", userUuid);
        fragment.setArguments(bundle);
        ft.add(R.id.fl_content_layout, fragment);
        ft.commit();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initObservers() {

    }

    @Override
    protected int getShimmerImageResId() {
        return R.drawable.ic_bg_follow_list_skeleton;
    }

    @Override
    protected String getPageName() {
        return "MenuFollowing";
    }

    @Override
    protected boolean isLegacyReport() {
        return true;
    }
}
