/*
 * Binds the views of the fragment_option_seletor_layout resource to typed final fields. Either
 * inflate overload builds the view tree and hands its root to bind, which looks up five children
 * by id and passes them, with the root, to the constructor. A lookup that returns null stops
 * binding with a NullPointerException naming the missing id. A returned binding therefore has
 * every field set, and callers read the fields and place getRoot() in the screen that hosts this
 * layout.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.screener.common.selector.BottomAddPortfolioV8Layout;
import com.talvidor.views.table.TableCustomHorizontalScrollView;
import com.talvidor.views.table.TalvidorTableView;

public final class FragmentOptionSeletorLayoutBinding implements ViewBinding {
    @NonNull
    public final BottomAddPortfolioV8Layout bottomAddPortfolioLayout;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View tableDivider;

    @NonNull
    public final LinearLayout tableFixedLayout;

    @NonNull
    public final TableCustomHorizontalScrollView tableScrolledLayout;

    @NonNull
    public final TalvidorTableView talvidorTableView;

    /**
     * The root comes first, then the five children in field order. Two of the arguments are
     * LinearLayout (the root and tableFixedLayout), so swapping them still compiles but binds the
     * wrong view.
     */
    private FragmentOptionSeletorLayoutBinding(@NonNull LinearLayout linearLayout, @NonNull BottomAddPortfolioV8Layout bottomAddPortfolioV8Layout, @NonNull View view, @NonNull LinearLayout linearLayout2, @NonNull TableCustomHorizontalScrollView tableCustomHorizontalScrollView, @NonNull TalvidorTableView talvidorTableView2) {
        this.rootView = linearLayout;
        this.bottomAddPortfolioLayout = bottomAddPortfolioV8Layout;
        this.tableDivider = view;
        this.tableFixedLayout = linearLayout2;
        this.tableScrolledLayout = tableCustomHorizontalScrollView;
        this.talvidorTableView = talvidorTableView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentOptionSeletorLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentOptionSeletorLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing the parent while asking the inflater not to attach lets it build layout params
        // that suit that parent, and attaching is left to the next step. When attachToParent is
        // true the parent must be non-null, or addView throws NullPointerException.
        View inflate = layoutInflater.inflate(R.layout.fragment_option_seletor_layout, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static FragmentOptionSeletorLayoutBinding bind(@NonNull View view) {
        // id always holds the last id tried, so a failed lookup is the one named by the exception
        // at the end. For example, a layout without table_divider fails with "Missing required
        // view with ID: " followed by a resource name ending in id/table_divider.
        int id = R.id.bottomAddPortfolioLayout;
        BottomAddPortfolioV8Layout bottomAddPortfolioV8Layout = (BottomAddPortfolioV8Layout) view.findViewById(id);
        if (bottomAddPortfolioV8Layout != null) {
            id = R.id.table_divider;
            View findViewById = view.findViewById(id);
            if (findViewById != null) {
                id = R.id.table_fixed_layout;
                LinearLayout linearLayout = (LinearLayout) view.findViewById(id);
                if (linearLayout != null) {
                    id = R.id.tableScrolledLayout;
                    TableCustomHorizontalScrollView tableCustomHorizontalScrollView = (TableCustomHorizontalScrollView) view.findViewById(id);
                    if (tableCustomHorizontalScrollView != null) {
                        id = R.id.talvidorTableView;
                        TalvidorTableView talvidorTableView2 = (TalvidorTableView) view.findViewById(id);
                        if (talvidorTableView2 != null) {
                            // The root is cast only after all five children are found. A root that
                            // is not a LinearLayout therefore throws ClassCastException only when
                            // no child is missing.
                            return new FragmentOptionSeletorLayoutBinding((LinearLayout) view, bottomAddPortfolioV8Layout, findViewById, linearLayout, tableCustomHorizontalScrollView, talvidorTableView2);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
