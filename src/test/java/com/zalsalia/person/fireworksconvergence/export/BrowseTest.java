/*
 * Checks browsing on the home screen after a first download: the store name and slogan, and the
 * category drawer, whose first group starts expanded and collapses and expands on each tap. It
 * then checks the product titles of each chosen category, with the no-data view for a category
 * without goods, and the home and product buttons. A second test opens the product view on a
 * MainActivity built with no download and no chosen category. Helpers read only visible views, so
 * every list compared is what a person would see.
 */
package com.zalsalia.person.fireworksconvergence.export;

import android.app.Activity;
import android.view.View;

import com.zalsalia.person.fireworksconvergence.export.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static com.zalsalia.person.fireworksconvergence.export.Helpers.chooseCategory;
import static com.zalsalia.person.fireworksconvergence.export.Helpers.settleDrawer;
import static com.zalsalia.person.fireworksconvergence.export.Helpers.shown;
import static com.zalsalia.person.fireworksconvergence.export.Helpers.tapCategory;
import static com.zalsalia.person.fireworksconvergence.export.Helpers.text;
import static org.junit.Assert.assertEquals;

/** The home screen, the category drawer and the product grid of the chosen category. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @After
    public void tearDown() throws Exception {
        AppStart.reset();
    }

    @Test
    public void browseCategories() throws Exception {
        // firstDownload binds the device, grants storage and goes through the splash and download
        // screens, returning the MainActivity it opens.
        Activity main = AppStart.firstDownload();
        AppStart.run(500);
        View screen = main.getWindow().getDecorView();
        assertEquals("红星烟花专卖店", text(screen, R.id.tv_storeName));
        assertEquals("红红火火 好运连连", text(screen, R.id.tv_slogan));

        // 第一组默认展开；套餐单品 is not in the drawer; the group with children collapses and expands
        main.findViewById(R.id.iv_category).performClick();
        settleDrawer(main, true);
        View drawer = main.findViewById(R.id.expandView);
        // Five rows: the first group with its two children, then the other top groups; 套餐单品 is
        // saved in the database but left out of the drawer.
        assertEquals(Arrays.asList("组合烟花", "小型组合", "大型组合", "礼花弹", "新品上市"), shown(drawer, R.id.tv_CategoryName));
        tapCategory(main, "组合烟花");
        // Tapping the expanded group hides its two children.
        assertEquals(Arrays.asList("组合烟花", "礼花弹", "新品上市"), shown(drawer, R.id.tv_CategoryName));
        tapCategory(main, "组合烟花");
        assertEquals(Arrays.asList("组合烟花", "小型组合", "大型组合", "礼花弹", "新品上市"), shown(drawer, R.id.tv_CategoryName));

        // chooseCategory waits for the drawer to close, so the grid holds the chosen category's
        // goods before titles are read.
        chooseCategory(main, "大型组合");
        assertEquals(Arrays.asList("双色组合", "节日套餐"), shown(screen, R.id.tv_title));
        // text returns null when a view is not shown, so null here means the empty view is hidden
        // because the grid has goods.
        assertEquals(null, text(screen, R.id.emptyView));
        chooseCategory(main, "新品上市");
        // This category has no goods, so no titles are shown and the empty view shows the no_data
        // text.
        assertEquals(Collections.emptyList(), shown(screen, R.id.tv_title));
        assertEquals(main.getString(R.string.no_data), text(screen, R.id.emptyView));
        chooseCategory(main, "小型组合");
        assertEquals(Arrays.asList("百发组合"), shown(screen, R.id.tv_title));
        assertEquals(null, text(screen, R.id.emptyView));

        // 首页 brings the slogan back, 产品展示 the same list
        main.findViewById(R.id.iv_home).performClick();
        AppStart.run(500);
        assertEquals("红红火火 好运连连", text(screen, R.id.tv_slogan));
        // The home view hides the grid, so no visible titles remain.
        assertEquals(Collections.emptyList(), shown(screen, R.id.tv_title));
        main.findViewById(R.id.iv_showProduct).performClick();
        AppStart.run(500);
        // The product button shows the last chosen category's goods again.
        assertEquals(Arrays.asList("百发组合"), shown(screen, R.id.tv_title));
    }

    @Test
    public void productsBeforeAnyCategoryShowEmptyView() {
        // The activity is built directly, with no server, binding or download, so no category has
        // ever been chosen.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_showProduct).performClick();
        AppStart.run(500);
        assertEquals(main.getString(R.string.no_data), text(main.getWindow().getDecorView(), R.id.emptyView));
    }
}
