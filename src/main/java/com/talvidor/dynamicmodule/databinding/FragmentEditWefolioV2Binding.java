/*
 * Binds the fragment_edit_wefolio_v2 resource to sixteen public fields plus the private root. The
 * views include a stock list, split and history buttons, save and next buttons, a mask, a loading
 * layout and a FrameLayout slot. inflate builds the tree and hands its root to bind, which checks
 * fifteen ids in order, reuses the root itself for fragmentBodyLayout, then calls the private
 * constructor. Any absent id aborts with NullPointerException, and a root that is not a
 * ConstraintLayout aborts with ClassCastException.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.dynamicmodule.R;

public final class FragmentEditWefolioV2Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TalvidorTextView allocatedLabel;

    @NonNull
    public final LinearLayout bottomButtonLayout;

    @NonNull
    public final StateTextView btnHisPerformance;

    @NonNull
    public final StateTextView btnSplit;

    @NonNull
    public final TalvidorTextView currentStockNum;

    /**
     * Declared as plain View, so whatever class sits at the extraKeyboardView id is accepted;
     * maskView is declared the same way.
     */
    @NonNull
    public final View extraKeyboardView;

    /**
     * The same object as rootView and getRoot(), because bind assigns the root here instead of
     * looking up an id. Changes made through either reference affect one view.
     */
    @NonNull
    public final ConstraintLayout fragmentBodyLayout;

    @NonNull
    public final LinearLayout headLayout1;

    @NonNull
    public final LinearLayout headLayout2;

    @NonNull
    public final View maskView;

    @NonNull
    public final SubmitButton nextBtn;

    @NonNull
    public final TalvidorTextView nnallocatedLabel;

    @NonNull
    public final SubmitButton saveBtn;

    @NonNull
    public final RecyclerView stockListRecyclerView;

    @NonNull
    public final LoadingLayoutV2 wefolioEditLoadingLayout;

    @NonNull
    public final FrameLayout wefolioHisPerformanceFragment;

    /**
     * Only bind calls this, with every argument already checked non-null and fragmentBodyLayout
     * equal to rootView.
     */
    private FragmentEditWefolioV2Binding(@NonNull ConstraintLayout rootView, @NonNull TalvidorTextView allocatedLabel,
            @NonNull LinearLayout bottomButtonLayout, @NonNull StateTextView btnHisPerformance,
            @NonNull StateTextView btnSplit, @NonNull TalvidorTextView currentStockNum,
            @NonNull View extraKeyboardView, @NonNull ConstraintLayout fragmentBodyLayout,
            @NonNull LinearLayout headLayout1, @NonNull LinearLayout headLayout2, @NonNull View maskView,
            @NonNull SubmitButton nextBtn, @NonNull TalvidorTextView nnallocatedLabel,
            @NonNull SubmitButton saveBtn, @NonNull RecyclerView stockListRecyclerView,
            @NonNull LoadingLayoutV2 wefolioEditLoadingLayout, @NonNull FrameLayout wefolioHisPerformanceFragment) {
        this.rootView = rootView;
        this.allocatedLabel = allocatedLabel;
        this.bottomButtonLayout = bottomButtonLayout;
        this.btnHisPerformance = btnHisPerformance;
        this.btnSplit = btnSplit;
        this.currentStockNum = currentStockNum;
        this.extraKeyboardView = extraKeyboardView;
        this.fragmentBodyLayout = fragmentBodyLayout;
        this.headLayout1 = headLayout1;
        this.headLayout2 = headLayout2;
        this.maskView = maskView;
        this.nextBtn = nextBtn;
        this.nnallocatedLabel = nnallocatedLabel;
        this.saveBtn = saveBtn;
        this.stockListRecyclerView = stockListRecyclerView;
        this.wefolioEditLoadingLayout = wefolioEditLoadingLayout;
        this.wefolioHisPerformanceFragment = wefolioHisPerformanceFragment;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEditWefolioV2Binding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root is returned detached and its layout_ attributes get no
        // LayoutParams from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEditWefolioV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false is passed regardless of attachToParent so that inflate returns the new
        // ConstraintLayout root, which bind needs; with true it would return parent.
        View root = inflater.inflate(R.layout.fragment_edit_wefolio_v2, parent, false);
        if (attachToParent) {
            // A null parent combined with attachToParent true throws NullPointerException at this
            // call.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEditWefolioV2Binding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then holds that view's resource id.
        int id;
        missingId: {
            // findViewById takes its type from the assignment target, so a view of a different
            // class at any of these ids throws ClassCastException, not the missing-view exception.
            id = R.id.allocatedLabel;
            TalvidorTextView allocatedLabel = rootView.findViewById(id);
            if (allocatedLabel == null) {
                break missingId;
            }

            id = R.id.bottomButtonLayout;
            LinearLayout bottomButtonLayout = rootView.findViewById(id);
            if (bottomButtonLayout == null) {
                break missingId;
            }

            id = R.id.btnHisPerformance;
            StateTextView btnHisPerformance = rootView.findViewById(id);
            if (btnHisPerformance == null) {
                break missingId;
            }

            id = R.id.btnSplit;
            StateTextView btnSplit = rootView.findViewById(id);
            if (btnSplit == null) {
                break missingId;
            }

            id = R.id.currentStockNum;
            TalvidorTextView currentStockNum = rootView.findViewById(id);
            if (currentStockNum == null) {
                break missingId;
            }

            id = R.id.extraKeyboardView;
            View extraKeyboardView = rootView.findViewById(id);
            if (extraKeyboardView == null) {
                break missingId;
            }

            // The root is used directly as the body layout, with no id lookup or null check. The
            // cast sits in the middle of the chain, so a root that is not a ConstraintLayout
            // passes the first six lookups and then fails here with ClassCastException before
            // headLayout1 is checked.
            ConstraintLayout fragmentBodyLayout = (ConstraintLayout) rootView;

            // The previous step sets no id, so id still holds R.id.extraKeyboardView on entry
            // here. It is reassigned before the lookup, so a missing headLayout1 is still reported
            // under its own id.
            id = R.id.headLayout1;
            LinearLayout headLayout1 = rootView.findViewById(id);
            if (headLayout1 == null) {
                break missingId;
            }

            id = R.id.headLayout2;
            LinearLayout headLayout2 = rootView.findViewById(id);
            if (headLayout2 == null) {
                break missingId;
            }

            id = R.id.maskView;
            View maskView = rootView.findViewById(id);
            if (maskView == null) {
                break missingId;
            }

            id = R.id.nextBtn;
            SubmitButton nextBtn = rootView.findViewById(id);
            if (nextBtn == null) {
                break missingId;
            }

            id = R.id.nnallocatedLabel;
            TalvidorTextView nnallocatedLabel = rootView.findViewById(id);
            if (nnallocatedLabel == null) {
                break missingId;
            }

            id = R.id.saveBtn;
            SubmitButton saveBtn = rootView.findViewById(id);
            if (saveBtn == null) {
                break missingId;
            }

            id = R.id.stockListRecyclerView;
            RecyclerView stockListRecyclerView = rootView.findViewById(id);
            if (stockListRecyclerView == null) {
                break missingId;
            }

            id = R.id.wefolioEditLoadingLayout;
            LoadingLayoutV2 wefolioEditLoadingLayout = rootView.findViewById(id);
            if (wefolioEditLoadingLayout == null) {
                break missingId;
            }

            id = R.id.wefolioHisPerformanceFragment;
            FrameLayout wefolioHisPerformanceFragment = rootView.findViewById(id);
            if (wefolioHisPerformanceFragment == null) {
                break missingId;
            }

            // Casts the root again; by this point the cast for fragmentBodyLayout has already
            // succeeded, so this one cannot fail.
            return new FragmentEditWefolioV2Binding((ConstraintLayout) rootView, allocatedLabel, bottomButtonLayout,
                    btnHisPerformance, btnSplit, currentStockNum, extraKeyboardView, fragmentBodyLayout, headLayout1,
                    headLayout2, maskView, nextBtn, nnallocatedLabel, saveBtn, stockListRecyclerView,
                    wefolioEditLoadingLayout, wefolioHisPerformanceFragment);
        }
        // Reports only the first absent view; a layout missing both saveBtn and maskView names
        // maskView, because its lookup comes earlier.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
