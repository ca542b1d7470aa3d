/*
 * Writes the comment editor's launch values into a fragment argument Bundle and reads them back
 * onto a SimpleCommentEditFragment. newInstance builds the Bundle through getBundleFrom and sets
 * it as the arguments; bind later copies each present, non-null value to the matching fragment
 * setter. The second parameter is stored under M_CONTENT_INTENT_KEY, and bind hands that value to
 * setDraft.
 */
package com.talvidor.dynamicmodule.community.ideas.comment.fragment;

import android.os.Bundle;

public final class SimpleCommentEditFragmentLauncher {
  public static final String POST_ID_INTENT_KEY = "com.talvidor.dynamicmodule.community.ideas.comment.fragment.postIdIntentKey";

  public static final String M_CONTENT_INTENT_KEY = "com.talvidor.dynamicmodule.community.ideas.comment.fragment.mContentIntentKey";

  public static final String M_POST_HINT_INTENT_KEY = "com.talvidor.dynamicmodule.community.ideas.comment.fragment.mPostHintIntentKey";

  /**
   * With no arguments, or with a key absent or null, the matching fragment field is left
   * untouched, so only values stored by getBundleFrom are applied.
   */
  public static void bind(SimpleCommentEditFragment fragment) {
    Bundle bundle = fragment.getArguments();
    if(bundle == null) {
      return;
    }
    if(bundle.containsKey(POST_ID_INTENT_KEY) && bundle.getString(POST_ID_INTENT_KEY) != null) {
      fragment.setSourceId(bundle.getString(POST_ID_INTENT_KEY));
    }
    if(bundle.containsKey(M_CONTENT_INTENT_KEY) && bundle.getString(M_CONTENT_INTENT_KEY) != null) {
      fragment.setDraft(bundle.getString(M_CONTENT_INTENT_KEY));
    }
    if(bundle.containsKey(M_POST_HINT_INTENT_KEY) && bundle.getString(M_POST_HINT_INTENT_KEY) != null) {
      fragment.setDefaultHint(bundle.getString(M_POST_HINT_INTENT_KEY));
    }

  }

  public static SimpleCommentEditFragment newInstance(String sourceId, String mHintOfPost, String mPostHint) {
    SimpleCommentEditFragment fragment = new SimpleCommentEditFragment();
    Bundle bundle = getBundleFrom(sourceId, mHintOfPost,mPostHint);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Null parameters are simply not stored, which bind then treats as absent.
   */
  public static Bundle getBundleFrom(String sourceId, String mHintOfPost, String mPostHint) {
    Bundle bundle = new Bundle();
    if(sourceId != null) {
      bundle.putString(POST_ID_INTENT_KEY, sourceId);
    }
    if(mHintOfPost != null) {
      bundle.putString(M_CONTENT_INTENT_KEY, mHintOfPost);
    }
    if(mPostHint != null) {
      bundle.putString(M_POST_HINT_INTENT_KEY, mPostHint);
    }
    return bundle;
  }

  /**
   * Same as the three-argument form without the hint key, so bind never calls setDefaultHint on
   * fragments built this way.
   */
  public static SimpleCommentEditFragment newInstance(String sourceId, String mHintOfPost) {
    SimpleCommentEditFragment fragment = new SimpleCommentEditFragment();
    Bundle bundle = getBundleFrom(sourceId, mHintOfPost);
    fragment.setArguments(bundle);
    return fragment;
  }

  public static Bundle getBundleFrom(String sourceId, String mHintOfPost) {
    Bundle bundle = new Bundle();
    if(sourceId != null) {
      bundle.putString(POST_ID_INTENT_KEY, sourceId);
    }
    if(mHintOfPost != null) {
      bundle.putString(M_CONTENT_INTENT_KEY, mHintOfPost);
    }
    return bundle;
  }
}
