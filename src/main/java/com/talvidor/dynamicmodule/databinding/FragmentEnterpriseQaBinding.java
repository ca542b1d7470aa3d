/*
 * Binds the fragment_enterprise_qa layout to typed fields: a ConstraintLayout root holding a
 * LoadingLayoutV2, a swipe-refresh layout, an EnterpriseQaTabLayout and a RecyclerView. inflate
 * parses the layout and passes the root to bind, which finds the four children in order and throws
 * naming the first absent one. It looks up the same first two ids and the RecyclerView id as
 * FragmentEnterprisePostBinding, adding the tab layout between them.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.dynamicmodule.R;
import com.talvidor.enterprise.views.EnterpriseQaTabLayout;

public final class FragmentEnterpriseQaBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LoadingLayoutV2 contentLoadingLayout;

    @NonNull
    public final WbSwipeRefreshLayout enterprisePostWipeRefreshLayout;

    @NonNull
    public final EnterpriseQaTabLayout enterpriseQaTab;

    @NonNull
    public final RecyclerView recyclerView;

    private FragmentEnterpriseQaBinding(@NonNull ConstraintLayout rootView,
            @NonNull LoadingLayoutV2 contentLoadingLayout,
            @NonNull WbSwipeRefreshLayout enterprisePostWipeRefreshLayout,
            @NonNull EnterpriseQaTabLayout enterpriseQaTab, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.contentLoadingLayout = contentLoadingLayout;
        this.enterprisePostWipeRefreshLayout = enterprisePostWipeRefreshLayout;
        this.enterpriseQaTab = enterpriseQaTab;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEnterpriseQaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEnterpriseQaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent provides layout params only; keeping attachToRoot false makes inflate return the
        // root rather than the parent, so bind receives the right view.
        View root = inflater.inflate(R.layout.fragment_enterprise_qa, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEnterpriseQaBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Each id is stored before its lookup, so a break leaves id on the failing view; e.g. with
        // the tab layout absent, id is R.id.enterpriseQaTab and the RecyclerView is never
        // searched.
        missingId: {
            id = R.id.contentLoadingLayout;
            LoadingLayoutV2 contentLoadingLayout = rootView.findViewById(id);
            if (contentLoadingLayout == null) {
                break missingId;
            }

            // This layout reuses the enterprisePostWipeRefreshLayout id, so the field carries that
            // name here too.
            id = R.id.enterprisePostWipeRefreshLayout;
            WbSwipeRefreshLayout enterprisePostWipeRefreshLayout = rootView.findViewById(id);
            if (enterprisePostWipeRefreshLayout == null) {
                break missingId;
            }

            id = R.id.enterpriseQaTab;
            EnterpriseQaTabLayout enterpriseQaTab = rootView.findViewById(id);
            if (enterpriseQaTab == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // ClassCastException if the root is not a ConstraintLayout.
            return new FragmentEnterpriseQaBinding((ConstraintLayout) rootView, contentLoadingLayout,
                    enterprisePostWipeRefreshLayout, enterpriseQaTab, recyclerView);
        }
        // getResourceName renders the id as package:type/name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
