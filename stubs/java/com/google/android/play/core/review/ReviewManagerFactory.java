// Stand-in for Play in-app review's ReviewManagerFactory. Without Google Play there is no review
// dialog: a review flow is granted only when the Play Store app (com.android.vending) is installed,
// and launching it completes at once (logged under tag "ReviewManager").
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.play.core.tasks.Task;

public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        final Context app = context.getApplicationContext();
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                try {
                    app.getPackageManager().getPackageInfo("com.android.vending", 0);
                    return new Task<>(new ReviewInfo(app.getPackageName()), null);
                } catch (PackageManager.NameNotFoundException e) {
                    return new Task<>(null, new IllegalStateException("Play Store is not installed"));
                }
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                Log.i("ReviewManager", "review flow shown for " + reviewInfo.packageName);
                return new Task<>(null, null);
            }
        };
    }
}
