/*
 * Binds the views of the fragment_create_wefolio_dialog_v2 resource to typed fields: two edit
 * texts with their labels and counters, a switch, a next button and their containers. inflate
 * builds the tree and calls bind, which looks up fifteen views by id in declaration order and
 * stops at the first one it cannot find. Otherwise bind passes all fifteen views, with the root,
 * to the private constructor. The binding only keeps references; it does not read or change any
 * view state.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.kyleduo.switchbutton.SwitchButton;
import com.talvidor.commonmodule.views.TalvidorMaxLengthEditText;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorEditTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.dynamicmodule.R;

public final class FragmentCreateWefolioDialogV2Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout bottomButtonLayout;

    @NonNull
    public final LinearLayout contentBodyLayout;

    /**
     * Typed as plain View, so any view class at the extraKeyboardView id passes the lookup; the
     * same holds for extraKeyboardView2.
     */
    @NonNull
    public final View extraKeyboardView;

    @NonNull
    public final View extraKeyboardView2;

    /**
     * A ConstraintLayout nested inside the root, separate from rootView and found by its own id.
     */
    @NonNull
    public final ConstraintLayout layoutShowShareToCommunity;

    @NonNull
    public final SubmitButton nextBtn;

    @NonNull
    public final TalvidorMaxLengthEditText wefolioNameEditText;

    @NonNull
    public final TalvidorTextView wefolioNameEditTextMaxNum;

    @NonNull
    public final TalvidorTextView wefolioNameEditTextNum;

    /**
     * Looked up under the snake_case id wefolio_name_edit_text_parent, as are wefolioNameLabel and
     * wefolioShareConfigTitle under their snake_case ids. The other fields use ids spelled exactly
     * like the field.
     */
    @NonNull
    public final StateConstraintLayout wefolioNameEditTextParent;

    @NonNull
    public final TalvidorTextView wefolioNameLabel;

    @NonNull
    public final SwitchButton wefolioShareConfigSwitch;

    @NonNull
    public final TalvidorTextView wefolioShareConfigTitle;

    @NonNull
    public final TalvidorEditTextView wefolioSummaryEditText;

    @NonNull
    public final TalvidorTextView wefolioSummaryLabel;

    /**
     * Private and reached only from bind, which checks that all sixteen arguments are non-null
     * before the call.
     */
    private FragmentCreateWefolioDialogV2Binding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout bottomButtonLayout, @NonNull LinearLayout contentBodyLayout,
            @NonNull View extraKeyboardView, @NonNull View extraKeyboardView2,
            @NonNull ConstraintLayout layoutShowShareToCommunity, @NonNull SubmitButton nextBtn,
            @NonNull TalvidorMaxLengthEditText wefolioNameEditText, @NonNull TalvidorTextView wefolioNameEditTextMaxNum,
            @NonNull TalvidorTextView wefolioNameEditTextNum, @NonNull StateConstraintLayout wefolioNameEditTextParent,
            @NonNull TalvidorTextView wefolioNameLabel, @NonNull SwitchButton wefolioShareConfigSwitch,
            @NonNull TalvidorTextView wefolioShareConfigTitle, @NonNull TalvidorEditTextView wefolioSummaryEditText,
            @NonNull TalvidorTextView wefolioSummaryLabel) {
        this.rootView = rootView;
        this.bottomButtonLayout = bottomButtonLayout;
        this.contentBodyLayout = contentBodyLayout;
        this.extraKeyboardView = extraKeyboardView;
        this.extraKeyboardView2 = extraKeyboardView2;
        this.layoutShowShareToCommunity = layoutShowShareToCommunity;
        this.nextBtn = nextBtn;
        this.wefolioNameEditText = wefolioNameEditText;
        this.wefolioNameEditTextMaxNum = wefolioNameEditTextMaxNum;
        this.wefolioNameEditTextNum = wefolioNameEditTextNum;
        this.wefolioNameEditTextParent = wefolioNameEditTextParent;
        this.wefolioNameLabel = wefolioNameLabel;
        this.wefolioShareConfigSwitch = wefolioShareConfigSwitch;
        this.wefolioShareConfigTitle = wefolioShareConfigTitle;
        this.wefolioSummaryEditText = wefolioSummaryEditText;
        this.wefolioSummaryLabel = wefolioSummaryLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCreateWefolioDialogV2Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so no parent turns the root's layout_ attributes into
        // LayoutParams, and the result is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCreateWefolioDialogV2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false to the inflater, because with true it would return parent rather
        // than the inflated root, and bind would then search and cast the wrong view. The parent
        // argument still supplies the root's LayoutParams.
        View root = inflater.inflate(R.layout.fragment_create_wefolio_dialog_v2, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCreateWefolioDialogV2Binding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then holds that view's resource id.
        int id;
        missingId: {
            // Lookups run in the order of the fields, not the order of views in the layout. Each
            // one searches the whole tree under rootView, including rootView itself.
            id = R.id.bottomButtonLayout;
            LinearLayout bottomButtonLayout = rootView.findViewById(id);
            if (bottomButtonLayout == null) {
                break missingId;
            }

            id = R.id.contentBodyLayout;
            LinearLayout contentBodyLayout = rootView.findViewById(id);
            if (contentBodyLayout == null) {
                break missingId;
            }

            id = R.id.extraKeyboardView;
            View extraKeyboardView = rootView.findViewById(id);
            if (extraKeyboardView == null) {
                break missingId;
            }

            id = R.id.extraKeyboardView2;
            View extraKeyboardView2 = rootView.findViewById(id);
            if (extraKeyboardView2 == null) {
                break missingId;
            }

            id = R.id.layoutShowShareToCommunity;
            ConstraintLayout layoutShowShareToCommunity = rootView.findViewById(id);
            if (layoutShowShareToCommunity == null) {
                break missingId;
            }

            id = R.id.nextBtn;
            SubmitButton nextBtn = rootView.findViewById(id);
            if (nextBtn == null) {
                break missingId;
            }

            id = R.id.wefolioNameEditText;
            // findViewById infers its type from this assignment, so a view of another class at
            // this id fails with ClassCastException rather than the missing-view exception. Every
            // typed lookup here behaves that way.
            TalvidorMaxLengthEditText wefolioNameEditText = rootView.findViewById(id);
            if (wefolioNameEditText == null) {
                break missingId;
            }

            id = R.id.wefolioNameEditTextMaxNum;
            TalvidorTextView wefolioNameEditTextMaxNum = rootView.findViewById(id);
            if (wefolioNameEditTextMaxNum == null) {
                break missingId;
            }

            id = R.id.wefolioNameEditTextNum;
            TalvidorTextView wefolioNameEditTextNum = rootView.findViewById(id);
            if (wefolioNameEditTextNum == null) {
                break missingId;
            }

            id = R.id.wefolio_name_edit_text_parent;
            StateConstraintLayout wefolioNameEditTextParent = rootView.findViewById(id);
            if (wefolioNameEditTextParent == null) {
                break missingId;
            }

            id = R.id.wefolio_name_label;
            TalvidorTextView wefolioNameLabel = rootView.findViewById(id);
            if (wefolioNameLabel == null) {
                break missingId;
            }

            id = R.id.wefolioShareConfigSwitch;
            SwitchButton wefolioShareConfigSwitch = rootView.findViewById(id);
            if (wefolioShareConfigSwitch == null) {
                break missingId;
            }

            id = R.id.wefolio_share_config_title;
            TalvidorTextView wefolioShareConfigTitle = rootView.findViewById(id);
            if (wefolioShareConfigTitle == null) {
                break missingId;
            }

            id = R.id.wefolioSummaryEditText;
            TalvidorEditTextView wefolioSummaryEditText = rootView.findViewById(id);
            if (wefolioSummaryEditText == null) {
                break missingId;
            }

            id = R.id.wefolioSummaryLabel;
            TalvidorTextView wefolioSummaryLabel = rootView.findViewById(id);
            if (wefolioSummaryLabel == null) {
                break missingId;
            }

            // The root cast comes last, so a root that is not a ConstraintLayout still goes
            // through all fifteen lookups before failing with ClassCastException.
            return new FragmentCreateWefolioDialogV2Binding((ConstraintLayout) rootView, bottomButtonLayout,
                    contentBodyLayout, extraKeyboardView, extraKeyboardView2, layoutShowShareToCommunity, nextBtn,
                    wefolioNameEditText, wefolioNameEditTextMaxNum, wefolioNameEditTextNum, wefolioNameEditTextParent,
                    wefolioNameLabel, wefolioShareConfigSwitch, wefolioShareConfigTitle, wefolioSummaryEditText,
                    wefolioSummaryLabel);
        }
        // Builds the message from the resource name of the id where the chain stopped. For
        // example, a layout lacking only wefolioSummaryLabel passes the first fourteen lookups and
        // reports a name ending in id/wefolioSummaryLabel.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
