/*
 * Holds the two child views of fragment_broker_wrapper_layout, a MagicIndicator and a
 * NoScrollViewPager, under a LinearLayout root. The inflate overloads create the tree and pass it
 * to bind. bind looks up both ids in turn and builds the holder only if both exist; otherwise it
 * throws a NullPointerException that names the first missing id.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.library.trade.R;
import com.talvidor.library.trade.views.NoScrollViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentBrokerWrapperLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MagicIndicator brokerMagicIndicator;

    @NonNull
    public final NoScrollViewPager brokerViewPager;

    /**
     * Private, with bind as its only caller, so both fields are non-null once an instance exists.
     */
    private FragmentBrokerWrapperLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull MagicIndicator brokerMagicIndicator, @NonNull NoScrollViewPager brokerViewPager) {
        this.rootView = rootView;
        this.brokerMagicIndicator = brokerMagicIndicator;
        this.brokerViewPager = brokerViewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBrokerWrapperLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBrokerWrapperLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attachment, if asked for, happens in the
        // next step and needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_broker_wrapper_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBrokerWrapperLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.brokerMagicIndicator;
            MagicIndicator brokerMagicIndicator = rootView.findViewById(id);
            if (brokerMagicIndicator != null) {
                id = R.id.brokerViewPager;
                // Looked up only after brokerMagicIndicator is found, so if both are missing the
                // error names brokerMagicIndicator.
                NoScrollViewPager brokerViewPager = rootView.findViewById(id);
                if (brokerViewPager != null) {
                    // The cast requires the layout's root to be a LinearLayout, or it throws
                    // ClassCastException even though both views were found.
                    return new FragmentBrokerWrapperLayoutBinding((LinearLayout) rootView, brokerMagicIndicator, brokerViewPager);
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
