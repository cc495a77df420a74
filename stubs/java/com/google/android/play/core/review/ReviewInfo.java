// Stand-in for Play in-app review's ReviewInfo: the review flow granted to one package.
package com.google.android.play.core.review;

public final class ReviewInfo {
    final String packageName;

    ReviewInfo(String packageName) {
        this.packageName = packageName;
    }
}
