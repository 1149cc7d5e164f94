package com.obvitor.societyproject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's screens under Robolectric against the society service's stand-in (stubs/service),
 * which runs in its own JVM on this machine; the JVM's hosts file points the app's host names here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static final String PREFS = "Users_Details";
    private static final AtomicInteger UNIQUE = new AtomicInteger((int) (System.nanoTime() % 100000));

    @BeforeClass
    public static void startService() throws Exception {
        if (serviceUp()) {
            return;
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                "-Dstub.keystore=" + System.getProperty("stub.keystore"),
                "-Dstub.keystore.password=changeit", "societystub.SocietyService")
                .redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/service.log")))
                .start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        for (int i = 0; i < 200 && !serviceUp(); i++) {
            Thread.sleep(50);
        }
    }

    /** Cancels what the app's shared request queue still has in flight, so that no late reply reaches a later test. */
    @After
    public void cancelPendingRequests() throws Exception {
        Field instance = MySingleton.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        Object singleton = instance.get(null);
        if (singleton != null) {
            Field queue = MySingleton.class.getDeclaredField("requestQueue");
            queue.setAccessible(true);
            ((RequestQueue) queue.get(singleton)).cancelAll(request -> true);
        }
    }

    private static boolean serviceUp() {
        try (Socket ignored = new Socket("127.0.0.1", 80)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** A number no other test has used, for names and mobiles that must not collide in the shared service. */
    static String unique() {
        return String.valueOf(UNIQUE.incrementAndGet());
    }

    /** A 10 digit mobile number no other test has used. */
    static String mobile() {
        return String.format("7%09d", Long.parseLong(unique()));
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Idles the main looper, where Volley delivers its replies, until the condition holds. */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting");
    }

    /** waitUntil that lets the main looper's clock run too, for delayed posts (the screens', Picasso's) and layout passes. */
    static void settle(BooleanSupplier condition) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(context(), type));
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The activity the given one started last, started in turn; fails when it started none of that type. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null
                || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " but got " + intent);
        }
        return start(type, intent);
    }

    /** Waits until the activity starts another one (not a permission request), and returns that one's intent. */
    static Intent waitForStart(Activity from) {
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null
                && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(started[0].getAction()));
        return started[0];
    }

    /** Taps the screen's camera button, checks that it asks the camera for a picture, and answers with one. */
    static Bitmap takePhoto(Activity host, View snap) {
        snap.performClick();
        Intent camera = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shadowOf(host).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        return photo;
    }

    /** All the text that the view tree shows, one piece a line. */
    static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            CharSequence h = ((TextView) view).getHint();
            if (t != null && t.length() > 0) {
                out.append(t).append('\n');
            } else if (h != null && h.length() > 0) {
                out.append(h).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The last text message the service sent to that mobile, or null. */
    static String sms(String mobile) {
        try {
            return serviceGet("/__sms?mobile=" + mobile);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Makes the service answer the next request to that call (the URL's last segment) with this code and body, once. */
    static void answerNext(String call, int code, String body) {
        try {
            servicePost("/__next?call=" + call + "&code=" + code, body);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static String serviceGet(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://societyservice.example" + path).openConnection();
        if (c.getResponseCode() != 200) {
            return null;
        }
        return read(c.getInputStream());
    }

    static String servicePost(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://societyservice.example" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return read(c.getInputStream());
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
