/*
 * Packs a content CharSequence into a fragment argument Bundle and later copies it back onto a
 * FractionalDisclosureDialog. newInstance stores the Bundle built by getBundleFrom as the
 * fragment's arguments, and bind must run after that to read the value under CONTENT_INTENT_KEY
 * and pass it to setContentText.
 */
package com.talvidor.library.broker.common.agreement;

import android.os.Bundle;

public final class FractionalDisclosureDialogLauncher {
    public static final String CONTENT_INTENT_KEY = "com.talvidor.library.broker.common.agreement.contentIntentKey";

    /**
     * Bind all arguments to the fragment.
     * The arguments of fragment can be accessed via {@link FractionalDisclosureDialog#getArguments()}.
     */
    public static void bind(FractionalDisclosureDialog fragment) {
        Bundle extras = fragment.getArguments();
        if (extras == null) {
          return;
        }

        // A null content is never stored by getBundleFrom, so a dialog created with null keeps
        // whatever text it already has.
        if (extras.containsKey(CONTENT_INTENT_KEY) && extras.getCharSequence(CONTENT_INTENT_KEY) != null) {
           fragment.setContentText(extras.getCharSequence(CONTENT_INTENT_KEY));
        }
   }

    public static FractionalDisclosureDialog newInstance(CharSequence contentIntent) {
        FractionalDisclosureDialog fragment = new FractionalDisclosureDialog();
        fragment.setArguments(getBundleFrom(contentIntent));
        return fragment;
    }

    public static Bundle getBundleFrom(CharSequence contentIntent) {
        final Bundle extras = new Bundle();

        if(contentIntent != null) {
            extras.putCharSequence(CONTENT_INTENT_KEY, contentIntent);
        }

        return extras;
    }
}
