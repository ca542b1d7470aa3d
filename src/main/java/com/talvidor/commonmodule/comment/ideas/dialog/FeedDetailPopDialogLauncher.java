/*
 * Creates FeedDetailPopDialog instances with their arguments and copies those arguments back into
 * the dialog's fields. newInstance stores the view model and the text in a Bundle through
 * getBundleFrom, and bind later reads them into postItem and postContent.
 */
package com.talvidor.commonmodule.comment.ideas.dialog;

import android.os.Bundle;

import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;

public final  class FeedDetailPopDialogLauncher {
      /**
       * These keys are shared by getBundleFrom and bind, and both must use the same strings for
       * values to make the round trip.
       */
      public final static String M_POST_ITEM_VIEW_MODEL_INTENT_KEY="com.talvidor.commonmodule.comment.ideas.dialog.mPostItemViewModelIntentKey";
      public final static String M_POST_CONTENT_INTENT_KEY="com.talvidor.commonmodule.comment.ideas.dialog.mPostContentIntentKey";
    /**
     * A field is assigned only when its key holds a non-null value, so a missing key leaves the
     * field as it was. With no arguments at all, nothing changes.
     */
    public static void bind(final FeedDetailPopDialog targetInstance){
          Bundle bundle = targetInstance.getArguments();
         if(bundle==null){
            return;
        }
                if(bundle.containsKey(M_POST_ITEM_VIEW_MODEL_INTENT_KEY)&&bundle.getSerializable(M_POST_ITEM_VIEW_MODEL_INTENT_KEY)!=null){
            targetInstance.postItem=(com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel)bundle.getSerializable(M_POST_ITEM_VIEW_MODEL_INTENT_KEY);
         }
        if(bundle.containsKey(M_POST_CONTENT_INTENT_KEY)&&bundle.getString(M_POST_CONTENT_INTENT_KEY)!=null){
            targetInstance.postContent=bundle.getString(M_POST_CONTENT_INTENT_KEY);
         }
    }
    public static FeedDetailPopDialog newInstance(  PostItemViewModel postItemViewModel, String postContent){
           FeedDetailPopDialog instance=new FeedDetailPopDialog();
           instance.setArguments(getBundleFrom(postItemViewModel,postContent));
          return instance;
    }
    public static Bundle getBundleFrom(  PostItemViewModel postItemViewModel, String postContent){
          Bundle bundle=new Bundle();
        // Null values are left out of the bundle, so bind assigns nothing for them. A null
        // postContent is later turned into "" by onCreateView.
        if(postItemViewModel!=null){
                     bundle.putSerializable(M_POST_ITEM_VIEW_MODEL_INTENT_KEY, postItemViewModel);
          }
        if(postContent!=null){
                     bundle.putString(M_POST_CONTENT_INTENT_KEY, postContent);
          }
          return bundle;
    }
}
