package com.ralvafen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.LoginActivity;
import com.google.gson.JsonObject;
import com.vk.sdk.VKOpenAuthActivity;
import com.ralvafen.android.ui.home.HomeActivity;
import com.ralvafen.android.ui.login.LoginFragment;
import com.ralvafen.android.ui.registration.RegistrationFragment;
import com.ralvafen.android.ui.settings.SettingsFragment;
import com.ralvafen.android.ui.settings.profile.ProfileFragment;
import com.ralvafen.android.utils.twitteroauth.TwitterActivity;

import backend.BackendServer;
import backend.Held;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The account from settings: log in, register, log out, the profile and its avatar, social log-in
 * and social bindings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        Held.clearBindings(server);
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
        // the push id and the subscription went to the server again, now under the logged-in user
        JsonObject device = Held.device(server, HomeActivity.getRegistrationId(home));
        assertEquals("ivan", device.get("login").getAsString());
        assertTrue(device.get("subscribed").getAsBoolean());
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
    public void registerWithAnEmptyFieldTheEmailAsPhoneUnequalPasswordsOrATakenLogin() {
        Activity form = openRegistration();

        fillRegistration(form, "kolya", "", "+79990004455", "pass123", "pass123");
        assertEquals(text(R.string.error_registration_data_empty), ShadowToast.getTextOfLatestToast());

        fillRegistration(form, "kolya", "kolya@mail.example", "kolya@mail.example", "pass123", "pass123");
        assertEquals(text(R.string.error_email_phone_equals), ShadowToast.getTextOfLatestToast());

        fillRegistration(form, "kolya", "kolya@mail.example", "+79990004455", "pass123", "pass124");
        assertEquals(text(R.string.error_passwords_not_equal), ShadowToast.getTextOfLatestToast());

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

    private ProfileFragment openProfile(String login, String password) {
        SettingsFragment settings = SettingsScreen.logIn(app, login, password);
        SettingsScreen.tap(app, settings, 1);
        return (ProfileFragment) SettingsScreen.shown(app);
    }

    private static ProfileFragment.ProfileViewHolderExtension.ViewHolder views(ProfileFragment profile) {
        return profile.holderExtension.getViewHolder();
    }

    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
    }

    @Test
    public void profileShowsTheUserTheAvatarAndTheBoundNetworks() {
        ProfileFragment profile = openProfile("olga", "secret2");

        List<String> shown = AppDriver.visibleText(app.top());
        for (String field : new String[]{"olga", "secret2", "olga@mail.example", "Ольга", "Смирнова", "+79990002233"}) {
            assertTrue(field, shown.contains(field));
        }
        Bitmap avatar = ProfileFragment.getAvatarBitmap(profile);
        assertNotNull(avatar);
        assertEquals(avatar, ((BitmapDrawable) views(profile).avatar.getDrawable()).getBitmap());
        assertEquals(R.drawable.ic_vk_inactive, icon(views(profile).loginVk));
        assertEquals(R.drawable.ic_fb_inactive, icon(views(profile).loginFB));
    }

    private TextView editAction() {
        return (TextView) shadowOf(app.top()).getOptionsMenu().findItem(R.id.edit_profile_menu_item).getActionView();
    }

    /** A picture on the device that a gallery hands back. */
    private static Uri picture(int width, int height) throws IOException {
        File file = File.createTempFile("picked", ".png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void aProfileTheServerRefusesLogsOut() {
        SettingsFragment settings = SettingsScreen.logIn(app, "ivan", "secret1");
        Activity home = app.top();
        // the session ended on the server (it expired, or the user logged out elsewhere)
        Held.endSessions(server);

        SettingsScreen.tap(app, settings, 1);
        assertSame(home, app.top());
        assertEquals("Необходимо авторизоваться", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.visibleText(home).contains("Войти"));
        assertNull(RalvaFenApplication.from(home).getCurrentUser(home));
    }

    @Test
    public void editTheProfileAndPickAnAvatar() throws IOException {
        ProfileFragment profile = openProfile("anna", "secret5");
        Activity screen = app.top();
        // it opens read-only: the fields locked and no avatar removal until "Изменить"
        assertFalse(views(profile).name.isEnabled() || views(profile).removeAvatarContainer.isShown());
        editAction().performClick();
        assertEquals(text(R.string.finish_editing_profile), editAction().getText().toString());
        assertTrue(views(profile).name.isEnabled());

        // with no gallery on the device the code says so
        views(profile).avatar.performClick();
        assertEquals(text(R.string.cannot_pick_avatar), ShadowToast.getTextOfLatestToast());

        Intent pick = new Intent(Intent.ACTION_PICK).setType("image/*");
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "com.example.gallery.Pick";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(pick, gallery);
        views(profile).avatar.performClick();
        app.settle();
        Intent started = app.outside.get(app.outside.size() - 1);
        assertEquals(Intent.ACTION_PICK, started.getAction());
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, new Intent().setData(picture(800, 600)));
        app.settle();

        views(profile).name.setText("Аня");
        views(profile).nickname.setText("anya");
        views(profile).password.setText("пароль5");
        editAction().performClick();
        app.settle();

        assertEquals(text(R.string.edit_profile), editAction().getText().toString());
        JsonObject user = Held.user(server, "anna");
        assertEquals("Аня", user.get("name").getAsString());
        assertEquals("пароль5", user.get("password").getAsString());
        assertTrue(user.get("personal_photo").getAsString().startsWith("upload/avatars/u"));
        // the profile came back from the server, and with it the new avatar, subsampled for 200 x 200
        assertEquals("anya", views(profile).nickname.getText().toString());
        assertEquals(400, ProfileFragment.getAvatarBitmap(profile).getWidth());
        assertEquals(300, ProfileFragment.getAvatarBitmap(profile).getHeight());

        // and removed again
        editAction().performClick();
        views(profile).removeAvatar.setChecked(true);
        editAction().performClick();
        app.settle();
        assertEquals("", Held.user(server, "anna").get("personal_photo").getAsString());
        // (the reopened profile: a stale download of the old avatar may still land on this one)
        app.top().onBackPressed();
        app.settle();
        SettingsScreen.tap(app, (SettingsFragment) HomeActivity.getCurrentFragment((HomeActivity) app.top()), 1);
        profile = (ProfileFragment) SettingsScreen.shown(app);
        assertEquals(R.drawable.ic_user_avatar, icon(views(profile).avatar));
    }

    @Test
    public void saveAProfileWithAShortPasswordOrWithoutEmail() {
        ProfileFragment profile = openProfile("ivan", "secret1");
        editAction().performClick();

        views(profile).password.setText("12345");
        editAction().performClick();
        app.settle();
        assertTrue(ShadowToast.showedToast(text(R.string.password_too_short)));
        assertEquals(text(R.string.finish_editing_profile), editAction().getText().toString());

        views(profile).password.setText("");
        views(profile).email.setText("");
        editAction().performClick();
        app.settle();
        assertEquals(text(R.string.profile_please_fill_in_fields), ShadowToast.getTextOfLatestToast());
        assertEquals("secret1", Held.user(server, "ivan").get("password").getAsString());
        assertEquals("ivan@mail.example", Held.user(server, "ivan").get("email").getAsString());
    }

    @Test
    public void bindAndUnbindVkFromTheProfile() {
        ProfileFragment profile = openProfile("olga", "secret2");
        Activity screen = app.top();

        views(profile).loginVk.performClick();
        app.settle();
        confirmDialog();
        assertTrue(app.top() instanceof VKOpenAuthActivity);
        clickButton(app.top(), "Разрешить");
        assertSame(screen, app.top());
        assertEquals(text(R.string.social_bind_successful), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_vk_active, icon(views(profile).loginVk));

        views(profile).loginVk.performClick();
        app.settle();
        confirmDialog();
        assertEquals(text(R.string.social_unbind_successful), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_vk_inactive, icon(views(profile).loginVk));
    }

    @Test
    public void bindGooglePlusFromTheProfileWithoutADialog() {
        ProfileFragment profile = openProfile("ivan", "secret1");

        views(profile).loginGP.performClick();
        app.settle();
        assertEquals(text(R.string.social_bind_successful), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_gplus_active, icon(views(profile).loginGP));

        views(profile).loginGP.performClick();
        app.settle();
        confirmDialog();
        assertEquals(R.drawable.ic_gplus_inactive, icon(views(profile).loginGP));
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the button that shows the given text. */
    private void clickButton(Activity screen, String label) {
        List<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText((ArrayList<View>) found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        app.settle();
    }

    private SettingsFragment openLogin() {
        SettingsFragment settings = SettingsScreen.open(app);
        SettingsScreen.tap(app, settings, 0);
        assertTrue(SettingsScreen.shown(app) instanceof LoginFragment);
        return settings;
    }

    private void assertLoggedInAs(String login) {
        assertTrue(app.top() instanceof HomeActivity);
        assertEquals(text(R.string.login_success), ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.visibleText(app.top()).contains("Вы вошли как " + login));
    }

    /** The shown email dialog: checks what it proposes, types the email and confirms it. */
    private void answerEmailDialog(String proposed, String email) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText input = dialog.findViewById(R.id.dialogInputStringInputField);
        assertEquals(proposed, input.getText().toString());
        input.setText(email);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
    }

    @Test
    public void logInWithVk() {
        openLogin();
        Activity login = app.top();
        // declined on VK's page: nothing is sent
        login.findViewById(R.id.ic_vkontakte).performClick();
        app.settle();
        clickButton(app.top(), "Отмена");
        assertSame(login, app.top());

        login.findViewById(R.id.ic_vkontakte).performClick();
        app.settle();
        assertTrue(app.top() instanceof VKOpenAuthActivity);
        clickButton(app.top(), "Разрешить");
        // VK gave the account's email, which the server knows as masha's
        assertLoggedInAs("masha");
    }

    @Test
    public void logInWithGooglePlusAsksForTheEmail() {
        openLogin();
        app.top().findViewById(R.id.ic_google_plus).performClick();
        app.settle();
        // the server asks for an email; the dialog proposes the Google account
        answerEmailDialog("user@gmail.example", "user@gmail.example");
        assertLoggedInAs("sergey");
    }

    /**
     * The browser the app sent to Twitter: its sign-in page (the OAuth stand-in) allows at once and
     * redirects to the app's callback address, which Android opens in the activity that claims it.
     */
    private void signInToTwitterInTheBrowser() throws IOException {
        Intent browse = app.outside.get(app.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        HttpURLConnection page = (HttpURLConnection) new URL(browse.getDataString()).openConnection();
        page.setInstanceFollowRedirects(false);
        Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location")))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        page.disconnect();
        ResolveInfo handler = app.top().getPackageManager().resolveActivity(callback, 0);
        assertEquals(TwitterActivity.class.getName(), handler.activityInfo.name);
        app.start(callback.setClassName(handler.activityInfo.packageName, handler.activityInfo.name));
    }

    @Test
    public void logInWithTwitterThroughTheBrowser() throws IOException {
        openLogin();
        app.top().findViewById(R.id.ic_twitter).performClick();
        app.settle();
        signInToTwitterInTheBrowser();

        // a Twitter account the server does not know yet: it asks for an email
        answerEmailDialog("", "rf_fan@mail.example");
        assertLoggedInAs("rf_fan");
    }

    @Test
    public void logInWithFacebook() {
        openLogin();
        // Android grants the manifest's INTERNET permission at install; Robolectric does when asked
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        app.top().findViewById(R.id.ic_facebook).performClick();
        app.settle();
        // the SDK's own login screen opens Facebook's login page in its web dialog
        assertTrue(app.top() instanceof LoginActivity);
        WebView page = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("redirect_uri=fbconnect%3A%2F%2Fsuccess"));
        // Facebook's part: the page sends the signed-in user back to the redirect address with a token
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "fbconnect://success#access_token=CAAFbToken0123456789&expires_in=5183999");
        app.settle();

        answerEmailDialog("", "fbfan@mail.example");
        assertLoggedInAs("fbfan");
    }

    @Test
    public void bindTwitterFromTheProfileThroughTheBrowser() throws IOException {
        ProfileFragment profile = openProfile("olga", "secret2");
        Activity screen = app.top();

        views(profile).loginTw.performClick();
        app.settle();
        confirmDialog();
        signInToTwitterInTheBrowser();

        assertSame(screen, app.top());
        assertEquals(text(R.string.social_bind_successful), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_tw_active, icon(views(profile).loginTw));
    }
}
