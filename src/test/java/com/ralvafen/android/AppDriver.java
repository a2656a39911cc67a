package com.ralvafen.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/**
 * Does the host's part for the start command and the tests: starts the backend stand-in, launches
 * the manifest's launcher activity and follows each activity Intent the app starts, the way Android
 * does, and reads what the shown screen holds.
 */
public final class AppDriver {

    private static BackendServer server;
    /** Runs the background handlers of the app's event bus, as EventBus's own cached thread pool does. */
    private static final Work BUS = new Work(false);
    /** Runs the app's AsyncTasks one after another, as AsyncTask.execute does. */
    private static final Work TASKS = new Work(true);

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Per open activity: Robolectric's record of who started it for which request code, or null. */
    private final List<Object> callers = new ArrayList<>();
    /** Per open activity: the orientation to turn back to when it ends ("+land", "+port"), or null. */
    private final List<String> turnBack = new ArrayList<>();
    /** Intents the app started for other apps (browser, mail, sharing), in order. */
    public final List<Intent> outside = new ArrayList<>();

    /** Starts the stand-in server once and points the app's settings at it. */
    public static synchronized BackendServer startServer() throws IOException {
        if (server == null) {
            server = BackendServer.start(0);
            for (Map.Entry<String, String> e : server.settings().entrySet()) {
                System.setProperty(e.getKey(), e.getValue());
            }
        }
        return server;
    }

    /**
     * Clears what outlives one test in the same class loader: the event bus the app registers its
     * handlers on, the Geowave SDK instance, the database helper of the last application and the
     * queries the app prepares once on its database (search, related items).
     */
    public static void reset() {
        try {
            java.lang.reflect.Field field = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
            field.setAccessible(true);
            field.set(null, null);
            field = com.calrario.geowave.Geowave.class.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
            for (Class<?> cls : new Class<?>[] {com.ralvafen.android.data.database.utils.ManyToManyUtils.class,
                    com.ralvafen.android.utils.db.RalvaFenDBUtils.class}) {
                for (java.lang.reflect.Field query : cls.getDeclaredFields()) {
                    if (query.getType() == com.j256.ormlite.stmt.PreparedQuery.class) {
                        query.setAccessible(true);
                        query.set(null, null);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        com.ralvafen.android.data.DataSingleton.INSTANCE.clearDatabaseHelper();
    }

    /** Resolves the MAIN/LAUNCHER activity from the manifest; null when its class is not built. */
    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        return start(main);
    }

    /** Starts the activity an Intent names and runs the app until it rests. */
    public Activity start(Intent intent) {
        // A device has an ANDROID_ID (Geowave's handset id); Robolectric's is unset.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // The app's background work runs where settle sees it: its event bus's background handlers
        // and its AsyncTasks.
        ReflectionHelpers.setField(EventBus.getDefault(), "executorService", BUS);
        ShadowPausedAsyncTask.overrideExecutor(TASKS);
        push(intent);
        settle();
        return top();
    }

    private void push(Intent intent) {
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("Activity " + intent.getComponent().getClassName() + " is not in the build.");
            return;
        }
        // The shown activity pauses first, before anything else runs, as on Android.
        Activity from = stack.isEmpty() ? null : stack.get(stack.size() - 1).pause().stop().get();
        Object caller = null;
        try {
            caller = ReflectionHelpers.callInstanceMethod(Shadow.extract(ReflectionHelpers.callInstanceMethod(
                    RuntimeEnvironment.getActivityThread(), "getInstrumentation")), "getTargetAndRequestCodeForIntent",
                    ReflectionHelpers.ClassParameter.from(Intent.class, intent));
        } catch (RuntimeException notStartedByTheApp) {
            // launched by the host (launch, start): nobody waits for a result
        }
        // An activity whose manifest entry fixes its orientation starts in it, as on a device.
        String fixed = fixedOrientation(intent);
        String current = RuntimeEnvironment.getApplication().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE ? "+land" : "+port";
        if (fixed != null) {
            RuntimeEnvironment.setQualifiers(fixed);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        if (from != null && requestCode(caller) >= 0) {
            shadowOf(controller.get()).setCallingActivity(from.getComponentName());
            shadowOf(controller.get()).setCallingPackage(from.getPackageName());
        }
        callers.add(caller);
        turnBack.add(fixed == null ? null : current);
        stack.add(controller.setup());
    }

    private static String fixedOrientation(Intent intent) {
        int orientation;
        try {
            orientation = RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(intent.getComponent(), 0).screenOrientation;
        } catch (PackageManager.NameNotFoundException notDeclared) {
            return null;
        }
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
                return "+port";
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                return "+land";
            default:
                return null;
        }
    }

    private static int requestCode(Object caller) {
        return caller == null ? -1 : (Integer) ReflectionHelpers.getField(caller, "requestCode");
    }

    /** Hands a finished activity's result to the one below, as Android does for startActivityForResult. */
    private void deliverResult(Activity finished, Object caller, ActivityController<? extends Activity> below) {
        if (requestCode(caller) >= 0) {
            shadowOf(below.get()).internalCallDispatchActivityResult((String) ReflectionHelpers.getField(caller, "target"),
                    requestCode(caller), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        }
    }

    /** Turns the device, as Android does for the orientation an activity requests. */
    public void rotate(boolean landscape) {
        RuntimeEnvironment.setQualifiers(landscape ? "+land" : "+port");
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        top.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        if (!top.get().getWindow().getDecorView().isAttachedToWindow()) {
            top.visible();
        }
        settle();
    }

    /** How many activities are open. */
    public int depth() {
        return stack.size();
    }

    /** The activity on top of the stack, or null. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Runs the main looper while background work (tasks, event bus, network) goes on, follows each
     * activity the app starts and drops each that finishes, until nothing changes for a while in
     * which the app has no work under way: no AsyncTask or background event handler, nothing due
     * on the main looper.
     */
    public void settle() {
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 30000;
        while (System.currentTimeMillis() < deadline
                && System.currentTimeMillis() - quietSince < 1500) {
            boolean topFinished = false;
            Activity finishedTop = null;
            Object finishedCaller = null;
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> controller = stack.get(i);
                if (controller.get().isFinishing()) {
                    if (i == stack.size() - 1) {
                        controller.pause().stop();
                        topFinished = true;
                        finishedTop = controller.get();
                        finishedCaller = callers.get(i);
                        if (turnBack.get(i) != null) {
                            RuntimeEnvironment.setQualifiers(turnBack.get(i));
                        }
                    }
                    callers.remove(i);
                    turnBack.remove(i);
                    stack.remove(i).destroy();
                    quietSince = System.currentTimeMillis();
                }
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                outside.add(next);
            }
            if (next != null && next.getComponent() != null) {
                push(next);
                quietSince = System.currentTimeMillis();
            } else if (topFinished && !stack.isEmpty()) {
                ActivityController<? extends Activity> below = stack.get(stack.size() - 1).restart();
                deliverResult(finishedTop, finishedCaller, below);
                below.resume();
            }
            // Only now the main looper runs: an activity that the last action started or finished
            // is paused first, as Android's own pause message comes before a later answer's.
            shadowOf(Looper.getMainLooper()).idle();
            if (BUS.busy() || TASKS.busy() || !shadowOf(Looper.getMainLooper()).isIdle()) {
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Turns the device to the orientation the top activity asked for (setRequestedOrientation), as
     * Android does: the configuration changes and an activity that does not handle it is recreated.
     */
    public Activity followRequestedOrientation() {
        rotate(top().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || top().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        return top();
    }

    /** The user leaves the app (home button) and comes back to it: the top activity stops and restarts. */
    public Activity leaveAndReturn() {
        stack.get(stack.size() - 1).pause().stop();
        settle();
        stack.get(stack.size() - 1).restart().resume();
        settle();
        return top();
    }

    /** The text of every shown TextView on the activity's window, in layout order. */
    public static List<String> visibleText(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** A thread pool for the app's background work that knows whether any of it is under way. */
    private static final class Work extends ThreadPoolExecutor {
        /** Tasks handed in and not yet finished. */
        private final AtomicInteger tasks = new AtomicInteger();
        private final Set<Thread> running = ConcurrentHashMap.newKeySet();

        Work(boolean oneAfterAnother) {
            super(oneAfterAnother ? 1 : 0, oneAfterAnother ? 1 : Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                    oneAfterAnother ? new LinkedBlockingQueue<>() : new SynchronousQueue<>());
            allowCoreThreadTimeOut(true);
        }

        @Override
        public void execute(Runnable task) {
            tasks.incrementAndGet();
            super.execute(task);
        }

        @Override
        protected void beforeExecute(Thread thread, Runnable task) {
            running.add(thread);
        }

        @Override
        protected void afterExecute(Runnable task, Throwable thrown) {
            running.remove(Thread.currentThread());
            tasks.decrementAndGet();
        }

        /** Whether a task waits or runs, other than the event bus's poster waiting for its next event. */
        boolean busy() {
            int waitingForEvents = 0;
            for (Thread thread : running) {
                if (thread.getState() == Thread.State.TIMED_WAITING && Arrays.stream(thread.getStackTrace())
                        .anyMatch(frame -> frame.getClassName().equals("de.greenrobot.event.PendingPostQueue"))) {
                    waitingForEvents++;
                }
            }
            return tasks.get() > waitingForEvents;
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return file;
    }
}
