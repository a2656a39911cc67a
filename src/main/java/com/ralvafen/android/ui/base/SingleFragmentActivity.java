/*
 * Hosts one BaseFragment whose class name and arguments come from the launch intent, in the form
 * built by createArguments. The fragment is added to mFragmentFrameId under the tag
 * FRAGMENT_SINGLE, and on recreation the copy found by that tag is reused. Action bar and window
 * titles are taken from the fragment when it implements the setter interfaces, and they are
 * applied again on every resume. A back press goes to the fragment first. commitComponentLocally
 * swaps the fragment in place or finishes the activity. defaultStartComponentForResult launches a
 * new SingleFragmentActivity for a fragment class when the base navigator declines.
 */
package com.ralvafen.android.ui.base;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.Window;

import com.zaldano.android.base.navigator.LocalComponentNavigatorManager;
import com.zaldano.android.base.navigator.NavigationAction;
import com.zaldano.android.base.title.ActionBarTitleSetter;
import com.zaldano.android.base.title.UpdateTitleNotifyHandler;
import com.zaldano.android.base.title.WindowTitleSetter;
import com.zaldano.android.base.ui.BaseActivity;
import com.zaldano.android.base.ui.BaseFragment;
import com.zaldano.android.base.ui.extendable.ExtendableActivity;
import com.zaldano.android.base.utils.AndroidUtils;
import com.zaldano.android.base.utils.TextResource;
import com.ralvafen.android.R;
import com.ralvafen.android.ui.base.extensions.ActivityLogExtension;
import com.ralvafen.android.utils.LogHelper;

import unnamed.SingleFragmentNavigatorManager;

public class SingleFragmentActivity extends ExtendableActivity implements ActionBarTitleSetter, UpdateTitleNotifyHandler, WindowTitleSetter {
	/**
	 * Tag used both to add the fragment and to find it again after recreation.
	 */
	public static String FRAGMENT_SINGLE = "f";
	/**
	 * Intent extra keys written by createArguments and read by getArgFragmentClassName and
	 * getArgFragmentArguments; all three must agree.
	 */
	public static String INTENT_FRAGMENT_CLASS =  "fc";
	public static String INTENT_FRAGMENT_ARGUMENTS = "fa";

	/**
	 * Returns extras for a launch intent; a null arguments Bundle reads back as null, and the
	 * fragment is then instantiated without arguments.
	 */
	public static Bundle createArguments(Class<?> fragmentClass, Bundle arguments)
	{
		Bundle args = new Bundle();
		args.putString(INTENT_FRAGMENT_CLASS, fragmentClass.getName());
		args.putBundle(INTENT_FRAGMENT_ARGUMENTS, arguments);
		return args;
	}
	
	/**
	 * Returns null before onCreate assigns the fragment and after onDestroy.
	 */
	public static BaseFragment getFragment(SingleFragmentActivity act)
	{
		return act.fragment;
	}
	
	private BaseFragment fragment;
	private ActionBarTitleSetter actionBarTitleSetter;
	private WindowTitleSetter windowTitleSetter;

	/**
	 * Uses the runtime subclass name, e.g. "HideableActionBarSingleFragmentActivity", so each
	 * subclass logs under its own tag.
	 */
	private final String logTag = this.getClass().getSimpleName();
	
	/**
	 * Subclasses can change these in their constructor; they must be set before onCreate, which
	 * reads them.
	 */
	protected int mContentLayoutRes;
	protected int mFragmentFrameId;
	
	public String getArgFragmentClassName(){
		return getIntent().getStringExtra(INTENT_FRAGMENT_CLASS);
	}
	public Bundle getArgFragmentArguments(){
		return getIntent().getBundleExtra(INTENT_FRAGMENT_ARGUMENTS);
	}

	
	public SingleFragmentActivity() {
		super();
		registerExtension(new ActivityLogExtension(logTag));
		mContentLayoutRes = R.layout.base_fragment_container;
		mFragmentFrameId = android.R.id.content;
	}
	
	@Override
	public void onSetContentView(Bundle savedInstanceState) {
		setContentView(mContentLayoutRes);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate for the same reason as other window features; both
		// progress bars are then hidden at once.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		
		super.onCreate(savedInstanceState);
		this.setProgressBarIndeterminateVisibility( Boolean.FALSE );
		this.setProgressBarVisibility( Boolean.FALSE );
		this.setProgressBarIndeterminateVisibility(false);
	    this.setProgressBarVisibility(false);
		
		try {
			String fragmentClassName = getArgFragmentClassName();
			Bundle fragmentArguments = getArgFragmentArguments();
			// After a configuration change the FragmentManager has already restored the fragment,
			// so looking it up by tag avoids adding a second copy.
			fragment = (BaseFragment) getFragmentManager().findFragmentByTag(FRAGMENT_SINGLE);
			if (fragment == null) {
				if (fragmentArguments == null) {
					// Instantiation is reflective; a missing class name or a class that is not a
					// BaseFragment throws and is caught below.
					fragment = (BaseFragment)Fragment.instantiate(this, fragmentClassName);
				} else {
					fragment = (BaseFragment)Fragment.instantiate(this, fragmentClassName, fragmentArguments);
				}
				getFragmentManager().beginTransaction().replace(mFragmentFrameId, fragment, FRAGMENT_SINGLE).commit();
			}

			// If the fragment implements neither interface, the setters stay null and the title
			// getters return null, leaving titles unchanged.
			if(fragment instanceof ActionBarTitleSetter) {
				actionBarTitleSetter = (ActionBarTitleSetter) fragment;
			}
			if(fragment instanceof WindowTitleSetter) {
				windowTitleSetter = (WindowTitleSetter) fragment;
			}
		} catch (Exception e) {
			// Any failure while setting up the fragment closes the activity; the action bar calls
			// below still run.
			finish();
		}
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the fragment references once the activity is destroyed.
		fragment = null;
		actionBarTitleSetter = null;
		windowTitleSetter = null;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each resume so title changes made by the fragment while the activity was in the
		// background are shown.
		notifyTitleHasChanged();
	}

	@Override
	public void notifyTitleHasChanged() {
		if(getActionBar() != null) {
			TextResource title = getActionBarTitle(this);
			// Applied only when non-null and holding a value, otherwise the current title is kept;
			// resource ids use the int overload, other values the CharSequence overload.
			if(title != null && title.hasValue()) {
				if(title.isResource())
					getActionBar().setTitle(title.getIntValue());
				else
					getActionBar().setTitle(title.getCharSequenceValue());
			}
			
			TextResource subtitle = getActionBarSubtitle(this);
			if(subtitle != null && subtitle.hasValue()) {
				if(subtitle.isResource())
					getActionBar().setSubtitle(subtitle.getIntValue());
				else
					getActionBar().setSubtitle(subtitle.getCharSequenceValue());
			}
		}
		
		if(getWindow() != null) {
			TextResource title = getWindowTitle(this);
			if(title != null && title.hasValue()) {
				// The window title is resolved against this context, whether it is a resource or
				// text.
				getWindow().setTitle(title.getCharSequenceFromContext(this));
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results on, so the hosted fragment sees the results of activities started for it,
		// such as through defaultStartComponentForResult.
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public TextResource getActionBarTitle(Context context) {
		return actionBarTitleSetter == null ? null : actionBarTitleSetter.getActionBarTitle(context);
	}

	@Override
	public TextResource getActionBarSubtitle(Context context) {
		return actionBarTitleSetter == null ? null : actionBarTitleSetter.getActionBarSubtitle(context);
	}

	@Override
	public TextResource getWindowTitle(Context context) {
		return windowTitleSetter == null ? null : windowTitleSetter.getWindowTitle(context);
	}
	
	@Override
	public void onBackPressed() {
		//Проверяем назад или нет
		if (fragment instanceof ChangeContentOnBackPressed){
			// The activity goes back only when the fragment reports it changed nothing.
			if (((ChangeContentOnBackPressed)fragment).changeContent()==false){
				super.onBackPressed();
			}
		}else{
			super.onBackPressed();
		}
	}
	
	@Override
	public boolean commitComponentLocally(Class<?> component, int requestCode, Bundle arguments, NavigationAction acion) {
		boolean success = false;
		// FINISH succeeds only when the component is the current fragment's class; START replaces
		// the fragment in the same frame under the same tag; any other action returns false.
		if(acion.equals(NavigationAction.FINISH) && component.equals(fragment.getClass())) {
			finish();
			success = true;
		} else if(acion.equals(NavigationAction.START)) {
			try {
				if (arguments == null) {
					fragment = (BaseFragment)Fragment.instantiate(this, component.getName());
				} else {
					fragment = (BaseFragment)Fragment.instantiate(this, component.getName(), arguments);
				}
				getFragmentManager().beginTransaction().replace(mFragmentFrameId, fragment, FRAGMENT_SINGLE).commit();

				if(fragment instanceof ActionBarTitleSetter) {
					actionBarTitleSetter = (ActionBarTitleSetter) fragment;
				}
				if(fragment instanceof WindowTitleSetter) {
					windowTitleSetter = (WindowTitleSetter) fragment;
				}
				
				success = true;
			} catch (Exception e) { }
		}
		
		return success;
	}

	@Override
	protected LocalComponentNavigatorManager createLocalComponentNavigatorManager() {
		// Routes local navigation through a SingleFragmentNavigatorManager bound to this activity.
		return new SingleFragmentNavigatorManager(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId())
	    {
	    	case  android.R.id.home:
	    		// getParent is non-null only for an embedded child activity; otherwise Up is
	    		// treated as Back and so goes to the fragment first.
	    		if(getParent() != null) {
	    			NavUtils.navigateUpFromSameTask(this);
	    		} else {
	    			onBackPressed();
	    		}
	    		result = true;
	    		break;
	    	default:
	    		result = super.onOptionsItemSelected(item);
	    		break;
	    }
		
		return result;
	}
	
	@Override
	public boolean defaultStartComponentForResult(Class<?> component, int requestCode, Bundle arguments) {
		LogHelper.debugLifecycle(logTag, "DEFAULT_START_COMPONENT " + component + " " + arguments+" code: "+requestCode);
		
		// Если вложенный компонент не найден в предках - запускаем эту активити с фрагментом
		boolean result = true;
		// The base implementation is tried first. For a BaseFragment subclass such as a details
		// fragment, the intent targets SingleFragmentActivity itself with "fc" set to its class
		// name. A BaseActivity subclass is started directly with the arguments. Any other class
		// returns false.
		if (!super.defaultStartComponentForResult(component, requestCode, arguments)) {
			if (BaseFragment.class.isAssignableFrom(component)) {
				startActivityForResult(AndroidUtils.createIntent(this, SingleFragmentActivity.class, SingleFragmentActivity.createArguments(component, arguments)), requestCode);
	        } else if (BaseActivity.class.isAssignableFrom(component)) {
	        	startActivityForResult(AndroidUtils.createIntent(this, component, arguments), requestCode);
	        } else {
	        	result = false;
	        }
		}
		return result;
	}
	
	
}
