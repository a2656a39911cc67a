/*
 * Adds nothing; behaves exactly like HideableActionBarSingleFragmentActivity.
 */
package com.ralvafen.android.ui.base;

public class HideableActionBarSingleFragmentActivityConfigChange extends HideableActionBarSingleFragmentActivity {

}
