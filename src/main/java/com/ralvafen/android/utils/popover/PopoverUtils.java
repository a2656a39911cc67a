/*
 * Replaces any open popover with a new one built from popover_empty_view_layout and shown beside
 * the anchor view inside the activity's base FrameLayout. The caller keeps the returned popover
 * and passes it back on the next call so the old one is dismissed first.
 */
package com.ralvafen.android.utils.popover;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralvafen.android.R;
import com.ralvafen.android.ui.views.PopoverView;
import com.ralvafen.android.ui.views.PopoverView.PopoverViewDelegate;

public final class PopoverUtils {
    private PopoverUtils() {
    }

    public static PopoverView createPopover(Activity activity, PopoverView popover, View anchorView,
                                            Point sizePopover, int arrangedDirections,
                                            PopoverViewDelegate delegate) {
        // Dismissing before building the new popover keeps the old one from staying on screen.
        if (popover != null) {
            popover.dissmissPopover(true);
        }

        final ViewGroup group = (FrameLayout) activity.findViewById(R.id.base);
        PopoverView newPopover = new PopoverView(activity, R.layout.popover_empty_view_layout);

        newPopover.setContentSizeForViewInPopover(sizePopover);
        newPopover.setDelegate(delegate);
        newPopover.showPopoverFromRectInViewGroup(group, PopoverView.getFrameForView(anchorView),
                arrangedDirections, true);

        return newPopover;
    }
}
