/*
 * Gives typed access to the four child views of the wire_card_bind_guide_dialog layout, whose root
 * is a ConstraintLayout. Both inflate overloads create the root view and pass it to bind. bind
 * looks up content, content2, startBtn and titleView by id and builds the binding through the
 * private constructor, throwing if any of them is missing or of another class.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class WireCardBindGuideDialogBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final TalvidorTextView content;

    @androidx.annotation.NonNull
    public final TalvidorTextView content2;

    /**
     * SubmitButton comes from a separate common module. This class registers no listeners, so any
     * click handling has to be set on it by the caller.
     */
    @androidx.annotation.NonNull
    public final SubmitButton startBtn;

    @androidx.annotation.NonNull
    public final TalvidorTextView titleView;

    private WireCardBindGuideDialogBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
            @androidx.annotation.NonNull TalvidorTextView content, @androidx.annotation.NonNull TalvidorTextView content2,
            @androidx.annotation.NonNull SubmitButton startBtn, @androidx.annotation.NonNull TalvidorTextView titleView) {
        this.rootView = rootView;
        this.content = content;
        this.content2 = content2;
        this.startBtn = startBtn;
        this.titleView = titleView;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static WireCardBindGuideDialogBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static WireCardBindGuideDialogBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false and adds the root by hand, so bind always receives
        // the layout root. attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.wire_card_bind_guide_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static WireCardBindGuideDialogBinding bind(@androidx.annotation.NonNull View rootView) {
        // Looks up every required view; the first one missing is reported by its resource name.
         int id;
         // id is set before each lookup, so a break leaves it naming the first missing view. For
         // instance, a missing startBtn is reported after content and content2 have been found.
         missingId: {
             id = R.id.content;
             TalvidorTextView content = rootView.findViewById(id);
             if (content == null) {
                 break missingId;
             }

             id = R.id.content2;
             TalvidorTextView content2 = rootView.findViewById(id);
             if (content2 == null) {
                 break missingId;
             }

             id = R.id.startBtn;
             SubmitButton startBtn = rootView.findViewById(id);
             if (startBtn == null) {
                 break missingId;
             }

             id = R.id.titleView;
             TalvidorTextView titleView = rootView.findViewById(id);
             if (titleView == null) {
                 break missingId;
             }

             // The ConstraintLayout cast throws ClassCastException if the view passed to bind has
             // some other root type.
             return new WireCardBindGuideDialogBinding((ConstraintLayout) rootView, content, content2, startBtn,
                     titleView);
         }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
