package com.ralvafen.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.ralvafen.android.ui.base.SingleFragmentActivity;
import com.ralvafen.android.ui.home.HomeActivity;
import com.ralvafen.android.ui.login.LoginFragment;
import com.ralvafen.android.ui.settings.SettingsFragment;

/** The user's way to the settings screen and through its login, shared by the account and settings tests. */
final class SettingsScreen {

    static final int DRAWER_SETTINGS = 8;

    private SettingsScreen() {
    }

    /** Launches the app and opens settings from the drawer. */
    static SettingsFragment open(AppDriver app) {
        HomeActivity home = (HomeActivity) app.launch();
        shadowOf(HomeActivity.getDrawerList(home)).performItemClick(DRAWER_SETTINGS);
        app.settle();
        return (SettingsFragment) HomeActivity.getCurrentFragment(home);
    }

    /** Taps a settings row and lets the app act on it; returns the screen then shown. */
    static Activity tap(AppDriver app, SettingsFragment settings, int row) {
        shadowOf(SettingsFragment.getListView(settings)).performItemClick(row);
        app.settle();
        return app.top();
    }

    /** Types into the shown login screen and taps its login button. */
    static void typeLogin(AppDriver app, String login, String password) {
        Activity screen = app.top();
        ((EditText) screen.findViewById(R.id.txt_login)).setText(login);
        ((EditText) screen.findViewById(R.id.txt_password)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
        app.settle();
    }

    /** Opens settings and logs in through row 0; returns settings with the user logged in. */
    static SettingsFragment logIn(AppDriver app, String login, String password) {
        SettingsFragment settings = open(app);
        tap(app, settings, 0);
        assertTrue(shown(app) instanceof LoginFragment);
        typeLogin(app, login, password);
        assertTrue(AppDriver.visibleText(app.top()).contains("Вы вошли как " + login));
        return settings;
    }

    /** The fragment a single-fragment screen shows, or null for another screen. */
    static Object shown(AppDriver app) {
        return app.top() instanceof SingleFragmentActivity ? SingleFragmentActivity.getFragment((SingleFragmentActivity) app.top()) : null;
    }
}
