/*
 * Shows and edits the signed-in user's profile, sends form changes as a profile request event, and
 * binds or unbinds social network accounts from confirmation dialogs and activity results. The
 * constructor registers three extensions: the nested view holder extension, which finds the views,
 * fills them and wires the social buttons; an events extension that carries every outgoing
 * request; and an analytics extension. The editing flag survives recreation through the saved
 * state bundle, and it decides whether updateViews copies the stored user into the form or leaves
 * typed text alone. Public static accessors let the nested extension and helper classes reach
 * private state. Google+ binding runs connectGooglePlus, then onConnected starts a token task with
 * the account name; a failed connection may start a resolution, and its result under code 53197
 * reconnects.
 */
package com.ralvafen.android.ui.settings.profile;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.zaldano.android.base.title.ActionBarTitleSetter;
import com.zaldano.android.base.ui.extendable.ExtendableFragment;
import com.zaldano.android.base.utils.TextResource;
import com.novoda.imageloader.core.model.ImageTagFactory;
import com.ralvafen.android.R;
import com.ralvafen.android.RalvaFenApplication;
import com.ralvafen.android.data.model.UserAccountInformation;
import com.ralvafen.android.events.requests.authorization.RequestPostProfileEvent;
import com.ralvafen.android.events.requests.authorization.RequestSocialUnbindEvent;
import com.ralvafen.android.events.requests.common.SocialNetwork;
import com.ralvafen.android.ui.base.Tagged;
import com.ralvafen.android.ui.base.extensions.EventsExtension;
import com.ralvafen.android.ui.base.extensions.GoogleAnalyticsFragmentExtension;
import com.ralvafen.android.ui.base.extensions.ViewHolderFragmentExtension;
import com.ralvafen.android.ui.dialogs.EventConfirmationDialog;
import com.ralvafen.android.ui.dialogs.IntentConfirmationDialog;
import com.ralvafen.android.ui.dialogs.interfaces.EventConfirmationHandler;
import com.ralvafen.android.ui.dialogs.interfaces.IntentConfirmationHandler;
import com.ralvafen.android.ui.socialauth.SocialAuthUtils;
import com.ralvafen.android.ui.socialauth.TwitterAuthenticateTask;
import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.ToasterUtils;
import com.ralvafen.android.utils.fileutils.ImageFileUtils;
import com.ralvafen.android.utils.network.NetworkUtils;
import com.ralvafen.android.utils.twitteroauth.ConstantValues;
import com.ralvafen.android.utils.twitteroauth.TwitterUtil;

import interfaces.events.RequestEvent;

import java.io.FileNotFoundException;
import java.util.Map;

import unnamed.ProfileEventHandler;
import unnamed.AvatarLoadTask;
import unnamed.AvatarPickClickListener;
import unnamed.EditToggleClickListener;
import unnamed.FacebookBindClickListener;
import unnamed.GooglePlusBindClickListener;
import unnamed.ProfileGoogleTokenTask;
import unnamed.TwitterBindClickListener;
import unnamed.VkBindClickListener;

public class ProfileFragment extends ExtendableFragment implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ActionBarTitleSetter,
        Tagged, EventConfirmationHandler, IntentConfirmationHandler {
	
	/**
	 * Used both as the tag on outgoing request events, through getObjectTag, and as the log tag.
	 */
	public static final String TAG = ProfileFragment.class.getSimpleName();

	/**
	 * Built in onActivityCreated but not connected there; only connectGooglePlus calls connect,
	 * and onStop disconnects it when connected.
	 */
	public GoogleApiClient googleApiClient;

    /**
     * At most one dialog is kept here: showProgressDialog reuses a visible one and
     * hideProgressDialog always nulls the field.
     */
    ProgressDialog progressDialog;
	
	private boolean editing;
    /**
     * Set after a bind request is sent so that bindSocialAccount sends no second one; within this
     * class only the constructor sets it to false.
     */
    public boolean socialBindRequested;

	private ImageTagFactory imageTagFactory;

	private Bitmap avatarBitmap;

	/**
	 * Set when confirming the Twitter authentication intent starts OAuth instead of launching that
	 * intent.
	 */
	public boolean twitterAuthStarted = false;

    /**
     * Java runs the field initializers for holderExtension and mEvents before this body, even
     * though they appear below it, so the references registered here are already non-null.
     */
    public ProfileFragment() {
        registerExtension(holderExtension);
        registerExtension(mEvents);
        registerExtension(new GoogleAnalyticsFragmentExtension(R.string.com_ralvafen_android_ui_settings_profile_ProfileFragment));
        editing = false;
        socialBindRequested = false;
    }

    public ProfileFragment.ProfileViewHolderExtension holderExtension = new ProfileFragment.ProfileViewHolderExtension(
            this);

    /**
     * Every request from this fragment, profile posts and confirmed events alike, goes out through
     * this extension's sendEvent.
     */
    public EventsExtension mEvents = new ProfileEventHandler(ProfileFragment.this, this);

    /**
     * onActivityResult sets this to null when a resolution returns RESULT_OK.
     */
    ConnectionResult connectionResult;

    /**
     * Called when the client is connected.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        LogHelper.debugDumpBundle(TAG, connectionHint);
        // The connected account's name is the single argument handed to ProfileGoogleTokenTask.
        String email = Plus.AccountApi.getAccountName(googleApiClient);
        ProfileGoogleTokenTask task = new ProfileGoogleTokenTask(this, null);
        task.execute(new String[]{email});
    }

    /**
     * Called when the client is temporarily in a disconnected state.
     */
    @Override
    public void onConnectionSuspended(int cause) {
    }

    /**
     * Called when the API client fails to connect.
     *
     * @param result {@link ConnectionResult} describing what went wrong
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {

        // The callback can arrive after the fragment has left its activity; with no activity,
        // neither the dialog nor a resolution can be started.
        if(ProfileFragment.this.getActivity()==null) {
            return;
        }

        hideProgressDialog();

        // Without a resolution, the only effect is the hidden dialog. If sending the resolution
        // intent fails, connectGooglePlus retries the connection and shows the dialog again.
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(getActivity(), 53197);
            } catch (IntentSender.SendIntentException e) {
                connectGooglePlus();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment serves as both the connection callback and the failure listener, so
        // onConnected and onConnectionFailed are called back on it.
        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(Plus.API)
                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .addScope(Plus.SCOPE_PLUS_PROFILE)
                .addConnectionCallbacks(ProfileFragment.this)
                .addOnConnectionFailedListener(ProfileFragment.this).build();
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed for onCreateOptionsMenu to be called, which adds the edit toggle.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_profile, null);

		if (savedInstanceState != null) {
			// Restores the mode stored under the same key by onSaveInstanceState; without a saved
			// bundle the constructor's false stays.
			editing = savedInstanceState.getBoolean("editing");
		}

		return rootView;

	}

	/**
	 * Keys are SocialNetwork.toString() values and values are Booleans, the form updateSocialIcons
	 * reads.
	 */
	private Map<String, Boolean> socialLoginStates;

	/**
	 * An icon is active only when its key maps to Boolean.TRUE; a missing key or false gives the
	 * inactive image, and a null map makes all four inactive. For example, a map of FACEBOOK to
	 * true and TWITTER to false shows only the Facebook icon as active. Does nothing before the
	 * view holder exists or while detached.
	 */
	private void updateSocialIcons(Map<String, Boolean> map) {
		if (holderExtension != null && holderExtension.getViewHolder()!=null && getActivity() != null){

			ProfileFragment.ProfileViewHolderExtension.ViewHolder holder = holderExtension.getViewHolder();

			if(map == null) {
                holder.loginFB.setImageResource(R.drawable.ic_fb_inactive);
                holder.loginGP.setImageResource(R.drawable.ic_gplus_inactive);
                holder.loginTw.setImageResource(R.drawable.ic_tw_inactive);
                holder.loginVk.setImageResource(R.drawable.ic_vk_inactive);
                return;
            }

            Boolean fbState = map.get(SocialNetwork.FACEBOOK.toString());
			if(fbState != null && fbState) {
				holder.loginFB.setImageResource(R.drawable.ic_fb_active);
			} else {
				holder.loginFB.setImageResource(R.drawable.ic_fb_inactive);
			}

			// The same local is reused for each network in turn; it holds the Google+ state from
			// here on.
			fbState = map.get(SocialNetwork.GOOGLE_PLUS.toString());
			if(fbState != null && fbState) {
				holder.loginGP.setImageResource(R.drawable.ic_gplus_active);
			} else {
				holder.loginGP.setImageResource(R.drawable.ic_gplus_inactive);
			}

			fbState = map.get(SocialNetwork.TWITTER.toString());
			if(fbState != null && fbState) {
				holder.loginTw.setImageResource(R.drawable.ic_tw_active);
			} else {
				holder.loginTw.setImageResource(R.drawable.ic_tw_inactive);
			}

			fbState = map.get(SocialNetwork.VKONTAKTE.toString());
			if(fbState != null && fbState) {
				holder.loginVk.setImageResource(R.drawable.ic_vk_active);
			} else {
				holder.loginVk.setImageResource(R.drawable.ic_vk_inactive);
			}
		}
	}

    /**
     * A visible dialog is kept, so repeated calls don't stack dialogs; a hidden leftover is
     * dismissed and replaced. Needs an attached activity for the dialog's context.
     */
    private void showProgressDialog() {
        if(progressDialog != null) {
            if (progressDialog.isShowing()) {
                return;
            }
            hideProgressDialog();
        }
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.googleplus_login));
        progressDialog.show();
    }

    /**
     * With no dialog, or a dialog not showing, it only clears the field.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.hide();
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

	// Accessors used by the view holder extension and the helper tasks

	public static Bitmap setAvatarBitmap(ProfileFragment fragment, Bitmap avatarBitmap) {
		// Each static setter here returns the value it stored, so it can stand in an expression
		// the way a plain assignment does.
		fragment.avatarBitmap = avatarBitmap;
		return avatarBitmap;
	}

	public static Uri setAvatarUri(ProfileFragment fragment, Uri avatarUri) {
		fragment.avatarUri = avatarUri;
		return avatarUri;
	}

	public static String setPassword(ProfileFragment fragment, String password) {
		fragment.password = password;
		return password;
	}

	public static Map setSocialLoginStates(ProfileFragment fragment, Map socialLoginStates) {
		// The raw map must hold Boolean values keyed by SocialNetwork.toString(), because
		// updateSocialIcons reads it that way.
		fragment.socialLoginStates = socialLoginStates;
		return socialLoginStates;
	}

	public static void bindSocialAccount(ProfileFragment fragment, SocialNetwork socialNetwork, String accessToken, String accessTokenSecret) {
		// Goes through the instance method, so the once-only socialBindRequested check applies.
		fragment.bindSocialAccount(socialNetwork, accessToken, accessTokenSecret);
	}

	public static boolean setEditing(ProfileFragment fragment, boolean editing) {
		fragment.editing = editing;
		return editing;
	}

	public static String getPassword(ProfileFragment fragment) {
		return fragment.password;
	}

	public static void applySocialIcons(ProfileFragment fragment, Map map) {
		fragment.updateSocialIcons(map);
	}

	public static boolean isEditing(ProfileFragment fragment) {
		return fragment.editing;
	}

	public static Bitmap getAvatarBitmap(ProfileFragment fragment) {
		return fragment.avatarBitmap;
	}

	public static boolean submitProfile(ProfileFragment fragment) {
		// Returns true only when a profile request was actually sent, false when validation failed
		// or no views exist.
		return fragment.postProfileChanges();
	}

	public static Map<String, Boolean> getSocialLoginStates(ProfileFragment fragment) {
		return fragment.socialLoginStates;
	}

	public static void startGooglePlusConnect(ProfileFragment fragment) {
		fragment.connectGooglePlus();
	}

	public static void showProgressFor(ProfileFragment fragment) {
		fragment.showProgressDialog();
	}

	public static void hideProgressFor(ProfileFragment fragment) {
		fragment.hideProgressDialog();
	}

	/**
	 * set up valid view details, depending on current @editing value
     */
	public static void updateViews(ProfileFragment fragment) {
        fragment.updateViews();
	}

	/**
	 * Returns early until the view holder exists and the fragment is attached. Outside editing
	 * mode it copies the stored user's fields into the form; in editing mode it leaves the fields
	 * as typed, so a refresh doesn't erase unsaved edits. If no current user is found, nothing is
	 * filled.
	 */
	private void updateViews() {

		if(holderExtension == null 
				|| holderExtension.getViewHolder() == null|| getActivity() == null) {
			return;
		}
		
		// create the image tag factory if it does not exist yet
		if(imageTagFactory == null) {
			// Created lazily on the first refresh, because it needs the activity as context.
			imageTagFactory = ImageTagFactory.newInstance(getActivity(), R.drawable.ic_user_avatar);
			imageTagFactory.setErrorImageId(R.drawable.ic_user_avatar);
		}

		ProfileFragment.ProfileViewHolderExtension.ViewHolder holder = holderExtension.getViewHolder();
		
		UserAccountInformation user = RalvaFenApplication.from(getActivity()).getCurrentUser(getActivity());

		if (user != null) {
			if(!editing) {
				holder.login.setText(user.getLogin());
				// A password kept from the last posted form takes priority over the stored user's
				// password.
				if(password == null) {
					holder.password.setText(user.getPassword());
				} else {
					holder.password.setText(password);
				}
				holder.email.setText(user.getEmail());
				holder.name.setText(user.getName());
				holder.surname.setText(user.getLast_name());
				holder.phone.setText(user.getPersonal_mobile());
				holder.nickname.setText(user.getBlog_alias());
			}
			
			LogHelper.debug("avatar", user.getPersonal_photo());

			if (!editing) {
				
				// Photo set with no cached bitmap starts AvatarLoadTask; photo set with a cached
				// bitmap shows that bitmap; no photo shows the default image. For example, a
				// non-empty photo field on first display starts the task, and later refreshes show
				// the bitmap once it is stored through setAvatarBitmap.
				if (!TextUtils.isEmpty(user.getPersonal_photo()) && avatarBitmap == null) {
                    new AvatarLoadTask(this, user).execute(new Void[0]);
				} else if (!TextUtils.isEmpty(user.getPersonal_photo())) {
					holder.avatar.setImageBitmap(avatarBitmap);
				} else if (TextUtils.isEmpty(user.getPersonal_photo()) && holderExtension != null && holderExtension.getViewHolder() != null) {
					holderExtension.getViewHolder().avatar.setImageResource(R.drawable.ic_user_avatar);
				}
				
			} else {
				// In editing mode only a newly picked image replaces the avatar; with none picked
				// the current image stays.
				if(selectedAvatar != null) {
					holder.avatar.setImageBitmap(selectedAvatar);
				}
			}
		}

	}

    @Override
	public void onResume() {
		super.onResume();
        // Refreshes the form on each resume. A connection still in progress gets its dialog back,
        // since onStop hid it.
        updateViews();

        if(googleApiClient !=null && googleApiClient.isConnecting()) {
            showProgressDialog();
        }
	}

	@Override
	public void onStop() {
		super.onStop();

		// The connection does not outlive the visible fragment, and the dialog, which is tied to
		// the activity window, is hidden here too.
		if(googleApiClient.isConnected()) {
			googleApiClient.disconnect();
		}
        hideProgressDialog();
	}
	
	/**
	 * Trigger profile update request
	 */
	private boolean postProfileChanges(){
		boolean requested;
		
		// Email and name must both be non-empty, or nothing is sent and no message is shown. A
		// non-empty password needs at least 6 characters: "abc" shows the too-short toast and
		// returns false, while an empty password passes.
		if(holderExtension == null 
				|| holderExtension.getViewHolder() == null) {
			return false;
		}
		
		ProfileFragment.ProfileViewHolderExtension.ViewHolder holder = holderExtension.getViewHolder();
		
		if (!TextUtils.isEmpty(holder.email.getText())
				&& !TextUtils.isEmpty(holder.name.getText())) {
			
			if (!TextUtils.isEmpty(holder.password.getText())
					&& holder.password.getText().toString().length() < 6) {
				ToasterUtils.showToast(ProfileFragment.this.getActivity(),
						R.string.password_too_short, Toast.LENGTH_SHORT);
				requested = false;
			} else {
                // Kept before sending so updateViews shows it afterwards; an empty field stores
                // null, so updateViews falls back to the stored user's password.
                password = holder.password.getText().toString();
                if(TextUtils.isEmpty(holder.password.getText())) {
                    password = null;
                }
				// Each post carries a fresh nonce, the form fields, the remove-avatar checkbox
				// state and the picked avatar URI, and is tagged with this fragment's TAG.
				mEvents.sendEvent(new RequestPostProfileEvent(this.getActivity(),
						new RequestPostProfileEvent.PostProfileParams(NetworkUtils.generateMD5Nonce(), holder.email
								.getText().toString(), holder.name.getText()
								.toString(), holder.surname.getText()
								.toString(), holder.phone.getText().toString(),
								holder.nickname.getText().toString(),
								holder.password.getText().toString(),
								holder.removeAvatar.isChecked(),
								avatarUri), getObjectTag(),
								"post profile changes"));
				requested = true;
			}
		} else {
			requested = false;
		}
		return requested;
	}

	@Override
	public String getObjectTag() {
		return TAG;
	}
	
	@Override
	public TextResource getActionBarTitle(Context context) {
		return new TextResource(getResources().getString(R.string.profile));
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		
		// The edit toggle is the item's TextView action view; its label follows the current
		// editing flag, and EditToggleClickListener receives both this fragment and the label.
		inflater.inflate(R.menu.fragment_profile, menu);
		MenuItem editProfile = menu.findItem(R.id.edit_profile_menu_item);
		editProfile.expandActionView();
		TextView profileMode = (TextView) editProfile.getActionView();
		if(editing) {
			profileMode.setText(R.string.finish_editing_profile);
		} else {
            profileMode.setText(R.string.edit_profile);
		}

		profileMode.setOnClickListener(new EditToggleClickListener(this, profileMode));
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back under the same key in onCreateView.
		outState.putBoolean("editing", editing);
	}

	@Override
	public TextResource getActionBarSubtitle(Context context) {
		return null;
	}

	Uri avatarUri;
	Bitmap selectedAvatar;
	private String password;


	private void bindSocialAccount(SocialNetwork socialNetwork, String accessToken, String accessTokenSecret) {
		// Only the first call sends a request; later calls are ignored while the flag stays true.
		if(!socialBindRequested) {
			SocialAuthUtils.sendSocialBindRequest(mEvents, getActivity(), this, socialNetwork, accessToken, accessTokenSecret);
			socialBindRequested = true;
		}
    }

	@Override
	public void onConfirmEvent(RequestEvent event) {
		// The confirmed event is sent first. For a Twitter unbind, the event data is cast to
		// SocialUnbindParams and TwitterUtil's instance is reset; other networks need no local
		// step.
		mEvents.sendEvent(event);
		if(event instanceof RequestSocialUnbindEvent) {
			SocialNetwork socialNetwork = ((RequestSocialUnbindEvent.SocialUnbindParams) event.getEventData()).socialNetwork;
			switch (socialNetwork) {
				case TWITTER:
					TwitterUtil.getInstance().reset();
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onDeclineEvent(RequestEvent event) {

	}

	@Override
	public void showConfirmationDialog(Fragment fragment, int title, RequestEvent event, String description) {
		FragmentManager fragmentManager = getFragmentManager();
		EventConfirmationDialog eventConfirmationDialog = new EventConfirmationDialog();
        // The target fragment lets the dialog deliver its confirm or decline back to a handler; -1
        // is passed as the target request code.
        eventConfirmationDialog.setTargetFragment(fragment, -1);
		eventConfirmationDialog.setArguments(EventConfirmationDialog
				.createArguments(title, event, description));
		eventConfirmationDialog.show(fragmentManager, "EventConfirmationDialog");
	}

	@Override
	public void onConfirmIntent(Intent intent, Integer requestCode) {
		// The Twitter code does not launch the given intent; it starts OAuth with the default
		// shared preferences, from which onActivityResult later reads the token and secret.
		// Otherwise an intent with a code is started for a result, an intent without one is
		// started plainly, and a null intent does nothing.
		if(requestCode!=null && requestCode.intValue() == TwitterAuthenticateTask.REQUEST_TW_AUTH) {
			twitterAuthStarted = true;
			SocialAuthUtils.startTwitterOAuth(getActivity(), PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()));
		} else {

            // start activity for result if a request code is specified

			if((intent!=null) && (requestCode!=null)) {
				startActivityForResult(intent, requestCode.intValue());
			} else if((intent!=null)) {
				startActivity(intent);
			}
		}
	}



	@Override
	public void onDeclineIntent(Integer requestCode) {

	}

	@Override
	public void showConfirmationDialog(Fragment fragment, int title, Intent approved, Integer requestCode) {
		FragmentManager fragmentManager = getFragmentManager();
		IntentConfirmationDialog eventConfirmationDialog = new IntentConfirmationDialog();
		// Same target setup as the event dialog, with the intent and request code passed as dialog
		// arguments.
		eventConfirmationDialog.setTargetFragment(fragment, -1);
		eventConfirmationDialog.setArguments(IntentConfirmationDialog
				.createArguments(title, approved, requestCode));
		
		eventConfirmationDialog.show(fragmentManager, "IntentConfirmationDialog");
	}


    /**
     * Starting Google+ connection
     */
    private void connectGooglePlus() {
        // connect is asynchronous; in this class the dialog is hidden in onConnectionFailed and
        // onStop, and hideProgressFor lets other code hide it.
        googleApiClient.connect();
        showProgressDialog();
    }

	/**
	 * Nested view extension: it builds the ViewHolder from the root view, fills it and wires the
	 * four social buttons in initView, switches the form between editable and read-only, and
	 * routes activity results for the Google resolution, VK, Facebook, Twitter and the avatar
	 * picker back into the fragment.
	 */
	public static class ProfileViewHolderExtension extends ViewHolderFragmentExtension<ProfileFragment.ProfileViewHolderExtension.ViewHolder>
	{
		public final ProfileFragment fragment;

		ProfileViewHolderExtension(ProfileFragment fragment)
		{
			super();
			this.fragment = fragment;
		}

		@Override
		public ProfileFragment.ProfileViewHolderExtension.ViewHolder createViewHolder(View view)
		{
			return inflateViewHolder(view);
		}

		@Override
		public void initView(ProfileFragment.ProfileViewHolderExtension.ViewHolder viewHolder, Bundle savedInstanceState)
		{
			setupViewHolder(viewHolder, savedInstanceState);
		}

		public ProfileFragment.ProfileViewHolderExtension.ViewHolder inflateViewHolder(View view)
		{
			return new ProfileFragment.ProfileViewHolderExtension.ViewHolder(this, view);
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			super.onActivityResult(requestCode, resultCode, data);
			LogHelper.debug(ProfileFragment.TAG, "request: " + requestCode + ", result: " + resultCode + " intent: " + data);
			// 53197 is the code that onConnectionFailed passes to startResolutionForResult; it
			// reconnects only when not already connected.
			if ((requestCode == 53197) && (resultCode == Activity.RESULT_OK))
			{
				this.fragment.connectionResult = null;
				if (!this.fragment.googleApiClient.isConnected())
					ProfileFragment.startGooglePlusConnect(this.fragment);
			}
			if ((requestCode == 1002) && (resultCode == Activity.RESULT_OK))
			{
				// The VK token is cut out of the returned data by exciseVkontakteToken; binding is
				// skipped when the data is empty, when the fragment is detached or when it
				// contains "user_denied".
				String vkAuthData = data.getStringExtra("extra-token-data");
				if ((!TextUtils.isEmpty(vkAuthData)) && (this.fragment.getActivity() != null) && (!vkAuthData.contains("user_denied")))
					ProfileFragment.bindSocialAccount(this.fragment, SocialNetwork.VKONTAKTE, SocialAuthUtils.exciseVkontakteToken(vkAuthData), null);
			}
			if ((requestCode == 1001) && (resultCode == Activity.RESULT_OK))
			{
				// Facebook returns its token in the "token" extra, and binding happens only for a
				// non-empty token while attached.
				String authToken = data.getStringExtra("token");
				if ((!TextUtils.isEmpty(authToken)) && (this.fragment.getActivity() != null))
					ProfileFragment.bindSocialAccount(this.fragment, SocialNetwork.FACEBOOK, authToken, null);
			}
			if ((requestCode == TwitterAuthenticateTask.REQUEST_TW_AUTH) && (resultCode == Activity.RESULT_OK))
			{
				// Reads the token and secret saved by the OAuth flow; missing entries come back as
				// empty strings and are still passed to the bind.
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity().getApplicationContext());
				String token = prefs.getString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN, "");
				String secret = prefs.getString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET, "");
				ProfileFragment.bindSocialAccount(this.fragment, SocialNetwork.TWITTER, token, secret);
			}
			// A picked avatar needs a non-cancelled result with data, and only RESULT_OK decodes
			// it. The stored avatarUri is sent with the next profile post, and selectedAvatar is
			// what updateViews shows in editing mode.
			if ((requestCode == 100) && (resultCode != Activity.RESULT_CANCELED) && (data != null))
				switch (requestCode)
				{
					case 100:
						if (resultCode == Activity.RESULT_OK)
						{
							Uri previousUri = this.fragment.avatarUri;
							ProfileFragment.setAvatarUri(this.fragment, data.getData());
							LogHelper.debug(ProfileFragment.TAG, "uri: " + String.valueOf(this.fragment.avatarUri));
							LogHelper.debug(ProfileFragment.TAG, "type: " + data.getType());
							try
							{
								// avatarUri is stored before decoding. On FileNotFoundException, the
								// previous avatarUri is restored, matching selectedAvatar, which keeps
								// its previous image.
								this.fragment.selectedAvatar = ImageFileUtils.decodeImageUri(this.fragment.getActivity(), this.fragment.avatarUri, 200, 200);
							}
							catch (FileNotFoundException e)
							{
								LogHelper.debugException(ProfileFragment.TAG, e);
								ProfileFragment.setAvatarUri(this.fragment, previousUri);
							}
						}
						break;
					default:
						break;
				}
		}

		public void setupViewHolder(ProfileFragment.ProfileViewHolderExtension.ViewHolder viewHolder, Bundle savedInstanceState)
		{
			// Fills the form from the current user first, then attaches the social button
			// listeners; the saved bundle is not read here.
			ProfileFragment.updateViews(this.fragment);
			bindLoginButtons();
		}

		/**
		 * The login field is never enabled here, so it stays read-only in both modes. The avatar
		 * becomes clickable to pick a new image, and the remove-avatar row appears.
		 */
		public void enableEditing()
		{
			getViewHolder().password.setEnabled(true);
			getViewHolder().email.setEnabled(true);
			getViewHolder().name.setEnabled(true);
			getViewHolder().surname.setEnabled(true);
			getViewHolder().phone.setEnabled(true);
			getViewHolder().avatar.setEnabled(true);
			getViewHolder().nickname.setEnabled(true);
			getViewHolder().avatar.setOnClickListener(new AvatarPickClickListener(this));
			getViewHolder().removeAvatarContainer.setVisibility(View.VISIBLE);
			getViewHolder().removeAvatarDivider.setVisibility(View.VISIBLE);
		}

		public void disableEditing()
		{
			getViewHolder().password.setEnabled(false);
			getViewHolder().email.setEnabled(false);
			getViewHolder().name.setEnabled(false);
			getViewHolder().surname.setEnabled(false);
			getViewHolder().phone.setEnabled(false);
			getViewHolder().avatar.setEnabled(false);
			getViewHolder().nickname.setEnabled(false);
			getViewHolder().avatar.setOnClickListener(null);
			// Unchecking the box while it is hidden keeps an earlier removal choice from being
			// sent with a later post.
			getViewHolder().removeAvatar.setChecked(false);
			getViewHolder().removeAvatarContainer.setVisibility(View.GONE);
			getViewHolder().removeAvatarDivider.setVisibility(View.GONE);
		}

		private void bindLoginButtons()
		{
			getViewHolder().loginFB.setOnClickListener(new FacebookBindClickListener(this));
			getViewHolder().loginVk.setOnClickListener(new VkBindClickListener(this));
			getViewHolder().loginTw.setOnClickListener(new TwitterBindClickListener(this));
			getViewHolder().loginGP.setOnClickListener(new GooglePlusBindClickListener(this));
		}

		/**
		 * Looks up each view once by id when constructed; each cast assumes the layout uses the
		 * matching widget type for that id.
		 */
		public static class ViewHolder
		{
			public ImageView avatar;
			public CheckBox removeAvatar;
			public ProgressBar avatarProgress;
			public ImageView loginFB;
			public ImageView loginGP;
			public ImageView loginTw;
			public ImageView loginVk;
			public EditText login;
			public EditText email;
			public EditText nickname;
			public EditText password;
			public EditText phone;
			public EditText name;
			public EditText surname;
			public TableRow removeAvatarContainer;
			public View removeAvatarDivider;
			/**
			 * Back reference to the owning extension, fixed at construction.
			 */
			final ProfileFragment.ProfileViewHolderExtension extension;

			public ViewHolder(ProfileFragment.ProfileViewHolderExtension $extension, View view)
			{
				this.extension = $extension;
				this.login = ((EditText)view.findViewById(R.id.profile_login));
				this.password = ((EditText)view.findViewById(R.id.profile_password));
				this.email = ((EditText)view.findViewById(R.id.profile_email));
				this.name = ((EditText)view.findViewById(R.id.profile_name));
				this.surname = ((EditText)view.findViewById(R.id.profile_surname));
				this.phone = ((EditText)view.findViewById(R.id.profile_phone));
				this.avatar = ((ImageView)view.findViewById(R.id.profile_avatar));
				this.avatarProgress = ((ProgressBar)view.findViewById(R.id.profile_avatar_progress));
				this.removeAvatar = ((CheckBox)view.findViewById(R.id.profile_remove_avatar));
				this.nickname = ((EditText)view.findViewById(R.id.profile_nickname));
				this.removeAvatarContainer = ((TableRow)view.findViewById(R.id.profile_remove_avatar_row));
				this.removeAvatarDivider = view.findViewById(R.id.profile_remove_avatar_divider);
				this.loginVk = ((ImageView)view.findViewById(R.id.profile_login_vk));
				this.loginFB = ((ImageView)view.findViewById(R.id.profile_login_fb));
				this.loginTw = ((ImageView)view.findViewById(R.id.profile_login_tw));
				this.loginGP = ((ImageView)view.findViewById(R.id.profile_login_gp));
			}
		}
	}
}
