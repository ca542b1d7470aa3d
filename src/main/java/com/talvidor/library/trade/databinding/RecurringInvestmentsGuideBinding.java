/*
 * Binds five views of the recurring_investments_guide layout, but instead of returning its own
 * root view it inflates the layout straight into a caller's parent and treats that parent as the
 * root. inflate adds the layout's views to the parent and then calls bind on the parent. bind
 * looks the views up by id and throws on the first one that is missing.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

import java.util.Objects;

public final class RecurringInvestmentsGuideBinding implements ViewBinding {
    /**
     * Holds the parent passed to inflate, or whatever view was given to bind; it is kept as a
     * plain View and never cast.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final IconFontTextView closeView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TalvidorTextView textView1;

    @NonNull
    public final TalvidorTextView textView2;

    @NonNull
    public final TalvidorTextView textView3;

    private RecurringInvestmentsGuideBinding(@NonNull View rootView, @NonNull IconFontTextView closeView,
            @NonNull ImageView icon, @NonNull TalvidorTextView textView1, @NonNull TalvidorTextView textView2,
            @NonNull TalvidorTextView textView3) {
        this.rootView = rootView;
        this.closeView = closeView;
        this.icon = icon;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static RecurringInvestmentsGuideBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Fails fast with a NullPointerException whose message is "parent", before any inflation
        // is attempted.
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate with a non-null parent attaches the new views to it, so there
        // is no attachToRoot choice here.
        inflater.inflate(R.layout.recurring_investments_guide, parent);
        // bind searches from the parent, so if the parent already holds a view with one of these
        // ids, findViewById may return that earlier view instead of the newly added one.
        return bind(parent);
    }

    /**
     * Needs closeView, icon and textView1 to textView3 somewhere under rootView; the order of the
     * checks sets which id is reported when several are missing.
     */
    @NonNull
    public static RecurringInvestmentsGuideBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.closeView;
            IconFontTextView closeView = (IconFontTextView) rootView.findViewById(id);
            if (closeView == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = (ImageView) rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.textView1;
            TalvidorTextView textView1 = (TalvidorTextView) rootView.findViewById(id);
            if (textView1 == null) {
                break missingId;
            }

            id = R.id.textView2;
            TalvidorTextView textView2 = (TalvidorTextView) rootView.findViewById(id);
            if (textView2 == null) {
                break missingId;
            }

            id = R.id.textView3;
            TalvidorTextView textView3 = (TalvidorTextView) rootView.findViewById(id);
            if (textView3 == null) {
                break missingId;
            }

            return new RecurringInvestmentsGuideBinding(rootView, closeView, icon, textView1, textView2, textView3);
        }
        // Reports the first missing id by its resource name, for instance closeView when both
        // closeView and icon are absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
