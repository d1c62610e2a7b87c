/*
 * Walks from the first download through the goods grid into the detail screen and checks each line
 * it shows. It covers lines hidden when the data lacks a value, package goods, the video intent
 * and the full-screen picture with its back behaviour. The server's data copy is edited after
 * startServer and before firstDownload, so the app downloads the edited values. A null from
 * Helpers.text means the view is not on screen.
 */
package com.zalsalia.person.fireworksconvergence.export;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.zalsalia.person.fireworksconvergence.export.Helpers.chooseCategory;
import static com.zalsalia.person.fireworksconvergence.export.Helpers.editData;
import static com.zalsalia.person.fireworksconvergence.export.Helpers.shown;
import static com.zalsalia.person.fireworksconvergence.export.Helpers.tapItem;
import static com.zalsalia.person.fireworksconvergence.export.Helpers.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A goods opened from the grid, with its fields, package goods, video and full-screen image. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

    @After
    public void tearDown() throws Exception {
        AppStart.reset();
    }

    /**
     * Taps by title rather than by position, so grid order does not matter. The half-second run
     * lets the detail screen fill before it is read.
     */
    private static Activity open(Activity main, String title) throws Exception {
        tapItem(main.getWindow().getDecorView(), R.id.recyclerView, title);
        Activity detail = AppStart.next(5000);
        AppStart.run(500);
        return detail;
    }

    @Test
    public void productDetail() throws Exception {
        // Started here rather than inside firstDownload, which starts a server only when none is
        // running, so these edits land before the download.
        AppStart.startServer();
        // goods 101 without weight and with one side of its size 0
        editData("goods", "goods_id", 101, "weight", 0);
        editData("goods", "goods_id", 101, "goods_volume_gao", 0);
        Activity main = AppStart.firstDownload();
        AppStart.run(500);
        main.findViewById(R.id.iv_showProduct).performClick();
        AppStart.run(500);

        Activity detail = open(main, "百发组合");
        View screen = detail.getWindow().getDecorView();
        assertEquals("品名：百发组合", text(screen, R.id.tv_title));
        assertEquals("货号：HX-101", text(screen, R.id.tv_businessNO));
        assertEquals("含量：1.2kg", text(screen, R.id.tv_content));
        // A weight of 0 hides the weight line rather than showing 0.
        assertNull(text(screen, R.id.tv_weight));
        assertEquals("百发齐放\n色彩缤纷", text(screen, R.id.tv_jingle));
        // One side of 0 hides the whole size line.
        assertNull(text(screen, R.id.tv_size));
        assertEquals("筒规：30mm", text(screen, R.id.tv_tubeSize));
        assertEquals("价格：¥288.0", text(screen, R.id.tv_price));
        assertEquals(Arrays.asList("发数 100发", "时长 60秒"), shown(screen, R.id.tv_specifications));
        // Hidden for goods that are not a package; the package below shows it with the
        // package_goods text.
        assertNull(text(screen, R.id.tv_));
        // Back on the plain screen finishes it at once, unlike the full-screen case at the end.
        detail.onBackPressed();
        assertTrue(detail.isFinishing());

        // Moves the grid to this category through the drawer before the next goods is opened.
        chooseCategory(main, "大型组合");
        detail = open(main, "节日套餐");
        screen = detail.getWindow().getDecorView();
        assertEquals("重量：9.0", text(screen, R.id.tv_weight));
        assertEquals("尺寸：50.0*40.0*30.0cm", text(screen, R.id.tv_size));
        // Here weight and size show while the tube size is hidden.
        assertNull(text(screen, R.id.tv_tubeSize));
        assertEquals(Arrays.asList("小烟花A", "小烟花B"), shown(screen.findViewById(R.id.recyclerView), R.id.tv_title));
        assertEquals(detail.getString(R.string.package_goods), text(screen, R.id.tv_));

        // the video goes to a player as a content URI of the FileProvider; 小烟花B has no video
        detail.findViewById(R.id.iv_isHasVideo).performClick();
        // Robolectric records the intent without launching a player, so it can be inspected here.
        Intent video = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("content", video.getData().getScheme());
        assertEquals("com.zalsalia.person.fireworksconvergence.export.fileprovider", video.getData().getAuthority());
        assertEquals("video/*", video.getType());
        // Without this flag the player could not read the content URI.
        assertTrue((video.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        tapItem(screen, R.id.recyclerView, "小烟花B");
        // Tapping the package item without a video starts nothing.
        assertNull(shadowOf(detail).getNextStartedActivity());

        // the picture opens full screen; back closes it first, then the screen
        detail.findViewById(R.id.iv_product).performClick();
        AppStart.run(1000);
        // The picture is shown in a full-screen view inside the same activity, not in a new
        // screen.
        assertTrue(detail.findViewById(R.id.single_image_full).isShown());
        detail.onBackPressed();
        AppStart.run(1000);
        assertFalse(detail.findViewById(R.id.single_image_full).isShown());
        // The first back only closes the full-screen picture; the second finishes the screen.
        assertFalse(detail.isFinishing());
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }
}
