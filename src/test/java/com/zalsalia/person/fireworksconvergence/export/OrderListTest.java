/*
 * Tests MyOrderPresenter against a ShopServer started on a fresh copy of the stubs/ data, with no
 * screen of the app, only a bare FragmentActivity for its fragment manager. Each check asks for
 * one store and buyer, runs the device until the view callback hands over a list, and counts it.
 * setUp starts the server before the presenter is built, so shop.baseUrl already points at it, and
 * tearDown resets the server and the app's singletons after each test.
 */
package com.zalsalia.person.fireworksconvergence.export;

import android.support.v4.app.FragmentActivity;

import com.zalsalia.person.fireworksconvergence.export.contract.MyOrderContract;
import com.zalsalia.person.fireworksconvergence.export.fragment.LoadingDialogFragment;
import com.zalsalia.person.fireworksconvergence.export.model.OrderInfo;
import com.zalsalia.person.fireworksconvergence.export.presenter.MyOrderPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A caller hands its view to MyOrderPresenter and gets one buyer's orders in one store. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    /**
     * Written only by the view callback; null means no answer has come yet.
     */
    private ArrayList<OrderInfo> orders;
    private MyOrderPresenter presenter;

    @Before
    public void setUp() throws Exception {
        AppStart.startServer();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        presenter = new MyOrderPresenter(new MyOrderContract.View() {
            @Override
            public void showOrderList(ArrayList<OrderInfo> orderList) {
                orders = orderList;
            }
        }, activity.getSupportFragmentManager());
    }

    @After
    public void tearDown() throws Exception {
        AppStart.reset();
    }

    private int count(String storeId, int buyerId) throws Exception {
        // Cleared first so that a list left over from an earlier call cannot end the wait below.
        orders = null;
        presenter.getOrderList(storeId, buyerId);
        AppStart.runUntil("the order list", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return orders != null;
            }
        });
        // A list arriving is not enough: the loading flag must also be down by then, and the
        // second test holds this on failure too.
        assertFalse(LoadingDialogFragment.isShow);
        return orders.size();
    }

    @Test
    public void buyersOrdersInThatStore() throws Exception {
        // Buyer 21 has two orders in store 1 and one in store 2; buyer 22 has one in store 1.
        assertEquals(2, count("1", 21));
        assertEquals(1, count("1", 22));
        assertEquals(1, count("2", 21));
    }

    @Test
    public void failureGivesEmptyList() throws Exception {
        // the server refuses an unknown store
        assertEquals(0, count("9", 21));
        // Binding port 0 and closing the socket gives a local port with no listener, so the
        // request fails to connect. NetworkHelper sees the changed property and rebuilds its
        // service on that URL.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        System.setProperty("shop.baseUrl", "http://127.0.0.1:" + socket.getLocalPort() + "/tv_wx/");
        // A failed connection must still reach the view, as an empty list.
        assertEquals(0, count("1", 21));
    }
}
