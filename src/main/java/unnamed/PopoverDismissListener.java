/*
 * Finishes a popover's dismissal when its animation ends. It empties the content view and the
 * popover, detaches the popover from its parent and clears the animating flag. It then notifies
 * the delegate, if there is one.
 */
package unnamed;

import android.view.animation.Animation;

import com.ralvafen.android.ui.views.PopoverView;

public class PopoverDismissListener implements Animation.AnimationListener {

    final PopoverView popoverView;
    
    public PopoverDismissListener(PopoverView popoverView) {
        this.popoverView = popoverView;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        PopoverView.getContentView(popoverView).removeAllViews();
        popoverView.removeAllViews();
        PopoverView.getParentView(popoverView).removeView(popoverView);
        // The flag is cleared only after the view is fully detached.
        PopoverView.setAnimating(popoverView, false);
        // The delegate is optional and hears of the dismissal only after all teardown is done.
        if (PopoverView.getDelegate(popoverView) != null) {
            PopoverView.getDelegate(popoverView).popoverViewDidDismiss(popoverView);
        }
    }
}
