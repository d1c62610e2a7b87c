package com.zalsalia.person.fireworksconvergence.export;

import android.app.Activity;
import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 3: the first download. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @After
    public void tearDown() throws Exception {
        AppStart.reset();
    }

    private static void assertFile(String path) {
        assertTrue(path, new File(path).length() > 0);
    }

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
        assertEquals(main.getString(R.string.download_completed), ShadowToast.getTextOfLatestToast());

        Application app = RuntimeEnvironment.getApplication();
        CategoryListDBHelper categories = new CategoryListDBHelper(app);
        assertEquals("组合烟花 小型组合 大型组合 礼花弹 新品上市 套餐单品", names(categories.getCategoryList()));
        assertEquals("组合烟花 小型组合 大型组合 礼花弹 新品上市", names(categories.getCategoryListWithoutPackage()));
        assertEquals(2, categories.getMainCategorys().get(0).getChildren().size());

        ArrayList<GoodsInfo> goods = new LocalGoodsInfoDBHelper(app).getGoodsByIds("101,102,103,104,105,106");
        assertEquals(6, goods.size());
        for (GoodsInfo info : goods) {
            assertFile(info.getImageLocalPath());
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
        JsonObject data = Helpers.readData();
        JsonArray categories = data.getAsJsonArray("categories");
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
}
