/*
 * Binds a join-button layout, with an icon-font glyph and a title, that is inflated into a
 * caller's parent and uses that parent as root. inflate rejects a null parent, and bind requires
 * both views and names the first one missing in a NullPointerException.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

public final class ViewJoinButtonLayoutBinding implements ViewBinding {
    public final IconFontTextView itvJoinIcon;
    private final View rootView;
    public final TalvidorTextView tvJoinTitle;

    private ViewJoinButtonLayoutBinding(View rootView, IconFontTextView itvJoinIcon, TalvidorTextView tvJoinTitle) {
        this.rootView = rootView;
        this.itvJoinIcon = itvJoinIcon;
        this.tvJoinTitle = tvJoinTitle;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }

    public static ViewJoinButtonLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent != null) {
            inflater.inflate(R.layout.view_join_button_layout, parent);
            // The parent, not the returned view, is bound, so the two lookups can also match
            // children the parent already had.
            return bind(parent);
        }
        throw new NullPointerException("parent");
    }

    public static ViewJoinButtonLayoutBinding bind(View rootView) {
        // If itvJoinIcon is missing, id still equals itvJoinIcon when the chain exits, and
        // tvJoinTitle is never looked up.
        int id = R.id.itvJoinIcon;
        IconFontTextView itvJoinIcon = (IconFontTextView) rootView.findViewById(id);
        if (itvJoinIcon != null) {
            id = R.id.tvJoinTitle;
            TalvidorTextView tvJoinTitle = (TalvidorTextView) rootView.findViewById(id);
            if (tvJoinTitle != null) {
                return new ViewJoinButtonLayoutBinding(rootView, itvJoinIcon, tvJoinTitle);
            }
        }
        // The exception text uses the package:type/entry name of the ID that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
