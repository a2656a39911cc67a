package com.ralvafen.android;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAdapterView;

/**
 * Robolectric's own AbsSpinner shadow calls the selection listener inside every setSelection, even
 * for the position already selected; Android calls it from layout, and only when the selection
 * changed. This shadow lets the framework's code run as it is.
 */
@Implements(AbsSpinner.class)
public class AbsSpinnerShadow extends ShadowAdapterView {
}
