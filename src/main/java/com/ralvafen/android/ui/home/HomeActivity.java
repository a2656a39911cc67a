/*
 * Main screen that hosts one content fragment at a time beside a side drawer whose row positions
 * map to fragment classes, and that registers the device for push messages on a fresh start.
 * Drawer clicks go through selectDrawerItem and navigation requests through
 * commitComponentLocally; both end in showFragment, which replaces the body view. onAttachFragment
 * then records the attached fragment as current and as the source of the action bar title. The
 * drawer is built by setupMenuDrawer from onSetContentView and must exist before onCreate
 * continues past super. The GCM id is cached in shared preferences together with the app
 * versionCode, and the public static accessors let outside helper classes read and change this
 * activity's private state.
 */
package com.ralvafen.android.ui.home;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.zaldano.android.base.navigator.LocalComponentNavigatorManager;
import com.zaldano.android.base.navigator.NavigationAction;
import com.zaldano.android.base.title.ActionBarTitleSetter;
import com.zaldano.android.base.title.UpdateTitleNotifyHandler;
import com.zaldano.android.base.ui.BaseActivity;
import com.zaldano.android.base.ui.BaseFragment;
import com.zaldano.android.base.ui.BaseStubFragment;
import com.zaldano.android.base.ui.extendable.ExtendableActivity;
import com.zaldano.android.base.utils.AndroidUtils;
import com.zaldano.android.base.utils.TextResource;
import com.calrario.geowave.Geowave;
import com.ralvafen.android.R;
import com.ralvafen.android.RalvaFenApplication;
import com.ralvafen.android.data.DataSingleton;
import com.ralvafen.android.events.requests.authorization.RequestSendGCM_ID_Event;
import com.ralvafen.android.ui.base.ChangeContentOnBackPressed;
import com.ralvafen.android.ui.base.SingleFragmentActivity;
import com.ralvafen.android.ui.base.SingleFragmentPortraitActivity;
import com.ralvafen.android.ui.base.Tagged;
import com.ralvafen.android.ui.base.extensions.ActivityLogExtension;
import com.ralvafen.android.ui.base.extensions.EventsExtension;
import com.ralvafen.android.ui.blogs.BlogsFragment;
import com.ralvafen.android.ui.news.NewsFragment;
import com.ralvafen.android.ui.online.OnlineFragment;
import com.ralvafen.android.ui.search.SearchFragment;
import com.ralvafen.android.ui.settings.SettingsFragment;
import com.ralvafen.android.ui.videos.VideosFragment;
import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.Utils;
import com.ralvafen.android.utils.ViewHelper;
import com.ralvafen.android.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.MenuDrawer.Type;
import net.simonvt.menudrawer.Position;

import unnamed.HomeBackStackListener;
import unnamed.HomeDrawerFixedItemClickListener;
import unnamed.HomeDrawerItemClickListener;
import unnamed.HomeNavigatorManager;
import unnamed.HomeSendGcmIdResponseHandler;
import unnamed.GcmRegisterTask;

public class HomeActivity extends ExtendableActivity implements ActionBarTitleSetter,
        UpdateTitleNotifyHandler, Tagged {

    private static final String tag = HomeActivity.class.getSimpleName();
    /**
     * Single background thread created once per process and shared by every HomeActivity instance;
     * getExecutor hands it out and nothing in this class shuts it down.
     */
    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Drawer position for each registered fragment class; commitComponentLocally uses it to decide
     * whether a requested fragment can be shown in place.
     */
    private final HashMap<Class<?>, Integer> fragmentPositions;
    /**
     * Indexed by drawer position; unregistered positions hold null, which selectDrawerItem treats
     * as a row without its own fragment.
     */
    private final ArrayList<Class<?>> fragmentClasses;
    public GoogleCloudMessaging gcm;
    AtomicInteger requestCounter = new AtomicInteger();
    public static final String PROPERTY_REG_ID = "registration_id";
    private MenuDrawer menuDrawer;
    private HomeDrawerAdapter drawerAdapter;
    private ListView drawerList;
    private boolean tabletMode;
    private View menuButton;
    private BaseFragment currentFragment;
    private ActionBarTitleSetter actionBarTitleSetter;
    /**
     * Shared tag for every body fragment except OnlineFragment, which keeps its own tag so
     * cleanupRetainInstanceFragment can find it.
     */
    private String mainFragmentTag = "MAIN_FRAGMENT";
    private boolean popping = false;
    /**
     * Starts at 1 in the constructor and only grows through nextGcmRetry.
     */
    private int gcmRetryCounter;
    /**
     * Created at field initialisation so the constructor can register it as an extension;
     * sendRegistrationToServer sends its events through it.
     */
    private EventsExtension eventsExtension = new HomeSendGcmIdResponseHandler(this, this);
    private int selectedPosition = -1;
    private boolean playServicesAvailable;

    /**
     * Extensions and the fragment table are set up here, before any lifecycle call. The
     * registrations use positions 0 to 4 and 8, so fragmentClasses ends with nine slots and nulls
     * at 5, 6 and 7.
     */
    public HomeActivity() {
        registerExtension(new ActivityLogExtension(getObjectTag()));
        registerExtension(eventsExtension);
        fragmentPositions = new HashMap<Class<?>, Integer>();
        fragmentClasses = new ArrayList<Class<?>>();
        registerFragment(NewsFragment.class, HomeDrawerAdapter.POSITION_PROFILE);
        registerFragment(OnlineFragment.class, 1);
        registerFragment(BlogsFragment.class, 2);
        registerFragment(VideosFragment.class, 3);
        registerFragment(SearchFragment.class, 4);
        registerFragment(SettingsFragment.class, 8);
        gcmRetryCounter = 1;
    }
    
    public static ScheduledExecutorService getExecutor() {
        return executor;
    }

    public static String getTag() {
        return tag;
    }

    public static boolean isTabletMode(HomeActivity activity) {
        return activity.tabletMode;
    }

    /**
     * These accessors return the live fields rather than copies, so changes made through them by
     * outside code act directly on this activity.
     */
    public static ArrayList<Class<?>> getFragmentClasses(HomeActivity activity) {
        return activity.fragmentClasses;
    }

    public static void setSelectedPosition(HomeActivity activity, int position) {
        activity.selectedPosition = position;
    }

    public static int getSelectedPosition(HomeActivity activity) {
        return activity.selectedPosition;
    }

    public static ListView getDrawerList(HomeActivity activity) {
        return activity.drawerList;
    }

    public static BaseFragment getCurrentFragment(HomeActivity activity) {
        return activity.currentFragment;
    }

    /**
     * Must run before sendRegistrationToServerFor, because sendRegistrationToServer reads the id
     * back from preferences instead of taking it as an argument.
     */
    public static void saveRegistrationId(HomeActivity activity, Context context, String regId) {
        activity.storeRegistrationId(context, regId);
    }

    public static void sendRegistrationToServerFor(HomeActivity activity) {
        activity.sendRegistrationToServer();
    }

    public static void registerInBackgroundFor(HomeActivity activity) {
        activity.registerInBackground();
    }

    /**
     * The counter doubles the GCM retry back-off window on each failed registration.
     */
    public static int getGcmRetryCounter(HomeActivity activity) {
        return activity.gcmRetryCounter;
    }

    public static void nextGcmRetry(HomeActivity activity) {
        // Raises the counter by one per call; nothing in this class resets it.
        activity.gcmRetryCounter++;
    }

    @Override
    public String getObjectTag() {
        return tag;
    }

    private HomeDrawerAdapter createDrawerAdapter() {
        return new HomeDrawerAdapter(HomeActivity.this, Utils.getRalvaFenApplication(this));
    }

    public MenuDrawer getMenuDrawer() {
        return menuDrawer;
    }

    /**
     * Records the class under its position in the map and writes it into the list at that index,
     * padding with nulls first. Example: with five entries, registering at 8 adds four nulls (size
     * 9) and then sets index 8. Two classes at one position both stay in the map, but the list
     * slot keeps only the last.
     */
    private void registerFragment(Class<?> fragmentClass, int order) {
        fragmentPositions.put(fragmentClass, order);
        int index = order;
        while (index >= fragmentClasses.size()) {
            fragmentClasses.add(null);
        }
        fragmentClasses.set(index, fragmentClass);
    }

    /**
     * Builds the drawer and its content layout; everything in onCreate after super depends on the
     * menuDrawer created here.
     */
    @Override
    public void onSetContentView(Bundle savedInstanceState) {
        setupMenuDrawer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads menuDrawer immediately after super.onCreate, so setupMenuDrawer must already have
        // built it at this point.
        drawerList = (ListView) menuDrawer.getMenuView().findViewById(R.id.drawer_items_list);
        drawerAdapter = createDrawerAdapter();
        drawerList.setAdapter(drawerAdapter);
        // The click listener is attached before the initial click below so that click is actually
        // handled.
        drawerList.setOnItemClickListener(new HomeDrawerItemClickListener(this));

        if (savedInstanceState == null) {
            // A fresh start simulates a click on row 0 so the drawer listener picks the initial
            // content.
            ViewHelper.performItemClick(drawerList, 0);
        } else {
            // After recreation the fragment manager restores the body fragment itself, so only the
            // checked row is restored, using the key written in onSaveInstanceState.
            int pos = savedInstanceState.getInt("com.ralvafen.android.ui.home.HomeActivity.mLeftDrawer.selected");
            drawerList.setItemChecked(pos, true);
        }

        getFragmentManager().addOnBackStackChangedListener(new HomeBackStackListener(this));

        Geowave.getInstance().setActivity(this);
        Geowave.getInstance().setAppID("YOUR_GEOWAVE_APP_ID");
        Geowave.getInstance().setProjectID("YOUR_GEOWAVE_PROJECT_ID");
        Geowave.getInstance().setHeaderImage(R.drawable.ic_notifications_white_24dp);
        Geowave.getInstance().setDoneString("Done");
        Geowave.getInstance().setHeaderTextColor(Color.BLACK);
        Geowave.getInstance().setHeaderTextSize(30);

        // All Geowave settings above are applied before start is called.
        Geowave.getInstance().start();

        // Push registration runs only on a fresh start, not after the activity is recreated.
        if (savedInstanceState == null) {
            // Check device for Play Services APK. If check succeeds, proceed with
            //  GCM registration.
            playServicesAvailable = checkPlayServices();
            if (playServicesAvailable) {
                gcm = GoogleCloudMessaging.getInstance(HomeActivity.this);
                // getRegistrationId returns an empty string when no id is stored or the stored id
                // belongs to another app versionCode; in both cases a new registration starts,
                // otherwise the cached id is sent to the server.
                DataSingleton.INSTANCE.setGCMRegistrationId(getRegistrationId(this));
                if (TextUtils.isEmpty(DataSingleton.INSTANCE.getGCMRegistrationId())) {
                    registerInBackground();
                } else {
                    sendRegistrationToServer();
                }

            } else {
                LogHelper.debug(tag, "No valid Google Play Services APK found.");
            }
            // Records whether notifications are unavailable, for example true when
            // checkPlayServices failed.
            RalvaFenApplication.from(this).setNotificationsNotSupported(!playServicesAvailable);
        }
    }

    /**
     * A registered fragment other than the current one is shown, the current one only closes the
     * drawer, and a position with no class (5 to 7, or 9 and above) opens a stub screen titled
     * with that row's name.
     */
    public void selectDrawerItem(int position) {
        LogHelper.debug(tag, "Selecting drawer position: " + position);

        Class<?> fragment = null;
        // Bounds check so positions past the last registered slot fall through to the stub branch
        // instead of throwing.
        if (position < fragmentClasses.size()) {
            fragment = fragmentClasses.get(position);
        }
        if (fragment != null) {
            // Comparing classes avoids recreating the fragment when the user taps the row that is
            // already on screen.
            if (!fragment.equals(Utils.safeGetClass(currentFragment))) {
                showFragment(fragmentClasses.get(position), null, position);
            } else {
                menuDrawer.closeMenu();
            }
        } else {
            // drawerAdapter.getItem falls back to the home title if the position lies outside its
            // names array.
            Bundle arguments = BaseStubFragment.createArguments(
                    new TextResource(drawerAdapter.getItem(position)));
            startComponent(BaseStubFragment.class, arguments);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Uses the same key that onSaveInstanceState writes.
        menuDrawer.restoreState(savedInstanceState.getParcelable("com.ralvafen.android.ui.home.HomeActivity.menuDrawer"));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("com.ralvafen.android.ui.home.HomeActivity.menuDrawer", menuDrawer.saveState());
        outState.putInt("com.ralvafen.android.ui.home.HomeActivity.mLeftDrawer.selected", drawerList.getCheckedItemPosition());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The home button is enabled only in the sliding drawer mode set up in
            // setupMenuDrawer; here it opens or closes the drawer.
            case android.R.id.home:
                menuDrawer.toggleMenu();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open or opening drawer, then lets the current fragment consume the
        // press, and only then walks the fragment back stack.
        int drawerState = menuDrawer.getDrawerState();
        if (drawerState == MenuDrawer.STATE_OPEN || drawerState == MenuDrawer.STATE_OPENING) {
            menuDrawer.closeMenu();
        } else if (!(currentFragment instanceof ChangeContentOnBackPressed)
                || !((ChangeContentOnBackPressed) currentFragment).changeContent()) {
            // Reached when the current fragment does not implement ChangeContentOnBackPressed or
            // its changeContent returned false.
            FragmentManager fragmentManager = getFragmentManager();
            int backStackEntryCount = fragmentManager.getBackStackEntryCount();
            if (backStackEntryCount > 0) {
                popping = false;
                // popBackStack is asynchronous, so backStackEntryCount still holds the count from
                // before the pop.
                fragmentManager.popBackStack();
                // A count of 1 means the stack becomes empty: the title falls back, and the drawer
                // indicator, disabled in onAttachFragment while entries exist, is turned back on.
                if (backStackEntryCount == 1) {
                    notifyTitleHasChanged();
                    menuDrawer.setDrawerIndicatorEnabled(true);
                }
            } else {
                // With nothing to pop, the task goes to the background and the activity is kept
                // instead of finished.
                moveTaskToBack(true);
            }
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // The most recently attached BaseFragment becomes current; any other fragment clears both
        // currentFragment and the title source.
        if (fragment instanceof BaseFragment) {
            currentFragment = (BaseFragment) fragment;
            if (fragment instanceof ActionBarTitleSetter) {
                actionBarTitleSetter = (ActionBarTitleSetter) fragment;
            } else {
                actionBarTitleSetter = null;
            }
            notifyTitleHasChanged();
        } else {
            currentFragment = null;
            actionBarTitleSetter = null;
        }
        // Hides the drawer indicator while any back stack entry exists; the null check covers a
        // fragment attaching before setupMenuDrawer has created the drawer.
        if (getFragmentManager().getBackStackEntryCount() > 0 && menuDrawer != null) {
            menuDrawer.setDrawerIndicatorEnabled(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any items so the options menu is still shown.
        return true;
    }

    @Override
    protected LocalComponentNavigatorManager createLocalComponentNavigatorManager() {
        return new HomeNavigatorManager(this);
    }
    /**
     * On tablets OnlineFragment opens in its own portrait activity and the drawer selection stays
     * unchanged; otherwise the body fragment is replaced in place.
     */
    private void showFragment(Class<?> cls, Bundle args, int position) {
        if (tabletMode && (cls.equals(OnlineFragment.class))) {
            startComponent(SingleFragmentPortraitActivity.class, SingleFragmentPortraitActivity
                    .createArguments(OnlineFragment.class, null));
        } else {
            // Switching to any other fragment first removes the fragment stored under
            // OnlineFragment.TAG, so it does not remain in the fragment manager beside the new
            // content.
            if (!(cls.equals(OnlineFragment.class))) {
                cleanupRetainInstanceFragment();
            }

            if (args == null) {
                // currentFragment is set here and set again by onAttachFragment when the commit
                // attaches the fragment.
                currentFragment = (BaseFragment) Fragment.instantiate(this, cls.getName());
            } else {
                currentFragment = (BaseFragment) Fragment.instantiate(this, cls.getName(), args);
            }

            String tag;
            if (cls.equals(OnlineFragment.class)) {
                tag = OnlineFragment.TAG;
            } else {
                tag = mainFragmentTag;
            }
            // The replace is committed without adding to the back stack, so Back does not undo
            // drawer switches.
            getFragmentManager().beginTransaction()
                    .replace(R.id.view_body, currentFragment, tag)
                    .commit();

            // Menu refresh, row check and drawer close follow the commit so the drawer reflects
            // the new selection.
            invalidateOptionsMenu();
            drawerList.setItemChecked(position, true);
            menuDrawer.closeMenu();
        }
    }

    /**
     * Looks the fragment up by OnlineFragment.TAG and removes it if present; with no match nothing
     * happens.
     */
    public void cleanupRetainInstanceFragment() {
        FragmentManager fragmentManager = getFragmentManager();

        LogHelper.debug("Entered cleanup retain fragment by tag");
        Fragment f = fragmentManager.findFragmentByTag(OnlineFragment.TAG);
        if (f != null) {
            fragmentManager.beginTransaction().remove(f).commit();
            LogHelper.debug("Removed retain fragment by tag");
        }
    }

    /**
     * Same removal for a fragment passed by reference; null is ignored.
     */
    public void cleanupRetainInstanceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getFragmentManager();

        LogHelper.debug("Entered cleanup retain fragment by reference");
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commit();
            LogHelper.debug("Removed retain fragment by reference");
        }
    }

    @Override
    public boolean commitComponentLocally(Class<?> component, int resultCode, Bundle arguments,
                                          NavigationAction action) {
        LogHelper.debugLifecycle(tag, "COMMIT_COMPONENT_LOCALLY " + component + " " + arguments + " code: " + resultCode + " action: " + action);

        // Only START actions are handled; any other action returns false so the caller can handle
        // it.
        if (action.equals(NavigationAction.START)) {
            // A BaseFragment is shown in place only if it is registered in fragmentPositions; an
            // unregistered one falls through to the activity check and ends with false.
            if (BaseFragment.class.isAssignableFrom(component)) {
                Integer position = fragmentPositions.get(component);
                if (position != null) {
                    showFragment(component, arguments, position);
                    return true;
                }
            }
            if (BaseActivity.class.isAssignableFrom(component)) {
                Intent intent = AndroidUtils.createIntent(this, component, arguments);
                // resultCode is passed as the request code, so onActivityResult receives it as
                // requestCode.
                startActivityForResult(intent, resultCode);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        popping = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void notifyTitleHasChanged() {
        // Prefers the title from the current fragment; if it returns none, the checked drawer
        // row's name is used, and a title object without a value leaves the bar unchanged.
        if (getActionBar() != null) {
            if (getActionBarTitle(this) != null) {
                TextResource textResource = getActionBarTitle(this);
                if (textResource != null) {
                    if (textResource.hasValue()) {
                        if (textResource.isResource()) {
                            getActionBar().setTitle(textResource.getIntValue());
                        } else {
                            getActionBar().setTitle(textResource.getCharSequenceValue());
                        }
                    }
                }
            } else if (drawerAdapter != null && drawerList != null) {
                // getCheckedItemPosition returns -1 when no row is checked, in which case the
                // adapter falls back to the home title.
                int position = drawerList.getCheckedItemPosition();
                getActionBar().setTitle(drawerAdapter.getItem(position));
            }
        }
    }

    /**
     * Tablet landscape gets a static drawer that stays visible; every other case gets a drawer
     * sliding behind the content, with the home button enabled so onOptionsItemSelected can toggle
     * it.
     */
    private void setupMenuDrawer() {
        // tabletMode is kept in a field because showFragment routes OnlineFragment differently on
        // tablets.
        tabletMode = getResources().getBoolean(R.bool.tablet_mode);
        int orientation = getResources().getConfiguration().orientation;
        if (tabletMode && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            menuDrawer = MenuDrawer.attach(this, Type.STATIC, Position.LEFT);
        } else {
            menuDrawer = MenuDrawer.attach(this, Type.BEHIND, Position.LEFT, MenuDrawer.MENU_DRAG_WINDOW);
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setHomeButtonEnabled(true);
        }
        // Content and menu layouts must be set before the menu view is searched for the button
        // below.
        menuDrawer.setContentView(R.layout.activity_home);
        //noinspection ConstantConditions
        menuDrawer.setMenuView(R.layout.list_drawer_home);
        menuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_FULLSCREEN);
        menuDrawer.setDrawerIndicatorEnabled(true);
        menuDrawer.setDropShadowEnabled(false);

        menuButton = menuDrawer.getMenuView().findViewById(R.id.button_open_menu);
        menuButton.setOnClickListener(new HomeDrawerFixedItemClickListener(this));
    }

    @Override
    public boolean defaultStartComponentForResult(Class<?> cls, int requestCode,
                                                  Bundle arguments) {
        LogHelper.debugLifecycle(tag, "DEFAULT_START_COMPONENT " + cls + " " + arguments + " code: " + requestCode);
        // The base implementation goes first; only if it declines is the class launched here.
        // Fragments are wrapped in SingleFragmentActivity, activities are started directly, and
        // any other class leaves the result false.
        boolean result = super.defaultStartComponentForResult(cls, requestCode, arguments);
        if (!result) {
            if (BaseFragment.class.isAssignableFrom(cls)) {
                Intent fragmentIntent = AndroidUtils.createIntent(this, SingleFragmentActivity.class, SingleFragmentActivity.createArguments(cls, arguments));
                startActivityForResult(fragmentIntent, requestCode);
                result = true;
            } else if (BaseActivity.class.isAssignableFrom(cls)) {
                Intent intent = AndroidUtils.createIntent(this, cls, arguments);
                startActivityForResult(intent, requestCode);
                result = true;
            }
        }
        return result;
    }

    @Override
    public TextResource getActionBarTitle(Context context) {
        // actionBarTitleSetter is only ever assigned a fragment in onAttachFragment, so the cast
        // holds; a detached fragment yields no title, letting notifyTitleHasChanged fall back to
        // the drawer row.
        if (actionBarTitleSetter == null || ((Fragment) actionBarTitleSetter).isDetached()) {
            return null;
        }
        return actionBarTitleSetter.getActionBarTitle(context);
    }

    @Override
    public TextResource getActionBarSubtitle(Context context) {
        // Same rule as getActionBarTitle.
        if (actionBarTitleSetter == null || ((Fragment) actionBarTitleSetter).isDetached()) {
            return null;
        }
        return actionBarTitleSetter.getActionBarSubtitle(context);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results of activities started through this activity's startActivityForResult arrive here
        // and are forwarded to the current fragment, if there is one.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // Both failure branches return false, so GCM registration is skipped for this launch even
        // when the user can fix the problem from the dialog.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        9000).show();
            } else {
                LogHelper.debug(tag, "Google Play - This device is not supported.");
            }
            return false;
        }
        return true;
    }

    /**
     * Gets the current registration id for application on GCM service.
     *
     * @return registration id, or empty string if the registration is not
     * complete.
     */
    public static String getRegistrationId(Context context) {
        final SharedPreferences prefs = RalvaFenApplication.getPrefs(context);
        // An unset id reads as empty and is reported as not registered.
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            LogHelper.debug(tag, "Registration not found.");
            return "";
        }

        // Check if app was updated; if so, it must clear the registration id
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
        // A missing stored version defaults to Integer.MIN_VALUE so it differs from an ordinary
        // versionCode; any mismatch reports the id as absent without removing it from preferences.
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            LogHelper.debug(tag, "App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * Reads the versionCode of this app's own package; the checked NameNotFoundException is
     * rethrown unchecked.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    private void registerInBackground() {
        final HomeActivity activity = this;
        new GcmRegisterTask(activity, activity).execute((Void) null, (Void) null, (Void) null);
    }

    private void sendRegistrationToServer() {
        // The id is reread from preferences, not taken from DataSingleton, so an empty string is
        // sent if storeRegistrationId has not run or the versionCode changed; each request carries
        // a nonce generated per call.
        eventsExtension.sendEvent(new RequestSendGCM_ID_Event(HomeActivity.this,
                new RequestSendGCM_ID_Event.SendGCM_ID_Params(
                        NetworkUtils.generateMD5Nonce(), getRegistrationId(this)),
                getObjectTag(), "send push_id to the server"));
    }

    /**
     * Stores the registration id and app versionCode in the
     * application's {@code SharedPreferences}.
     *
     * @param context application's context.
     * @param regId   registration id
     */
    private void storeRegistrationId(Context context, String regId) {
        // Saving the versionCode beside the id is what lets getRegistrationId discard the id after
        // an app update.
        final SharedPreferences prefs = RalvaFenApplication.getPrefs(context);
        int appVersion = getAppVersion(context);
        LogHelper.debug(tag, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt("appVersion", appVersion);
        // commit writes synchronously, so a following getRegistrationId sees the new values.
        editor.commit();
    }
}
