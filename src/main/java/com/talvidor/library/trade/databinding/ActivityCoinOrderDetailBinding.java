/*
 * Holds direct references to every view in the coin order detail layout, so callers reach each
 * widget through a final field instead of looking it up again. The inflate methods build
 * R.layout.activity_coin_order_detail, attach the root to a parent only when asked, and pass the
 * root to bind. bind finds each required child by ID and returns a fully populated holder through
 * the private constructor. It throws a NullPointerException naming the first ID it cannot find.
 * The holder keeps no other state and its fields never change after construction.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.broker.wallet.crypto.us.ui.transfer.view.CryptoTransferDetailsHeaderView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.library.trade.R;

/**
 * Each public field is non-null once an instance exists, because bind is the only code that calls
 * the constructor and it rejects any missing view first.
 */
public final class ActivityCoinOrderDetailBinding implements ViewBinding {
    /**
     * The top RelativeLayout of the inflated hierarchy, returned by getRoot; it is the same object
     * as llRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout actionBarLayout;

    @NonNull
    public final RelativeLayout bodyLayout;

    @NonNull
    public final LoadingLayoutV2 bodyLoadingLayout;

    @NonNull
    public final RelativeLayout completeTimeLayout;

    @NonNull
    public final RelativeLayout failTimeLayout;

    @NonNull
    public final LinearLayout hashLayout;

    @NonNull
    public final AppCompatImageView ivBack;

    /**
     * Typed as IconFontTextView and found under R.id.iv_right, so the layout must declare that ID
     * on a view of this class or a subclass.
     */
    @NonNull
    public final IconFontTextView ivRight;

    /**
     * Not a child lookup: bind fills this with the root view itself, so llRoot and getRoot() refer
     * to the same RelativeLayout.
     */
    @NonNull
    public final RelativeLayout llRoot;

    @NonNull
    public final CryptoTransferDetailsHeaderView optionHeaderLayout;

    @NonNull
    public final RelativeLayout placeTimeLayout;

    @NonNull
    public final LinearLayout receiveAddressLayout;

    @NonNull
    public final LinearLayout receiveLayout;

    @NonNull
    public final RelativeLayout receiveTimeLayout;

    @NonNull
    public final WbSwipeRefreshLayout refreshLayout;

    @NonNull
    public final TalvidorTextView rejectReasonHint;

    @NonNull
    public final RelativeLayout rejectReasonLayout;

    @NonNull
    public final RelativeLayout rejectedTimeLayout;

    @NonNull
    public final RelativeLayout remarkLayout;

    @NonNull
    public final NestedScrollView scrollview;

    @NonNull
    public final LinearLayout sendAddressLayout;

    @NonNull
    public final LinearLayout sendLayout;

    /**
     * Declared as plain View, so any view class in the layout with R.id.title_space_view satisfies
     * it.
     */
    @NonNull
    public final View titleSpaceView;

    /**
     * Also a plain View; bind accepts whatever view carries R.id.topView.
     */
    @NonNull
    public final View topView;

    @NonNull
    public final RelativeLayout transferStatusLayout;

    @NonNull
    public final TalvidorTextView tvActionBarTitle;

    @NonNull
    public final TalvidorTextView tvBlockchainHash;

    @NonNull
    public final TalvidorTextView tvCompletedTime;

    @NonNull
    public final TalvidorTextView tvFailTime;

    @NonNull
    public final IconFontTextView tvHashIcon;

    @NonNull
    public final TalvidorTextView tvPlaceTime;

    @NonNull
    public final TalvidorTextView tvReceiveAddress;

    @NonNull
    public final IconFontTextView tvReceiveAddressIcon;

    @NonNull
    public final TalvidorTextView tvReceiveTime;

    @NonNull
    public final TalvidorTextView tvRejectReason;

    @NonNull
    public final TalvidorTextView tvRejectedTime;

    @NonNull
    public final TalvidorTextView tvRemark;

    @NonNull
    public final TalvidorTextView tvSendAddress;

    @NonNull
    public final IconFontTextView tvSendAddressIcon;

    @NonNull
    public final TalvidorTextView tvTransferStatus;

    /**
     * Stores each argument without checking it. It is private, so every instance comes from bind,
     * which has already confirmed that no argument is null.
     */
    private ActivityCoinOrderDetailBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout actionBarLayout,
            @NonNull RelativeLayout bodyLayout, @NonNull LoadingLayoutV2 bodyLoadingLayout,
            @NonNull RelativeLayout completeTimeLayout, @NonNull RelativeLayout failTimeLayout,
            @NonNull LinearLayout hashLayout, @NonNull AppCompatImageView ivBack,
            @NonNull IconFontTextView ivRight, @NonNull RelativeLayout llRoot,
            @NonNull CryptoTransferDetailsHeaderView optionHeaderLayout,
            @NonNull RelativeLayout placeTimeLayout, @NonNull LinearLayout receiveAddressLayout,
            @NonNull LinearLayout receiveLayout, @NonNull RelativeLayout receiveTimeLayout,
            @NonNull WbSwipeRefreshLayout refreshLayout, @NonNull TalvidorTextView rejectReasonHint,
            @NonNull RelativeLayout rejectReasonLayout, @NonNull RelativeLayout rejectedTimeLayout,
            @NonNull RelativeLayout remarkLayout, @NonNull NestedScrollView scrollview,
            @NonNull LinearLayout sendAddressLayout, @NonNull LinearLayout sendLayout,
            @NonNull View titleSpaceView, @NonNull View topView,
            @NonNull RelativeLayout transferStatusLayout, @NonNull TalvidorTextView tvActionBarTitle,
            @NonNull TalvidorTextView tvBlockchainHash, @NonNull TalvidorTextView tvCompletedTime,
            @NonNull TalvidorTextView tvFailTime, @NonNull IconFontTextView tvHashIcon,
            @NonNull TalvidorTextView tvPlaceTime, @NonNull TalvidorTextView tvReceiveAddress,
            @NonNull IconFontTextView tvReceiveAddressIcon, @NonNull TalvidorTextView tvReceiveTime,
            @NonNull TalvidorTextView tvRejectReason, @NonNull TalvidorTextView tvRejectedTime,
            @NonNull TalvidorTextView tvRemark, @NonNull TalvidorTextView tvSendAddress,
            @NonNull IconFontTextView tvSendAddressIcon, @NonNull TalvidorTextView tvTransferStatus) {
        this.rootView = rootView;
        this.actionBarLayout = actionBarLayout;
        this.bodyLayout = bodyLayout;
        this.bodyLoadingLayout = bodyLoadingLayout;
        this.completeTimeLayout = completeTimeLayout;
        this.failTimeLayout = failTimeLayout;
        this.hashLayout = hashLayout;
        this.ivBack = ivBack;
        this.ivRight = ivRight;
        this.llRoot = llRoot;
        this.optionHeaderLayout = optionHeaderLayout;
        this.placeTimeLayout = placeTimeLayout;
        this.receiveAddressLayout = receiveAddressLayout;
        this.receiveLayout = receiveLayout;
        this.receiveTimeLayout = receiveTimeLayout;
        this.refreshLayout = refreshLayout;
        this.rejectReasonHint = rejectReasonHint;
        this.rejectReasonLayout = rejectReasonLayout;
        this.rejectedTimeLayout = rejectedTimeLayout;
        this.remarkLayout = remarkLayout;
        this.scrollview = scrollview;
        this.sendAddressLayout = sendAddressLayout;
        this.sendLayout = sendLayout;
        this.titleSpaceView = titleSpaceView;
        this.topView = topView;
        this.transferStatusLayout = transferStatusLayout;
        this.tvActionBarTitle = tvActionBarTitle;
        this.tvBlockchainHash = tvBlockchainHash;
        this.tvCompletedTime = tvCompletedTime;
        this.tvFailTime = tvFailTime;
        this.tvHashIcon = tvHashIcon;
        this.tvPlaceTime = tvPlaceTime;
        this.tvReceiveAddress = tvReceiveAddress;
        this.tvReceiveAddressIcon = tvReceiveAddressIcon;
        this.tvReceiveTime = tvReceiveTime;
        this.tvRejectReason = tvRejectReason;
        this.tvRejectedTime = tvRejectedTime;
        this.tvRemark = tvRemark;
        this.tvSendAddress = tvSendAddress;
        this.tvSendAddressIcon = tvSendAddressIcon;
        this.tvTransferStatus = tvTransferStatus;
    }

    /**
     * Returns the root RelativeLayout that was passed to bind, the view to place on screen or add
     * to a container.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment; without a parent, the LayoutInflater does not
     * resolve the layout_* attributes on the XML root.
     */
    @NonNull
    public static ActivityCoinOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCoinOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, so parent only supplies layout parameters and
        // inflate returns the layout root rather than the parent; any attaching happens explicitly
        // on the next lines.
        View root = inflater.inflate(R.layout.activity_coin_order_detail, parent, false);
        // Passing attachToParent as true with a null parent throws a NullPointerException at
        // addView, before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind receives the layout root whether or not it was attached, so the holder always
        // describes this layout and not the parent's hierarchy.
        return bind(root);
    }

    @NonNull
    public static ActivityCoinOrderDetailBinding bind(@NonNull View rootView) {
        // Set just before each lookup, so after a break it still holds the ID of the view that was
        // not found.
        int id;
        // Every path through this labeled block either returns the finished holder or breaks to
        // the error code below; nothing between these paths falls through.
        missingId:
        {
            // Lookups run in this fixed order and stop at the first miss. If both bodyLayout and
            // tvRemark were absent, the exception would name only bodyLayout, because bodyLayout
            // is checked second.
            id = R.id.actionBarLayout;
            // findViewById searches the root and all its descendants, so these views may sit at
            // any depth in the layout.
            LinearLayout actionBarLayout = rootView.findViewById(id);
            if (actionBarLayout == null) {
                break missingId;
            }

            id = R.id.bodyLayout;
            RelativeLayout bodyLayout = rootView.findViewById(id);
            if (bodyLayout == null) {
                break missingId;
            }

            id = R.id.bodyLoadingLayout;
            LoadingLayoutV2 bodyLoadingLayout = rootView.findViewById(id);
            if (bodyLoadingLayout == null) {
                break missingId;
            }

            id = R.id.completeTimeLayout;
            RelativeLayout completeTimeLayout = rootView.findViewById(id);
            if (completeTimeLayout == null) {
                break missingId;
            }

            id = R.id.failTimeLayout;
            RelativeLayout failTimeLayout = rootView.findViewById(id);
            if (failTimeLayout == null) {
                break missingId;
            }

            id = R.id.hashLayout;
            LinearLayout hashLayout = rootView.findViewById(id);
            if (hashLayout == null) {
                break missingId;
            }

            id = R.id.ivBack;
            AppCompatImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_right;
            IconFontTextView ivRight = rootView.findViewById(id);
            if (ivRight == null) {
                break missingId;
            }

            // llRoot needs no lookup or null check because it is the root itself. A root that is
            // not a RelativeLayout throws ClassCastException here, after the first eight views
            // have already been found.
            RelativeLayout llRoot = (RelativeLayout) rootView;

            id = R.id.optionHeaderLayout;
            // The assignment carries the return value into the custom header view type, so a view
            // of another class with this ID would fail with ClassCastException rather than reach
            // the null check.
            CryptoTransferDetailsHeaderView optionHeaderLayout = rootView.findViewById(id);
            if (optionHeaderLayout == null) {
                break missingId;
            }

            id = R.id.placeTimeLayout;
            RelativeLayout placeTimeLayout = rootView.findViewById(id);
            if (placeTimeLayout == null) {
                break missingId;
            }

            id = R.id.receiveAddressLayout;
            LinearLayout receiveAddressLayout = rootView.findViewById(id);
            if (receiveAddressLayout == null) {
                break missingId;
            }

            id = R.id.receiveLayout;
            LinearLayout receiveLayout = rootView.findViewById(id);
            if (receiveLayout == null) {
                break missingId;
            }

            id = R.id.receiveTimeLayout;
            RelativeLayout receiveTimeLayout = rootView.findViewById(id);
            if (receiveTimeLayout == null) {
                break missingId;
            }

            id = R.id.refreshLayout;
            // The swipe-refresh container is a child here, unlike the coin select layout where it
            // is the root.
            WbSwipeRefreshLayout refreshLayout = rootView.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.rejectReasonHint;
            TalvidorTextView rejectReasonHint = rootView.findViewById(id);
            if (rejectReasonHint == null) {
                break missingId;
            }

            id = R.id.rejectReasonLayout;
            RelativeLayout rejectReasonLayout = rootView.findViewById(id);
            if (rejectReasonLayout == null) {
                break missingId;
            }

            id = R.id.rejectedTimeLayout;
            RelativeLayout rejectedTimeLayout = rootView.findViewById(id);
            if (rejectedTimeLayout == null) {
                break missingId;
            }

            id = R.id.remarkLayout;
            RelativeLayout remarkLayout = rootView.findViewById(id);
            if (remarkLayout == null) {
                break missingId;
            }

            id = R.id.scrollview;
            NestedScrollView scrollview = rootView.findViewById(id);
            if (scrollview == null) {
                break missingId;
            }

            id = R.id.sendAddressLayout;
            LinearLayout sendAddressLayout = rootView.findViewById(id);
            if (sendAddressLayout == null) {
                break missingId;
            }

            id = R.id.sendLayout;
            LinearLayout sendLayout = rootView.findViewById(id);
            if (sendLayout == null) {
                break missingId;
            }

            id = R.id.title_space_view;
            // Any view type is accepted for this ID, so only its absence can make the lookup fail.
            View titleSpaceView = rootView.findViewById(id);
            if (titleSpaceView == null) {
                break missingId;
            }

            id = R.id.topView;
            View topView = rootView.findViewById(id);
            if (topView == null) {
                break missingId;
            }

            id = R.id.transferStatusLayout;
            RelativeLayout transferStatusLayout = rootView.findViewById(id);
            if (transferStatusLayout == null) {
                break missingId;
            }

            id = R.id.tvActionBarTitle;
            TalvidorTextView tvActionBarTitle = rootView.findViewById(id);
            if (tvActionBarTitle == null) {
                break missingId;
            }

            id = R.id.tvBlockchainHash;
            TalvidorTextView tvBlockchainHash = rootView.findViewById(id);
            if (tvBlockchainHash == null) {
                break missingId;
            }

            id = R.id.tvCompletedTime;
            TalvidorTextView tvCompletedTime = rootView.findViewById(id);
            if (tvCompletedTime == null) {
                break missingId;
            }

            id = R.id.tvFailTime;
            TalvidorTextView tvFailTime = rootView.findViewById(id);
            if (tvFailTime == null) {
                break missingId;
            }

            id = R.id.tvHashIcon;
            IconFontTextView tvHashIcon = rootView.findViewById(id);
            if (tvHashIcon == null) {
                break missingId;
            }

            id = R.id.tvPlaceTime;
            TalvidorTextView tvPlaceTime = rootView.findViewById(id);
            if (tvPlaceTime == null) {
                break missingId;
            }

            id = R.id.tvReceiveAddress;
            TalvidorTextView tvReceiveAddress = rootView.findViewById(id);
            if (tvReceiveAddress == null) {
                break missingId;
            }

            id = R.id.tvReceiveAddressIcon;
            IconFontTextView tvReceiveAddressIcon = rootView.findViewById(id);
            if (tvReceiveAddressIcon == null) {
                break missingId;
            }

            id = R.id.tvReceiveTime;
            TalvidorTextView tvReceiveTime = rootView.findViewById(id);
            if (tvReceiveTime == null) {
                break missingId;
            }

            id = R.id.tvRejectReason;
            TalvidorTextView tvRejectReason = rootView.findViewById(id);
            if (tvRejectReason == null) {
                break missingId;
            }

            id = R.id.tvRejectedTime;
            TalvidorTextView tvRejectedTime = rootView.findViewById(id);
            if (tvRejectedTime == null) {
                break missingId;
            }

            id = R.id.tvRemark;
            TalvidorTextView tvRemark = rootView.findViewById(id);
            if (tvRemark == null) {
                break missingId;
            }

            id = R.id.tvSendAddress;
            TalvidorTextView tvSendAddress = rootView.findViewById(id);
            if (tvSendAddress == null) {
                break missingId;
            }

            id = R.id.tvSendAddressIcon;
            IconFontTextView tvSendAddressIcon = rootView.findViewById(id);
            if (tvSendAddressIcon == null) {
                break missingId;
            }

            id = R.id.tvTransferStatus;
            TalvidorTextView tvTransferStatus = rootView.findViewById(id);
            if (tvTransferStatus == null) {
                break missingId;
            }

            // The root is cast again for the rootView field; it is the same object already stored
            // as llRoot, so this cast cannot fail once the earlier one has succeeded.
            return new ActivityCoinOrderDetailBinding((RelativeLayout) rootView, actionBarLayout, bodyLayout,
                    bodyLoadingLayout, completeTimeLayout, failTimeLayout, hashLayout, ivBack, ivRight, llRoot,
                    optionHeaderLayout, placeTimeLayout, receiveAddressLayout, receiveLayout, receiveTimeLayout,
                    refreshLayout, rejectReasonHint, rejectReasonLayout, rejectedTimeLayout, remarkLayout, scrollview,
                    sendAddressLayout, sendLayout, titleSpaceView, topView, transferStatusLayout, tvActionBarTitle,
                    tvBlockchainHash, tvCompletedTime, tvFailTime, tvHashIcon, tvPlaceTime, tvReceiveAddress,
                    tvReceiveAddressIcon, tvReceiveTime, tvRejectReason, tvRejectedTime, tvRemark, tvSendAddress,
                    tvSendAddressIcon, tvTransferStatus);
        }
        // getResourceName turns the numeric ID into its package:type/entry name so the message is
        // readable; it throws Resources.NotFoundException if the ID is not in the resources.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix followed by that resource name, and it reports only the
        // first missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
