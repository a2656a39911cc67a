/*
 * Animates a view's layout height from initialHeight down toward 0 and sets the view to GONE on
 * the last frame.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class HeightCollapseAnimation extends Animation {

    final View view;
    final int initialHeight;

    public HeightCollapseAnimation(View view, int initialHeight) {
        this.view = view;
        this.initialHeight = initialHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The final frame hides the view instead of setting height 0, so its layout height stays
        // at the last value written.
        if (interpolatedTime == 1f) {
            view.setVisibility(View.GONE);
        } else {
            // Example: initialHeight 200 at interpolatedTime 0.25 gives 200 - 50 = 150.
            view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
            view.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
