package com.bc.xcdx;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.bc.xcdx.request.OKHttpRequest;
import com.bc.xcdx.utils.CacheUtils;
import com.bc.xcdx.utils.NoDoubleClickUtil;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.wlf.filedownloader.FileDownloader;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for tests and the start: the backend stand-in on this machine, starting activities
 * as Android would, and waiting for answers as a user would.
 */
public final class Host {
    private static StubServer server;
    private static final List<ActivityController<?>> launched = new ArrayList<>();

    private Host() {
    }

    /** Starts the backend stand-in once (port 0) and points the app's setting at it. */
    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("xcdx.server", "http://127.0.0.1:" + server.port());
        }
        return server;
    }

    /** Starts the activity an intent names, as Android would: created, started, resumed, visible. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // Android 15 asks system services Robolectric lacks whether an embedded activity
        // (LocalActivityManager, the course page) is an SDK-sandbox one; this app has none.
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
        // A click time left from a test before lies ahead of the restarted clock; a device's clock never restarts.
        if (ReflectionHelpers.<Long>getStaticField(NoDoubleClickUtil.class, "lastClickTime") > SystemClock.elapsedRealtime()) {
            ReflectionHelpers.setStaticField(NoDoubleClickUtil.class, "lastClickTime", 0L);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        launched.add(controller);
        return controller.setup().get();
    }

    /** The app's start after its first run, from the launcher: the splash, then the screen it opens. */
    public static Activity start() {
        server();
        CacheUtils.saveBoolean(app(), "IS_FIRST_LOGIN", false);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app(), SplashActivity.class);
        Activity splash = launch(SplashActivity.class, launcher);
        pass(Duration.ofSeconds(3));
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return follow(splash);
    }

    /** Starts whatever the given activity asked Android to start last; null when it started nothing. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return launch(type, next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets time pass on the main looper, as a user waits (animations, timers). */
    public static void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /**
     * Runs the main looper until the condition holds (network answers arrive on OkHttp's thread). Until the last
     * look, a condition that fails on a screen still being built (a view or fragment still to come) does not hold yet.
     */
    public static boolean await(BooleanSupplier condition) {
        return await(condition, 10_000);
    }

    /** Runs the main looper for a while, as a user looks at a screen that is still loading. */
    public static void settle(long millis) {
        await(() -> false, millis);
    }

    private static boolean await(BooleanSupplier condition, long millis) {
        long deadline = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.getAsBoolean()) {
                    return true;
                }
            } catch (RuntimeException notYet) {
                // not yet; the last look below throws it
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /**
     * Waits until none of the app's requests (OkHttp) or downloads is still running, so each answer has been posted
     * to the main looper. A test calls it before it ends (@After): work left running would land in a later test,
     * on its looper and its stored member, where a device would have ended the process. The user has left the
     * screens first: what runs until a screen pauses (the code screens' countdown timers) has stopped.
     */
    public static boolean quiet() {
        for (ActivityController<?> c : launched) {
            if (ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(c.get()) == Stage.RESUMED) {
                c.pause();
            }
        }
        launched.clear();
        return finished();
    }

    private static boolean finished() {
        long deadline = System.currentTimeMillis() + 10_000;
        while (busy()) {
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    /** Lets the answers to the requests in flight land on the main looper (and those they ask for in turn). */
    public static void landAnswers() {
        for (int i = 0; i < 10 && finished(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!busy()) {
                return;
            }
        }
    }

    private static boolean busy() {
        Dispatcher requests = ReflectionHelpers.<OkHttpClient>getStaticField(OKHttpRequest.class, "client").dispatcher();
        ThreadPoolExecutor downloads = ReflectionHelpers.getStaticField(FileDownloader.class, "executor");
        return requests.runningCallsCount() + requests.queuedCallsCount() > 0
                || downloads != null && downloads.getActiveCount() + downloads.getQueue().size() > 0;
    }

    /** Signs a member in through the app's own sign-in screen, as a user would; returns that screen. */
    public static Activity signIn(String phone, String password) {
        server();
        // the screens before have loaded: an answer for the member before must not land after the sign-in
        landAnswers();
        com.bc.xcdx.base.BaseApplication.getSharedPreferences().edit().remove("TAG_MEMBER").commit();
        Activity login = launch(com.bc.xcdx.activity.login.LoginActivity.class, new Intent());
        pass(Duration.ofSeconds(1));
        ((TextView) login.findViewById(R.id.etPhone)).setText(phone);
        ((TextView) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.tvLogin).performClick();
        if (!await(() -> com.bc.xcdx.utils.SharedUtil.getInstance().getTagSp("TAG_MEMBER") != null)) {
            throw new AssertionError("sign-in did not finish");
        }
        // a second later the screen closes, or opens the main screen for a college member; tests go on from their own start
        pass(Duration.ofSeconds(1));
        while (shadowOf(login).getNextStartedActivity() != null) {
            continue;
        }
        return login;
    }

    /** The stand-in's test members, password 123456: a learner, a teacher, a college member. */
    public static final String LEARNER = "13800000001", TEACHER = "13800000002", COLLEGE = "13800000003";

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The visible views of a tree with their ids and texts, one a line. */
    public static String describe(View view) {
        StringBuilder out = new StringBuilder();
        describe(view, 0, out);
        return out.toString();
    }

    private static void describe(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append(line).append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}
