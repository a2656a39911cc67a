/*
 * Shows an info screen whose HTML text has tappable links and whose feedback button click goes to
 * an OpenContactsClickListener. The fragment gains behaviour by registering extensions in its
 * constructor, before any lifecycle callback runs: a view-holder extension that binds the inflated
 * views, and an analytics extension keyed to the settings tab string. The holder extension builds
 * a ViewHolder from the inflated view through createViewHolder, then initView binds it. The
 * fragment itself supplies only the layout, the object tag and the action bar title.
 */
package com.ralvafen.android.ui.settings.info;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zaldano.android.base.title.ActionBarTitleSetter;
import com.zaldano.android.base.ui.extendable.ExtendableFragment;
import com.zaldano.android.base.utils.TextResource;
import com.ralvafen.android.R;
import com.ralvafen.android.ui.base.Tagged;
import com.ralvafen.android.ui.base.extensions.GoogleAnalyticsFragmentExtension;
import com.ralvafen.android.ui.base.extensions.ViewHolderFragmentExtension;

import unnamed.OpenContactsClickListener;

public class InfoFragment 
		extends ExtendableFragment
		implements ActionBarTitleSetter, Tagged {

	public static final String TAG = InfoFragment.class.getSimpleName();
	
	/**
	 * Kept in a field so the same instance is both registered as an extension and reachable by
	 * subclasses.
	 */
	protected InfoViewHolderExtension holderExtension = new InfoViewHolderExtension(this);
	
	/**
	 * Extensions are registered at construction so they are already in place before any lifecycle
	 * callback runs.
	 */
	public InfoFragment(){
		registerExtension(holderExtension);
		registerExtension(new GoogleAnalyticsFragmentExtension(R.string.settings_tab));
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
	}


	@Override
	public void onResume() {
		super.onResume();
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates with a null root, so layout parameters from the container are not applied and
		// the view is not attached here; the returned view is attached by the fragment framework.
		return inflater.inflate(R.layout.ralvafen_info,null);
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	@Override
	public String getObjectTag() {
		return TAG;
	}


	@Override
	public TextResource getActionBarTitle(Context context) {
		// The title text comes from the fragment's own resources; the context argument is not
		// used.
		return new TextResource(getResources().getString(R.string.info));
	}


	@Override
	public TextResource getActionBarSubtitle(Context context) {
		return null;
	}

	/**
	 * Connects the fragment's layout to its behaviour: the base extension asks it for a holder
	 * object, then asks it to initialise the view with that holder.
	 */
	public static class InfoViewHolderExtension extends ViewHolderFragmentExtension {
		
		public final InfoFragment fragment;

		InfoViewHolderExtension(InfoFragment fragment) {
			this.fragment = fragment;
		}
		
		public ViewHolder newViewHolder(View v){
			return new ViewHolder(this, v);
		}

		@Override
		public Object createViewHolder(View v) {
			return newViewHolder(v);
		}

		@Override
		public void initView(Object viewHolder, Bundle savedInstanceState) {
			bindViews((ViewHolder) viewHolder, savedInstanceState);
		}

		/**
		 * Html.fromHtml turns the info string's markup into styled text, and LinkMovementMethod is
		 * needed for links in it to react to taps. The feedback listener is given this extension.
		 */
		public void bindViews(ViewHolder h, Bundle state){
			((ViewHolder) getViewHolder()).text.setText(Html.fromHtml(fragment.getResources().getString(R.string.settings_info_text)));
			((ViewHolder) getViewHolder()).text.setMovementMethod(LinkMovementMethod.getInstance());

			((ViewHolder) getViewHolder()).feedback.setOnClickListener(new OpenContactsClickListener(this));
		}

		/**
		 * Holds the two views looked up once from the inflated layout, plus the owning extension.
		 */
		public static class ViewHolder {

			final InfoViewHolderExtension extension;
			
			public Button feedback;
			
			public TextView text;

			public ViewHolder(InfoViewHolderExtension extension, View v) {
				this.extension = extension;
				
				// Both lookups depend on these ids existing in the ralvafen_info layout;
				// findViewById returns null for a missing id, which fails later when the view is
				// bound.
				text = (TextView) v.findViewById(R.id.ralvafen_info);
				feedback = (Button) v.findViewById(R.id.ralvafen_feedback);
			}

		}
	}

}
