package com.google.android.play.core.review;

/**
 * <p>Stand-in for Play in-app review's flow token (see ReviewManager).<p>
 */
public class ReviewInfo {
}
