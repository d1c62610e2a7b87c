/*
 * Drives the brand publicity view of the home screen after a first download in which the server's
 * data has picture 4 moved into the honour class. It checks the introduction and contact texts,
 * the video marker and the gzh picture, which loads later than the texts. It then switches between
 * the style and honour tabs by their grid counts and opens and closes the full-screen pager. Each
 * AppStart.run gives the looper and worker threads time to act on a click before the next
 * assertion.
 */
package com.zalsalia.person.fireworksconvergence.export;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static com.zalsalia.person.fireworksconvergence.export.Helpers.editData;
import static com.zalsalia.person.fireworksconvergence.export.Helpers.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The brand publicity tabs of the home screen and their full-screen pictures. */
@RunWith(RobolectricTestRunner.class)
public class BrandPublicityTest {

    @After
    public void tearDown() throws Exception {
        AppStart.reset();
    }

    @Test
    public void brandPublicity() throws Exception {
        AppStart.startServer();
        // picture 4 becomes an honour: 3 honours, 1 style
        editData("brand_publicity", "id", 4, "aclass_name", "企业荣誉");
        // firstDownload starts a server only when none is running, so the edit made above is what
        // the app downloads.
        final Activity main = AppStart.firstDownload();
        AppStart.run(500);
        main.findViewById(R.id.iv_brandPublicity).performClick();
        AppStart.run(500);

        View screen = main.getWindow().getDecorView();
        assertEquals("    红星烟花专卖店经营各类组合烟花、礼花弹和节日套餐。\n  正规渠道，安全燃放。", text(screen, R.id.tv_introduce));
        assertEquals("联系电话：0731-84000001", text(screen, R.id.tv_contactInformation));
        assertTrue(main.findViewById(R.id.iv_isHasVideo).isShown());
        // The gzh image arrives after the texts, so this polls until the view is both shown and
        // holds a drawable, failing after five seconds.
        AppStart.runUntil("the gzh picture", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ImageView gzh = main.findViewById(R.id.iv_gzh);
                return gzh.isShown() && gzh.getDrawable() != null;
            }
        });

        RecyclerView grid = main.findViewById(R.id.recyclerView);
        main.findViewById(R.id.rl_enterpriseStyle).performClick();
        AppStart.run(500);
        // Choosing a tab hides the scroll view with the introduction and shows the picture grid
        // instead.
        assertFalse(main.findViewById(R.id.scrollView).isShown());
        assertEquals(1, grid.getChildCount());
        main.findViewById(R.id.rl_enterpriseHonor).performClick();
        AppStart.run(500);
        // The unedited data has two pictures in each class, so moving picture 4 leaves one style
        // picture and makes three honours.
        assertEquals(3, grid.getChildCount());

        // a tap opens the pager on that picture, back closes it and stays on the screen
        grid.getChildAt(1).performClick();
        AppStart.run(1000);
        // The tapped row was index 1, so the pager must open on that same item.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.recycler_pager)).getCurrentItem());
        assertTrue(main.findViewById(R.id.recycler_full_background).isShown());
        // Back while the pager is up only hides it; the activity must not finish.
        main.onBackPressed();
        AppStart.run(1000);
        assertFalse(main.findViewById(R.id.recycler_full_background).isShown());
        assertFalse(main.isFinishing());
    }
}
