/*
 * Builds and fills one row of the settings list from the settings_item layout. The three base
 * overrides cast the adapter to SettingsAdapter and forward to typed methods. updateContent needs
 * bindViews to have run first, because it writes into the views found there. updateContent chooses
 * the icon, title and subtitle by row position. It reads the current user, sports type, league and
 * notification flag from the application reached through the adapter, and rows 2 and 3 look up
 * names in the database.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvafen.android.R;
import com.ralvafen.android.adapters.base.AbsListViewHolder;
import com.ralvafen.android.adapters.base.HolderListAdapter;
import com.ralvafen.android.data.DataSingleton;
import com.ralvafen.android.data.model.League;
import com.ralvafen.android.data.model.SportsType;
import com.ralvafen.android.data.model.UserAccountInformation;
import com.ralvafen.android.ui.settings.SettingsAdapter;

public class SettingsViewHolder extends AbsListViewHolder {

    public ImageView iconView;
    public TextView titleView;
    public TextView subtitleView;

    @Override
    public View createView(HolderListAdapter adapter, ViewGroup parent) {
        return inflateView((SettingsAdapter) adapter, parent);
    }

    @Override
    public void bindView(HolderListAdapter adapter) {
        bindViews((SettingsAdapter) adapter);
    }

    @Override
    public void updateView(HolderListAdapter adapter, int position) {
        updateContent((SettingsAdapter) adapter, position);
    }

    public View inflateView(SettingsAdapter adapter, ViewGroup parent) {
        // The inflated layout must contain the three ids that bindViews looks up.
        return inflate(R.layout.settings_item, parent);
    }

    public void bindViews(SettingsAdapter adapter) {
        iconView = (ImageView) findViewById(R.id.settings_icon);
        titleView = (TextView) findViewById(R.id.settings_title);
        subtitleView = (TextView) findViewById(R.id.settings_subtitle);
    }

    public void updateContent(SettingsAdapter adapter, int position) {
        // The title starts as the adapter item's text, but rows 0 to 4 overwrite it with fixed
        // strings, so it stays only for other positions.
        titleView.setText((CharSequence) adapter.getItem(position));
        // Read once per call and shared by rows 0 and 1. A null value means no user is signed in.
        UserAccountInformation info = SettingsAdapter.getApplication(adapter).getCurrentUser(subtitleView.getContext());
        switch (position) {
            case 0:
                iconView.setImageResource(R.drawable.settings_user_standart);
                // With no user, row 0 offers login. Otherwise it offers logout and fills the
                // user_logged_in format string with the login name.
                if (info == null) {
                    titleView.setText(R.string.text_settings_login);
                    subtitleView.setText(R.string.user_not_logged_in);
                } else {
                    titleView.setText(R.string.text_settings_not_login);
                    subtitleView.setText(String.format(subtitleView.getContext().getResources().getString(R.string.user_logged_in), info.getLogin()));
                }
                break;
            case 1:
                iconView.setImageResource(R.drawable.settings_profile);
                titleView.setText(R.string.text_settings_profile);
                // A null user and an empty alias both fall back to the no-alias text.
                if (info == null || TextUtils.isEmpty(info.getBlog_alias())) {
                    subtitleView.setText(R.string.user_no_alias);
                } else {
                    subtitleView.setText(SettingsAdapter.getApplication(adapter).getResources().getString(R.string.user_alias) + " " + info.getBlog_alias());
                }
                break;
            case 2:
                iconView.setImageResource(R.drawable.settings_favourite_team);
                titleView.setText(R.string.text_settings_sports);
                // A null sports type is shown as the all-sports text.
                if (SettingsAdapter.getApplication(adapter).getSportsType() == null) {
                    subtitleView.setText(R.string.text_settings_sports_all);
                } else {
                    try {
                        // Looks up the stored sports type id. If the row is missing or the query
                        // throws, the subtitle is not set and keeps its previous text.
                        SportsType type = DataSingleton.INSTANCE.getHelper(SettingsAdapter.getApplication(adapter)).getSportsTypesDao().queryForId(SettingsAdapter.getApplication(adapter).getSportsType());
                        if (type != null) {
                            subtitleView.setText(type.getName());
                        }
                    } catch (Exception e) {

                    }
                }
                break;
            case 3:
                iconView.setImageResource(R.drawable.settings_league);
                titleView.setText(R.string.text_settings_league);
                // A null league is shown as the all-leagues text.
                if (SettingsAdapter.getApplication(adapter).getLeague() == null) {
                    subtitleView.setText(R.string.text_settings_league_all);
                } else {
                    try {
                        // Same lookup as row 2 against the leagues table. A missing row or an
                        // exception leaves the subtitle unchanged.
                        League league = DataSingleton.INSTANCE.getHelper(SettingsAdapter.getApplication(adapter)).getLeaguesDao().queryForId(SettingsAdapter.getApplication(adapter).getLeague());
                        if (league != null) {
                            subtitleView.setText(league.getName());
                        }
                    } catch (Exception e) {

                    }
                }
                break;
            case 4:
                titleView.setText(R.string.settings_pushes);
                // The icon and description both follow the notification flag, so a toggle from the
                // click listener shows up once the list is redrawn.
                if (SettingsAdapter.getApplication(adapter).getNotificationsEnabled()) {
                    subtitleView.setText(R.string.settings_description_pushes_on);
                    iconView.setImageResource(R.drawable.settings_pushes_on);
                } else {
                    subtitleView.setText(R.string.settings_description_pushes);
                    iconView.setImageResource(R.drawable.settings_pushes_off);
                }
                break;
        }
    }

    @Override
    public boolean isHolderRecyclable() {
        // Allows this holder to be reused for another position, which is why updateContent
        // rewrites its views on each call.
        return true;
    }
}
