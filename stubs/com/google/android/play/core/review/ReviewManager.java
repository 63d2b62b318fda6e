package com.google.android.play.core.review;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * <p>Stand-in for Play in-app review, which needs the Play Store app: both steps complete successfully,
 * the launch is logged and nothing is shown.<p>
 */
public class ReviewManager {
    public Task<ReviewInfo> requestReviewFlow() {
        return Tasks.forResult(new ReviewInfo());
    }

    /**
     * Shows nothing here; the real flow's success doesn't tell whether a review was shown either.
     */
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        Log.i("PlayReview", "review flow launched");
        return Tasks.forResult(null);
    }
}
