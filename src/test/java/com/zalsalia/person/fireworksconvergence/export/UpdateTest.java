package com.zalsalia.person.fireworksconvergence.export;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalsalia.person.fireworksconvergence.export.activity.ProductUpdateActivity;
import com.zalsalia.person.fireworksconvergence.export.db.BrandPublicityDBHelper;
import com.zalsalia.person.fireworksconvergence.export.db.LocalGoodsInfoDBHelper;
import com.zalsalia.person.fireworksconvergence.export.fragment.LoadingDialogFragment;
import com.zalsalia.person.fireworksconvergence.export.model.BrandPublicity;
import com.zalsalia.person.fireworksconvergence.export.model.GoodsInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update: after a first download the server's catalogue changes, and the
 * update, started from the download icon or from the home screen's shop-car button, brings SQLite
 * and the local files in line with it, then asks for a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @After
    public void tearDown() throws Exception {
        AppStart.reset();
    }

    /**
     * Edits the server's copy of the data: goods 101 renamed, 107 added with its own image, 103
     * dropped, 105 given a new image and nothing else.
     */
    private static JsonObject changeGoods() throws Exception {
        Path media = AppStart.dataFile.getParentFile().toPath().resolve("media");
        Files.copy(media.resolve("goods102.png"), media.resolve("goods107.png"));
        Files.copy(media.resolve("goods105.png"), media.resolve("goods105b.png"));
        JsonObject data = Helpers.readData();
        JsonArray goods = data.getAsJsonArray("goods");
        JsonObject added = goods.get(1).getAsJsonObject().deepCopy();
        added.addProperty("goods_id", 107);
        added.addProperty("goods_image", "media/goods107.png");
        goods.add(added);
        goods.get(0).getAsJsonObject().addProperty("goods_name", "千发组合");
        for (Iterator<JsonElement> it = goods.iterator(); it.hasNext(); ) {
            JsonObject item = it.next().getAsJsonObject();
            if (item.get("goods_id").getAsInt() == 103) {
                it.remove();
            } else if (item.get("goods_id").getAsInt() == 105) {
                item.addProperty("goods_image", "media/goods105b.png");
            }
        }
        return data;
    }

    /** Runs until the restart prompt is up and returns its title. */
    private static String restartPrompt() throws Exception {
        AppStart.runUntil("the restart prompt", 60000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_title) != null;
            }
        });
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString();
    }

    private static void assertGoodsUpdated(Activity activity) {
        LocalGoodsInfoDBHelper goods = new LocalGoodsInfoDBHelper(activity);
        assertEquals("千发组合", goods.getGoodsById(101).getGoods_name());
        assertNull(goods.getGoodsById(103));
        GoodsInfo added = goods.getGoodsById(107);
        assertTrue(added.getImageLocalPath().endsWith(".png"));
        assertTrue(new File(added.getImageLocalPath()).length() > 0);
        // a new image alone keeps the stored video
        GoodsInfo newImage = goods.getGoodsById(105);
        assertTrue(newImage.getImageLocalPath().endsWith(".png"));
        assertTrue(new File(newImage.getVideoLocalPath()).length() > 0);
    }

    @Test
    public void updateFromDownloadIcon() throws Exception {
        Activity main = AppStart.firstDownload();
        BrandPublicityDBHelper brands = new BrandPublicityDBHelper(main);
        String oldImage = brands.selectById(1).getImagePath();
        JsonObject data = changeGoods();
        Path media = AppStart.dataFile.getParentFile().toPath().resolve("media");
        Files.copy(media.resolve("style2.png"), media.resolve("honor3.png"));
        data.getAsJsonArray("brand_publicity").get(0).getAsJsonObject().addProperty("url", "media/honor3.png");
        Helpers.writeData(data);

        main.findViewById(R.id.iv_download).performClick();
        Activity update = AppStart.next(5000);
        assertTrue(update instanceof ProductUpdateActivity);
        update.findViewById(R.id.bt_start).performClick();

        assertEquals(update.getString(R.string.please_restart_app), restartPrompt());
        assertGoodsUpdated(update);
        BrandPublicity brand = brands.selectById(1);
        assertTrue(brand.getUrl().endsWith("media/honor3.png"));
        assertNotEquals(oldImage, brand.getImagePath());
        assertFalse(new File(oldImage).exists());
        assertTrue(new File(brand.getImagePath()).length() > 0);
    }

    /** After a first download and a change on the server, starts the update from the shop-car button. */
    private static Activity startShopCarUpdate() throws Exception {
        Activity main = AppStart.firstDownload();
        Helpers.writeData(changeGoods());
        main.findViewById(R.id.iv_shopCar).performClick();
        AppStart.run(500);
        main.findViewById(R.id.bt_start).performClick();
        return main;
    }

    @Test
    public void updateFromShopCar() throws Exception {
        Activity main = startShopCarUpdate();
        assertEquals(main.getString(R.string.please_restart_app), restartPrompt());
        assertGoodsUpdated(main);
    }

    @Test
    public void emptyGoodsListKeepsCatalogue() throws Exception {
        Activity main = AppStart.firstDownload();
        JsonObject data = Helpers.readData();
        data.add("goods", new JsonArray());
        Helpers.writeData(data);

        main.findViewById(R.id.iv_download).performClick();
        final Activity update = AppStart.next(5000);
        update.findViewById(R.id.bt_start).performClick();

        AppStart.runUntil("the no-data toast", 20000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return update.getString(R.string.no_data).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("百发组合", new LocalGoodsInfoDBHelper(update).getGoodsById(101).getGoods_name());
        AppStart.run(300);
        assertFalse(Helpers.loading(update));
    }

    @Test
    public void leavingShopCarWhileFilesDownload() throws Exception {
        Activity main = startShopCarUpdate();
        // runs only what is due now, so no download reports back before the person leaves
        long end = System.currentTimeMillis() + 20000;
        while (LoadingDialogFragment.isShow && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertFalse(LoadingDialogFragment.isShow);
        main.findViewById(R.id.iv_home).performClick();
        AppStart.run(3000);
        assertEquals("红红火火 好运连连", Helpers.text(main.getWindow().getDecorView(), R.id.tv_slogan));
    }
}
