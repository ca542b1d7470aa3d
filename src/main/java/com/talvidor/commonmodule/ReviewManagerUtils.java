/*
 * Runs the in-app review flow from the given Activity: it first requests review info, then
 * launches the review with it, and reports back through the single-method callback. The callback
 * fires when the info request fails, when the launch fails, or when the launch succeeds within 500
 * ms. A successful launch that takes 500 ms or longer gives no callback. A null callback is
 * allowed on every path.
 */
package com.talvidor.commonmodule;

import android.app.Activity;
import android.util.Log;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.Task;

public class ReviewManagerUtils {

    public static void requestReview(Activity activity, ReviewCallback callback) {
        final ReviewManager reviewManager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    // We can get the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();
                    // The time is taken before launchReviewFlow, so the measured span covers the
                    // whole launch. For example, completion 120 ms later passes the 500 ms check,
                    // while 800 ms later does not.
                    final long currentTimeMillis = System.currentTimeMillis();
                    Task<Void> flow = reviewManager.launchReviewFlow(activity, reviewInfo);
                    flow.addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            if (callback != null) {
                                callback.onFinished();
                            }
                        }
                    }).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {

                            long diffMs = System.currentTimeMillis() - currentTimeMillis;
                            Log.i("ReviewManagerUtils", "onComplete: " + diffMs);
                            // A failed launch is already reported by the failure listener above,
                            // so requiring isSuccessful here keeps the callback from firing twice
                            // for one launch.
                            if (task.isSuccessful() && diffMs < 500 && callback != null) {
                                callback.onFinished();
                            }
                        }
                    });
                } else {
                    // There was some problem, continue regardless of the result.
                    if (callback != null) {
                        callback.onFinished();
                    }
                }
            }
        });
    }

    public interface ReviewCallback {
        void onFinished();
    }
}
