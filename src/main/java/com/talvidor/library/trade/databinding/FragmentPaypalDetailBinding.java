/*
 * Holds typed references to the fifteen views of the fragment_paypal_detail layout, whose root is
 * a ScrollView. inflate creates the tree, optionally adds it to a parent, and calls bind. bind
 * looks up each id in declaration order, and either constructs the holder or throws
 * NullPointerException naming the first missing id. Three of the fields are ConstraintLayout Group
 * helpers, which apply their visibility to the views they reference.
 */
package com.talvidor.library.trade.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.library.trade.R;

/**
 * Immutable holder for one inflated tree. Each field is final and points at the same view for the
 * binding's lifetime.
 */
public final class FragmentPaypalDetailBinding implements ViewBinding {
    /**
     * A ConstraintLayout Group: setting its visibility also changes the visibility of every view
     * the layout lists in the group. It is a required lookup, so it must exist in the layout.
     */
    @NonNull
    public final Group accountGroup;
    @NonNull
    public final Group bindDateGroup;
    /**
     * Found by id and cast to AppCompatImageView. A plain ImageView with this id would throw
     * ClassCastException in bind.
     */
    @NonNull
    public final AppCompatImageView ivBindStatus;
    @NonNull
    public final Group ownerGroup;
    @NonNull
    public final TalvidorTextView tvAccount;
    @NonNull
    public final TalvidorTextView tvAccountKey;
    @NonNull
    public final TalvidorTextView tvBindDate;
    @NonNull
    public final TalvidorTextView tvBindDateKey;
    /**
     * Typed StateTextView, not TalvidorTextView, so bind casts it to this class. Changing the view
     * class in the layout requires the same change here.
     */
    @NonNull
    public final StateTextView tvChangeAccount;
    @NonNull
    public final TalvidorTextView tvDelete;
    /**
     * Despite the tv prefix, the type is SubmitButton. bind casts to SubmitButton, so the layout
     * must use that class under this id.
     */
    @NonNull
    public final SubmitButton tvDeposit;
    @NonNull
    public final TalvidorTextView tvDesc;
    @NonNull
    public final TalvidorTextView tvOwner;
    @NonNull
    public final TalvidorTextView tvOwnerKey;
    @NonNull
    public final TalvidorTextView tvSubDesc;
    /**
     * Private; exposed through getRoot. It is the view passed to bind, cast to ScrollView.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Private, so bind is the only way to get an instance. Most parameters are TalvidorTextView, and
     * the three Group parameters share a type too, so bind must pass arguments in exactly this
     * order.
     */
    private FragmentPaypalDetailBinding(@NonNull ScrollView rootView, @NonNull Group accountGroup,
                                        @NonNull Group bindDateGroup, @NonNull AppCompatImageView ivBindStatus,
                                        @NonNull Group ownerGroup, @NonNull TalvidorTextView tvAccount,
                                        @NonNull TalvidorTextView tvAccountKey, @NonNull TalvidorTextView tvBindDate,
                                        @NonNull TalvidorTextView tvBindDateKey,
                                        @NonNull StateTextView tvChangeAccount, @NonNull TalvidorTextView tvDelete,
                                        @NonNull SubmitButton tvDeposit, @NonNull TalvidorTextView tvDesc,
                                        @NonNull TalvidorTextView tvOwner, @NonNull TalvidorTextView tvOwnerKey,
                                        @NonNull TalvidorTextView tvSubDesc) {
        // Plain assignments with no checks. bind constructs only after every lookup has returned
        // non-null.
        this.rootView = rootView;
        this.accountGroup = accountGroup;
        this.bindDateGroup = bindDateGroup;
        this.ivBindStatus = ivBindStatus;
        this.ownerGroup = ownerGroup;
        this.tvAccount = tvAccount;
        this.tvAccountKey = tvAccountKey;
        this.tvBindDate = tvBindDate;
        this.tvBindDateKey = tvBindDateKey;
        this.tvChangeAccount = tvChangeAccount;
        this.tvDelete = tvDelete;
        this.tvDeposit = tvDeposit;
        this.tvDesc = tvDesc;
        this.tvOwner = tvOwner;
        this.tvOwnerKey = tvOwnerKey;
        this.tvSubDesc = tvSubDesc;
    }

    /**
     * Returns the stored ScrollView root without any lookup.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, so the root gets no parent-derived LayoutParams
     * until it is added to a container.
     */
    @NonNull
    public static FragmentPaypalDetailBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPaypalDetailBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the inflater build LayoutParams for that
        // parent without adding the view. Adding happens on the next line when requested.
        final View root = inflater.inflate(R.layout.fragment_paypal_detail, parent, false);
        // attachToParent true requires a non-null parent; with null, addView throws
        // NullPointerException and bind never runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The given view must be this layout's ScrollView root, and must contain all fifteen ids with
     * the matching classes. A wrong root type surfaces as ClassCastException at the final
     * constructor call, after all lookups have passed.
     */
    @SuppressLint("ResourceType")
    @NonNull
    public static FragmentPaypalDetailBinding bind(@NonNull final View rootView) {
        // Tracks the id of the latest lookup, so the exception message can name the first view
        // found missing.
        int id;
        // No break targets this label; a failed null check exits the nested blocks and falls
        // through to the throw.
        missingId:
        {
            id = R.id.accountGroup;
            // findViewById searches rootView and its descendants and returns the first view with
            // this id.
            Group accountGroup = (Group) rootView.findViewById(id);
            if (accountGroup != null) {
                id = R.id.bindDateGroup;
                Group bindDateGroup = (Group) rootView.findViewById(id);
                if (bindDateGroup != null) {
                    id = R.id.ivBindStatus;
                    AppCompatImageView ivBindStatus = (AppCompatImageView) rootView.findViewById(id);
                    if (ivBindStatus != null) {
                        id = R.id.ownerGroup;
                        Group ownerGroup = (Group) rootView.findViewById(id);
                        if (ownerGroup != null) {
                            id = R.id.tvAccount;
                            TalvidorTextView tvAccount = (TalvidorTextView) rootView.findViewById(id);
                            if (tvAccount != null) {
                                id = R.id.tvAccountKey;
                                TalvidorTextView tvAccountKey = (TalvidorTextView) rootView.findViewById(id);
                                if (tvAccountKey != null) {
                                    id = R.id.tvBindDate;
                                    TalvidorTextView tvBindDate = (TalvidorTextView) rootView.findViewById(id);
                                    if (tvBindDate != null) {
                                        id = R.id.tvBindDateKey;
                                        TalvidorTextView tvBindDateKey = (TalvidorTextView) rootView.findViewById(id);
                                        if (tvBindDateKey != null) {
                                            id = R.id.tvChangeAccount;
                                            StateTextView tvChangeAccount = (StateTextView) rootView.findViewById(id);
                                            if (tvChangeAccount != null) {
                                                id = R.id.tvDelete;
                                                TalvidorTextView tvDelete = (TalvidorTextView) rootView.findViewById(id);
                                                if (tvDelete != null) {
                                                    id = R.id.tvDeposit;
                                                    SubmitButton tvDeposit = (SubmitButton) rootView.findViewById(id);
                                                    if (tvDeposit != null) {
                                                        id = R.id.tvDesc;
                                                        TalvidorTextView tvDesc = (TalvidorTextView) rootView.findViewById(id);
                                                        if (tvDesc != null) {
                                                            id = R.id.tvOwner;
                                                            TalvidorTextView tvOwner = (TalvidorTextView) rootView.findViewById(id);
                                                            if (tvOwner != null) {
                                                                id = R.id.tvOwnerKey;
                                                                TalvidorTextView tvOwnerKey = (TalvidorTextView) rootView.findViewById(id);
                                                                if (tvOwnerKey != null) {
                                                                    id = R.id.tvSubDesc;
                                                                    TalvidorTextView tvSubDesc = (TalvidorTextView) rootView.findViewById(id);
                                                                    if (tvSubDesc != null) {
                                                                        // Arguments follow the constructor's order. Nine of
                                                                        // them are TalvidorTextView and three are Group, so
                                                                        // a swapped pair would compile and bind the wrong
                                                                        // views.
                                                                        return new FragmentPaypalDetailBinding((ScrollView) rootView, accountGroup, bindDateGroup, ivBindStatus, ownerGroup, tvAccount, tvAccountKey, tvBindDate, tvBindDateKey, tvChangeAccount, tvDelete, tvDeposit, tvDesc, tvOwner, tvOwnerKey, tvSubDesc);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the int in id into its package:type/name form; for example, a
        // missing tvOwnerKey view is reported by the entry name of R.id.tvOwnerKey.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
