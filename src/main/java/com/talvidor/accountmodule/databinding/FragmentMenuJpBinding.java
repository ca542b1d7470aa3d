/*
 * Gives typed access to the views of the fragment_menu_jp layout so callers need no id lookups or
 * casts of their own. A binding comes either from inflate, which inflates the layout, optionally
 * adds it to a parent and then hands the root to bind, or from bind on a view that is already
 * inflated. bind looks up each required view by id in a fixed order. It either builds the binding
 * with every reference filled or throws, naming the first id it could not find. All fields are
 * final and set once by the private constructor, so a binding never holds a partial set of views.
 */
package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.accountmodule.R;
import com.talvidor.commonmodule.framework.widget.MenuItemView;
import com.talvidor.commonmodule.views.roundcorner.TalviDorRoundCornerLinearLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.baseui.views.text.RedPointView;

/**
 * Each public field points at a view inside the hierarchy returned by getRoot, so the references
 * stay valid only as long as that hierarchy is in use.
 */
public final class FragmentMenuJpBinding implements ViewBinding {
    /**
     * Private so the root is reached only through getRoot; bind casts the passed view to
     * ConstraintLayout, so a root of any other class fails with ClassCastException before this is
     * set.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TalvidorTextView brokerAccountTv;

    /**
     * This and the eight MenuItemView fields after it are bound from the menu_* ids in bind, in
     * the same order as declared here.
     */
    @NonNull
    public final MenuItemView menuActivtiyCentre;

    @NonNull
    public final MenuItemView menuCalendar;

    @NonNull
    public final MenuItemView menuHelpCenter;

    @NonNull
    public final MenuItemView menuHighNews;

    @NonNull
    public final MenuItemView menuMyAlert;

    @NonNull
    public final MenuItemView menuMyFavorites;

    @NonNull
    public final MenuItemView menuMyNews;

    @NonNull
    public final MenuItemView menuMyRewards;

    @NonNull
    public final MenuItemView menuMySetting;

    @NonNull
    public final TalvidorTextView msgUnreadNumTv;

    /**
     * Bound from R.id.rewards_red_point; the name links it to menuMyRewards, but nothing in this
     * class connects the two views.
     */
    @NonNull
    public final RedPointView rewardsRedPoint;

    @NonNull
    public final RoundedImageView userAvatarIv;

    @NonNull
    public final AppCompatImageView userCenterBgIvFloat;

    @NonNull
    public final ConstraintLayout userCenterBgLayout;

    /**
     * The three rounded layouts come from user_menu_jp_layout1 to user_menu_jp_layout3 and are
     * bound in numeric order.
     */
    @NonNull
    public final TalviDorRoundCornerLinearLayout userMenuJpLayout1;

    @NonNull
    public final TalviDorRoundCornerLinearLayout userMenuJpLayout2;

    @NonNull
    public final TalviDorRoundCornerLinearLayout userMenuJpLayout3;

    @NonNull
    public final TalvidorTextView userNameTv;

    /**
     * Called only from bind once every lookup has succeeded, so no argument is null. Nine
     * parameters share the MenuItemView type and three share the layout type, so swapping two of
     * them would still compile but attach fields to the wrong views; keep the order matched to the
     * call in bind.
     */
    private FragmentMenuJpBinding(@NonNull ConstraintLayout rootView, @NonNull TalvidorTextView brokerAccountTv, @NonNull MenuItemView menuActivtiyCentre, @NonNull MenuItemView menuCalendar, @NonNull MenuItemView menuHelpCenter, @NonNull MenuItemView menuHighNews, @NonNull MenuItemView menuMyAlert, @NonNull MenuItemView menuMyFavorites, @NonNull MenuItemView menuMyNews, @NonNull MenuItemView menuMyRewards, @NonNull MenuItemView menuMySetting, @NonNull TalvidorTextView msgUnreadNumTv, @NonNull RedPointView rewardsRedPoint, @NonNull RoundedImageView userAvatarIv, @NonNull AppCompatImageView userCenterBgIvFloat, @NonNull ConstraintLayout userCenterBgLayout, @NonNull TalviDorRoundCornerLinearLayout userMenuJpLayout1, @NonNull TalviDorRoundCornerLinearLayout userMenuJpLayout2, @NonNull TalviDorRoundCornerLinearLayout userMenuJpLayout3, @NonNull TalvidorTextView userNameTv) {
        this.rootView = rootView;
        this.brokerAccountTv = brokerAccountTv;
        this.menuActivtiyCentre = menuActivtiyCentre;
        this.menuCalendar = menuCalendar;
        this.menuHelpCenter = menuHelpCenter;
        this.menuHighNews = menuHighNews;
        this.menuMyAlert = menuMyAlert;
        this.menuMyFavorites = menuMyFavorites;
        this.menuMyNews = menuMyNews;
        this.menuMyRewards = menuMyRewards;
        this.menuMySetting = menuMySetting;
        this.msgUnreadNumTv = msgUnreadNumTv;
        this.rewardsRedPoint = rewardsRedPoint;
        this.userAvatarIv = userAvatarIv;
        this.userCenterBgIvFloat = userCenterBgIvFloat;
        this.userCenterBgLayout = userCenterBgLayout;
        this.userMenuJpLayout1 = userMenuJpLayout1;
        this.userMenuJpLayout2 = userMenuJpLayout2;
        this.userMenuJpLayout3 = userMenuJpLayout3;
        this.userNameTv = userNameTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same view object that was passed to bind, which is the view a fragment would
        // return as its content.
        return rootView;
    }

    @NonNull
    public static FragmentMenuJpBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the root is built without a parent's layout params and is never
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMenuJpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passes false here even when attaching is wanted, because with true the inflater returns
        // the parent rather than the layout root, and bind needs the root.
        View root = inflater.inflate(R.layout.fragment_menu_jp, parent, false);
        if (attachToParent) {
            // Adding the view afterwards keeps the layout params the parent produced during
            // inflation while still returning the layout root.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMenuJpBinding bind(@NonNull View rootView) {
        // Breaking out of the block leaves id set to the first view that could not be found.
        int id;
        // The lookups run in a fixed order, so only the first absent id is reported; if
        // menu_calendar and userNameTv were both absent, the message would name menu_calendar.
        missingId: {
            id = R.id.brokerAccountTv;
            // findViewById searches rootView and its descendants; if the view with this id is of
            // another class, the cast throws ClassCastException instead of reaching the missing-id
            // path.
            TalvidorTextView brokerAccountTv = (TalvidorTextView) rootView.findViewById(id);
            if (brokerAccountTv == null) {
                break missingId;
            }

            id = R.id.menu_activtiy_centre;
            MenuItemView menuActivtiyCentre = (MenuItemView) rootView.findViewById(id);
            if (menuActivtiyCentre == null) {
                break missingId;
            }

            id = R.id.menu_calendar;
            MenuItemView menuCalendar = (MenuItemView) rootView.findViewById(id);
            if (menuCalendar == null) {
                break missingId;
            }

            id = R.id.menu_help_center;
            MenuItemView menuHelpCenter = (MenuItemView) rootView.findViewById(id);
            if (menuHelpCenter == null) {
                break missingId;
            }

            id = R.id.menu_high_news;
            MenuItemView menuHighNews = (MenuItemView) rootView.findViewById(id);
            if (menuHighNews == null) {
                break missingId;
            }

            id = R.id.menu_my_alert;
            MenuItemView menuMyAlert = (MenuItemView) rootView.findViewById(id);
            if (menuMyAlert == null) {
                break missingId;
            }

            id = R.id.menu_my_favorites;
            MenuItemView menuMyFavorites = (MenuItemView) rootView.findViewById(id);
            if (menuMyFavorites == null) {
                break missingId;
            }

            id = R.id.menu_my_news;
            MenuItemView menuMyNews = (MenuItemView) rootView.findViewById(id);
            if (menuMyNews == null) {
                break missingId;
            }

            id = R.id.menu_my_rewards;
            MenuItemView menuMyRewards = (MenuItemView) rootView.findViewById(id);
            if (menuMyRewards == null) {
                break missingId;
            }

            id = R.id.menu_my_setting;
            MenuItemView menuMySetting = (MenuItemView) rootView.findViewById(id);
            if (menuMySetting == null) {
                break missingId;
            }

            id = R.id.msgUnreadNumTv;
            TalvidorTextView msgUnreadNumTv = (TalvidorTextView) rootView.findViewById(id);
            if (msgUnreadNumTv == null) {
                break missingId;
            }

            id = R.id.rewards_red_point;
            RedPointView rewardsRedPoint = (RedPointView) rootView.findViewById(id);
            if (rewardsRedPoint == null) {
                break missingId;
            }

            id = R.id.userAvatarIv;
            RoundedImageView userAvatarIv = (RoundedImageView) rootView.findViewById(id);
            if (userAvatarIv == null) {
                break missingId;
            }

            id = R.id.userCenterBgIvFloat;
            AppCompatImageView userCenterBgIvFloat = (AppCompatImageView) rootView.findViewById(id);
            if (userCenterBgIvFloat == null) {
                break missingId;
            }

            id = R.id.userCenterBgLayout;
            ConstraintLayout userCenterBgLayout = (ConstraintLayout) rootView.findViewById(id);
            if (userCenterBgLayout == null) {
                break missingId;
            }

            id = R.id.user_menu_jp_layout1;
            TalviDorRoundCornerLinearLayout userMenuJpLayout1 = (TalviDorRoundCornerLinearLayout) rootView.findViewById(id);
            if (userMenuJpLayout1 == null) {
                break missingId;
            }

            id = R.id.user_menu_jp_layout2;
            TalviDorRoundCornerLinearLayout userMenuJpLayout2 = (TalviDorRoundCornerLinearLayout) rootView.findViewById(id);
            if (userMenuJpLayout2 == null) {
                break missingId;
            }

            id = R.id.user_menu_jp_layout3;
            TalviDorRoundCornerLinearLayout userMenuJpLayout3 = (TalviDorRoundCornerLinearLayout) rootView.findViewById(id);
            if (userMenuJpLayout3 == null) {
                break missingId;
            }

            id = R.id.userNameTv;
            TalvidorTextView userNameTv = (TalvidorTextView) rootView.findViewById(id);
            if (userNameTv == null) {
                break missingId;
            }

            // Reached only after all nineteen lookups return non-null views, so this is the sole
            // path that yields a binding.
            return new FragmentMenuJpBinding((ConstraintLayout) rootView, brokerAccountTv, menuActivtiyCentre,
                    menuCalendar, menuHelpCenter, menuHighNews, menuMyAlert, menuMyFavorites, menuMyNews,
                    menuMyRewards, menuMySetting, msgUnreadNumTv, rewardsRedPoint, userAvatarIv, userCenterBgIvFloat,
                    userCenterBgLayout, userMenuJpLayout1, userMenuJpLayout2, userMenuJpLayout3, userNameTv);
        }
        // Turns the int id into its full resource name, such as package:id/entry, so the message
        // is readable; it is reached only through a break, with id holding the failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        // Every failed lookup ends here with an unchecked exception; bind never returns null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
