/*
 * Tests the splash screen's device check against the local ShopServer. A bound device must lead to
 * DownLoadActivity and leave the store and member ids that the Application reads back on restart.
 * An unbound device, or a base url where nothing listens, must keep the app on the splash screen
 * with a toast naming the cause.
 */
package com.zalsalia.person.fireworksconvergence.export;

import android.app.Activity;

import com.zalsalia.person.fireworksconvergence.export.activity.DownLoadActivity;
import com.zalsalia.person.fireworksconvergence.export.activity.SplashActivity;
import com.zalsalia.person.fireworksconvergence.export.manager.AccountManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The device check with the shop's server. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCheckTest {

    @After
    public void tearDown() throws Exception {
        AppStart.reset();
    }

    @Test
    public void boundDeviceSavesStoreAndOpensDownload() throws Exception {
        AppStart.startServer();
        AppStart.bindThisDevice();
        AppStart.grantStorage();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // next launches the first activity the app starts within ten seconds, so any other screen,
        // or none, fails here.
        assertTrue(AppStart.next(10000) instanceof DownLoadActivity);
        // a restart reads the store back from SharedPreferences
        AccountManager.getInstance().updataUser("");
        RuntimeEnvironment.getApplication().onCreate();
        // The store id must be the sample store bound above.
        assertEquals(AppStart.SAMPLE_STORE, AccountManager.getInstance().getStoreId());
        assertEquals("8", AccountManager.getInstance().getMemberId());
    }

    @Test
    public void unboundOrUnreachableShowsToastAndStays() throws Exception {
        AppStart.startServer();
        AppStart.grantStorage();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Unbound device: no activity may be started within three seconds.
        assertNull(AppStart.next(3000));
        assertEquals(splash.getString(R.string.device_not_binding), ShadowToast.getTextOfLatestToast());

        // Binding port 0 yields a free port; closing it at once leaves nothing listening, so the
        // app's request cannot connect.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        System.setProperty("shop.baseUrl", "http://127.0.0.1:" + socket.getLocalPort() + "/tv_wx/");
        // A second splash reads the changed base url; the toast checked is the latest one shown.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNull(AppStart.next(3000));
        assertEquals(splash.getString(R.string.connection_fail), ShadowToast.getTextOfLatestToast());
    }
}
