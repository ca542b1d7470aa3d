/*
 * Binds the paypal_transfer_view layout, which is inflated into a caller-supplied parent, and
 * exposes its twelve views through typed final fields. inflate adds the layout to parent. bind
 * then searches parent for each required ID in a fixed order and throws with the resource name of
 * the first one absent. The recorded root is the parent itself, so getRoot returns that container
 * rather than a view created here. The two Group fields hold ConstraintLayout helpers that refer
 * to sets of other views.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.library.trade.R;

import java.util.Objects;

public final class PaypalTransferViewBinding implements ViewBinding {
    /**
     * Typed as a plain View because it is whatever container was given to inflate, or whatever
     * view was given to bind, not a fixed layout root.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final GradientConstraintLayout bindPayPal;

    @NonNull
    public final Group bindPayPalGroup;

    @NonNull
    public final IconFontTextView iftvAdd;

    @NonNull
    public final RoundedImageView ivPayPal;

    @NonNull
    public final Space stateSpace;

    @NonNull
    public final TalvidorTextView titleView;

    @NonNull
    public final TalvidorTextView tvAdd;

    @NonNull
    public final TalvidorTextView tvEmail;

    @NonNull
    public final TalvidorTextView tvName;

    @NonNull
    public final StateTextView tvPayPalState;

    @NonNull
    public final TalvidorTextView unBindPayPalDesc;

    @NonNull
    public final Group unbindGroup;

    /**
     * Private; only bind calls it, after every argument has been found non-null.
     */
    private PaypalTransferViewBinding(@NonNull View rootView,
            @NonNull GradientConstraintLayout bindPayPal, @NonNull Group bindPayPalGroup,
            @NonNull IconFontTextView iftvAdd, @NonNull RoundedImageView ivPayPal, @NonNull Space stateSpace,
            @NonNull TalvidorTextView titleView, @NonNull TalvidorTextView tvAdd, @NonNull TalvidorTextView tvEmail,
            @NonNull TalvidorTextView tvName, @NonNull StateTextView tvPayPalState,
            @NonNull TalvidorTextView unBindPayPalDesc, @NonNull Group unbindGroup) {
        this.rootView = rootView;
        this.bindPayPal = bindPayPal;
        this.bindPayPalGroup = bindPayPalGroup;
        this.iftvAdd = iftvAdd;
        this.ivPayPal = ivPayPal;
        this.stateSpace = stateSpace;
        this.titleView = titleView;
        this.tvAdd = tvAdd;
        this.tvEmail = tvEmail;
        this.tvName = tvName;
        this.tvPayPalState = tvPayPalState;
        this.unBindPayPalDesc = unBindPayPalDesc;
        this.unbindGroup = unbindGroup;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Only this parented overload is offered: the content must land in a container, so no form
     * returns a detached view.
     */
    @NonNull
    public static PaypalTransferViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Checks parent explicitly, so a null parent fails here with the message "parent" instead
        // of deeper inside the inflater.
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches to parent when parent is non-null; its return value is
        // parent itself, so it is dropped.
        inflater.inflate(R.layout.paypal_transfer_view, parent);
        // Binds against parent as a whole; if parent already held other views with the same IDs,
        // findViewById could return one of those first.
        return bind(parent);
    }

    /**
     * The same lookup that inflate uses; a caller may also pass a container that already holds
     * this layout's views.
     */
    @NonNull
    public static PaypalTransferViewBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then holds that view's ID.
        int id;
        // Each break leaves the block and skips the constructor, reaching the throw with id set to
        // the failed lookup.
        missingId: {
            id = R.id.bindPayPal;
            GradientConstraintLayout bindPayPal = rootView.findViewById(id);
            if (bindPayPal == null) {
                break missingId;
            }

            id = R.id.bindPayPalGroup;
            Group bindPayPalGroup = rootView.findViewById(id);
            if (bindPayPalGroup == null) {
                break missingId;
            }

            id = R.id.iftvAdd;
            IconFontTextView iftvAdd = rootView.findViewById(id);
            if (iftvAdd == null) {
                break missingId;
            }

            id = R.id.ivPayPal;
            RoundedImageView ivPayPal = rootView.findViewById(id);
            if (ivPayPal == null) {
                break missingId;
            }

            id = R.id.stateSpace;
            Space stateSpace = rootView.findViewById(id);
            if (stateSpace == null) {
                break missingId;
            }

            id = R.id.titleView;
            TalvidorTextView titleView = rootView.findViewById(id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.tvAdd;
            TalvidorTextView tvAdd = rootView.findViewById(id);
            if (tvAdd == null) {
                break missingId;
            }

            id = R.id.tvEmail;
            TalvidorTextView tvEmail = rootView.findViewById(id);
            if (tvEmail == null) {
                break missingId;
            }

            id = R.id.tvName;
            TalvidorTextView tvName = rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tvPayPalState;
            StateTextView tvPayPalState = rootView.findViewById(id);
            if (tvPayPalState == null) {
                break missingId;
            }

            id = R.id.unBindPayPalDesc;
            TalvidorTextView unBindPayPalDesc = rootView.findViewById(id);
            if (unBindPayPalDesc == null) {
                break missingId;
            }

            id = R.id.unbindGroup;
            Group unbindGroup = rootView.findViewById(id);
            if (unbindGroup == null) {
                break missingId;
            }

            // No cast is needed because the root field is a plain View.
            return new PaypalTransferViewBinding(rootView, bindPayPal, bindPayPalGroup, iftvAdd, ivPayPal, stateSpace,
                    titleView, tvAdd, tvEmail, tvName, tvPayPalState, unBindPayPalDesc, unbindGroup);
        }
        // Resolves the numeric ID to its resource name so the error names the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
