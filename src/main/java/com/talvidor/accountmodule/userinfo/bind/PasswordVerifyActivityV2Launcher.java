/*
 * Builds the intent that opens PasswordVerifyActivityV2 and, on the receiving end, copies its
 * extras back into that activity through its setters. getIntentFrom and startActivity write the
 * extras under the key constants below, and bind reads them on the activity side, so both sides
 * must use the same keys and value types. Null string or margin arguments are left out of the
 * intent, so bind skips the matching setter and the activity keeps whatever value it already had.
 */
package com.talvidor.accountmodule.userinfo.bind;

import android.content.Context;
import android.content.Intent;

public final class PasswordVerifyActivityV2Launcher {
    public static void bind(PasswordVerifyActivityV2 activity) {
        if (activity == null) {
            return;
        }
        Intent intent = activity.getIntent();

        // Both hasExtra and the null check are needed: a key put with a null String by some other
        // caller exists, but would otherwise pass null to the setter.
        if (intent.hasExtra(RESULT_KEY_INTENT_KEY)) {
            if (intent.getStringExtra(RESULT_KEY_INTENT_KEY) != null){
                activity.setResultKey(intent.getStringExtra(RESULT_KEY_INTENT_KEY));
            }
        }

        if (intent.hasExtra(M_VERIFY_PWD_TIPS_INTENT_KEY)) {
            if (intent.getStringExtra(M_VERIFY_PWD_TIPS_INTENT_KEY) != null){
                activity.setDefaultPassword(intent.getStringExtra(M_VERIFY_PWD_TIPS_INTENT_KEY));
            }
        }

        // getIntExtra falls back to 0 only if the key exists without an int value, because
        // getIntentFrom always writes both step fields.
        if (intent.hasExtra(STEP_COUNT_INTENT_KEY)) {
            activity.setStepCount(intent.getIntExtra(STEP_COUNT_INTENT_KEY, 0));
        }

        if (intent.hasExtra(CUR_STEP_INTENT_KEY)) {
            activity.setCurrentStep(intent.getIntExtra(CUR_STEP_INTENT_KEY, 0));
        }

        if (intent.hasExtra(BIZ_TITLE_INTENT_KEY)) {
            if (intent.getStringExtra(BIZ_TITLE_INTENT_KEY) != null){
                activity.setTitle2(intent.getStringExtra(BIZ_TITLE_INTENT_KEY));
            }
        }

        if (intent.hasExtra(FLOW_NAME_INTENT_KEY)) {
            if (intent.getStringExtra(FLOW_NAME_INTENT_KEY) != null){
                activity.setFlowJson(intent.getStringExtra(FLOW_NAME_INTENT_KEY));
            }
        }

        if (intent.hasExtra(PAGE_MARGIN_INTENT_KEY)) {
            if (intent.getSerializableExtra(PAGE_MARGIN_INTENT_KEY)!=null){
                // The margin is read as a Serializable and cast to Integer, which matches how
                // getIntentFrom stores it.
                activity.setBackMargin((Integer) intent.getSerializableExtra(PAGE_MARGIN_INTENT_KEY));
            }
        }
    }

    public static final String RESULT_KEY_INTENT_KEY = "result_key";

    public static final String M_VERIFY_PWD_TIPS_INTENT_KEY = "mVerifyPwdTips";

    public static final String STEP_COUNT_INTENT_KEY = "stepCount";

    public static final String CUR_STEP_INTENT_KEY = "curStep";

    public static final String BIZ_TITLE_INTENT_KEY = "biz_title";

    public static final String FLOW_NAME_INTENT_KEY = "flowName";

    public static final String PAGE_MARGIN_INTENT_KEY = "pageMargin";

    public static Intent getIntentFrom(Context context
        , String mResultKey
        , String mVerifyTips
        , int mStepCount
        , int mCurStep
        , String mTitle
        , String mFlowJson
        , Integer mPageMargin) {
        Intent intent = new Intent(context, PasswordVerifyActivityV2.class);

        if (mResultKey != null) {
            intent.putExtra(RESULT_KEY_INTENT_KEY, mResultKey);
        }

        if (mVerifyTips != null) {
            intent.putExtra(M_VERIFY_PWD_TIPS_INTENT_KEY, mVerifyTips);
        }

        // The step counts are primitives, so they are always written, even when they are 0.
        intent.putExtra(STEP_COUNT_INTENT_KEY, mStepCount);

        intent.putExtra(CUR_STEP_INTENT_KEY, mCurStep);

        if (mTitle != null) {
            intent.putExtra(BIZ_TITLE_INTENT_KEY, mTitle);
        }

        if (mFlowJson != null) {
            intent.putExtra(FLOW_NAME_INTENT_KEY, mFlowJson);
        }

        if (mPageMargin != null) {
            // Passing the boxed Integer selects the Serializable overload of putExtra, which is
            // why bind reads it with getSerializableExtra.
            intent.putExtra(PAGE_MARGIN_INTENT_KEY, mPageMargin);
        }
        return intent;
    }

    public static void startActivity(Context context
        , String mResultKey
        , String mVerifyTips
        , int mStepCount
        , int mCurStep
        , String mTitle
        , String mFlowJson
       , Integer mPageMargin) {
        // A null context starts nothing and reports nothing.
        if (context == null) {
            return;
        }
        context.startActivity(getIntentFrom(context,
            mResultKey,
            mVerifyTips,
            mStepCount,
            mCurStep,
            mTitle,
            mFlowJson,
            mPageMargin));
    }
}
