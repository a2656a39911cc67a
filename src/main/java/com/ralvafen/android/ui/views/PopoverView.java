package com.ralvafen.android.ui.views;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import unnamed.PopoverDismissListener;

/**
 * A popover that covers the whole view group it is shown in and places its content next to an
 * anchor rectangle. A tap outside the content dismisses it. The content is inflated from a layout,
 * so its views can be found with findViewById on the popover.
 */
public class PopoverView extends RelativeLayout {

    /**
     * Receives the popover's show and dismiss steps.
     */
    public interface PopoverViewDelegate {
        void popoverViewWillShow(PopoverView view);

        void popoverViewDidShow(PopoverView view);

        void popoverViewWillDismiss(PopoverView view);

        void popoverViewDidDismiss(PopoverView view);
    }

    /**
     * Arrow pointing up at the anchor: the content goes below the anchor. Without it the content
     * goes above.
     */
    private static final int ARROW_UP = 1;

    private static final long ANIMATION_DURATION = 200;

    private final FrameLayout contentView;
    private ViewGroup parentView;
    private PopoverViewDelegate delegate;
    private Point contentSize;
    private boolean animating = false;

    public static ViewGroup getContentView(PopoverView view) {
        return view.contentView;
    }

    public static ViewGroup getParentView(PopoverView view) {
        return view.parentView;
    }

    public static void setAnimating(PopoverView view, boolean animating) {
        view.animating = animating;
    }

    public static PopoverViewDelegate getDelegate(PopoverView view) {
        return view.delegate;
    }

    /**
     * Returns the view's frame in screen coordinates.
     */
    public static Rect getFrameForView(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(),
                location[1] + view.getHeight());
    }

    public PopoverView(Context context, int layoutId) {
        super(context);
        contentView = new FrameLayout(context);
        LayoutInflater.from(context).inflate(layoutId, contentView, true);
        // Taps on the content that its views do not handle must not reach the popover, which
        // would dismiss on them.
        contentView.setClickable(true);
    }

    public void setContentSizeForViewInPopover(Point size) {
        contentSize = size;
    }

    public void setDelegate(PopoverViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Shows the popover in the group, next to the rectangle, which is in screen coordinates as
     * given by getFrameForView. The content is as large as the size set before, cut to the space
     * left in the group, and centred on the rectangle as far as the group allows.
     */
    public void showPopoverFromRectInViewGroup(ViewGroup group, Rect rect, int arrowDirections,
                                               boolean animated) {
        parentView = group;

        int[] groupLocation = new int[2];
        group.getLocationOnScreen(groupLocation);
        Rect anchor = new Rect(rect);
        anchor.offset(-groupLocation[0], -groupLocation[1]);

        int groupWidth = group.getWidth();
        int groupHeight = group.getHeight();
        int width = contentSize != null ? Math.min(contentSize.x, groupWidth) : groupWidth;
        // Below the anchor the content starts at its bottom edge; above it, the content ends at
        // its top edge.
        boolean below = (arrowDirections & ARROW_UP) != 0;
        int space = below ? groupHeight - Math.max(anchor.bottom, 0) : Math.max(anchor.top, 0);
        int height = contentSize != null ? Math.min(contentSize.y, space) : space;
        int top = below ? Math.max(anchor.bottom, 0) : space - height;
        int left = anchor.centerX() - width / 2;
        left = Math.max(0, Math.min(left, groupWidth - width));

        LayoutParams contentParams = new LayoutParams(width, height);
        contentParams.leftMargin = left;
        contentParams.topMargin = top;
        addView(contentView, contentParams);

        if (delegate != null) {
            delegate.popoverViewWillShow(this);
        }
        group.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (animated) {
            Animation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(ANIMATION_DURATION);
            startAnimation(animation);
        }
        if (delegate != null) {
            delegate.popoverViewDidShow(this);
        }
    }

    /**
     * Removes the popover from its group, after a fade-out when animated. Does nothing when it is
     * not shown or is already being dismissed.
     */
    public void dissmissPopover(boolean animated) {
        if (parentView == null || getParent() == null || animating) {
            return;
        }
        if (delegate != null) {
            delegate.popoverViewWillDismiss(this);
        }
        PopoverDismissListener teardown = new PopoverDismissListener(this);
        if (animated) {
            animating = true;
            Animation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(ANIMATION_DURATION);
            animation.setFillAfter(true);
            animation.setAnimationListener(teardown);
            startAnimation(animation);
        } else {
            teardown.onAnimationEnd(null);
        }
    }

    /**
     * Touches that reach the popover itself fall outside the content, which takes its own, so
     * they dismiss it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dissmissPopover(true);
        }
        return true;
    }
}
