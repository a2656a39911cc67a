/*
 * Adds nothing; behaves exactly like SingleFragmentActivity.
 */
package com.ralvafen.android.ui.base;

public class SingleFragmentPortraitActivity extends SingleFragmentActivity {

}
