/*
 * Hosts the settings screen: a list backed by SettingsAdapter, item clicks handled by
 * SettingsItemClickListener, and a footer whose clicks go to OpenInfoClickListener. On first
 * creation with a logged-in user it requests the profile through its events extension. Results
 * arriving with SPORTS_CODE or LEAGUE_CODE store the chosen id in the application, and a new sport
 * also clears the league. logoutOrLogin opens LoginFragment in a portrait single-fragment activity
 * when nobody is logged in, and otherwise sends a logout request. The adapter is refreshed on
 * resume and after each successful result, since its row count depends on the login state.
 */
package com.ralvafen.android.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.zaldano.android.base.title.ActionBarTitleSetter;
import com.zaldano.android.base.ui.extendable.ExtendableFragment;
import com.zaldano.android.base.utils.TextResource;
import com.ralvafen.android.R;
import com.ralvafen.android.RalvaFenApplication;
import com.ralvafen.android.events.requests.authorization.RequestLogoutEvent;
import com.ralvafen.android.events.requests.authorization.RequestProfileEvent;
import com.ralvafen.android.ui.base.SingleFragmentPortraitActivity;
import com.ralvafen.android.ui.base.Tagged;
import com.ralvafen.android.ui.base.extensions.EventsExtension;
import com.ralvafen.android.ui.base.extensions.GoogleAnalyticsFragmentExtension;
import com.ralvafen.android.ui.login.LoginFragment;
import com.ralvafen.android.utils.Utils;
import com.ralvafen.android.utils.network.NetworkUtils;

import unnamed.OpenInfoClickListener;
import unnamed.SettingsEventsExtension;
import unnamed.SettingsItemClickListener;

public class SettingsFragment extends ExtendableFragment implements ActionBarTitleSetter,Tagged {

    public static final String TAG = SettingsFragment.class.getSimpleName();

    private ListView listView;
    private SettingsAdapter adapter;
    private FrameLayout footerView;

    /**
     * Request codes that onActivityResult compares against to tell a sports result from a league
     * result.
     */
    public static final int LEAGUE_CODE = 13377;
    public static final int SPORTS_CODE = 17733;
    private EventsExtension eventsExtension = new SettingsEventsExtension(this, this);

    public SettingsFragment() {
        registerExtension(eventsExtension);
        registerExtension(new GoogleAnalyticsFragmentExtension(R.string.ga_settings_screen));
    }

    /**
     * These static methods give code outside the class access to the private logoutOrLogin, events
     * extension, adapter and list.
     */
    public static void triggerLogoutOrLogin(SettingsFragment fragment) {
        fragment.logoutOrLogin();
    }

    public static EventsExtension getEventsExtension(SettingsFragment fragment) {
        return fragment.eventsExtension;
    }

    public static SettingsAdapter getAdapter(SettingsFragment fragment) {
        return fragment.adapter;
    }

    public static ListView getListView(SettingsFragment fragment) {
        return fragment.listView;
    }

    private SettingsAdapter createAdapter() {
        return new SettingsAdapter(getActivity(), Utils.getRalvaFenApplication(getActivity()));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is null before onCreateView; refreshing on resume lets the row count follow
        // a login or logout that happened on another screen.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // Inflated without a parent, so the fragment attaches the returned view itself.
        View root = inflater.inflate(R.layout.fragment_settings, null);
        listView = (ListView) root.findViewById(R.id.listView);
        adapter = createAdapter();
        listView.setAdapter(adapter);
        footerView = (FrameLayout) root.findViewById(R.id.footer);
        footerView.setOnClickListener(new OpenInfoClickListener(this));

        RalvaFenApplication application = RalvaFenApplication.from(getActivity());
        listView.setOnItemClickListener(new SettingsItemClickListener(this,application));

        // The profile is requested only on a first creation and only when a user is logged in; the
        // fragment's tag serves as the event identity.
        if (savedState == null && RalvaFenApplication.from(getActivity()).getCurrentUser(getActivity()) != null) {
            eventsExtension.sendEvent(new RequestProfileEvent(getActivity(), new RequestProfileEvent.ProfileParams(NetworkUtils.generateMD5Nonce()), getObjectTag(), "profile"));
        }
        return root;
    }

    private void logoutOrLogin() {
        // No current user means the login screen is opened; otherwise a logout request is sent
        // with a fresh nonce.
        if (RalvaFenApplication.from(getActivity()).getCurrentUser(getActivity()) == null) {
            Bundle args = SingleFragmentPortraitActivity.createArguments(LoginFragment.class, null);
            startComponent(SingleFragmentPortraitActivity.class, args);
        } else {
            RequestLogoutEvent.LogoutParams params = new RequestLogoutEvent.LogoutParams(NetworkUtils.generateMD5Nonce());
            eventsExtension.sendEvent(new RequestLogoutEvent(getActivity(), params, getObjectTag(), "logout"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment may be detached when the result arrives, and RalvaFenApplication.from needs
        // the activity.
        if (getActivity() == null) return;
        if (resultCode == Activity.RESULT_OK) {
            RalvaFenApplication app = RalvaFenApplication.from(getActivity());
            if (requestCode == SPORTS_CODE) {

                // A missing "selectedid" extra is read as -1, the same value the pickers return on
                // reset.
                long selectedId = data.getLongExtra("selectedid", -1);
                app.setSportsType(selectedId);

                // Leagues are loaded per sports type, so a league chosen under the old sport is
                // cleared to -1.
                app.setLeague(-1L);
            }
            if (requestCode == LEAGUE_CODE) {
                long selectedId = data.getLongExtra("selectedid", -1);
                app.setLeague(selectedId);
            }
            // Refreshes the rows so the new selections show, provided the view has been created.
            if (adapter!=null) adapter.notifyDataSetChanged();
        }
    }

    @Override
    public TextResource getActionBarTitle(Context context) {
        return new TextResource(getResources().getString(R.string.settings_settings));
    }

    @Override
    public TextResource getActionBarSubtitle(Context context) {
        return null;
    }

    @Override
    public String getObjectTag() {
        // The class's simple name, also used as the identity for profile and logout events.
        return TAG;
    }
}
