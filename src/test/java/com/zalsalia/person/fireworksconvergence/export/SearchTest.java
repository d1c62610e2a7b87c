/*
 * Tests the home screen's search box and the result screen it opens. The search helper types a
 * keyword and fires the keyboard's search action. It then takes the next started activity, or null
 * when none starts within two seconds. The checks cover a keyword matching two names, one
 * containing '%' and '_' matching none, and an empty keyword, which opens nothing and shows a
 * toast.
 */
package com.zalsalia.person.fireworksconvergence.export;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static com.zalsalia.person.fireworksconvergence.export.Helpers.shown;
import static com.zalsalia.person.fireworksconvergence.export.Helpers.tapItem;
import static com.zalsalia.person.fireworksconvergence.export.Helpers.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The search box of the home screen and SearchResultActivity. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @After
    public void tearDown() throws Exception {
        AppStart.reset();
    }

    /** Types the keyword and presses the keyboard's search key; returns the screen it opens, or null. */
    private static Activity search(Activity main, String keyWord) {
        EditText box = main.findViewById(R.id.et_search);
        box.requestFocus();
        // Robolectric's Activity.getCurrentFocus answers only what it was told
        shadowOf(main).setCurrentFocus(box);
        box.setText(keyWord);
        // Calls the box's editor action handling just as the keyboard's search key would, without
        // any keyboard.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity result = AppStart.next(2000);
        AppStart.run(500);
        return result;
    }

    @Test
    public void search() throws Exception {
        Activity main = AppStart.firstDownload();
        AppStart.run(500);

        View result = search(main, "组合").getWindow().getDecorView();
        assertEquals(Arrays.asList("百发组合", "双色组合"), shown(result, R.id.tv_title));
        // The empty view is hidden while there are results.
        assertNull(text(result, R.id.emptyView));
        tapItem(result, R.id.recyclerView, "双色组合");
        assertEquals("品名：双色组合", text(AppStart.next(5000).getWindow().getDecorView(), R.id.tv_title));

        // no name holds these characters: they are no wildcards
        result = search(main, "%_").getWindow().getDecorView();
        // Taken literally, these characters match no name, so the list is empty and the empty view
        // shows no_data.
        assertEquals(Collections.emptyList(), shown(result, R.id.tv_title));
        assertEquals(main.getString(R.string.no_data), text(result, R.id.emptyView));

        // An empty keyword starts no screen within the two seconds and asks for a keyword by
        // toast.
        assertNull(search(main, ""));
        assertEquals(main.getString(R.string.please_entry_keyword_to_query), ShadowToast.getTextOfLatestToast());
    }
}
