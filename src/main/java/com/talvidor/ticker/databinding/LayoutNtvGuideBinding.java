/*
 * Gives typed access to the widgets of the ntv guide layout: a close icon, a rounded image, a
 * Lottie view, title and subtitle texts and a subscribe state view. inflate adds the layout's
 * views straight into a caller-supplied parent and then binds against that parent, so the parent
 * itself becomes the root. bind can also be called on an already inflated hierarchy. bind resolves
 * every widget by ID up front and builds no binding while any is absent, so code holding an
 * instance can use each public field without null checks.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.common.views.LottieAnimationFixView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.ticker.R;

import java.util.Objects;

public final class LayoutNtvGuideBinding implements ViewBinding {
    /**
     * Holds whatever view bind was given; after inflate this is the caller's parent, not a view
     * this class created.
     */
    private final View rootView;

    public final IconFontTextView closeIv;

    public final RoundedImageView ivTotalIcon;

    public final LottieAnimationFixView lottieNtvGuide;

    public final TalvidorTextView subTitleTv;

    public final StateTextView subscribeLv2View;

    public final TalvidorTextView titleTv;

    private LayoutNtvGuideBinding(View rootView, IconFontTextView closeIv, RoundedImageView ivTotalIcon,
            LottieAnimationFixView lottieNtvGuide, TalvidorTextView subTitleTv, StateTextView subscribeLv2View,
            TalvidorTextView titleTv) {
        this.rootView = rootView;
        this.closeIv = closeIv;
        this.ivTotalIcon = ivTotalIcon;
        this.lottieNtvGuide = lottieNtvGuide;
        this.subTitleTv = subTitleTv;
        this.subscribeLv2View = subscribeLv2View;
        this.titleTv = titleTv;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * The parent must be non-null because the two-argument LayoutInflater.inflate attaches the
     * inflated views to it and bind then searches from the parent, so views the parent already
     * held are searched as well.
     */
    public static LayoutNtvGuideBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.layout_ntv_guide, parent);
        return bind(parent);
    }

    public static LayoutNtvGuideBinding bind(View rootView) {
        // Returns on success; otherwise breaks out with the ID of the first missing required view.
        int id;
        // id holds the ID of the lookup in progress, so after a break it names the view that was
        // not found.
        missingId: {
            id = R.id.closeIv;
            IconFontTextView closeIv = rootView.findViewById(id);
            if (closeIv == null) {
                break missingId;
            }

            id = R.id.iv_total_icon;
            RoundedImageView ivTotalIcon = rootView.findViewById(id);
            if (ivTotalIcon == null) {
                break missingId;
            }

            id = R.id.lottie_ntv_guide;
            LottieAnimationFixView lottieNtvGuide = rootView.findViewById(id);
            if (lottieNtvGuide == null) {
                break missingId;
            }

            id = R.id.subTitleTv;
            TalvidorTextView subTitleTv = rootView.findViewById(id);
            if (subTitleTv == null) {
                break missingId;
            }

            id = R.id.subscribeLv2View;
            StateTextView subscribeLv2View = rootView.findViewById(id);
            if (subscribeLv2View == null) {
                break missingId;
            }

            id = R.id.titleTv;
            TalvidorTextView titleTv = rootView.findViewById(id);
            if (titleTv == null) {
                break missingId;
            }

            return new LayoutNtvGuideBinding(rootView, closeIv, ivTotalIcon, lottieNtvGuide, subTitleTv,
                    subscribeLv2View, titleTv);
        }
        // Reached only via break; getResourceName turns the numeric ID into a readable
        // package:type/entry name for the message, e.g. one ending in id/closeIv when that view is
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
