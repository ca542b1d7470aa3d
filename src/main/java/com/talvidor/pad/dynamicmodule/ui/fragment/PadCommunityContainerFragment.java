/*
 * Hosts the pad community feed in a zoomable layout that has a main container and a side
 * container. Each container carries a fragment-controller tag. Requests tagged "jump_ticker" go to
 * the activity when the activity is a CommunityActivity, and all other requests open in the side
 * container through the child fragment manager. The feed fragment is added only when the main
 * container is empty. The main container's width is read from PadZoomConfig for the current
 * orientation at start and on every configuration change, and it is saved back when a zoom change
 * is not finger-friendly.
 */
package com.talvidor.pad.dynamicmodule.ui.fragment;

import android.content.res.Configuration;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.talvidor.core.framework.baseui.fragment.VisibleFragment;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.fragment.CommunityActivity;
import com.talvidor.pad.core.view.PadZoomConfig;
import com.talvidor.pad.core.view.ZoomLayout3;
import com.talvidor.pad.dynamicmodule.R;

public class PadCommunityContainerFragment extends VisibleFragment implements ZoomLayout3.OnZoomListener {

    private ZoomLayout3 zoomLayout;
    private View containerView;


    /**
     * Orientation flag that chooses the landscape or portrait width, both when reading and when
     * saving.
     */
    private boolean isLandscape;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pad_community_container;
    }


    @Override
    protected void initView() {
        zoomLayout  = (ZoomLayout3) findView(R.id.com_zoomayout);
        zoomLayout.setOnZoomListener(this);
        containerView = findView(R.id.container_fl);
        // ticker jumps are delegated to the hosting activity, everything else opens in the sub container
        containerView.setTag(com.talvidor.core.R.id.tag_talvidor_fragment_controller, new CommunityActivity() {
            @Override
            public FragmentManager getFragmentManager(String fragmentTag) {
                // If the activity is not a CommunityActivity, jump_ticker falls through to the
                // child manager and the side container like any other tag.
                if ("jump_ticker".equals(fragmentTag)) {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof CommunityActivity) {
                        return ((CommunityActivity) activity).getFragmentManager(fragmentTag);
                    }
                }
                return getChildFragmentManager();
            }

            @Override
            public int getContainerId(String fragmentTag) {
                if ("jump_ticker".equals(fragmentTag)) {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof CommunityActivity) {
                        return ((CommunityActivity) activity).getContainerId(fragmentTag);
                    }
                }
                // Every page opened from the feed column goes into the side container, not into
                // the main container that holds the feed.
                return R.id.container_sub_fl;
            }

            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public boolean isTagAllowed(String fragmentTag) {
                // For jump_ticker the activity decides, and for any other tag the request is
                // allowed.
                if ("jump_ticker".equals(fragmentTag)) {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof CommunityActivity) {
                        return ((CommunityActivity) activity).isTagAllowed(fragmentTag);
                    }
                }

                // Pages opened from the feed column open in the side container.
                return true;
            }
        });
        // Controller for pages already in the side container: they open in the side container too.
        findView(R.id.container_sub_fl).setTag(com.talvidor.core.R.id.tag_talvidor_fragment_controller, new CommunityActivity() {
            @Override
            public FragmentManager getFragmentManager(String fragmentTag) {
                if ("jump_ticker".equals(fragmentTag)) {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof CommunityActivity) {
                        return ((CommunityActivity) activity).getFragmentManager(fragmentTag);
                    }
                }
                // These methods follow the same rule as the main container's controller, so
                // navigation started in the side container stays in the side container.
                return getChildFragmentManager();
            }

            @Override
            public int getContainerId(String fragmentTag) {
                if ("jump_ticker".equals(fragmentTag)) {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof CommunityActivity) {
                        return ((CommunityActivity) activity).getContainerId(fragmentTag);
                    }
                }
                return R.id.container_sub_fl;
            }

            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public boolean isTagAllowed(String fragmentTag) {
                if ("jump_ticker".equals(fragmentTag)) {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof CommunityActivity) {
                        return ((CommunityActivity) activity).isTagAllowed(fragmentTag);
                    }
                }
                return true;
            }


        });
        // The check stops a recreated view from adding a second feed fragment when the child
        // manager has already restored one.
        if (getChildFragmentManager().findFragmentById(R.id.container_fl) == null) {
            // commitAllowingStateLoss lets the add go through even after the state is saved, at
            // the cost of losing the add if the state is restored later.
            getChildFragmentManager().beginTransaction().add(R.id.container_fl, new PadCommunityFragment()).commitAllowingStateLoss();
        }

        // This flag is set before updateContainerWidth, which reads it.
        isLandscape = getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        updateContainerWidth();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onZoomChanged(boolean fingerFriendly) {
        // The width is saved only when the zoom change is not finger-friendly.
        if (!fingerFriendly) {
            updateZoomMode();
        }
    }

    private void updateZoomMode() {
        if (isLandscape) {
            // Saves the main container's current width under the current orientation.
            PadZoomConfig.getInstance().saveCommunityLandWidth(containerView);
        } else {
            PadZoomConfig.getInstance().saveCommunityPortWidth(containerView);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The new orientation comes from newConfig rather than from the resources, and the width
        // is applied again at once.
        isLandscape = newConfig.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        updateContainerWidth();
    }

    private void updateContainerWidth() {
        if (isLandscape) {
            int width = PadZoomConfig.getInstance().getCommunityLandWidth(getContext());
            containerView.getLayoutParams().width = width;
            // In landscape, the minimum width keeps the feed column at 280 dp or more, whatever
            // width was saved.
            containerView.setMinimumWidth(DensityUtils.dpToPx(getContext(), 280.0F));
        } else {
            int width = PadZoomConfig.getInstance().getCommunityPortWidth(getContext());
            containerView.getLayoutParams().width = width;
            // In portrait, the floor is 180 dp.
            containerView.setMinimumWidth(DensityUtils.dpToPx(getContext(), 180.0F));
        }
    }

    @Override
    public boolean needVisibleCallback() {
        return true;
    }
}
