package com.ralvafen.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button of a filter bar that remembers whether its filter is on. The state is shown as the
 * selected state, so a state-list background or text color can mark an active filter. It is
 * separate from setEnabled, which still controls whether the button can be tapped.
 */
public class FilterButton extends Button {

    private boolean filterEnabled = false;

    public FilterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isFilterEnabled() {
        return filterEnabled;
    }

    public void setFilterEnabled(boolean enabled) {
        filterEnabled = enabled;
        setSelected(enabled);
    }
}
