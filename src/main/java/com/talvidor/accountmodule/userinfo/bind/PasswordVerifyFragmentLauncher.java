/*
 * Creates PasswordVerifyFragment instances whose settings travel in the fragment's arguments
 * Bundle, and copies those settings back onto the fragment. Each newInstance overload builds the
 * Bundle with its matching getBundleFrom and attaches it with setArguments. Each getBundleFrom
 * stores only the parameters that are non-null. Later, bind reads every key back and calls the
 * matching fragment setter only for keys that are present with a non-null value, so a fragment
 * keeps its own defaults for anything left out. The writers and bind must agree on the key strings
 * and value types declared here.
 */
package com.talvidor.accountmodule.userinfo.bind;

import android.os.Bundle;

public final class PasswordVerifyFragmentLauncher {
    /**
     * Bundle keys shared by every getBundleFrom writer and by bind; a key string changed here
     * changes both sides together, but any Bundle written with the old string will no longer be
     * read.
     */
    public static final String BIZ_TITLE_INTENT_KEY = "bizTitle";

    public static final String FLOW_NAME_INTENT_KEY = "flowName";

    /**
     * bind passes the Boolean stored under this key to setShowTitle.
     */
    public static final String M_SUPPORT_ACTION_BAR_INTENT_KEY = "supportActionBar";

    /**
     * bind passes the string stored under this key to setPrefillPassword.
     */
    public static final String M_VERIFY_PWD_TIPS_INTENT_KEY = "mVerifyPwdTips";

    public static final String PAGE_MARGIN_INTENT_KEY = "pageMargin";

    public static final String RESULT_KEY_INTENT_KEY = "resultKey";

    /**
     * Copies up to six argument values onto the fragment, one setter per key, in a fixed order:
     * prefill password, flow, margin, title, show-title flag, result key. It only reads the
     * arguments, so it does nothing useful until setArguments has been called, as every
     * newInstance here does.
     */
    public static void bind(PasswordVerifyFragment fragment) {
        Bundle extras = fragment.getArguments();
        // A fragment with no arguments attached returns here, so no setter runs and the fragment
        // keeps its defaults.
        if (extras == null) return;
        // A key must be present and hold a non-null value. This skips keys the writers left out
        // and also skips a key that another writer stored with null.
        if (extras.containsKey(M_VERIFY_PWD_TIPS_INTENT_KEY) && extras.getString(M_VERIFY_PWD_TIPS_INTENT_KEY) != null) {
            fragment.setPrefillPassword(extras.getString(M_VERIFY_PWD_TIPS_INTENT_KEY));
        }
        if (extras.containsKey(FLOW_NAME_INTENT_KEY) && extras.getString(FLOW_NAME_INTENT_KEY) != null) {
            fragment.setFlow(extras.getString(FLOW_NAME_INTENT_KEY));
        }
        // The margin is read with getSerializable and cast, so the stored value must be an
        // Integer; any other Serializable under this key makes the cast throw ClassCastException.
        if (extras.containsKey(PAGE_MARGIN_INTENT_KEY) && extras.getSerializable(PAGE_MARGIN_INTENT_KEY) != null) {
            fragment.setMargin((Integer) extras.getSerializable(PAGE_MARGIN_INTENT_KEY));
        }
        if (extras.containsKey(BIZ_TITLE_INTENT_KEY) && extras.getString(BIZ_TITLE_INTENT_KEY) != null) {
            fragment.setTitle(extras.getString(BIZ_TITLE_INTENT_KEY));
        }
        // As with the margin, the value must be a Boolean or the cast throws.
        if (extras.containsKey(M_SUPPORT_ACTION_BAR_INTENT_KEY) && extras.getSerializable(M_SUPPORT_ACTION_BAR_INTENT_KEY) != null) {
            fragment.setShowTitle((Boolean) extras.getSerializable(M_SUPPORT_ACTION_BAR_INTENT_KEY));
        }
        if (extras.containsKey(RESULT_KEY_INTENT_KEY) && extras.getString(RESULT_KEY_INTENT_KEY) != null) {
            fragment.setResultKey(extras.getString(RESULT_KEY_INTENT_KEY));
        }
    }

    /**
     * Full overload with all six values; any of them may be null and is then left out of the
     * Bundle.
     */
    public static PasswordVerifyFragment newInstance(String mVerifyPwdTips, String flowName, Integer pageMargin, String bizTitle, Boolean supportActionBar, String resultKey) {
        PasswordVerifyFragment fragment = new PasswordVerifyFragment();
        // The arguments are attached before the fragment is returned, so bind can read them once
        // the caller adds the fragment.
        fragment.setArguments(getBundleFrom(mVerifyPwdTips, flowName, pageMargin, bizTitle, supportActionBar, resultKey));
        return fragment;
    }

    /**
     * Builds a new Bundle holding only the non-null parameters. For example, getBundleFrom("tips",
     * null, 16, null, true, null) produces three keys: mVerifyPwdTips, pageMargin and
     * supportActionBar. bind then calls setPrefillPassword, setMargin and setShowTitle, and skips
     * the rest.
     */
    public static Bundle getBundleFrom(String mVerifyPwdTips, String flowName, Integer pageMargin, String bizTitle, Boolean supportActionBar, String resultKey) {
        Bundle extras = new Bundle();
        if (mVerifyPwdTips != null) {
            extras.putString(M_VERIFY_PWD_TIPS_INTENT_KEY, mVerifyPwdTips);
        }
        if (flowName != null) {
            extras.putString(FLOW_NAME_INTENT_KEY, flowName);
        }
        if (pageMargin != null) {
            // The margin is boxed as a Serializable Integer rather than put with putInt. Leaving
            // the key out is what marks the value as unset, and bind has to read it with
            // getSerializable to match.
            extras.putSerializable(PAGE_MARGIN_INTENT_KEY, pageMargin);
        }
        if (bizTitle != null) {
            extras.putString(BIZ_TITLE_INTENT_KEY, bizTitle);
        }
        if (supportActionBar != null) {
            extras.putSerializable(M_SUPPORT_ACTION_BAR_INTENT_KEY, supportActionBar);
        }
        if (resultKey != null) {
            extras.putString(RESULT_KEY_INTENT_KEY, resultKey);
        }
        return extras;
    }

    /**
     * Overload without resultKey. Three five-argument overloads share the first three parameter
     * types, so a literal null in the fourth or fifth position can fail to compile as ambiguous.
     * For example, newInstance(tips, flow, 8, null, "key") fits both the (…, String bizTitle,
     * String resultKey) and the (…, Boolean supportActionBar, String resultKey) forms, so the null
     * needs a cast.
     */
    public static PasswordVerifyFragment newInstance(String mVerifyPwdTips, String flowName, Integer pageMargin, String bizTitle, Boolean supportActionBar) {
        PasswordVerifyFragment fragment = new PasswordVerifyFragment();
        fragment.setArguments(getBundleFrom(mVerifyPwdTips, flowName, pageMargin, bizTitle, supportActionBar));
        return fragment;
    }

    /**
     * Same as the six-argument builder without the resultKey entry, so the fragment's result key
     * stays at its default.
     */
    public static Bundle getBundleFrom(String mVerifyPwdTips, String flowName, Integer pageMargin, String bizTitle, Boolean supportActionBar) {
        Bundle extras = new Bundle();
        if (mVerifyPwdTips != null) {
            extras.putString(M_VERIFY_PWD_TIPS_INTENT_KEY, mVerifyPwdTips);
        }
        if (flowName != null) {
            extras.putString(FLOW_NAME_INTENT_KEY, flowName);
        }
        if (pageMargin != null) {
            extras.putSerializable(PAGE_MARGIN_INTENT_KEY, pageMargin);
        }
        if (bizTitle != null) {
            extras.putString(BIZ_TITLE_INTENT_KEY, bizTitle);
        }
        if (supportActionBar != null) {
            extras.putSerializable(M_SUPPORT_ACTION_BAR_INTENT_KEY, supportActionBar);
        }
        return extras;
    }

    /**
     * Overload without supportActionBar, so setShowTitle is never called through bind for
     * fragments made here.
     */
    public static PasswordVerifyFragment newInstance(String mVerifyPwdTips, String flowName, Integer pageMargin, String bizTitle, String resultKey) {
        PasswordVerifyFragment fragment = new PasswordVerifyFragment();
        fragment.setArguments(getBundleFrom(mVerifyPwdTips, flowName, pageMargin, bizTitle, resultKey));
        return fragment;
    }

    /**
     * Stores tips, flow, margin, title and result key, each only when non-null.
     */
    public static Bundle getBundleFrom(String mVerifyPwdTips, String flowName, Integer pageMargin, String bizTitle, String resultKey) {
        Bundle extras = new Bundle();
        if (mVerifyPwdTips != null) {
            extras.putString(M_VERIFY_PWD_TIPS_INTENT_KEY, mVerifyPwdTips);
        }
        if (flowName != null) {
            extras.putString(FLOW_NAME_INTENT_KEY, flowName);
        }
        if (pageMargin != null) {
            extras.putSerializable(PAGE_MARGIN_INTENT_KEY, pageMargin);
        }
        if (bizTitle != null) {
            extras.putString(BIZ_TITLE_INTENT_KEY, bizTitle);
        }
        if (resultKey != null) {
            extras.putString(RESULT_KEY_INTENT_KEY, resultKey);
        }
        return extras;
    }

    /**
     * Four-argument overload. Only the prefill text, flow, margin and title can be set.
     */
    public static PasswordVerifyFragment newInstance(String mVerifyPwdTips, String flowName, Integer pageMargin, String bizTitle) {
        PasswordVerifyFragment fragment = new PasswordVerifyFragment();
        fragment.setArguments(getBundleFrom(mVerifyPwdTips, flowName, pageMargin, bizTitle));
        return fragment;
    }

    public static Bundle getBundleFrom(String mVerifyPwdTips, String flowName, Integer pageMargin, String bizTitle) {
        Bundle extras = new Bundle();
        if (mVerifyPwdTips != null) {
            extras.putString(M_VERIFY_PWD_TIPS_INTENT_KEY, mVerifyPwdTips);
        }
        if (flowName != null) {
            extras.putString(FLOW_NAME_INTENT_KEY, flowName);
        }
        if (pageMargin != null) {
            extras.putSerializable(PAGE_MARGIN_INTENT_KEY, pageMargin);
        }
        if (bizTitle != null) {
            extras.putString(BIZ_TITLE_INTENT_KEY, bizTitle);
        }
        return extras;
    }

    /**
     * Overload without bizTitle, so setTitle is skipped and the fragment keeps its own title.
     */
    public static PasswordVerifyFragment newInstance(String mVerifyPwdTips, String flowName, Integer pageMargin, Boolean supportActionBar, String resultKey) {
        PasswordVerifyFragment fragment = new PasswordVerifyFragment();
        fragment.setArguments(getBundleFrom(mVerifyPwdTips, flowName, pageMargin, supportActionBar, resultKey));
        return fragment;
    }

    public static Bundle getBundleFrom(String mVerifyPwdTips, String flowName, Integer pageMargin, Boolean supportActionBar, String resultKey) {
        Bundle extras = new Bundle();
        if (mVerifyPwdTips != null) {
            extras.putString(M_VERIFY_PWD_TIPS_INTENT_KEY, mVerifyPwdTips);
        }
        if (flowName != null) {
            extras.putString(FLOW_NAME_INTENT_KEY, flowName);
        }
        if (pageMargin != null) {
            extras.putSerializable(PAGE_MARGIN_INTENT_KEY, pageMargin);
        }
        if (supportActionBar != null) {
            extras.putSerializable(M_SUPPORT_ACTION_BAR_INTENT_KEY, supportActionBar);
        }
        if (resultKey != null) {
            extras.putString(RESULT_KEY_INTENT_KEY, resultKey);
        }
        return extras;
    }

    /**
     * Overload without bizTitle and resultKey.
     */
    public static PasswordVerifyFragment newInstance(String mVerifyPwdTips, String flowName, Integer pageMargin, Boolean supportActionBar) {
        PasswordVerifyFragment fragment = new PasswordVerifyFragment();
        fragment.setArguments(getBundleFrom(mVerifyPwdTips, flowName, pageMargin, supportActionBar));
        return fragment;
    }

    public static Bundle getBundleFrom(String mVerifyPwdTips, String flowName, Integer pageMargin, Boolean supportActionBar) {
        Bundle extras = new Bundle();
        if (mVerifyPwdTips != null) {
            extras.putString(M_VERIFY_PWD_TIPS_INTENT_KEY, mVerifyPwdTips);
        }
        if (flowName != null) {
            extras.putString(FLOW_NAME_INTENT_KEY, flowName);
        }
        if (pageMargin != null) {
            extras.putSerializable(PAGE_MARGIN_INTENT_KEY, pageMargin);
        }
        if (supportActionBar != null) {
            extras.putSerializable(M_SUPPORT_ACTION_BAR_INTENT_KEY, supportActionBar);
        }
        return extras;
    }

    /**
     * Smallest overload. It carries only the prefill text, flow name and margin, and returns a
     * fragment with an empty Bundle when all three are null.
     */
    public static PasswordVerifyFragment newInstance(String mVerifyPwdTips, String flowName, Integer pageMargin) {
        PasswordVerifyFragment fragment = new PasswordVerifyFragment();
        fragment.setArguments(getBundleFrom(mVerifyPwdTips, flowName, pageMargin));
        return fragment;
    }

    /**
     * With all three parameters null this returns an empty Bundle, and bind then changes nothing.
     */
    public static Bundle getBundleFrom(String mVerifyPwdTips, String flowName, Integer pageMargin) {
        Bundle extras = new Bundle();
        if (mVerifyPwdTips != null) {
            extras.putString(M_VERIFY_PWD_TIPS_INTENT_KEY, mVerifyPwdTips);
        }
        if (flowName != null) {
            extras.putString(FLOW_NAME_INTENT_KEY, flowName);
        }
        if (pageMargin != null) {
            extras.putSerializable(PAGE_MARGIN_INTENT_KEY, pageMargin);
        }
        return extras;
    }
}
