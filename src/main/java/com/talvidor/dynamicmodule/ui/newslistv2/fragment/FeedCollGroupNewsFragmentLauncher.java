/*
 * Moves a collection id and name between a FeedCollGroupNewsFragment and its arguments Bundle.
 * newInstance builds the fragment with the bundle from getBundleFrom. Once arguments are set, bind
 * reads the same two keys back and passes them to setGroupId and setTitle. The two key constants
 * are shared by both directions, so a key is renamed in one place.
 */
package com.talvidor.dynamicmodule.ui.newslistv2.fragment;

public final class FeedCollGroupNewsFragmentLauncher {

    public static final String COLL_ID_INTENT_KEY = "com.talvidor.dynamicmodule.ui.newslistv2.fragment.collIdIntentKey";

    public static final String COLL_NAME_INTENT_KEY = "com.talvidor.dynamicmodule.ui.newslistv2.fragment.collNameIntentKey";

    public static void bind(com.talvidor.dynamicmodule.ui.newslistv2.fragment.FeedCollGroupNewsFragment fragment) {
        android.os.Bundle arguments = fragment.getArguments();
        // A fragment created without arguments keeps its current group id and title.
        if(arguments == null) {
            return;
        }
        if(arguments.containsKey(COLL_ID_INTENT_KEY)) {
            // The id was stored as a Serializable Integer, so it is read back and cast the same
            // way; a null value leaves the fragment's id untouched.
            if (arguments.getSerializable(COLL_ID_INTENT_KEY) != null){
                fragment.setGroupId((java.lang.Integer) arguments.getSerializable(COLL_ID_INTENT_KEY));
            }
        }
        if(arguments.containsKey(COLL_NAME_INTENT_KEY)) {
            if (arguments.getString(COLL_NAME_INTENT_KEY) != null){
                fragment.setTitle(arguments.getString(COLL_NAME_INTENT_KEY));
            }
        }
    }

    public static com.talvidor.dynamicmodule.ui.newslistv2.fragment.FeedCollGroupNewsFragment newInstance(java.lang.Integer collId, java.lang.String collName) {
        com.talvidor.dynamicmodule.ui.newslistv2.fragment.FeedCollGroupNewsFragment fragment = new com.talvidor.dynamicmodule.ui.newslistv2.fragment.FeedCollGroupNewsFragment();
        fragment.setArguments(getBundleFrom(collId, collName));
        return fragment;
    }

    public static android.os.Bundle getBundleFrom(java.lang.Integer collId, java.lang.String collName) {
        android.os.Bundle bundle = new android.os.Bundle();
        // Null inputs are left out of the bundle, so bind later finds the key absent and skips
        // that setter.
        if (collId != null){
            bundle.putSerializable(COLL_ID_INTENT_KEY, collId);
        }
        if (collName != null){
            bundle.putString(COLL_NAME_INTENT_KEY, collName);
        }
        return bundle;
    }
}
