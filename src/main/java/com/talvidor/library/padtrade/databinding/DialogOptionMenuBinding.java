/*
 * Holds typed references to the views of the dialog_option_menu layout, so callers read fields
 * instead of looking views up by id. Both inflate overloads build the view tree and pass its root
 * to bind, which looks up the eight required ids in a fixed order. It builds an instance only when
 * every lookup succeeds. Otherwise it reports the id it last tried by throwing a
 * NullPointerException. The layout root must be a StateLinearLayout, because bind casts it to that
 * type.
 */
package com.talvidor.library.padtrade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.library.padtrade.R;

public final class DialogOptionMenuBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * StateLinearLayout.
   */
  @NonNull
  private final StateLinearLayout rootView;

  /**
   * The two dot views are plain View fields, so only View methods are available on them without a
   * cast.
   */
  @NonNull
  public final View ivMenuAlertDot;

  @NonNull
  public final View ivMenuNoteDot;

  @NonNull
  public final TalvidorTextView menuAlert;

  @NonNull
  public final IconFontTextView menuAlertIcon;

  @NonNull
  public final RelativeLayout menuAlertLayout;

  @NonNull
  public final TalvidorTextView menuNote;

  @NonNull
  public final IconFontTextView menuNoteIcon;

  @NonNull
  public final RelativeLayout menuNoteLayout;

  private DialogOptionMenuBinding(@NonNull StateLinearLayout rootView, @NonNull View ivMenuAlertDot,
      @NonNull View ivMenuNoteDot, @NonNull TalvidorTextView menuAlert,
      @NonNull IconFontTextView menuAlertIcon, @NonNull RelativeLayout menuAlertLayout,
      @NonNull TalvidorTextView menuNote, @NonNull IconFontTextView menuNoteIcon,
      @NonNull RelativeLayout menuNoteLayout) {
    this.rootView = rootView;
    this.ivMenuAlertDot = ivMenuAlertDot;
    this.ivMenuNoteDot = ivMenuNoteDot;
    this.menuAlert = menuAlert;
    this.menuAlertIcon = menuAlertIcon;
    this.menuAlertLayout = menuAlertLayout;
    this.menuNote = menuNote;
    this.menuNoteIcon = menuNoteIcon;
    this.menuNoteLayout = menuNoteLayout;
  }

  @Override
  @NonNull
  public StateLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOptionMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // own layout attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOptionMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params here,
    // and attaching is done by the addView below; passing attachToParent true therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_option_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOptionMenuBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that was
    // being looked up, so the code after the block can name it.
    missingId: {
      id = R.id.ivMenuAlertDot;
      View ivMenuAlertDot = rootView.findViewById(id);
      if (ivMenuAlertDot == null) {
        break missingId;
      }

      id = R.id.ivMenuNoteDot;
      View ivMenuNoteDot = rootView.findViewById(id);
      if (ivMenuNoteDot == null) {
        break missingId;
      }

      id = R.id.menuAlert;
      TalvidorTextView menuAlert = rootView.findViewById(id);
      if (menuAlert == null) {
        break missingId;
      }

      id = R.id.menuAlertIcon;
      IconFontTextView menuAlertIcon = rootView.findViewById(id);
      if (menuAlertIcon == null) {
        break missingId;
      }

      id = R.id.menuAlertLayout;
      RelativeLayout menuAlertLayout = rootView.findViewById(id);
      if (menuAlertLayout == null) {
        break missingId;
      }

      id = R.id.menuNote;
      TalvidorTextView menuNote = rootView.findViewById(id);
      if (menuNote == null) {
        break missingId;
      }

      id = R.id.menuNoteIcon;
      IconFontTextView menuNoteIcon = rootView.findViewById(id);
      if (menuNoteIcon == null) {
        break missingId;
      }

      id = R.id.menuNoteLayout;
      RelativeLayout menuNoteLayout = rootView.findViewById(id);
      if (menuNoteLayout == null) {
        break missingId;
      }

      // The cast assumes the layout root is a StateLinearLayout; a root of any other type throws
      // ClassCastException here, after all eight lookups have succeeded.
      return new DialogOptionMenuBinding((StateLinearLayout) rootView, ivMenuAlertDot,
          ivMenuNoteDot, menuAlert, menuAlertIcon, menuAlertLayout, menuNote, menuNoteIcon,
          menuNoteLayout);
    }
    // For example, if only menuNote is absent, id is R.id.menuNote at the break and
    // getResourceName gives the full package:type/name form of that id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
