package com.ralvafen.android.ui.settings.profile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import com.ralvafen.android.events.requests.common.SocialNetwork;
import com.ralvafen.android.ui.base.extensions.ViewHolderFragmentExtension;
import com.ralvafen.android.ui.socialauth.SocialAuthUtils;
import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.fileutils.ImageFileUtils;
import com.ralvafen.android.utils.twitteroauth.ConstantValues;

import java.io.FileNotFoundException;

import unnamed.AvatarPickClickListener;
import unnamed.FacebookBindClickListener;
import unnamed.VkBindClickListener;
import unnamed.TwitterBindClickListener;
import unnamed.GooglePlusBindClickListener;

/**
 * Owns the profile view holder. It routes activity results for the Google+ resolution, VKONTAKTE,
 * Facebook, Twitter and avatar picking back to the fragment.
 */
public class ProfileFragment$ProfileViewHolderExtension extends ViewHolderFragmentExtension
{
    public final ProfileFragment fragment;

    ProfileFragment$ProfileViewHolderExtension(ProfileFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public Object createViewHolder(View view)
    {
        return inflateViewHolder(view);
    }

    @Override
    public void initView(Object viewHolder, Bundle savedInstanceState)
    {
        setupViewHolder((ProfileFragment$ProfileViewHolderExtension$ViewHolder) viewHolder, savedInstanceState);
    }

    public ProfileFragment$ProfileViewHolderExtension$ViewHolder inflateViewHolder(View view)
    {
        return new ProfileFragment$ProfileViewHolderExtension$ViewHolder(this, view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.debug(ProfileFragment.TAG, "request: " + requestCode + ", result: " + resultCode + " intent: " + data);
        // -1 is Activity.RESULT_OK. Code 53197 comes from onConnectionFailed, and a new connect
        // starts only if the client is not already connected.
        if ((requestCode == 53197) && (resultCode == -1))
        {
            this.fragment.connectionResult = null;
            if (!this.fragment.googleApiClient.isConnected())
                ProfileFragment.startGooglePlusConnect(this.fragment);
        }
        if ((requestCode == 1002) && (resultCode == -1))
        {
            String vkAuthData = data.getStringExtra("extra-token-data");
            // The VKONTAKTE result is ignored when empty, when the fragment is detached, or when
            // it contains "user_denied". Otherwise the token is cut out of it.
            if ((!TextUtils.isEmpty(vkAuthData)) && (this.fragment.getActivity() != null) && (!vkAuthData.contains("user_denied")))
                ProfileFragment.bindSocialAccount(this.fragment, SocialNetwork.VKONTAKTE, SocialAuthUtils.exciseVkontakteToken(vkAuthData), null);
        }
        if ((requestCode == 1001) && (resultCode == -1))
        {
            String authToken = data.getStringExtra("token");
            if ((!TextUtils.isEmpty(authToken)) && (this.fragment.getActivity() != null))
                ProfileFragment.bindSocialAccount(this.fragment, SocialNetwork.FACEBOOK, authToken, null);
        }
        if ((requestCode == 1003) && (resultCode == -1))
        {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity().getApplicationContext());
            // Missing preference values arrive as empty strings and are still passed on to
            // bindSocialAccount.
            String token = prefs.getString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN, "");
            String secret = prefs.getString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET, "");
            ProfileFragment.bindSocialAccount(this.fragment, SocialNetwork.TWITTER, token, secret);
        }
        // Code 100 is the avatar pick. The outer check drops canceled (0) results and null data,
        // and only RESULT_OK is stored.
        if ((requestCode == 100) && (resultCode != 0) && (data != null))
            switch (requestCode)
            {
                case 100:
                    if (resultCode == -1)
                    {
                        ProfileFragment.setAvatarUri(this.fragment, data.getData());
                        LogHelper.debug(ProfileFragment.TAG, "uri: " + String.valueOf(this.fragment.avatarUri));
                        LogHelper.debug(ProfileFragment.TAG, "type: " + data.getType());
                        try
                        {
                            // avatarUri is stored before decoding. On FileNotFoundException, it
                            // points at the new pick while selectedAvatar keeps its previous
                            // image.
                            this.fragment.selectedAvatar = ImageFileUtils.decodeImageUri(this.fragment.getActivity(), this.fragment.avatarUri, 200, 200);
                        }
                        catch (FileNotFoundException e)
                        {
                            LogHelper.debugException(ProfileFragment.TAG, e);
                        }
                    }
                    break;
                default:
                    break;
            }
    }

    public void setupViewHolder(ProfileFragment$ProfileViewHolderExtension$ViewHolder viewHolder, Bundle savedInstanceState)
    {
        // Fields are filled before the social buttons get their listeners. updateViews returns
        // early if the holder or activity is not available.
        ProfileFragment.updateViews(this.fragment);
        bindLoginButtons();
    }

    /**
     * login is not touched here, so it keeps whatever enabled state the layout gives it.
     */
    public void enableEditing()
    {
        ((ProfileFragment$ProfileViewHolderExtension$ViewHolder) getViewHolder()).password.setEnabled(true);
        ((ProfileFragment$ProfileViewHolderExtension$ViewHolder) getViewHolder()).email.setEnabled(true);
        ((ProfileFragment$ProfileViewHolderExtension$ViewHolder) getViewHolder()).name.setEnabled(true);
        ((ProfileFragment$ProfileViewHolderExtension$ViewHolder) getViewHolder()).surname.setEnabled(true);
        ((ProfileFragment$ProfileViewHolderExtension$ViewHolder) getViewHolder()).phone.setEnabled(true);
        ((ProfileFragment$ProfileViewHolderExtension$ViewHolder) getViewHolder()).avatar.setEnabled(true);
        ((ProfileFragment$ProfileViewHolderExtension$ViewHolder) getViewHolder()).nickname.setEnabled(true);
        ((ProfileFragment$ProfileViewHolderExtension$ViewHolder) getViewHolder()).avatar.setOnClickListener(new AvatarPickClickListener(this));
        ((ProfileFragment$ProfileViewHolderExtension$ViewHolder) getViewHolder()).removeAvatarContainer.setVisibility(View.VISIBLE);
        ((ProfileFragment$ProfileViewHolderExtension$ViewHolder) getViewHolder()).removeAvatarDivider.setVisibility(View.VISIBLE);
    }

    /**
     * Leaving edit mode also unchecks removeAvatar, so a later post does not remove the avatar
     * unless it is checked again.
     */
    public void disableEditing()
    {
        ((ProfileFragment$ProfileViewHolderExtension$ViewHolder) getViewHolder()).password.setEnabled(false);
        ((ProfileFragment$ProfileViewHolderExtension$ViewHolder) getViewHolder()).email.setEnabled(false);
        ((ProfileFragment$ProfileViewHolderExtension$ViewHolder) getViewHolder()).name.setEnabled(false);
        ((ProfileFragment$ProfileViewHolderExtension$ViewHolder) getViewHolder()).surname.setEnabled(false);
        ((ProfileFragment$ProfileViewHolderExtension$ViewHolder) getViewHolder()).phone.setEnabled(false);
        ((ProfileFragment$ProfileViewHolderExtension$ViewHolder) getViewHolder()).avatar.setEnabled(false);
        ((ProfileFragment$ProfileViewHolderExtension$ViewHolder) getViewHolder()).nickname.setEnabled(false);
        ((ProfileFragment$ProfileViewHolderExtension$ViewHolder) getViewHolder()).avatar.setOnClickListener(null);
        ((ProfileFragment$ProfileViewHolderExtension$ViewHolder) getViewHolder()).removeAvatar.setChecked(false);
        ((ProfileFragment$ProfileViewHolderExtension$ViewHolder) getViewHolder()).removeAvatarContainer.setVisibility(View.GONE);
        ((ProfileFragment$ProfileViewHolderExtension$ViewHolder) getViewHolder()).removeAvatarDivider.setVisibility(View.GONE);
    }

    /**
     * Each social icon gets its bind listener. This runs on every setupViewHolder call, replacing
     * earlier listeners.
     */
    private void bindLoginButtons()
    {
        ((ProfileFragment$ProfileViewHolderExtension$ViewHolder) getViewHolder()).loginFB.setOnClickListener(new FacebookBindClickListener(this));
        ((ProfileFragment$ProfileViewHolderExtension$ViewHolder) getViewHolder()).loginVk.setOnClickListener(new VkBindClickListener(this));
        ((ProfileFragment$ProfileViewHolderExtension$ViewHolder) getViewHolder()).loginTw.setOnClickListener(new TwitterBindClickListener(this));
        ((ProfileFragment$ProfileViewHolderExtension$ViewHolder) getViewHolder()).loginGP.setOnClickListener(new GooglePlusBindClickListener(this));
    }
}
