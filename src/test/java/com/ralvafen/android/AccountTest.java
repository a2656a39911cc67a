package com.ralvafen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvafen.android.ui.home.HomeActivity;
import com.ralvafen.android.ui.login.LoginFragment;
import com.ralvafen.android.ui.registration.RegistrationFragment;
import com.ralvafen.android.ui.settings.SettingsFragment;

import backend.BackendServer;
import backend.Held;

import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The account from settings: log in, register, log out, the profile and its avatar, social log-in
 * and social bindings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class AccountTest {

    private static BackendServer server;
    private final AppDriver app = new AppDriver();

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        AppDriver.reset();
    }

    private static String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    private static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    @Test
    public void logInFromSettings() {
        SettingsFragment settings = SettingsScreen.open(app);
        HomeActivity home = (HomeActivity) app.top();
        List<String> shown = AppDriver.visibleText(home);
        assertTrue(shown.contains("Войти"));
        assertTrue(shown.contains("Вы не вошли в аккаунт"));

        SettingsScreen.tap(app, settings, 0);
        assertTrue(SettingsScreen.shown(app) instanceof LoginFragment);
        SettingsScreen.typeLogin(app, "ivan", "secret1");

        assertSame(home, app.top());
        assertEquals(text(R.string.login_success), ShadowToast.getTextOfLatestToast());
        shown = AppDriver.visibleText(home);
        assertTrue(shown.contains("Выйти"));
        assertTrue(shown.contains("Вы вошли как ivan"));
        // the profile the login requested is the server's
        assertTrue(shown.contains("Блог: ivanp"));
        // the push id went to the server again, now under the logged-in user
        JsonObject device = Held.device(server, HomeActivity.getRegistrationId(home));
        assertEquals("ivan", device.get("login").getAsString());
    }

    @Test
    public void logInWithAnEmptyFieldOrAWrongPassword() {
        SettingsFragment settings = SettingsScreen.open(app);
        SettingsScreen.tap(app, settings, 0);
        Activity login = app.top();

        SettingsScreen.typeLogin(app, "ivan", "  ");
        assertSame(login, app.top());
        assertEquals(text(R.string.enter_login_and_password), ShadowToast.getTextOfLatestToast());

        SettingsScreen.typeLogin(app, "ivan", "wrong1");
        assertSame(login, app.top());
        assertEquals("Неверный логин или пароль", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        assertNull(RalvaFenApplication.from(login).getCurrentUser(login));
    }

    private Activity openRegistration() {
        SettingsFragment settings = SettingsScreen.open(app);
        SettingsScreen.tap(app, settings, 0);
        app.top().findViewById(R.id.btn_register).performClick();
        app.settle();
        assertTrue(SettingsScreen.shown(app) instanceof RegistrationFragment);
        return app.top();
    }

    private void fillRegistration(Activity form, String name, String email, String phone, String password, String confirm) {
        type(form, R.id.text_registration_name, name);
        type(form, R.id.text_registration_email, email);
        type(form, R.id.text_registration_phone, phone);
        type(form, R.id.text_registration_password, password);
        type(form, R.id.text_registration_password_confirm, confirm);
        form.findViewById(R.id.btn_registration_create_account).performClick();
        app.settle();
    }

    @Test
    public void registerFromTheLoginScreen() {
        Activity form = openRegistration();
        fillRegistration(form, "petya", "petya@mail.example", "+79990003344", "pass123", "pass123");

        assertTrue(app.top() instanceof HomeActivity);
        assertTrue(AppDriver.visibleText(app.top()).contains("Вы вошли как petya"));
        JsonObject user = Held.user(server, "petya");
        assertEquals("pass123", user.get("password").getAsString());
        assertEquals("petya@mail.example", user.get("email").getAsString());
        assertEquals("petya", user.get("name").getAsString());
    }

    @Test
    public void registerWithAnEmptyFieldUnequalPasswordsOrATakenLogin() {
        Activity form = openRegistration();

        fillRegistration(form, "kolya", "", "+79990004455", "pass123", "pass123");
        assertEquals(text(R.string.error_registration_data_empty), ShadowToast.getTextOfLatestToast());

        fillRegistration(form, "kolya", "kolya@mail.example", "+79990004455", "pass123", "pass124");
        assertEquals(text(R.string.registration_passwords_do_not_match), ShadowToast.getTextOfLatestToast());

        fillRegistration(form, "ivan", "kolya@mail.example", "+79990004455", "pass123", "pass123");
        assertEquals("Пользователь с таким логином уже существует", ShadowToast.getTextOfLatestToast());
        assertSame(form, app.top());
        assertNull(Held.user(server, "kolya"));
    }

    @Test
    public void logOutFromSettings() {
        SettingsFragment settings = SettingsScreen.logIn(app, "ivan", "secret1");
        Activity home = app.top();

        SettingsScreen.tap(app, settings, 0);
        assertEquals(text(R.string.text_logout), ShadowToast.getTextOfLatestToast());
        List<String> shown = AppDriver.visibleText(home);
        assertTrue(shown.contains("Войти"));
        assertFalse(shown.contains("Профиль"));
        assertNull(RalvaFenApplication.from(home).getCurrentUser(home));

        // the next login screen starts from the last user
        SettingsScreen.tap(app, settings, 0);
        assertEquals("ivan", ((TextView) app.top().findViewById(R.id.txt_login)).getText().toString());
        assertEquals("secret1", ((TextView) app.top().findViewById(R.id.txt_password)).getText().toString());
    }
}
