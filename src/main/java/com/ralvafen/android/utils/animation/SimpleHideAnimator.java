/*
 * Changes a view's visibility and, only when the value really changes, plays one of two shared
 * animations set beforehand through the static setters: the in animation for VISIBLE, the out
 * animation for INVISIBLE or GONE.
 */
package com.ralvafen.android.utils.animation;

import android.view.View;
import android.view.animation.Animation;

public final class SimpleHideAnimator {
    /**
     * Shared by every call and every view; null means that direction changes visibility with no
     * animation.
     */
    private static Animation inAnimation, outAnimation;

    private SimpleHideAnimator() {

    }

    public static void setInAnimation(Animation in) {
        inAnimation = in;
    }

    public static void setOutAnimation(Animation out) {
        outAnimation = out;
    }

    public static void setVisibility(View v, int visibility) {
        if (v == null) {
            return;
        }

        if (v.getVisibility() != visibility) {
            if (visibility == View.VISIBLE) {
                if (inAnimation != null) {
                    v.startAnimation(inAnimation);
                }
            } else if (visibility == View.INVISIBLE ||
                    visibility == View.GONE) {
                if (outAnimation != null) {
                    v.startAnimation(outAnimation);
                }
            }
        }
        v.setVisibility(visibility);
    }
}
