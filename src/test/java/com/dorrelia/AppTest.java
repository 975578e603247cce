package com.dorrelia;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The test host: the stand-in database server (stubs/server) for the host that the app's own
 * f_link.link names, a device id for each test, and waits on the main looper for Firebase's answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final String CODE = "123272";
    Application app;
    String device;

    @Before
    public void host() throws Exception {
        // Started before Firebase gets its context, so the first connection finds the server
        // running.
        startServer();
        app = RuntimeEnvironment.getApplication();
        Firebase.setAndroidContext(app);
        // Eight characters of a random UUID, e.g. 3f2a9c1e, so each test writes under its own
        // user/ and task/ paths.
        device = useDevice(UUID.randomUUID().toString().substring(0, 8));
    }

    /** Once per JVM (Robolectric's sandboxes each have their own statics, so the flag is a property). */
    static void startServer() throws Exception {
        if (System.getProperty("standin.ready") != null) {
            return;
        }
        String host = new URI(f_link.link).getHost();
        File target = new File("target").getAbsoluteFile();
        // Maps that host to loopback for whatever resolver reads target/hosts.
        Files.write(new File(target, "hosts").toPath(),
                ("127.0.0.1 localhost\n127.0.0.1 " + host + "\n").getBytes(StandardCharsets.UTF_8));
        File dir = new File(target, "stand-in");
        // Needs node on the PATH. Merging stderr leaves one stream for awaitLine to read and echo.
        Process server = new ProcessBuilder("node", "stubs/server/launch.js", host, dir.getPath())
                .redirectErrorStream(true).start();
        // Blocks until the server prints ready, and throws if it exits first.
        awaitLine(server, "ready");
        // No test stops the server, so it is killed when the JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Kept as an object in the system properties, the one map all sandboxes share, so rules()
        // can reach its stdin.
        System.getProperties().put("standin.server", server);
        System.setProperty("javax.net.ssl.trustStore", new File(dir, "truststore.p12").getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        // Set last, only after ready was printed, so a start that failed is tried again by the
        // next test.
        System.setProperty("standin.ready", "yes");
    }

    /** Sets the database's security rules on the stand-in server, as its owner would. */
    static void rules(String rules) throws Exception {
        // Valid only after startServer. The rules go as one line on the server's stdin, and the
        // call waits for the reply rules.
        Process server = (Process) System.getProperties().get("standin.server");
        server.getOutputStream().write((rules + "\n").getBytes(StandardCharsets.UTF_8));
        server.getOutputStream().flush();
        awaitLine(server, "rules");
    }

    /** Passes on the stand-in server's output until it prints this line. */
    static void awaitLine(Process server, String word) throws Exception {
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        // Stops on the exact line. A null line means the server ended, which fails the test
        // instead of looping.
        for (String line = out.readLine(); !word.equals(line); line = out.readLine()) {
            if (line == null) {
                throw new IllegalStateException("the stand-in database server stopped before it printed " + word);
            }
            System.out.println(line);
        }
    }

    String useDevice(String id) {
        // The tests expect the app's user/ and task/ paths to use this id, so this picks which
        // user the app acts as.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, id);
        return id;
    }

    interface Check {
        boolean done() throws Exception;
    }

    static void until(Check check) throws Exception {
        // Fifteen seconds of wall clock, not looper time, since the server answers on other
        // threads.
        long end = System.currentTimeMillis() + 15000;
        while (!check.done()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Firebase's callbacks run only when the paused main looper is idled here.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** Runs the app's delayed work over this much of its clock. */
    static void idleFor(long millis) {
        // Advances the paused looper's clock, so postDelayed work runs without real waiting;
        // wall-clock timers do not move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The value at a path under the app's database address, read from the server. */
    static Object read(String path) throws Exception {
        final AtomicReference<DataSnapshot> snapshot = new AtomicReference<>();
        // A single-value read: the listener detaches after its one answer.
        new Firebase(f_link.link + path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                snapshot.set(dataSnapshot);
            }

            // A cancelled read leaves the snapshot null, so until() times out instead.
            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });
        until(() -> snapshot.get() != null);
        // Null when nothing is stored at the path.
        return snapshot.get().getValue();
    }

    static void write(String path, Object value) throws Exception {
        final AtomicReference<Boolean> written = new AtomicReference<>();
        // True only if the server accepted the write. A null value deletes the path.
        new Firebase(f_link.link + path).setValue(value, (error, firebase) -> written.set(error == null));
        until(() -> written.get() != null);
        assertTrue(written.get());
    }

    Intent nextStarted() throws Exception {
        final AtomicReference<Intent> intent = new AtomicReference<>();
        // getNextStartedActivity consumes the intent, so the first one seen is kept instead of
        // polled again.
        until(() -> intent.updateAndGet(i -> i != null ? i : shadowOf(app).getNextStartedActivity()) != null);
        return intent.get();
    }

    /** The value at a path once the server holds one. */
    static Object await(String path) throws Exception {
        // Null counts as not yet written, so this cannot wait for a deletion.
        until(() -> read(path) != null);
        return read(path);
    }

    /** Starts the app on this device; the screen it routes to. */
    Intent startApp() throws Exception {
        // MainActivity only routes; the screen it starts is the result.
        Robolectric.buildActivity(MainActivity.class).setup();
        return nextStarted();
    }

    /** Signs this device up with a refer code on the app's sign-up screen. */
    signup signUp(String name, String number, String code) {
        // setup() runs create, start and resume before the fields are filled.
        signup activity = Robolectric.buildActivity(signup.class).setup().get();
        ((EditText) activity.findViewById(R.id.name)).setText(name);
        ((EditText) activity.findViewById(R.id.number)).setText(number);
        ((EditText) activity.findViewById(R.id.refer)).setText(code);
        // Matches the button by its exact text, so a changed label breaks this.
        click(activity, "Sign up");
        return activity;
    }

    /** Starts the app and signs this device up with the seeded refer code; its own refer code, once it leads here. */
    String signedUp(String number) throws Exception {
        startApp();
        signUp("Asha", number, CODE);
        // Waits until the referid written for this device maps back to it under ref/, so both
        // writes have landed.
        until(() -> device.equals(read("ref/" + read("user/" + device + "/referid"))));
        return (String) read("user/" + device + "/referid");
    }

    /** The app has just offered its share text, which carries this refer code, in a chooser. */
    void assertSharedCode(String code) throws Exception {
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The code must be followed by a newline in the share text.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Join with my referral code is " + code + "\n"));
    }

    /** Taps the view that shows this text, as a user would. */
    static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        view.performClick();
    }

    static View find(View view, String text) {
        // contentEquals lets spanned or other CharSequence text match by content.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Depth-first with children in order. The first match wins, and hidden views are searched
        // too.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts that a screen shows, in order. */
    static String texts(View view) {
        // A hidden view adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder texts = new StringBuilder();
        // Empty texts are skipped and each text ends with a newline, e.g. "Home\nShare\n".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
