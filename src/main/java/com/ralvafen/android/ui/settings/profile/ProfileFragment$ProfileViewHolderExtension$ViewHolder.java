package com.ralvafen.android.ui.settings.profile;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableRow;

/**
 * Holds the profile form's views, looked up once by id from the inflated layout. The fields are
 * public so the fragment and its extension use them directly.
 */
public class ProfileFragment$ProfileViewHolderExtension$ViewHolder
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
    final ProfileFragment$ProfileViewHolderExtension extension;

    public ProfileFragment$ProfileViewHolderExtension$ViewHolder(ProfileFragment$ProfileViewHolderExtension $extension, View view)
    {
        this.extension = $extension;
        // Each cast assumes the id belongs to the widget type declared here. An id absent from the
        // layout leaves that field null.
        this.login = ((EditText)view.findViewById(2131427526));
        this.password = ((EditText)view.findViewById(2131427527));
        this.email = ((EditText)view.findViewById(2131427528));
        this.name = ((EditText)view.findViewById(2131427529));
        this.surname = ((EditText)view.findViewById(2131427530));
        this.phone = ((EditText)view.findViewById(2131427531));
        this.avatar = ((ImageView)view.findViewById(2131427532));
        this.avatarProgress = ((ProgressBar)view.findViewById(2131427533));
        this.removeAvatar = ((CheckBox)view.findViewById(2131427535));
        this.nickname = ((EditText)view.findViewById(2131427537));
        this.removeAvatarContainer = ((TableRow)view.findViewById(2131427534));
        this.removeAvatarDivider = view.findViewById(2131427536);
        this.loginVk = ((ImageView)view.findViewById(2131427513));
        this.loginFB = ((ImageView)view.findViewById(2131427511));
        this.loginTw = ((ImageView)view.findViewById(2131427512));
        this.loginGP = ((ImageView)view.findViewById(2131427510));
    }
}
