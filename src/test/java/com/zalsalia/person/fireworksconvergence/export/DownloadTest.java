/*
 * Tests the first download: after binding and the download screen, the app must store the category
 * tree, the goods, the store info and the brand pictures in its SQLite tables, with every
 * referenced file saved and non-empty. Other tests change the server side before or during the
 * run, by editing its JSON file, holding its lock, or putting a forwarding server in front. They
 * check that the start button ends disabled with a toast, that a goods row without an image is
 * still saved, and that the loading dialog does not outlive a recreated screen.
 */
package com.zalsalia.person.fireworksconvergence.export;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zalsalia.person.fireworksconvergence.export.activity.DownLoadActivity;
import com.zalsalia.person.fireworksconvergence.export.activity.MainActivity;
import com.zalsalia.person.fireworksconvergence.export.activity.SplashActivity;
import com.zalsalia.person.fireworksconvergence.export.db.BrandPublicityDBHelper;
import com.zalsalia.person.fireworksconvergence.export.db.CategoryListDBHelper;
import com.zalsalia.person.fireworksconvergence.export.db.LocalGoodsInfoDBHelper;
import com.zalsalia.person.fireworksconvergence.export.db.StoreDownloadInfoDBHelper;
import com.zalsalia.person.fireworksconvergence.export.model.BrandPublicity;
import com.zalsalia.person.fireworksconvergence.export.model.CategoryInfo;
import com.zalsalia.person.fireworksconvergence.export.model.GoodsInfo;
import com.zalsalia.person.fireworksconvergence.export.model.StoreDownloadInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first download. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @After
    public void tearDown() throws Exception {
        AppStart.reset();
    }

    /**
     * File.length is 0 for a missing file too, so this fails for absent and empty files alike,
     * with the path as message.
     */
    private static void assertFile(String path) {
        assertTrue(path, new File(path).length() > 0);
    }

    /**
     * Joins names with single spaces and trims the trailing one; two categories named A and B give
     * "A B", an empty list an empty string.
     */
    private static String names(ArrayList<CategoryInfo> categories) {
        StringBuilder sb = new StringBuilder();
        for (CategoryInfo category : categories) {
            sb.append(category.getStcName()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void firstDownloadSavesCatalogueAndFiles() throws Exception {
        Activity main = AppStart.firstDownload();
        AppStart.run(200);
        assertTrue(main instanceof MainActivity);
        // The completion toast must be the latest one once MainActivity is open.
        assertEquals(main.getString(R.string.download_completed), ShadowToast.getTextOfLatestToast());

        Application app = RuntimeEnvironment.getApplication();
        CategoryListDBHelper categories = new CategoryListDBHelper(app);
        // The full list ends with 套餐单品; the variant without the package category drops only that
        // one.
        assertEquals("组合烟花 小型组合 大型组合 礼花弹 新品上市 套餐单品", names(categories.getCategoryList()));
        assertEquals("组合烟花 小型组合 大型组合 礼花弹 新品上市", names(categories.getCategoryListWithoutPackage()));
        assertEquals(2, categories.getMainCategorys().get(0).getChildren().size());

        // Ids go in as one comma-separated string; all six goods must come back.
        ArrayList<GoodsInfo> goods = new LocalGoodsInfoDBHelper(app).getGoodsByIds("101,102,103,104,105,106");
        assertEquals(6, goods.size());
        for (GoodsInfo info : goods) {
            assertFile(info.getImageLocalPath());
            // A goods row with an empty super video url must have an empty local video path
            // instead of a file; otherwise the video file must exist.
            if (info.getVideo_url_super().isEmpty()) {
                assertEquals("", info.getVideoLocalPath());
            } else {
                assertFile(info.getVideoLocalPath());
            }
        }

        StoreDownloadInfo store = new StoreDownloadInfoDBHelper(app).getStoreInfo();
        assertEquals("红星烟花专卖店", store.getStore_name());
        assertFile(store.getAvatarPath());
        assertFile(store.getPicPath());
        assertFile(store.getGzhPath());
        assertFile(store.getVideoPath());

        BrandPublicityDBHelper brands = new BrandPublicityDBHelper(app);
        // In the unedited data each of the two brand classes holds two rows, each with a saved
        // image.
        for (String className : new String[]{"企业荣誉", "企业风采"}) {
            ArrayList<BrandPublicity> rows = brands.selectByClassName(className);
            assertEquals(2, rows.size());
            for (BrandPublicity row : rows) {
                assertFile(row.getImagePath());
            }
        }
    }

    @Test
    public void noCategoriesDisablesStartWithToast() throws Exception {
        AppStart.startServer();
        // The edit is written to the file the server was started on, before the app sends any
        // request.
        JsonObject data = Helpers.readData();
        JsonArray categories = data.getAsJsonArray("categories");
        // Removing through the iterator drops every category of the sample store while leaving
        // other stores' rows.
        for (Iterator<JsonElement> it = categories.iterator(); it.hasNext(); ) {
            if (it.next().getAsJsonObject().get("store_id").getAsString().equals(AppStart.SAMPLE_STORE)) {
                it.remove();
            }
        }
        Helpers.writeData(data);
        AppStart.bindThisDevice();
        AppStart.grantStorage();
        Robolectric.buildActivity(SplashActivity.class).setup();
        final Activity download = AppStart.next(10000);
        // This polls on the enabled flag instead of waiting a fixed time; the extra run lets the
        // toast appear before it is checked.
        AppStart.runUntil("the start button disabled", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !download.findViewById(R.id.bt_start).isEnabled();
            }
        });
        AppStart.run(200);
        assertFalse(download.findViewById(R.id.bt_start).isClickable());
        assertEquals(download.getString(R.string.obtain_failure), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goodsWithoutImageIsSaved() throws Exception {
        AppStart.startServer();
        // Gson turns null into a JSON null, so goods 101 is served with a null goods_image.
        Helpers.editData("goods", "goods_id", 101, "goods_image", null);
        Activity main = AppStart.firstDownload();
        assertTrue(main instanceof MainActivity);
        // The row is saved anyway, with an empty image path instead of a file.
        assertEquals("", new LocalGoodsInfoDBHelper(main).getGoodsById(101).getImageLocalPath());
    }

    /** The DownLoadActivity that the start opens, not yet built. */
    private static Intent downloadIntent() throws Exception {
        AppStart.bindThisDevice();
        AppStart.grantStorage();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // A one-element array lets the anonymous Callable hand the intent back, since a local it
        // captures must be effectively final.
        final Intent[] intent = new Intent[1];
        AppStart.runUntil("DownLoadActivity", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns, so it is kept on the first
                // non-null poll and returned without building the activity.
                intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return intent[0] != null;
            }
        });
        return intent[0];
    }

    @Test
    public void loadingDialogClosesAfterTheScreenTurns() throws Exception {
        AppStart.startServer();
        Intent intent = downloadIntent();
        ActivityController<DownLoadActivity> controller;
        // the stand-in answers one request at a time: holding it keeps the replies back meanwhile
        synchronized (AppStart.server) {
            // While the server's lock is held no reply comes, so the dialog is still up when
            // recreate replaces the instance mid-load.
            controller = Robolectric.buildActivity(DownLoadActivity.class, intent).setup();
            assertTrue(Helpers.loading(controller.get()));
            controller.recreate();
        }
        // After recreate, controller.get returns the new instance, which is the one checked.
        final DownLoadActivity download = controller.get();
        AppStart.runUntil("the download rows", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((RecyclerView) download.findViewById(R.id.recyclerView)).getAdapter() != null;
            }
        });
        // A short run after the rows appear lets the dismissal of the dialog go through before the
        // check.
        AppStart.run(300);
        assertFalse(Helpers.loading(download));
    }

    @Test
    public void storeInfoRefusedDisablesStartWithToast() throws Exception {
        AppStart.startServer();
        // a backend whose store-info call answers without success; the rest goes to the stand-in
        final URL target = new URL(AppStart.server.getBaseUrl());
        // Port 0 picks a free port; a backlog of 0 leaves the system default.
        HttpServer backend = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        backend.createContext("/tv_wx/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Default body, status 0 with an empty message, sent only for storeInfo.php.
                byte[] body = "{\"status\":0,\"message\":\"\"}".getBytes(StandardCharsets.UTF_8);
                if (!exchange.getRequestURI().getPath().endsWith("storeInfo.php")) {
                    // The request URI is absolute in path, so resolving it against target keeps
                    // its path and query on the ShopServer's host and port.
                    try (InputStream in = new URL(target, exchange.getRequestURI().toString()).openStream()) {
                        body = in.readAllBytes();
                    }
                }
                // The content length matches the body; closing the response body ends the
                // exchange.
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        backend.start();
        try {
            // The splash check still uses the ShopServer's address; only after it does the base
            // url switch, so only the download screen's calls meet the refused store info.
            Intent intent = downloadIntent();
            System.setProperty("shop.baseUrl", "http://127.0.0.1:" + backend.getAddress().getPort() + "/tv_wx/");
            final DownLoadActivity download = Robolectric.buildActivity(DownLoadActivity.class, intent).setup().get();
            AppStart.runUntil("the start button disabled", 10000, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !download.findViewById(R.id.bt_start).isEnabled();
                }
            });
            AppStart.run(300);
            assertEquals(download.getString(R.string.obtain_failure), ShadowToast.getTextOfLatestToast());
            assertFalse(Helpers.loading(download));
            // No adapter means the download rows were never built once store info failed.
            assertNull(((RecyclerView) download.findViewById(R.id.recyclerView)).getAdapter());
        } finally {
            // stop(0) in finally frees the port at once, even when an assertion fails.
            backend.stop(0);
        }
    }
}
