/*
 * Carries four optional strings into a feedback submission screen and then into its
 * FeedBackSubmitViewModel. The getIntentFrom and getArguments builders write them as Intent extras
 * or Bundle arguments, and the matching bind overload reads them back under the same keys. The
 * three-argument builders leave out the default input text, while the four-argument ones include
 * it. Null inputs are never written, and missing or null values are never bound, so the view model
 * keeps whatever it already held for those fields.
 */
package com.talvidor.commonmodule.feedback.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class FeedBackSubmitViewModelLauncher {
    /**
     * The writers and readers in this class share these keys, so changing a value here changes
     * both sides together.
     */
    public static final String ID_INTENT_KEY = "intent_key_suggestion_id";
    /**
     * The case code value ends up in the view model's remark through setRemark, not in a field
     * with a matching name.
     */
    public static final String CASE_CODE_INTENT_KEY = "feedback_casecode";
    public static final String FROM_TYPE_INTENT_KEY = "intent_key_feed_from_type";
    public static final String DEFAULT_INPUT_INTENT_KEY = "intent_key_feed_input_default";

    /**
     * Maps the extras to setters: id to setSuggestionId, case code to setRemark, from type to
     * setType, and default input to setContent. A null intent or view model makes this a no-op
     * despite the NonNull annotation.
     */
    public static void bind(@NonNull FeedBackSubmitViewModel viewModel, @Nullable Intent intent) {
        if (intent == null || viewModel == null) {
            return;
        }

        // getStringExtra also returns null when the extra holds a non-String value, so such an
        // extra is skipped rather than passed on as null.
        if (intent.hasExtra(ID_INTENT_KEY) && intent.getStringExtra(ID_INTENT_KEY) != null) {
            viewModel.setSuggestionId(intent.getStringExtra(ID_INTENT_KEY));
        }

        if (intent.hasExtra(CASE_CODE_INTENT_KEY) && intent.getStringExtra(CASE_CODE_INTENT_KEY) != null) {
            viewModel.setRemark(intent.getStringExtra(CASE_CODE_INTENT_KEY));
        }

        if (intent.hasExtra(FROM_TYPE_INTENT_KEY) && intent.getStringExtra(FROM_TYPE_INTENT_KEY) != null) {
            viewModel.setType(intent.getStringExtra(FROM_TYPE_INTENT_KEY));
        }

        if (intent.hasExtra(DEFAULT_INPUT_INTENT_KEY) && intent.getStringExtra(DEFAULT_INPUT_INTENT_KEY) != null) {
            viewModel.setContent(intent.getStringExtra(DEFAULT_INPUT_INTENT_KEY));
        }
    }

    /**
     * Uses the same mapping as the Intent overload but reads from fragment arguments. A key that
     * is absent from the bundle or holds a non-String value is ignored.
     */
    public static void bind(@NonNull FeedBackSubmitViewModel viewModel, @Nullable Bundle bundle) {
        if (viewModel == null || bundle == null) {
            return;
        }

        if (bundle.containsKey(ID_INTENT_KEY) && bundle.getString(ID_INTENT_KEY) != null) {
            viewModel.setSuggestionId(bundle.getString(ID_INTENT_KEY));
        }

        if (bundle.containsKey(CASE_CODE_INTENT_KEY) && bundle.getString(CASE_CODE_INTENT_KEY) != null) {
            viewModel.setRemark(bundle.getString(CASE_CODE_INTENT_KEY));
        }

        if (bundle.containsKey(FROM_TYPE_INTENT_KEY) && bundle.getString(FROM_TYPE_INTENT_KEY) != null) {
            viewModel.setType(bundle.getString(FROM_TYPE_INTENT_KEY));
        }

        if (bundle.containsKey(DEFAULT_INPUT_INTENT_KEY) && bundle.getString(DEFAULT_INPUT_INTENT_KEY) != null) {
            viewModel.setContent(bundle.getString(DEFAULT_INPUT_INTENT_KEY));
        }
    }

    /**
     * Example: id "42" with a null caseCode yields an intent that carries only the id and
     * whichever of from type and default input were given, so bind later sets just those fields.
     */
    public static Intent getIntentFrom(@NonNull Context context,
                                       @NonNull Class<?> cls, @Nullable String id, @Nullable String caseCode,
                                       @Nullable String fromType, @Nullable String defFeedBack) {
        Intent intent = new Intent(context, cls);
        if (id != null) {
            intent.putExtra(ID_INTENT_KEY, id);
        }

        if (caseCode != null) {
            intent.putExtra(CASE_CODE_INTENT_KEY, caseCode);
        }

        if (fromType != null) {
            intent.putExtra(FROM_TYPE_INTENT_KEY, fromType);
        }

        if (defFeedBack != null) {
            intent.putExtra(DEFAULT_INPUT_INTENT_KEY, defFeedBack);
        }

        return intent;
    }

    public static Bundle getArguments(@Nullable String id, @Nullable String caseCode, @Nullable String fromType, @Nullable String defFeedBack) {
        Bundle bundle = new Bundle();
        if (id != null) {
            bundle.putString(ID_INTENT_KEY, id);
        }

        if (caseCode != null) {
            bundle.putString(CASE_CODE_INTENT_KEY, caseCode);
        }

        if (fromType != null) {
            bundle.putString(FROM_TYPE_INTENT_KEY, fromType);
        }

        if (defFeedBack != null) {
            bundle.putString(DEFAULT_INPUT_INTENT_KEY, defFeedBack);
        }

        return bundle;
    }

    /**
     * Same as the four-String overload without the default input, so binding such an intent leaves
     * the view model's content untouched.
     */
    public static Intent getIntentFrom(@NonNull Context context,
                                       @NonNull Class<?> cls, @Nullable String id, @Nullable String caseCode, @Nullable String fromType) {
        Intent intent = new Intent(context, cls);
        if (id != null) {
            intent.putExtra(ID_INTENT_KEY, id);
        }

        if (caseCode != null) {
            intent.putExtra(CASE_CODE_INTENT_KEY, caseCode);
        }

        if (fromType != null) {
            intent.putExtra(FROM_TYPE_INTENT_KEY, fromType);
        }

        return intent;
    }

    /**
     * Bundle counterpart of the three-value intent builder, for fragments bound through the Bundle
     * overload of bind.
     */
    public static Bundle getArguments(@Nullable String id, @Nullable String caseCode, @Nullable String fromType) {
        Bundle bundle = new Bundle();
        if (id != null) {
            bundle.putString(ID_INTENT_KEY, id);
        }

        if (caseCode != null) {
            bundle.putString(CASE_CODE_INTENT_KEY, caseCode);
        }

        if (fromType != null) {
            bundle.putString(FROM_TYPE_INTENT_KEY, fromType);
        }

        return bundle;
    }
}
