/*
 * Gives typed access to twenty-one views of a position header: text views, an IconFontTextView, a
 * RoundedImageView, a LinearLayout, an ExpandLayout, a nested ConstraintLayout and three Guideline
 * objects. These views are inflated straight into a parent that the caller supplies, and that
 * parent becomes the binding's root. bind then searches that root for each id in a fixed order. It
 * returns a binding only when every lookup succeeds; otherwise it throws with the resource name of
 * the first id that came back null. The binding holds nothing beyond these final references and
 * creates no views after inflation.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.views.ExpandLayout;

import java.util.Objects;

public final class FundPositionDetailHeaderBinding implements ViewBinding {

    /**
     * Typed as a plain View because it is whatever view was passed to inflate or bind, not a view
     * this layout declares for itself.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final TalvidorTextView amtLabel;

    @NonNull
    public final TalvidorTextView amtValue;

    @NonNull
    public final TalvidorTextView assetsLabel;

    @NonNull
    public final TalvidorTextView assetsText;

    @NonNull
    public final TalvidorTextView currentIncomeLabel;

    @NonNull
    public final TalvidorTextView currentIncomeView;

    @NonNull
    public final LinearLayout detailLayout;

    @NonNull
    public final ExpandLayout expandLayout;

    @NonNull
    public final TalvidorTextView fundNameView;

    @NonNull
    public final IconFontTextView ivToggle;

    @NonNull
    public final TalvidorTextView lastIncomeLabel;

    @NonNull
    public final TalvidorTextView lastIncomeView;

    /**
     * A Guideline takes no space and draws nothing. Holding a reference lets a caller change the
     * constraint position it defines at runtime.
     */
    @NonNull
    public final Guideline leftLine;

    @NonNull
    public final TalvidorTextView netWorthViewNew;

    @NonNull
    public final Guideline rightLine;

    @NonNull
    public final TalvidorTextView symbolView;

    @NonNull
    public final RoundedImageView tickerIcon;

    /**
     * This ConstraintLayout is a child found by id, so it is a separate object from rootView.
     */
    @NonNull
    public final ConstraintLayout tobeParent;

    @NonNull
    public final Guideline topLine;

    @NonNull
    public final TalvidorTextView totalIncomeLabel;

    @NonNull
    public final TalvidorTextView totalIncomeView;

    /**
     * Being private, the constructor can only be reached through bind, and bind passes it only
     * references whose lookups have already returned non-null.
     */
    private FundPositionDetailHeaderBinding(@NonNull View rootView,
            @NonNull TalvidorTextView amtLabel, @NonNull TalvidorTextView amtValue,
            @NonNull TalvidorTextView assetsLabel, @NonNull TalvidorTextView assetsText,
            @NonNull TalvidorTextView currentIncomeLabel, @NonNull TalvidorTextView currentIncomeView,
            @NonNull LinearLayout detailLayout, @NonNull ExpandLayout expandLayout,
            @NonNull TalvidorTextView fundNameView, @NonNull IconFontTextView ivToggle,
            @NonNull TalvidorTextView lastIncomeLabel, @NonNull TalvidorTextView lastIncomeView,
            @NonNull Guideline leftLine, @NonNull TalvidorTextView netWorthViewNew,
            @NonNull Guideline rightLine, @NonNull TalvidorTextView symbolView,
            @NonNull RoundedImageView tickerIcon, @NonNull ConstraintLayout tobeParent,
            @NonNull Guideline topLine, @NonNull TalvidorTextView totalIncomeLabel,
            @NonNull TalvidorTextView totalIncomeView) {
        this.rootView = rootView;
        this.amtLabel = amtLabel;
        this.amtValue = amtValue;
        this.assetsLabel = assetsLabel;
        this.assetsText = assetsText;
        this.currentIncomeLabel = currentIncomeLabel;
        this.currentIncomeView = currentIncomeView;
        this.detailLayout = detailLayout;
        this.expandLayout = expandLayout;
        this.fundNameView = fundNameView;
        this.ivToggle = ivToggle;
        this.lastIncomeLabel = lastIncomeLabel;
        this.lastIncomeView = lastIncomeView;
        this.leftLine = leftLine;
        this.netWorthViewNew = netWorthViewNew;
        this.rightLine = rightLine;
        this.symbolView = symbolView;
        this.tickerIcon = tickerIcon;
        this.tobeParent = tobeParent;
        this.topLine = topLine;
        this.totalIncomeLabel = totalIncomeLabel;
        this.totalIncomeView = totalIncomeView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * There is no detached form: the layout must be inflated into an existing parent, and the
     * caller cannot choose whether to attach it.
     */
    @NonNull
    public static FundPositionDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Fails fast with the message "parent". Without this check a null parent would let
        // inflation run with no root, and bind would then be called on null.
        Objects.requireNonNull(parent, "parent");
        // With a non-null root and no attach flag, LayoutInflater adds the inflated views to
        // parent. The returned view is ignored because bind works from parent.
        inflater.inflate(R.layout.fund_position_detail_header, parent);
        // Binding from parent means every lookup searches all of parent's descendants. Ids in this
        // layout must therefore not also sit on views that parent already held, or findViewById
        // may return one of those instead.
        return bind(parent);
    }

    /**
     * Accepts any view whose subtree contains all twenty-one ids. No cast is applied to rootView,
     * so it may be any View type, unlike bindings whose root is a ConstraintLayout.
     */
    @NonNull
    public static FundPositionDetailHeaderBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id so the error can name it.
        int id;
        missingId: {
            // Lookups follow the constructor's parameter order, and the first null ends the scan.
            // For example, with amtLabel present but amtValue absent, id holds R.id.amtValue and
            // the remaining nineteen ids are never searched.
            id = R.id.amtLabel;
            TalvidorTextView amtLabel = rootView.findViewById(id);
            if (amtLabel == null) {
                break missingId;
            }

            id = R.id.amtValue;
            TalvidorTextView amtValue = rootView.findViewById(id);
            if (amtValue == null) {
                break missingId;
            }

            id = R.id.assetsLabel;
            TalvidorTextView assetsLabel = rootView.findViewById(id);
            if (assetsLabel == null) {
                break missingId;
            }

            id = R.id.assetsText;
            TalvidorTextView assetsText = rootView.findViewById(id);
            if (assetsText == null) {
                break missingId;
            }

            id = R.id.currentIncomeLabel;
            TalvidorTextView currentIncomeLabel = rootView.findViewById(id);
            if (currentIncomeLabel == null) {
                break missingId;
            }

            id = R.id.currentIncomeView;
            TalvidorTextView currentIncomeView = rootView.findViewById(id);
            if (currentIncomeView == null) {
                break missingId;
            }

            id = R.id.detailLayout;
            LinearLayout detailLayout = rootView.findViewById(id);
            if (detailLayout == null) {
                break missingId;
            }

            id = R.id.expandLayout;
            ExpandLayout expandLayout = rootView.findViewById(id);
            if (expandLayout == null) {
                break missingId;
            }

            id = R.id.fundNameView;
            TalvidorTextView fundNameView = rootView.findViewById(id);
            if (fundNameView == null) {
                break missingId;
            }

            id = R.id.ivToggle;
            IconFontTextView ivToggle = rootView.findViewById(id);
            if (ivToggle == null) {
                break missingId;
            }

            id = R.id.lastIncomeLabel;
            TalvidorTextView lastIncomeLabel = rootView.findViewById(id);
            if (lastIncomeLabel == null) {
                break missingId;
            }

            id = R.id.lastIncomeView;
            TalvidorTextView lastIncomeView = rootView.findViewById(id);
            if (lastIncomeView == null) {
                break missingId;
            }

            id = R.id.leftLine;
            Guideline leftLine = rootView.findViewById(id);
            if (leftLine == null) {
                break missingId;
            }

            id = R.id.netWorthViewNew;
            TalvidorTextView netWorthViewNew = rootView.findViewById(id);
            if (netWorthViewNew == null) {
                break missingId;
            }

            id = R.id.rightLine;
            Guideline rightLine = rootView.findViewById(id);
            if (rightLine == null) {
                break missingId;
            }

            id = R.id.symbolView;
            TalvidorTextView symbolView = rootView.findViewById(id);
            if (symbolView == null) {
                break missingId;
            }

            id = R.id.tickerIcon;
            RoundedImageView tickerIcon = rootView.findViewById(id);
            if (tickerIcon == null) {
                break missingId;
            }

            id = R.id.tobeParent;
            ConstraintLayout tobeParent = rootView.findViewById(id);
            if (tobeParent == null) {
                break missingId;
            }

            id = R.id.topLine;
            Guideline topLine = rootView.findViewById(id);
            if (topLine == null) {
                break missingId;
            }

            id = R.id.totalIncomeLabel;
            TalvidorTextView totalIncomeLabel = rootView.findViewById(id);
            if (totalIncomeLabel == null) {
                break missingId;
            }

            id = R.id.totalIncomeView;
            TalvidorTextView totalIncomeView = rootView.findViewById(id);
            if (totalIncomeView == null) {
                break missingId;
            }

            // This line is reached only when all twenty-one lookups returned non-null, which is
            // what makes the constructor's @NonNull parameters hold.
            return new FundPositionDetailHeaderBinding(rootView, amtLabel, amtValue, assetsLabel,
                    assetsText, currentIncomeLabel, currentIncomeView, detailLayout, expandLayout,
                    fundNameView, ivToggle, lastIncomeLabel, lastIncomeView, leftLine,
                    netWorthViewNew, rightLine, symbolView, tickerIcon, tobeParent, topLine,
                    totalIncomeLabel, totalIncomeView);
        }
        // getResourceName returns the full package:type/entry form of the id, so the message names
        // the exact view that was missing.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception type is a NullPointerException, so a caller can tell which view was absent
        // only from the message text.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
