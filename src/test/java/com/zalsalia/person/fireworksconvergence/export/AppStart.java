package com.zalsalia.person.fireworksconvergence.export;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsalia.person.fireworksconvergence.export.activity.SplashActivity;
import com.zalsalia.person.fireworksconvergence.export.fragment.LoadingDialogFragment;
import com.zalsalia.person.fireworksconvergence.export.manager.SQLiteManager;
import com.zalsalia.person.fireworksconvergence.export.utils.MacUtils;
import com.zalsalia.stub.ShopServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: Robolectric stands for the device and this class plays the host. It starts the
 * shop server stand-in on a copy of stubs/ data, points the app at it (system property
 * shop.baseUrl), binds this machine's device code to the sample store as a shop owner would, grants
 * the storage permission and launches SplashActivity. Then it only does what Android would: runs the
 * main looper and the clock, starts the services the app asks for and launches each activity the app
 * starts, printing what each screen shows, on a large landscape screen like the shop's TV. Run it
 * with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class AppStart {

    /** The sample store of stubs/shop-data.json. */
    public static final String SAMPLE_STORE = "1";

    public static ShopServer server;
    public static File dataFile;
    private static int toastsSeen;

    /** Starts the stand-in on a fresh copy of stubs/ data and points the app at it. */
    public static ShopServer startServer() throws IOException {
        Path dir = Files.createTempDirectory("shop");
        Path stubs = Paths.get("stubs");
        Files.copy(stubs.resolve("shop-data.json"), dir.resolve("shop-data.json"));
        Files.createDirectories(dir.resolve("media"));
        try (Stream<Path> media = Files.list(stubs.resolve("media"))) {
            for (Path p : (Iterable<Path>) media::iterator) {
                Files.copy(p, dir.resolve("media").resolve(p.getFileName()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        dataFile = dir.resolve("shop-data.json").toFile();
        server = ShopServer.start(dataFile);
        System.setProperty("shop.baseUrl", server.getBaseUrl());
        toastsSeen = 0;
        return server;
    }

    /** What the shop owner does on the shop's side: binds this device to the sample store. */
    public static void bindThisDevice() throws IOException {
        server.bindDevice(MacUtils.getMacAddr(), SAMPLE_STORE);
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Runs the device for about this long: the main looper's clock, worker threads, started services. */
    public static void run(long millis) {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                Robolectric.buildService(AppStart.<Service>classOf(service), service).create().startCommand(0, 1);
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the device until the app starts an activity (or the time is up) and launches it. */
    public static Activity next(long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        do {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return Robolectric.buildActivity(AppStart.<Activity>classOf(intent), intent).setup().get();
            }
            run(50);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** Runs until the condition holds, or fails after the timeout. */
    public static void runUntil(String what, long timeoutMillis, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            run(50);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<T> classOf(Intent intent) {
        try {
            return (Class<T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts a person sees on the screen, and the toasts shown since the last call. */
    public static String screen(Activity activity) {
        StringBuilder sb = new StringBuilder("== ").append(activity.getClass().getSimpleName()).append('\n');
        collect(activity.getWindow().getDecorView(), sb);
        if (toastsSeen < ShadowToast.shownToastCount()) {
            toastsSeen = ShadowToast.shownToastCount();
            sb.append("  toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof RecyclerView) {
            sb.append("  [list of ").append(((RecyclerView) view).getAdapter() == null ? 0
                    : ((RecyclerView) view).getAdapter().getItemCount()).append("]\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** The first download as a person does it from the start (on the data of startServer() if a test called it); returns the MainActivity it opens. */
    public static Activity firstDownload() throws Exception {
        if (server == null) { // a test may have started it to edit dataFile first
            startServer();
        }
        bindThisDevice();
        grantStorage();
        Robolectric.buildActivity(SplashActivity.class).setup();
        final Activity download = next(10000);
        runUntil("the download rows", 10000, new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((RecyclerView) download.findViewById(R.id.recyclerView)).getAdapter() != null;
            }
        });
        download.findViewById(R.id.bt_start).performClick();
        return next(60000);
    }

    /** Ends a run: stops the stand-in and clears the app's static singletons, so no state leaks into the next test. */
    public static void reset() throws Exception {
        if (server != null) {
            server.stop();
            server = null;
        }
        System.clearProperty("shop.baseUrl");
        SQLiteManager.getInstance(RuntimeEnvironment.getApplication()).closeDB();
        Field fragment = LoadingDialogFragment.class.getDeclaredField("mFragment");
        fragment.setAccessible(true);
        fragment.set(null, new LoadingDialogFragment());
        LoadingDialogFragment.isShow = false;
        LoadingDialogFragment.showText = null;
    }

    @After
    public void tearDown() throws Exception {
        reset();
    }

    @Test
    public void start() throws Exception {
        startServer();
        bindThisDevice();
        grantStorage();
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.print(screen(activity));
        while ((activity = next(5000)) != null) {
            run(3000);
            System.out.print(screen(activity));
        }
    }
}
