/*
 * Gives typed access to the views of dialog_portfolio_step_one_layout, whose root must be a
 * MaskView. Callers obtain an instance through inflate, which creates the view tree and may attach
 * it, or through bind on an existing root. bind resolves seven child ids one after another and
 * stops at the first that is absent. It then throws a NullPointerException that carries that id's
 * resource name, so a constructed binding never holds a null view.
 */
package com.talvidor.portfoliosmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.guide.view.GuideMaskContainerLayout;
import com.talvidor.commonmodule.views.mask.MaskView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.portfoliosmodule.R;

public final class DialogPortfolioStepOneLayoutBinding implements ViewBinding {
    /**
     * Exposed through getRoot only, which narrows the return type to MaskView.
     */
    @NonNull
    private final MaskView rootView;

    @NonNull
    public final GuideMaskContainerLayout contentView;

    @NonNull
    public final GradientTextView continueTv;

    @NonNull
    public final ConstraintLayout coverView;

    @NonNull
    public final View line;

    /**
     * Declared as FrameLayout, so the view under this id must be a FrameLayout or a subclass.
     * Otherwise the assignment in bind fails with ClassCastException.
     */
    @NonNull
    public final FrameLayout selectChartView;

    @NonNull
    public final TalvidorTextView skipTv;

    @NonNull
    public final TalvidorTextView titleTv;

    /**
     * Reached only from bind, so each argument has already passed its null check.
     */
    private DialogPortfolioStepOneLayoutBinding(@NonNull MaskView rootView,
                                                @NonNull GuideMaskContainerLayout contentView,
                                                @NonNull GradientTextView continueTv,
                                                @NonNull ConstraintLayout coverView, @NonNull View line,
                                                @NonNull FrameLayout selectChartView,
                                                @NonNull TalvidorTextView skipTv, @NonNull TalvidorTextView titleTv) {
        this.rootView = rootView;
        this.contentView = contentView;
        this.continueTv = continueTv;
        this.coverView = coverView;
        this.line = line;
        this.selectChartView = selectChartView;
        this.skipTv = skipTv;
        this.titleTv = titleTv;
    }

    @Override
    @NonNull
    public MaskView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPortfolioStepOneLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached and without parent layout params, leaving placement to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPortfolioStepOneLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is never done by the inflater itself. The parent only supplies layout params,
        // and attachToParent true requires a non-null parent for the addView below.
        View root = inflater.inflate(R.layout.dialog_portfolio_step_one_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Child lookups and their failure handling are shared with the bind path.
        return bind(root);
    }

    @NonNull
    public static DialogPortfolioStepOneLayoutBinding bind(@NonNull View rootView) {
        // Updated before every lookup, so after a break it identifies the view that was missing.
        int id;
        // A break from any check below lands after this block, at the code that builds the error.
        missingId:
        {
            // The first check that fails wins. If contentView is missing, nothing after it is
            // looked up.
            id = R.id.contentView;
            GuideMaskContainerLayout contentView = rootView.findViewById(id);
            if (contentView == null) {
                break missingId;
            }

            id = R.id.continueTv;
            GradientTextView continueTv = rootView.findViewById(id);
            if (continueTv == null) {
                break missingId;
            }

            id = R.id.coverView;
            ConstraintLayout coverView = rootView.findViewById(id);
            if (coverView == null) {
                break missingId;
            }

            id = R.id.line;
            View line = rootView.findViewById(id);
            if (line == null) {
                break missingId;
            }

            id = R.id.selectChartView;
            FrameLayout selectChartView = rootView.findViewById(id);
            if (selectChartView == null) {
                break missingId;
            }

            id = R.id.skipTv;
            TalvidorTextView skipTv = rootView.findViewById(id);
            if (skipTv == null) {
                break missingId;
            }

            id = R.id.titleTv;
            TalvidorTextView titleTv = rootView.findViewById(id);
            if (titleTv == null) {
                break missingId;
            }

            // The root is cast to MaskView here, so a root of another type throws
            // ClassCastException despite all children being found.
            return new DialogPortfolioStepOneLayoutBinding((MaskView) rootView, contentView, continueTv, coverView,
                    line, selectChartView, skipTv, titleTv);
        }
        // Converts the numeric id into its readable resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
