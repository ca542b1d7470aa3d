package com.talvidor.pad.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.talvidor.core.utils.fragment.CommunityActivity;

/**
 * A frame whose pages are shown by the container its host hands in: views inside it find this
 * frame as their fragment host, and it passes every question on to that container. Without one it
 * shows pages in itself.
 */
public class FragmentFrameLayoutContainerV2 extends FrameLayout implements CommunityActivity {

    private CommunityActivity fragmentContainer;

    public FragmentFrameLayoutContainerV2(@NonNull Context context) {
        super(context);
    }

    public FragmentFrameLayoutContainerV2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FragmentFrameLayoutContainerV2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFragmentContainer(CommunityActivity container) {
        fragmentContainer = container;
    }

    @Nullable
    @Override
    public FragmentManager getFragmentManager(String tag) {
        return fragmentContainer != null ? fragmentContainer.getFragmentManager(tag) : null;
    }

    @IdRes
    @Override
    public int getContainerId(String tag) {
        return fragmentContainer != null ? fragmentContainer.getContainerId(tag) : getId();
    }

    @Override
    public boolean isTagAllowed(String tag) {
        return fragmentContainer == null || fragmentContainer.isTagAllowed(tag);
    }
}
