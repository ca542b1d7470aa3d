/*
 * Binds an action bar layout that is inflated straight into an existing parent, so the binding's
 * root is that parent and not a view of its own. The single inflate method requires a non-null
 * parent, adds the layout's views to it and then runs bind on the parent, which looks up six
 * required children by ID in a fixed order. The first child not found ends the lookup with a
 * NullPointerException naming its resource. Unlike the other bindings here, bind never casts its
 * root, so any view class can hold these children.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.JoinButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView;
import com.talvidor.core.framework.baseui.views.text.RedPointView;
import com.talvidor.dynamicmodule.R;

import java.util.Objects;

public final class GroupActionBarLayoutBinding implements ViewBinding {
    /**
     * Typed only as View because it is whatever view was passed to bind, which for inflate is the
     * caller's parent.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final JoinButton classifyGroupJoin;

    @NonNull
    public final RoundedImageView groupAppAvatarIcon;

    @NonNull
    public final IconFontTextView groupAppBackImg;

    @NonNull
    public final StateIconFontTextView groupAppMenuIcon;

    @NonNull
    public final RedPointView groupAppMsgIcon;

    @NonNull
    public final TalvidorTextView groupAppTitle;

    private GroupActionBarLayoutBinding(@NonNull View rootView, @NonNull JoinButton classifyGroupJoin,
            @NonNull RoundedImageView groupAppAvatarIcon, @NonNull IconFontTextView groupAppBackImg,
            @NonNull StateIconFontTextView groupAppMenuIcon, @NonNull RedPointView groupAppMsgIcon,
            @NonNull TalvidorTextView groupAppTitle) {
        this.rootView = rootView;
        this.classifyGroupJoin = classifyGroupJoin;
        this.groupAppAvatarIcon = groupAppAvatarIcon;
        this.groupAppBackImg = groupAppBackImg;
        this.groupAppMenuIcon = groupAppMenuIcon;
        this.groupAppMsgIcon = groupAppMsgIcon;
        this.groupAppTitle = groupAppTitle;
    }

    /**
     * For a binding made by inflate this is the caller's parent, not a view created from the
     * layout.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * There is no variant without a parent or with an attach flag: the layout is always attached,
     * and its views become children of parent.
     */
    @NonNull
    public static GroupActionBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Fails fast with a NullPointerException whose message is parent, before any inflation
        // happens.
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches to a non-null parent, so the layout's views are added
        // to it here; the returned view is not needed and is ignored.
        inflater.inflate(R.layout.group_action_bar_layout, parent);
        // Binding the parent works because findViewById searches its whole subtree; the new views
        // are appended, so a view already in parent with one of these IDs is checked first and
        // would be returned instead.
        return bind(parent);
    }

    @NonNull
    public static GroupActionBarLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // classify_group_join is also looked up by ItemClassifyGroupLayoutBinding; each bind
            // searches only the root it is given, so the shared ID causes no clash.
            id = R.id.classify_group_join;
            JoinButton classifyGroupJoin = (JoinButton) rootView.findViewById(id);
            if (classifyGroupJoin == null) {
                break missingId;
            }

            id = R.id.group_app_avatar_icon;
            RoundedImageView groupAppAvatarIcon = (RoundedImageView) rootView.findViewById(id);
            if (groupAppAvatarIcon == null) {
                break missingId;
            }

            id = R.id.group_app_BackImg;
            IconFontTextView groupAppBackImg = (IconFontTextView) rootView.findViewById(id);
            if (groupAppBackImg == null) {
                break missingId;
            }

            id = R.id.group_app_menu_icon;
            StateIconFontTextView groupAppMenuIcon = (StateIconFontTextView) rootView.findViewById(id);
            if (groupAppMenuIcon == null) {
                break missingId;
            }

            id = R.id.group_app_msg_icon;
            RedPointView groupAppMsgIcon = (RedPointView) rootView.findViewById(id);
            if (groupAppMsgIcon == null) {
                break missingId;
            }

            id = R.id.group_app_title;
            TalvidorTextView groupAppTitle = (TalvidorTextView) rootView.findViewById(id);
            if (groupAppTitle == null) {
                break missingId;
            }

            // rootView is passed through uncast, so the root's class is never checked.
            return new GroupActionBarLayoutBinding(rootView, classifyGroupJoin, groupAppAvatarIcon, groupAppBackImg,
                    groupAppMenuIcon, groupAppMsgIcon, groupAppTitle);
        }
        // Names the first ID in the order above whose lookup returned null, for example
        // package:id/group_app_title when only the title is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
