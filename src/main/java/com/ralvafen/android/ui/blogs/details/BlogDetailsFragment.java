/*
 * Shows one blog post, chosen by the id in the fragment arguments, as a web view with a sliding
 * bottom panel whose top section shows the post's name, sport, date and author, and whose body
 * hosts a child fragment such as the comments list. The fragment handles arguments, the share
 * menu, back-press collapsing and placing child fragments into the panel container. The nested
 * holder extension finds the views, configures the web view and fills the content: it sends a
 * request event on a connected first view, or reads the local database when offline or restoring.
 * The two parts share blogDetails, which applyDetails sets, and contentFragment, which
 * startFragment sets.
 */
package com.ralvafen.android.ui.blogs.details;

import android.app.Fragment;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zaldano.android.base.navigator.NavigationAction;
import com.zaldano.android.base.title.ActionBarTitleSetter;
import com.zaldano.android.base.ui.BaseActivity;
import com.zaldano.android.base.ui.BaseFragment;
import com.zaldano.android.base.ui.extendable.ExtendableFragment;
import com.zaldano.android.base.utils.AndroidUtils;
import com.zaldano.android.base.utils.TextResource;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.ralvafen.android.R;
import com.ralvafen.android.RalvaFenApplication;
import com.ralvafen.android.data.DataSingleton;
import com.ralvafen.android.data.model.BlogDetails;
import com.ralvafen.android.events.requests.RequestBlogDetailsEvent;
import com.ralvafen.android.events.requests.common.CommentsOwnerType;
import com.ralvafen.android.menu.ShareMenuAdapter;
import com.ralvafen.android.menu.SpinnerNavItem;
import com.ralvafen.android.ui.base.ChangeContentOnBackPressed;
import com.ralvafen.android.ui.base.Tagged;
import com.ralvafen.android.ui.base.extensions.EventsExtension;
import com.ralvafen.android.ui.base.extensions.GoogleAnalyticsFragmentExtension;
import com.ralvafen.android.ui.base.extensions.HideableActionBarExtension;
import com.ralvafen.android.ui.base.extensions.ViewHolderFragmentExtension;
import com.ralvafen.android.ui.common.comments.CommentsFragment;
import com.ralvafen.android.ui.common.slidingpanel.HideableActionBarPanelListener;
import com.ralvafen.android.ui.common.slidingpanel.InitPanelFragmentListener;
import com.ralvafen.android.ui.common.slidingpanel.PanelFragmentIniter;
import com.ralvafen.android.ui.common.webview.MyWebChromeClient;
import com.ralvafen.android.ui.common.webview.MyWebViewClient;
import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.ToasterUtils;
import com.ralvafen.android.utils.Utils;
import com.ralvafen.android.utils.connectivity.ConnectivityUtils;
import com.ralvafen.android.utils.html.ProcessingUtils;
import com.ralvafen.android.utils.network.NetworkUtils;

import java.util.ArrayList;

import unnamed.BlogDetailsPanelClickListener;
import unnamed.BlogDetailsResponseHandler;
import unnamed.BlogDetailsShareSpinnerListener;

/**
 * Blog details fragment
 * Shows blog details webviw and comments list button at the bottom
 */
public class BlogDetailsFragment extends ExtendableFragment
		implements ActionBarTitleSetter, ChangeContentOnBackPressed, Tagged {
	/**
	 * Key for the blog id, stored as a long by createArguments and read back by getBlogId.
	 */
	public static final String ARGUMENT_BLOG_ID = "ARGUMENT_BLOG_ID";
	/**
	 * Tag given to whichever child fragment currently occupies the panel container.
	 */
	private String panelFragmentTag = "PANEL_FRAGMENT";

	private static final String TAG = BlogDetailsFragment.class.getSimpleName();

	/**
	 * Fragment with panel content
	 */
	private BaseFragment contentFragment;
	/**
	 * Null until applyDetails stores the loaded details; the analytics label in applyDetails reads
	 * it back through getBlogDetails.
	 */
	BlogDetails blogDetails;


	public static BlogDetails getBlogDetails(BlogDetailsFragment fragment) {
		return fragment.blogDetails;
	}

	/**
	 * Returns the child last placed in the panel, or null before the first startFragment call.
	 */
	public static BaseFragment getContentFragment(BlogDetailsFragment fragment) {
		return fragment.contentFragment;
	}

	public static void showComments(BlogDetailsFragment fragment) {
		fragment.openComments();
	}

	/**
	 * Instance field initializers run before this constructor body, so holderExtension and
	 * eventsExtension are already built when they are registered here, along with the analytics
	 * screen extension.
	 */
	public BlogDetailsFragment() {
		registerExtension(holderExtension);
		registerExtension(eventsExtension);
		registerExtension(new GoogleAnalyticsFragmentExtension(R.string.ga_blogDetailsScreen));
	}

	public BlogDetailsFragmentHolderExt holderExtension = new BlogDetailsFragmentHolderExt(this);
	/**
	 * Both constructor arguments are this fragment.
	 */
	EventsExtension eventsExtension = new unnamed.BlogDetailsResponseHandler(
			BlogDetailsFragment.this, this);


	public static BlogDetailsFragment newInstance() {
		return new BlogDetailsFragment();
	}

	/**
	 * Creates arguments for fragment
	 *
	 * @param id id of the blog to load details of
	 * @return the bundle created
	 */
	public static Bundle createArguments(long id) {
		Bundle bundle = new Bundle();
		bundle.putLong(ARGUMENT_BLOG_ID, id);
		return bundle;
	}

	/**
	 * The orientation is expected as a Configuration.ORIENTATION_* constant under the key
	 * "orientation"; getScreenOrientation turns it into an ActivityInfo value.
	 */
	public static Bundle createArguments(long id, int orientation) {
		Bundle bundle = createArguments(id);
		bundle.putInt("orientation", orientation);
		return bundle;
	}

	/**
	 * @return requested screen orientation from extras; default is portrait
	 */
	final int getScreenOrientation() {
		// Arguments must be set before this runs. A missing key defaults to ORIENTATION_PORTRAIT
		// and yields SENSOR_PORTRAIT; ORIENTATION_LANDSCAPE yields SENSOR_LANDSCAPE; any other
		// value, such as ORIENTATION_UNDEFINED, yields SCREEN_ORIENTATION_UNSPECIFIED.
		int requestedOrientation = getArguments().getInt(
				"orientation", Configuration.ORIENTATION_PORTRAIT);
		return requestedOrientation == Configuration.ORIENTATION_PORTRAIT
				? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
				: requestedOrientation == Configuration.ORIENTATION_LANDSCAPE
				? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	}

	final long getBlogId() {
		// Bundle.getLong returns 0 when the id key is absent.
		return getArguments().getLong(BlogDetailsFragment.ARGUMENT_BLOG_ID);
	}

	@Override
	public String getObjectTag() {
		return TAG;
	}


	@Override
	public void onCreate(Bundle saved) {
		super.onCreate(saved);
		// Needed so onCreateOptionsMenu is called and the share spinner appears.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_ics_blog_details, container, false);
	}

	/**
	 * Start the fragment
	 *
	 * @param cls    fragment class
	 * @param params fragment arguments
	 */
	private void startFragment(Class<?> cls, Bundle params) {
		// Both branches cast the result to BaseFragment, so cls must be a BaseFragment subclass;
		// commitComponentLocally checks this before calling.
		if (params == null) {
			contentFragment = (BaseFragment) Fragment.instantiate(getActivity(),
					cls.getName());
		} else {
			contentFragment = (BaseFragment) Fragment.instantiate(getActivity(),
					cls.getName(), params);
		}
		// replace leaves at most one child in the panel container. contentFragment is updated
		// right away, but the transaction itself runs asynchronously after commit.
		getFragmentManager().beginTransaction()
				.replace(R.id.panel_container, contentFragment,
						panelFragmentTag)
				.commit();
	}

	@Override
	public boolean commitComponentLocally(Class<?> cls, int code, Bundle params,
										  NavigationAction navigationAction) {
		LogHelper.debugLifecycle(TAG, "COMMIT_COMPONENT_LOCALLY " + cls + " "
				+ params + " code: " + code + " action: " + navigationAction);
		// Only START is handled: fragment classes go into the panel, activity classes are launched
		// for a result with the given code. Everything else returns false so the caller handles
		// the navigation itself.
		if (navigationAction.equals(NavigationAction.START)) {
			if (BaseFragment.class.isAssignableFrom(cls)) {
				startFragment(cls, params);
				return true;
			} else if (BaseActivity.class.isAssignableFrom(cls)) {
				startActivityForResult(AndroidUtils.createIntent(getActivity(), cls,
						params), code);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean changeContent() {
		// A back press first collapses an expanded panel and is consumed. The null checks return
		// false before the view holder exists, so back then proceeds normally.
		if (holderExtension != null && holderExtension.getViewHolder
				() != null && holderExtension.getViewHolder().slidingPanel
				.isPanelExpanded()) {
			holderExtension.getViewHolder().slidingPanel
					.collapsePanel();
			return true;
		}

		return false;
	}

	@Override
	public TextResource getActionBarTitle(Context context) {
		return new TextResource(getResources().getString(R.string.browsing_article));
	}

	@Override
	public TextResource getActionBarSubtitle(Context context) {
		return null;
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_blog_details_share, menu);
		MenuItem item = menu.findItem(R.id.menu_item_share);
		// Expanding the action view keeps the share spinner visible in the action bar instead of
		// behind an overflow entry.
		item.expandActionView();


		ArrayList<SpinnerNavItem> navSpinner = new ArrayList<SpinnerNavItem>();
		navSpinner.add(new SpinnerNavItem("Facebook", R.drawable.ic_social_facebook));
		navSpinner.add(new SpinnerNavItem("Twitter", R.drawable.ic_social_twitter));
		navSpinner.add(new SpinnerNavItem("Vk", R.drawable.ic_social_vk));
		navSpinner.add(new SpinnerNavItem("G+", R.drawable.ic_social_google_plus));
		// Five entries are added; the last one, at index 4, is the one selected below.
		navSpinner.add(new SpinnerNavItem("fake", R.drawable.ic_social_google_plus));

		Spinner shareSpinner = (Spinner) item.getActionView().findViewById(R.id.share_spinner);
		// creating adapter for spinner
		ShareMenuAdapter adapter = new ShareMenuAdapter(getActivity().getApplicationContext(),
				navSpinner);
		shareSpinner.setAdapter(adapter);
		// The selection is set before the listener is attached.
		shareSpinner.setSelection(4);

		shareSpinner.setOnItemSelectedListener(new unnamed.BlogDetailsShareSpinnerListener(this,
				shareSpinner));

	}


	/**
	 * Open comments fragment
	 */
	private void openComments() {
		// The exact class is compared, so the comments fragment is started only when the panel is
		// empty or holds a different class. The analytics screen view and event are recorded only
		// when it actually opens; the request code is -1.
		if (contentFragment == null || !CommentsFragment.class.equals(contentFragment.getClass())) {
			commitComponentLocally(
					CommentsFragment.class, -1,
					CommentsFragment.createArguments(getBlogId(), CommentsOwnerType.BLOG),
					NavigationAction.START);

			Utils.trackScreenView(R.string.ga_commentsScreen, getActivity());
			Utils.trackEvent(R.string.ga_blogDetailsScreen, "Комментарии", "Просмотр", getActivity());

		}
	}

	public static class BlogDetailsFragmentHolderExt extends ViewHolderFragmentExtension<BlogDetailsFragmentHolderExt.ViewHolder> implements
			PanelFragmentIniter {


		/**
		 * True when onViewCreated received no saved state, meaning a fresh view rather than a
		 * restored one.
		 */
		public boolean isFirstView;
		/**
		 * Created in initContent before applyDetails can run from there, then attached to the
		 * comments button, related-news button and panel top section.
		 */
		private View.OnClickListener clickListener;
		public final BlogDetailsFragment fragment;

		/**
		 * Static bridge to the private applyDetails.
		 */
		public static void bindDetails(BlogDetailsFragmentHolderExt extension, BlogDetails details, boolean
				track) {
			extension.applyDetails(details, track);
		}

		BlogDetailsFragmentHolderExt(BlogDetailsFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public ViewHolder createViewHolder(View view) {
			return buildViewHolder(view);
		}

		@Override
		public void initView(ViewHolder holder, Bundle saved) {
			initContent(holder, saved);
		}

		/**
		 * The details are stored on the fragment even when null. Views are filled only once the
		 * holder exists and details are non-null; otherwise only the field and tracking change.
		 */
		private void applyDetails(BlogDetails details, boolean track) {
			fragment.blogDetails = details;

			// The analytics event labels the view with the post URL read back from the fragment.
			// The restore path passes false so that rebuilding the view does not record another
			// view.
			if(track)
			{
				final Tracker t = ((RalvaFenApplication)
						fragment.getActivity().getApplication()).getTracker(RalvaFenApplication
						.TrackerName.APP_TRACKER);
				t.setScreenName(fragment.getString(R.string.ga_blogDetailsScreen));
				t.send(new HitBuilders.EventBuilder()
						.setCategory(fragment.getString(R.string.ga_sportAnnouncementsCategory))
						.setAction("Просмотр")
						.setLabel(BlogDetailsFragment.getBlogDetails(fragment).getUrl())
						.build());
			}

			if (getViewHolder() != null && getViewHolder().newsName != null && details != null)
			{
				// The source rows are hidden for every post.
				getViewHolder().sourceTitle.setVisibility(View.GONE);
				getViewHolder().source.setVisibility(View.GONE);

				getViewHolder().newsName.setText(details.getName());

				getViewHolder().sportsName.setText(details
						.getSportName());
				getViewHolder().publDate.setText(details.getPublDatePrintable());


				// An author with a null name shows an empty string and both author rows get the
				// panel top margin from dimensions; with no author at all, both rows are removed
				// with GONE.
				if(details.getAuthor() != null)
				{
					String author;
					if(details.getAuthor().getName() != null)
						author = details.getAuthor().getName();
					else author = "";

					getViewHolder().author.setText(author);
					{
						((ViewGroup.MarginLayoutParams) getViewHolder().authorTitle.getLayoutParams
						())
								.topMargin =
								(int) fragment.getResources().getDimension(R.dimen.blog_panel_author_margin_top);
						((ViewGroup.MarginLayoutParams) getViewHolder().author.getLayoutParams
								())
								.topMargin =
								(int) fragment.getResources().getDimension(R.dimen.blog_panel_author_margin_top);
					}
				}
				else
				{
					getViewHolder().authorTitle.setVisibility(View.GONE);
					getViewHolder().author.setVisibility(View.GONE);
				}

				// INVISIBLE hides the related-news button but still reserves its space in the
				// layout; it gets a click listener anyway.
				getViewHolder().relatedNewsButton.setVisibility(View.INVISIBLE);
				getViewHolder().relatedNewsButton.setOnClickListener(clickListener);
				getViewHolder().panelTopSection.setOnClickListener(clickListener);
			}
		}


		@Override
		public void onCreate(Bundle saved) {
			super.onCreate(saved);
			// Runs in the extension's onCreate, so orientation and the indeterminate progress
			// indicator are set before any view exists.
			fragment.getActivity().setRequestedOrientation(fragment.getScreenOrientation());
			fragment.getActivity().setProgressBarIndeterminateVisibility(true);
		}



		public ViewHolder buildViewHolder(View view) {
			return new ViewHolder(this, view);
		}




		@Override
		public void onViewCreated(View view, Bundle saved) {
			super.onViewCreated(view, saved);
			isFirstView = saved == null;
		}


		public void initContent(ViewHolder holder, Bundle saved) {
			clickListener = new unnamed.BlogDetailsPanelClickListener(this);

			// The scroll view is registered for action bar hiding only when the hosting activity
			// supports it.
			if (fragment.getActivity() instanceof HideableActionBarExtension.HideableActionBarEnabledActivity) {
				((HideableActionBarExtension.HideableActionBarEnabledActivity) fragment.getActivity())
						.getHideableActionBarExtension().initializeScrollingView(
						getViewHolder().scrollView);
			}



			fragment.getActivity().setProgress(0);


			// JavaScript is enabled, and pages load from cache when available, otherwise from the
			// network. The app cache limit is 1024 * 1024 * 256 = 268,435,456 bytes, stored in the
			// application cache directory.
			getViewHolder().webView.getSettings().setJavaScriptEnabled(true);
			getViewHolder().webView.getSettings().setUseWideViewPort(false);
			getViewHolder().webView.setWebChromeClient(new MyWebChromeClient(fragment.getActivity()));
			getViewHolder().webView.setWebViewClient(new MyWebViewClient(getViewHolder().slidingPanel,
					fragment.getActivity() ));
			getViewHolder().webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			getViewHolder().webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 256);
			getViewHolder().webView.getSettings().setAppCachePath(fragment.getActivity().getApplicationContext()
					.getCacheDir().getAbsolutePath());
			getViewHolder().webView.getSettings().setAllowFileAccess(true);
			getViewHolder().webView.getSettings().setAppCacheEnabled(true);



			// Three paths: a fresh view while connected requests the post, a fresh view while
			// offline reads the database, and a restored view reads the database and restores the
			// web view state.
			if (saved == null) {
				// do not request data if there is saved state
				if (ConnectivityUtils.isConnected(fragment.getActivity())) {
					// The request carries a fresh MD5 nonce and the blog id, and is tagged with
					// the events extension's identity and handler tag.
					fragment.eventsExtension.sendEvent(new RequestBlogDetailsEvent(
							fragment.getActivity(),
							new RequestBlogDetailsEvent.BlogDetailsParams(
									NetworkUtils.generateMD5Nonce(),
									fragment.getBlogId()), fragment.eventsExtension.getIdentity(),
							fragment.eventsExtension.getEventHandlerTag()));
				}
				else
				{
					// retrieve blog from db because no Internet connection
					BlogDetails details = DataSingleton.INSTANCE.getHelper(fragment.getActivity()).getBlogDetailsDao().queryForId(fragment.getBlogId());
					// Offline with a stored row, the post is shown and tracked as a view; with no
					// stored row, a short toast is shown and the whole activity is finished.
					if(details != null)
					{
						applyDetails(details, true);
						ProcessingUtils.openWebViewAsync(fragment.holderExtension
								.getViewHolder().webView, fragment.getActivity(), details.getDetailText());
					}
					else
					{
						ToasterUtils.showToast(fragment.getActivity(), R.string.no_connection_short, Toast.LENGTH_SHORT);
						fragment.getActivity().finish();
					}
				}

			} else {
				// On restore, the details come from the database; applyDetails copes with a null
				// result by skipping the view updates.
				BlogDetails details = DataSingleton.INSTANCE.getHelper(fragment.getActivity())
						.getBlogDetailsDao().
								queryForId(fragment.getBlogId());

				applyDetails(details, false);
				// The holder hides the panel on construction; this path shows it again.
				getViewHolder().slidingPanel.setVisibility(View.VISIBLE);

				if(details != null)
				{
					ProcessingUtils.openWebViewAsync(getViewHolder().webView,
							fragment.getActivity(), details.getDetailText());
				}
				// Restoring runs after the async page load has been started with the stored detail
				// text.
				getViewHolder().webView.restoreState(saved);
			}
			// Panel slides drive action bar hiding, and this extension acts as
			// PanelFragmentIniter, whose initPanelFragment opens the comments.
			getViewHolder().slidingPanel.setPanelSlideListener(
					new InitPanelFragmentListener(new HideableActionBarPanelListener(
					fragment.getActivity()), BlogDetailsFragmentHolderExt.this));
			getViewHolder().commentsButton.setOnClickListener(clickListener);
		}

	    @Override
	    public void onPause() {
			// Pausing and resuming are forwarded to the web view. The null checks matter because
			// onDestroy sets the field to null.
			super.onPause();
	        // pause web view
	        if (fragment.holderExtension.getViewHolder().webView != null) {
	            fragment.holderExtension.getViewHolder().webView.onPause();
	        }
		}

		@Override
		public void onResume() {
			super.onResume();
			// resume web view
			if (fragment.holderExtension.getViewHolder().webView != null) {
				fragment.holderExtension.getViewHolder().webView.onResume();
			}
		}


		@Override
		public void onDestroy() {
			// Teardown order: stop loading, detach both clients, load about:blank, destroy, then
			// clear the reference so onPause and onResume skip it.
			super.onDestroy();
			if (fragment.holderExtension.getViewHolder().webView != null) {
				fragment.holderExtension.getViewHolder().webView.stopLoading();
				fragment.holderExtension.getViewHolder().webView.setWebChromeClient(null);
				fragment.holderExtension.getViewHolder().webView.setWebViewClient(null);
				fragment.holderExtension.getViewHolder().webView.loadUrl("about:blank");
				fragment.holderExtension.getViewHolder().webView.destroy();
				fragment.holderExtension.getViewHolder().webView = null;
			}
		}




		@Override
		public void initPanelFragment() {
			// Called through the panel slide listener; showComments does nothing if comments are
			// already in the panel.
			BlogDetailsFragment.showComments(fragment);
		}

		/**
		 * Plain references to the inflated views; webView is cleared in onDestroy, the others stay
		 * set for the holder's lifetime.
		 */
		public static class ViewHolder {

			public WebView webView;


			public SlidingUpPanelLayout slidingPanel;


			public ScrollView scrollView;


			public ViewGroup panelTopSection;


			public TextView newsName;


			public TextView sportsName;


			public TextView publDate;


			public TextView sourceTitle;


			public TextView authorTitle;


			public TextView source;


			public TextView author;


			public TextView relatedNewsButton;


			public TextView commentsButton;

			final BlogDetailsFragmentHolderExt owner;
			public ViewHolder(final BlogDetailsFragmentHolderExt owner, View view) {
				this.owner = owner;
				slidingPanel = (SlidingUpPanelLayout) view.findViewById(R.id.sliding_layout);
				// The panel starts invisible and is shown again only where code explicitly sets it
				// to VISIBLE, such as the restore path.
				slidingPanel.setVisibility(View.INVISIBLE);
				scrollView = (ScrollView)view.findViewById(R.id.sv);
				webView = (WebView) view.findViewById(R.id.blog_details_text_webview);

				newsName =  (TextView)view.findViewById(R.id.name);
				sportsName =  (TextView)view.findViewById(R.id.sport_name);
				publDate =  (TextView)view.findViewById(R.id.publication_date);

				sourceTitle = (TextView)view.findViewById(R.id.source_title);
				authorTitle = (TextView)view.findViewById(R.id.author_title);

				source =  (TextView)view.findViewById(R.id.source);
				author =  (TextView)view.findViewById(R.id.author);


				panelTopSection = (ViewGroup)view.findViewById(R.id.news_panel_top_section);

				relatedNewsButton = (TextView) view.findViewById(R.id.blog_details_related_news);
				commentsButton = (TextView) view.findViewById(R.id.blog_details_comments);
				// Only the top section acts as the drag handle, so scrolling the panel body does
				// not slide the panel.
				slidingPanel.setDragView(panelTopSection);
			}
		}
	}
}
