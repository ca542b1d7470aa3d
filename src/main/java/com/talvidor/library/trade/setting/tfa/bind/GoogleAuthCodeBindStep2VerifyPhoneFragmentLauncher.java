/*
 * Carries a phone number to GoogleAuthCodeBindStep2VerifyPhoneFragment through its arguments
 * Bundle: newInstance writes it and bind reads it back onto the fragment. A null number is left
 * out of the Bundle, so bind then leaves the fragment unchanged.
 */
package com.talvidor.library.trade.setting.tfa.bind;

import android.os.Bundle;

public final class GoogleAuthCodeBindStep2VerifyPhoneFragmentLauncher {

    public static final String SENT_TO_TARGET_INTENT_KEY = "com.talvidor.library.trade.setting.tfa.bind.sentToTargetIntentKey";

    public static void bind(GoogleAuthCodeBindStep2VerifyPhoneFragment fragment) {
        // fragment must not be null. If no arguments were set, this returns without touching the
        // fragment.
        Bundle args = fragment.getArguments();
        if (args == null) {
            return;
        }
        // The key check plus the null check mean only a real string reaches setPhoneNumber.
        if (args.containsKey(SENT_TO_TARGET_INTENT_KEY) && args.getString(SENT_TO_TARGET_INTENT_KEY) != null) {
            fragment.setPhoneNumber(args.getString(SENT_TO_TARGET_INTENT_KEY));
        }
    }

    public static GoogleAuthCodeBindStep2VerifyPhoneFragment newInstance(String phoneNumber) {
        GoogleAuthCodeBindStep2VerifyPhoneFragment fragment = new GoogleAuthCodeBindStep2VerifyPhoneFragment();
        fragment.setArguments(getBundleFrom(phoneNumber));
        return fragment;
    }

    public static Bundle getBundleFrom(String phoneNumber) {
        Bundle args = new Bundle();
        if (phoneNumber != null) {
            args.putString(SENT_TO_TARGET_INTENT_KEY, phoneNumber);
        }
        return args;
    }

}
