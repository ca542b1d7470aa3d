/*
 * An app class that the first commit places in Material's package (no Material Components
 * release has it), written from its caller, AppBottomDialogFragment in
 * com.talvidor.core.framework.baseui.fragment.bottom.
 */
package com.google.android.material.bottomsheet

/**
 * The base of the app's bottom sheet dialogs. Its subclass builds the [BottomSheetDialog] and
 * its behaviour itself, so this adds nothing to [BottomSheetDialogFragment].
 */
open class MaterialBottomSheetDialogFragment : BottomSheetDialogFragment()
