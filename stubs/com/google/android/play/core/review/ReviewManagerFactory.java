package com.google.android.play.core.review;

import android.content.Context;

/**
 * <p>Stand-in for Play in-app review's factory (see ReviewManager).<p>
 */
public class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
