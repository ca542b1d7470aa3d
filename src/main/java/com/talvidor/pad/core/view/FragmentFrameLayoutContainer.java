/*
 * A FrameLayout that serves as a fragment host by forwarding fragment-manager and container-id
 * lookups to an optional controller set after construction. Until setFragmentController is called,
 * getFragmentManager returns null and getContainerId falls back to this view's own id; every tag
 * is allowed.
 */
package com.talvidor.pad.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.talvidor.core.utils.fragment.CommunityActivity;

public class FragmentFrameLayoutContainer extends FrameLayout implements CommunityActivity {

    private CommunityActivity communityActivity;

    public FragmentFrameLayoutContainer(@NonNull Context context) {
        super(context);
    }

    public FragmentFrameLayoutContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FragmentFrameLayoutContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFragmentController(CommunityActivity controller) {
        communityActivity = controller;
    }

    @Nullable
    @Override
    public FragmentManager getFragmentManager(String tag) {
        return communityActivity != null ? communityActivity.getFragmentManager(tag) : null;
    }

    @IdRes
    @Override
    public int getContainerId(String tag) {
        // Without a controller this returns the view's own id, which is View.NO_ID unless an id
        // was set in XML or code.
        return communityActivity != null ? communityActivity.getContainerId(tag) : getId();
    }

    /**
     * This overrides View.isEnabled as well, so the view reports itself enabled even after
     * setEnabled(false).
     */
    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isTagAllowed(String tag) {
        return true;
    }
}
