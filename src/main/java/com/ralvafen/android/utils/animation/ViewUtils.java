/*
 * Animates a view's height open or shut, with a duration in milliseconds equal to the height in
 * density-independent pixels; collapse returns the measured height so a caller can later pass it
 * back to expand.
 */
package com.ralvafen.android.utils.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import unnamed.HeightCollapseAnimation;
import unnamed.HeightExpandAnimation;

public final class ViewUtils {
    private ViewUtils() {

    }

    public static void expand(View v, int height) {
        // Starting from zero height makes the expand animation grow the view from nothing.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation a = new HeightExpandAnimation(v, height);

        // WRAP_CONTENT has no pixel height, so the animation finishes almost at once
        if (height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            a.setDuration(1);
        } else {
            // Pixels divided by density give dp, used as milliseconds: 300 px at density 2.0 gives
            // 150 ms.
            float dpHeight = height / v.getContext().getResources().getDisplayMetrics().density;
            a.setDuration((int) dpHeight);
        }
        v.startAnimation(a);
    }

    public static int collapse(View v) {
        int initHeight = v.getMeasuredHeight();
        Animation a = new HeightCollapseAnimation(v, initHeight);
        float dpHeight = initHeight / v.getContext().getResources().getDisplayMetrics().density;
        a.setDuration((int) dpHeight);
        v.startAnimation(a);

        return initHeight;
    }
}
