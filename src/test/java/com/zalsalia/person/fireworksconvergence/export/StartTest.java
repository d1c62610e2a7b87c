package com.zalsalia.person.fireworksconvergence.export;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.zalsalia.person.fireworksconvergence.export.activity.DownLoadActivity;
import com.zalsalia.person.fireworksconvergence.export.activity.MainActivity;
import com.zalsalia.person.fireworksconvergence.export.activity.SplashActivity;
import com.zalsalia.person.fireworksconvergence.export.db.CategoryListDBHelper;
import com.zalsalia.person.fireworksconvergence.export.manager.AccountManager;
import com.zalsalia.person.fireworksconvergence.export.model.CategoryInfo;
import com.zalsalia.person.fireworksconvergence.export.model.StoreInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash's routes. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() throws Exception {
        AppStart.reset();
    }

    /** What a former run left behind: the saved store (when memberId is set) and cached categories. */
    private static Activity start(String memberId, boolean categories) {
        if (memberId != null) {
            StoreInfo storeInfo = new StoreInfo();
            storeInfo.setMembers_id(memberId);
            storeInfo.setStore_id(AppStart.SAMPLE_STORE);
            AccountManager.getInstance().savaStoreInfo(storeInfo);
        }
        if (categories) {
            CategoryInfo category = new CategoryInfo();
            category.setStcName("组合烟花");
            ArrayList<CategoryInfo> list = new ArrayList<>();
            list.add(category);
            new CategoryListDBHelper(RuntimeEnvironment.getApplication()).saveCategoryList(list);
        }
        AppStart.grantStorage();
        Robolectric.buildActivity(SplashActivity.class).setup();
        return AppStart.next(10000);
    }

    @Test
    public void deniedStorageShowsToastAndStays() throws Exception {
        AppStart.startServer();
        AppStart.bindThisDevice();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(splash).getNextStartedActivity(); // the system's permission dialog
        assertNull(AppStart.next(2500));
        assertFalse(splash.isFinishing());
        assertEquals(splash.getString(R.string.no_permission_of_file_read_and_write_so_unavailable),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memberWithCachedCategoriesOpensMain() {
        assertTrue(start("8", true) instanceof MainActivity);
    }

    @Test
    public void memberWithoutCategoriesOpensDownload() throws Exception {
        AppStart.startServer();
        assertTrue(start("8", false) instanceof DownLoadActivity);
    }

    @Test
    public void noMemberWithCachedCategoriesOpensMain() {
        assertTrue(start(null, true) instanceof MainActivity);
    }
}
