/*
 * Builds and reads the intents that open FeedBackSubmitActivityV2. The intents carry a case code,
 * a from-type and default input text as string extras. getIntentFrom writes each extra only when
 * its argument is non-null, and startActivity launches that intent. Once the activity is open, it
 * calls bind to copy each present, non-null extra into setCategory, setQuestionType and
 * setContent. Both sides share the three key constants, so renaming a key's value changes what
 * bind can find.
 */
package com.talvidor.commonmodule.feedback;

import android.content.Context;
import android.content.Intent;

public final class FeedBackSubmitActivityV2Launcher {
    public static final String DEFAULT_INPUT_INTENT_KEY = "intent_key_feed_input_default";
    public static final String FROM_TYPE_INTENT_KEY = "intent_key_feed_from_type";
    public static final String CASE_CODE_INTENT_KEY = "feedback_casecode";

    /**
     * A null activity returns without doing anything. Any extra that is missing or null leaves its
     * setter uncalled, so the activity keeps whatever value it already had.
     */
    public static void bind(FeedBackSubmitActivityV2 activity) {
        if (activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        if (intent.hasExtra(CASE_CODE_INTENT_KEY) && intent.getStringExtra(CASE_CODE_INTENT_KEY) != null) {
            activity.setCategory(intent.getStringExtra(CASE_CODE_INTENT_KEY));
        }

        if (intent.hasExtra(FROM_TYPE_INTENT_KEY) && intent.getStringExtra(FROM_TYPE_INTENT_KEY) != null) {
            activity.setQuestionType(intent.getStringExtra(FROM_TYPE_INTENT_KEY));
        }

        if (intent.hasExtra(DEFAULT_INPUT_INTENT_KEY) && intent.getStringExtra(DEFAULT_INPUT_INTENT_KEY) != null) {
            activity.setContent(intent.getStringExtra(DEFAULT_INPUT_INTENT_KEY));
        }
    }

    /**
     * Does nothing when context is null. Otherwise it starts the intent built by the four-argument
     * getIntentFrom.
     */
    public static void startActivity(Context context, String caseCode, String fromType, String defaultInput) {
        if (context == null) {
            return;
        }
        context.startActivity(getIntentFrom(context, caseCode, fromType, defaultInput));
    }

    /**
     * Skipping null arguments means bind treats a null the same as an extra that was never passed.
     */
    public static Intent getIntentFrom(Context context, String caseCode, String fromType, String defaultInput) {
        Intent intent = new Intent(context, FeedBackSubmitActivityV2.class);
        if (caseCode != null) {
            intent.putExtra(CASE_CODE_INTENT_KEY, caseCode);
        }
        if (fromType != null) {
            intent.putExtra(FROM_TYPE_INTENT_KEY, fromType);
        }
        if (defaultInput != null) {
            intent.putExtra(DEFAULT_INPUT_INTENT_KEY, defaultInput);
        }

        return intent;
    }

    /**
     * This shorter form never sets the default-input extra, so bind leaves the activity's content
     * unchanged.
     */
    public static void startActivity(Context context, String caseCode, String fromType) {
        if (context == null) {
            return;
        }
        context.startActivity(getIntentFrom(context, caseCode, fromType));
    }

    public static Intent getIntentFrom(Context context, String caseCode, String fromType) {
        Intent intent = new Intent(context, FeedBackSubmitActivityV2.class);
        if (caseCode != null) {
            intent.putExtra(CASE_CODE_INTENT_KEY, caseCode);
        }
        if (fromType != null) {
            intent.putExtra(FROM_TYPE_INTENT_KEY, fromType);
        }
        return intent;
    }
}
