/*
 * Holds typed references to the views of the fragment_alert_manager layout, including a
 * ViewPager2, a MagicIndicator and several text and icon views, so callers skip repeated lookups.
 * An instance comes from inflate, which builds the tree and passes its root to bind, or from bind
 * applied to a tree that already exists. bind resolves twenty ids one after another and gives up
 * at the first that is not found, reporting that id by name. Only a complete set of views reaches
 * the private constructor, and the fields are final afterwards.
 */
package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.talvidor.accountmodule.R;
import com.talvidor.commonmodule.widget.BottomShadowDivView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentAlertManagerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TalvidorTextView addAlertButton;

    @NonNull
    public final View addAlertButtonSplit;

    @NonNull
    public final LinearLayout addAlertGroup;

    @NonNull
    public final IconFontTextView addAlertIcon;

    /**
     * An android.widget.Space takes up layout room but draws nothing.
     */
    @NonNull
    public final Space bottomSpace;

    @NonNull
    public final BottomShadowDivView bottomViewShadow;

    @NonNull
    public final TalvidorTextView cancelEditButton;

    @NonNull
    public final IconFontTextView cancelEditIcon;

    @NonNull
    public final TalvidorTextView deleteAlertButton;

    /**
     * A ConstraintLayout Group is not drawn; setting its visibility applies that visibility to
     * each view it references, so one call can show or hide them together.
     */
    @NonNull
    public final Group deleteAlertGroup;

    @NonNull
    public final IconFontTextView deleteAlertIcon;

    @NonNull
    public final View editSplit;

    /**
     * Typed as View, so bind accepts whatever class the layout gives this id; callers needing a
     * subtype must cast it themselves.
     */
    @NonNull
    public final View emptyAlertStock;

    @NonNull
    public final MagicIndicator magicIndicatorAlertManager;

    @NonNull
    public final LinearLayout managerAddAlertGroup;

    @NonNull
    public final TalvidorTextView managerAlertButton;

    @NonNull
    public final IconFontTextView managerAlertIcon;

    @NonNull
    public final TalvidorTextView selectAllButton;

    @NonNull
    public final IconFontTextView selectStateIcon;

    /**
     * Same instance as the root: bind casts rootView into this field instead of searching for an
     * id.
     */
    @NonNull
    public final ConstraintLayout stockAlertContainer;

    /**
     * Looked up last, so its absence is reported only when all nineteen earlier lookups succeeded.
     */
    @NonNull
    public final ViewPager2 vpAlert;

    /**
     * Private and reached only from bind after every lookup passed, so none of these arguments is
     * ever null.
     */
    private FragmentAlertManagerBinding(@NonNull ConstraintLayout rootView,
            @NonNull TalvidorTextView addAlertButton, @NonNull View addAlertButtonSplit,
            @NonNull LinearLayout addAlertGroup, @NonNull IconFontTextView addAlertIcon,
            @NonNull Space bottomSpace, @NonNull BottomShadowDivView bottomViewShadow,
            @NonNull TalvidorTextView cancelEditButton, @NonNull IconFontTextView cancelEditIcon,
            @NonNull TalvidorTextView deleteAlertButton, @NonNull Group deleteAlertGroup,
            @NonNull IconFontTextView deleteAlertIcon, @NonNull View editSplit,
            @NonNull View emptyAlertStock, @NonNull MagicIndicator magicIndicatorAlertManager,
            @NonNull LinearLayout managerAddAlertGroup, @NonNull TalvidorTextView managerAlertButton,
            @NonNull IconFontTextView managerAlertIcon, @NonNull TalvidorTextView selectAllButton,
            @NonNull IconFontTextView selectStateIcon, @NonNull ConstraintLayout stockAlertContainer,
            @NonNull ViewPager2 vpAlert) {
        this.rootView = rootView;
        this.addAlertButton = addAlertButton;
        this.addAlertButtonSplit = addAlertButtonSplit;
        this.addAlertGroup = addAlertGroup;
        this.addAlertIcon = addAlertIcon;
        this.bottomSpace = bottomSpace;
        this.bottomViewShadow = bottomViewShadow;
        this.cancelEditButton = cancelEditButton;
        this.cancelEditIcon = cancelEditIcon;
        this.deleteAlertButton = deleteAlertButton;
        this.deleteAlertGroup = deleteAlertGroup;
        this.deleteAlertIcon = deleteAlertIcon;
        this.editSplit = editSplit;
        this.emptyAlertStock = emptyAlertStock;
        this.magicIndicatorAlertManager = magicIndicatorAlertManager;
        this.managerAddAlertGroup = managerAddAlertGroup;
        this.managerAlertButton = managerAlertButton;
        this.managerAlertIcon = managerAlertIcon;
        this.selectAllButton = selectAllButton;
        this.selectStateIcon = selectStateIcon;
        this.stockAlertContainer = stockAlertContainer;
        this.vpAlert = vpAlert;
    }

    /**
     * Returns the view bind was given; because stockAlertContainer holds that same view, changes
     * made through either field act on one object.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attaching, so the root's layout_ attributes are dropped
     * during inflation.
     */
    @NonNull
    public static FragmentAlertManagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true with a null parent fails at parent.addView with a NullPointerException,
     * so a container must be given whenever attaching is asked for.
     */
    @NonNull
    public static FragmentAlertManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is never left to LayoutInflater: with false it returns the new root itself,
        // which bind requires, and the explicit addView below handles the attach case.
        View root = inflater.inflate(R.layout.fragment_alert_manager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any tree shaped like this layout, including one inflated elsewhere; the first
     * missing id ends it with a NullPointerException, while a view of the wrong class ends it with
     * a ClassCastException from its cast.
     */
    @NonNull
    public static FragmentAlertManagerBinding bind(@NonNull View rootView) {
        // Updated before every lookup so that, after a break, it names the view that caused it.
        int id;
        // Breaking out of this labeled block is the only way to reach the throw; the successful
        // path returns from within.
        missingId: {
            id = R.id.addAlertButton;
            // findViewById also matches rootView itself, then searches descendants and takes the
            // first hit.
            TalvidorTextView addAlertButton = (TalvidorTextView) rootView.findViewById(id);
            if (addAlertButton == null) {
                break missingId;
            }

            id = R.id.addAlertButtonSplit;
            View addAlertButtonSplit = rootView.findViewById(id);
            if (addAlertButtonSplit == null) {
                break missingId;
            }

            id = R.id.addAlertGroup;
            LinearLayout addAlertGroup = (LinearLayout) rootView.findViewById(id);
            if (addAlertGroup == null) {
                break missingId;
            }

            id = R.id.addAlertIcon;
            IconFontTextView addAlertIcon = (IconFontTextView) rootView.findViewById(id);
            if (addAlertIcon == null) {
                break missingId;
            }

            id = R.id.bottomSpace;
            Space bottomSpace = (Space) rootView.findViewById(id);
            if (bottomSpace == null) {
                break missingId;
            }

            id = R.id.bottomViewShadow;
            BottomShadowDivView bottomViewShadow = (BottomShadowDivView) rootView.findViewById(id);
            if (bottomViewShadow == null) {
                break missingId;
            }

            id = R.id.cancelEditButton;
            TalvidorTextView cancelEditButton = (TalvidorTextView) rootView.findViewById(id);
            if (cancelEditButton == null) {
                break missingId;
            }

            id = R.id.cancelEditIcon;
            IconFontTextView cancelEditIcon = (IconFontTextView) rootView.findViewById(id);
            if (cancelEditIcon == null) {
                break missingId;
            }

            id = R.id.deleteAlertButton;
            TalvidorTextView deleteAlertButton = (TalvidorTextView) rootView.findViewById(id);
            if (deleteAlertButton == null) {
                break missingId;
            }

            id = R.id.deleteAlertGroup;
            Group deleteAlertGroup = (Group) rootView.findViewById(id);
            if (deleteAlertGroup == null) {
                break missingId;
            }

            id = R.id.deleteAlertIcon;
            IconFontTextView deleteAlertIcon = (IconFontTextView) rootView.findViewById(id);
            if (deleteAlertIcon == null) {
                break missingId;
            }

            id = R.id.editSplit;
            View editSplit = rootView.findViewById(id);
            if (editSplit == null) {
                break missingId;
            }

            id = R.id.empty_alert_stock;
            View emptyAlertStock = rootView.findViewById(id);
            if (emptyAlertStock == null) {
                break missingId;
            }

            id = R.id.magic_indicator_alert_manager;
            MagicIndicator magicIndicatorAlertManager = (MagicIndicator) rootView.findViewById(id);
            if (magicIndicatorAlertManager == null) {
                break missingId;
            }

            id = R.id.managerAddAlertGroup;
            LinearLayout managerAddAlertGroup = (LinearLayout) rootView.findViewById(id);
            if (managerAddAlertGroup == null) {
                break missingId;
            }

            id = R.id.managerAlertButton;
            TalvidorTextView managerAlertButton = (TalvidorTextView) rootView.findViewById(id);
            if (managerAlertButton == null) {
                break missingId;
            }

            id = R.id.managerAlertIcon;
            IconFontTextView managerAlertIcon = (IconFontTextView) rootView.findViewById(id);
            if (managerAlertIcon == null) {
                break missingId;
            }

            id = R.id.selectAllButton;
            TalvidorTextView selectAllButton = (TalvidorTextView) rootView.findViewById(id);
            if (selectAllButton == null) {
                break missingId;
            }

            id = R.id.selectStateIcon;
            IconFontTextView selectStateIcon = (IconFontTextView) rootView.findViewById(id);
            if (selectStateIcon == null) {
                break missingId;
            }

            // No findViewById and no change to id; the cast throws ClassCastException when the
            // root of the tree is not a ConstraintLayout, after the nineteen lookups above have
            // already passed.
            ConstraintLayout stockAlertContainer = (ConstraintLayout) rootView;

            id = R.id.vp_alert;
            ViewPager2 vpAlert = (ViewPager2) rootView.findViewById(id);
            if (vpAlert == null) {
                break missingId;
            }

            // rootView is cast again here; it is the same object already stored as
            // stockAlertContainer, so both fields end up equal.
            return new FragmentAlertManagerBinding((ConstraintLayout) rootView, addAlertButton,
                    addAlertButtonSplit, addAlertGroup, addAlertIcon, bottomSpace,
                    bottomViewShadow, cancelEditButton, cancelEditIcon, deleteAlertButton,
                    deleteAlertGroup, deleteAlertIcon, editSplit, emptyAlertStock,
                    magicIndicatorAlertManager, managerAddAlertGroup, managerAlertButton,
                    managerAlertIcon, selectAllButton, selectStateIcon, stockAlertContainer,
                    vpAlert);
        }
        // Worked case: a layout lacking both editSplit and vp_alert fails at editSplit, the
        // twelfth lookup, because the search stops there; getResourceName gives the full
        // package:id/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
