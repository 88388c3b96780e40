/*
 * Host loop for the whole app under Robolectric: run resets process-wide state, creates the
 * manifest's providers and the bound music service, then repeatedly advances the main looper,
 * starts pending services, answers permission requests, launches started activities and, when
 * nothing was started, acts as the person. It stops after five quiet seconds or at the time limit.
 * Activity controllers stay in launched so permission results reach the screen that asked, and top
 * is the one that all screen reading and tapping uses.
 */
package sg.vallavio.laylio2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import apiserver.RadioactiveApiServer;
import app.settings.SdkSettings;
import obleno.AppConfig2;
import sg.vallavio.service.RadioactiveMusicService;

/**
 * Robolectric as the app's host: launches the launcher activity as Android would, starts the
 * activities and services the app starts (an intent to the singleTop activity on top is delivered
 * to it), and acts as a person on what the screens ask: accepts the T&amp;C, allows the location and
 * picks the first station of the station list. Each activity is printed with the visible text of
 * the screen it settles on.
 * <p>
 * The start (README): {@code mvn -B -q test -Dtest=AppHost [-Ddata=folder]} serves the data folder
 * (default: the sample in stubs/apiserver/data) on 127.0.0.1:8089, where res/values/sync.xml points.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Keyed by class and shared with run, so the music service created there is the instance later
     * start intents reach.
     */
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    private final List<String> visited = new ArrayList<>();
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    /**
     * Every activity built, kept even after it is stopped, so allow can still call the one that
     * requested permissions.
     */
    private final List<ActivityController<? extends Activity>> launched = new ArrayList<>();
    private ActivityController<? extends Activity> top;
    /**
     * Cleared by withoutPerson, which keeps actAsPerson from being called.
     */
    private boolean person = true;

    @Test
    public void start() throws Exception {
        HttpServer server = RadioactiveApiServer.start(new File(System.getProperty("data", "stubs/apiserver/data")), 8089);
        try {
            // Starts from the launcher intent, as a tap on the app icon would, with up to 120 s
            // and printing on.
            run(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), 120, true);
        } finally {
            server.stop(0);
        }
    }

    AppHost withoutPerson() {
        person = false;
        return this;
    }

    /**
     * Follows the app from the given intent until its screen stays the same for five seconds (or
     * the time is up); returns the activities shown, in order.
     */
    public List<String> run(Intent intent, int seconds, boolean print) throws Exception {
        // as at a process start: no ad SDK core runs yet (the music service makes it from the zero
        // config), the manifest's content providers are created, and the music service answers
        // the app's binding
        AppConfig2.notifyStreamStopped();
        AppConfig2.metrics = null;
        SdkSettings.zeroConfigUrl = null;
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        // Registered in services so a later startService for this class reuses the bound instance
        // instead of creating a second.
        ServiceController<RadioactiveMusicService> music = Robolectric.buildService(RadioactiveMusicService.class).create();
        services.put(RadioactiveMusicService.class, music);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioactiveMusicService.class), music.get().onBind(null));
        // t0 is the zero for the seconds that print shows.
        t0 = System.currentTimeMillis();
        launch(intent);
        long end = System.currentTimeMillis() + seconds * 1000L;
        long quietSince = System.currentTimeMillis();
        // The loop ends at the deadline or once 5000 ms pass with no action and no change of
        // screen text.
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 5000) {
            // The looper clock moves 100 ms per round while the thread sleeps 100 ms of real time,
            // so posted delays and background work both progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            startServices();
            boolean acted = false;
            List<Intent> started = new ArrayList<>();
            // All started activities are drained first so permission requests can be answered
            // before any launch.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.add(next);
            }
            // the permission dialog shows at once, over the screen that asked
            for (Intent next : started) {
                if (REQUEST_PERMISSIONS.equals(next.getAction())) allow(next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
            }
            for (Intent next : started) {
                // Permission requests are not screens and were answered above.
                if (REQUEST_PERMISSIONS.equals(next.getAction())) continue;
                if (print) print();
                launch(next);
                acted = true;
            }
            // The person acts only in a round where nothing was started, so taps land on a screen
            // that has settled.
            if (started.isEmpty() && person && actAsPerson(print)) {
                acted = true;
            }
            String text = screenText();
            // Acting or new text restarts the five-second quiet window; for example, text
            // unchanged for 5 s with no action ends the run.
            if (acted || !text.equals(lastText)) quietSince = System.currentTimeMillis();
            lastText = text;
        }
        if (print) print();
        return visited;
    }

    public Activity top() {
        return top.get();
    }

    private void launch(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            // another app's screen (a browser, the settings...): not followed
            System.out.println("-> outside the app: " + intent);
            return;
        }
        ActivityInfo info = app.getPackageManager().getActivityInfo(intent.getComponent(), PackageManager.GET_META_DATA);
        // A singleTop activity already on top and not finishing gets the intent through newIntent
        // instead of a new instance.
        if (top != null && !top.get().isFinishing() && top.get().getClass().getName().equals(info.name)
                && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
            top.newIntent(intent);
            return;
        }
        // A finishing top is destroyed; otherwise it is only paused and stopped, as in a back
        // stack, so it can still receive permission results.
        if (top != null && top.get().isFinishing()) {
            top.pause().stop().destroy();
        } else if (top != null) {
            top.pause().stop();
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(info.name);
        // setup() takes the new activity through create, start, resume and visible before it
        // becomes top.
        top = Robolectric.buildActivity(c, intent).setup();
        launched.add(top);
        visited.add(c.getSimpleName());
    }

    /**
     * Runs the services the app started: each one is created once and handed every start intent.
     */
    private void startServices() throws Exception {
        Intent intent;
        // Drains every pending start, so several intents for one service are delivered in order
        // within one round.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Service> c = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            ServiceController<? extends Service> controller = services.get(c);
            if (controller == null) {
                controller = Robolectric.buildService(c, intent).create();
                services.put(c, controller);
            }
            // Each intent is delivered with flags 0 and start id 1, whatever the number of earlier
            // starts.
            controller.withIntent(intent).startCommand(0, 1);
        }
    }

    /**
     * What a person does: taps Accept on a dialog that has it, and picks the first station of a
     * station list.
     */
    private boolean actAsPerson(boolean print) {
        Activity a = top.get();
        Dialog shown = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // When several dialogs of the top activity are showing, the last one in the shown list
            // wins.
            if (d.isShowing() && d.getOwnerActivity() == a) shown = d;
        }
        // only the dialog on top can be touched
        Button accept = shown == null ? null : find(shown.getWindow().getDecorView(), "Accept");
        if (accept != null) {
            if (print) print();
            accept.performClick();
            return true;
        }
        // Without an Accept button, the first child row of the station list is tapped.
        RecyclerView stations = a.findViewById(R.id.station_recycler_view);
        if (stations != null && stations.getChildCount() > 0) {
            if (print) print();
            stations.getChildAt(0).performClick();
            return true;
        }
        // False tells run that nothing happened, so the quiet window keeps running.
        return false;
    }

    /**
     * A person allows what the app asks; the screen that asked is told.
     */
    private void allow(String[] permissions) {
        shadowOf(app).grantPermissions(permissions);
        for (ActivityController<? extends Activity> c : launched) {
            // Only the last request of each activity is compared, and only the same permissions in
            // the same order match.
            ShadowActivity.PermissionsRequest request = shadowOf(c.get()).getLastRequestedPermission();
            if (!c.get().isDestroyed() && request != null && Arrays.equals(request.requestedPermissions, permissions)) {
                // The results array is zero-filled, which Android reads as PERMISSION_GRANTED for
                // every permission.
                c.get().onRequestPermissionsResult(request.requestCode, permissions, new int[permissions.length]);
            }
        }
    }

    private static Button find(View v, String text) {
        // Depth-first search; contentEquals compares the CharSequence text without converting it,
        // and hidden buttons are skipped.
        if (v instanceof Button && v.isShown() && text.contentEquals(((Button) v).getText())) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = find(((ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    /**
     * The visible text of the top activity and of its showing dialogs, in view order.
     */
    String screenText() {
        List<String> texts = new ArrayList<>();
        collect(top.get().getWindow().getDecorView(), texts);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getOwnerActivity() == top.get()) collect(d.getWindow().getDecorView(), texts);
        }
        // For example, a title and an Accept button give "Title | [Accept]".
        return String.join(" | ", texts);
    }

    private static void collect(View v, List<String> texts) {
        // A hidden view hides its whole subtree, so its children are not visited.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String t = ((TextView) v).getText().toString().replace('\n', ' ');
            texts.add(v instanceof Button ? "[" + t + "]" : t);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }

    private String printed;
    private String lastText;
    private long t0;

    private void print() {
        String line = top.get().getClass().getSimpleName() + ": " + screenText();
        // Prints only when the line changed since the last print; elapsed time is in whole
        // seconds, so 2500 ms prints 2s.
        if (!line.equals(printed)) System.out.println("== " + (System.currentTimeMillis() - t0) / 1000 + "s " + line);
        printed = line;
    }
}
