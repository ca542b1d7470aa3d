/*
 * Binds the views of the fragment_earning_live_layout resource under a ConstraintLayout root: an
 * action bar, a loading layout, a title text, a FrameLayout container and an icon-font text view.
 * inflate produces the tree and calls bind, which resolves the five views by id and builds the
 * binding only when all are present. Otherwise bind throws NullPointerException naming the first
 * absent id.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.AppActionBar;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.dynamicmodule.R;

public final class FragmentEarningLiveLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppActionBar appBar;

    @NonNull
    public final LoadingLayoutV2 loadingView;

    @NonNull
    public final TalvidorTextView webTitle;

    /**
     * Kept as FrameLayout, the type its lookup requests; this class adds no children to it.
     */
    @NonNull
    public final FrameLayout webViewContainer;

    @NonNull
    public final IconFontTextView zoomBackIv;

    private FragmentEarningLiveLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull AppActionBar appBar,
            @NonNull LoadingLayoutV2 loadingView, @NonNull TalvidorTextView webTitle,
            @NonNull FrameLayout webViewContainer, @NonNull IconFontTextView zoomBackIv) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.loadingView = loadingView;
        this.webTitle = webTitle;
        this.webViewContainer = webViewContainer;
        this.zoomBackIv = zoomBackIv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEarningLiveLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation with no parent; a caller that needs LayoutParams from a container
        // should use the three-argument overload.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEarningLiveLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not forwarded, so the inflater returns the new root and never the
        // parent; attaching happens by hand below.
        View root = inflater.inflate(R.layout.fragment_earning_live_layout, parent, false);
        if (attachToParent) {
            // With a null parent this branch throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEarningLiveLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then holds that view's resource id.
        int id;
        missingId: {
            // For example, when appBar is found but loadingView is not, the block exits with id
            // equal to R.id.loadingView, and the remaining three lookups never run.
            id = R.id.appBar;
            AppActionBar appBar = rootView.findViewById(id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.loadingView;
            LoadingLayoutV2 loadingView = rootView.findViewById(id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.webTitle;
            TalvidorTextView webTitle = rootView.findViewById(id);
            if (webTitle == null) {
                break missingId;
            }

            id = R.id.webViewContainer;
            FrameLayout webViewContainer = rootView.findViewById(id);
            if (webViewContainer == null) {
                break missingId;
            }

            id = R.id.zoomBackIv;
            IconFontTextView zoomBackIv = rootView.findViewById(id);
            if (zoomBackIv == null) {
                break missingId;
            }

            // The ConstraintLayout cast is not checked until here, so a different root type throws
            // ClassCastException only after all lookups pass.
            return new FragmentEarningLiveLayoutBinding((ConstraintLayout) rootView, appBar, loadingView, webTitle,
                    webViewContainer, zoomBackIv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
