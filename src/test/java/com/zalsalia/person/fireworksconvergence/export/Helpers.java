package com.zalsalia.person.fireworksconvergence.export;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalsalia.person.fireworksconvergence.export.fragment.LoadingDialogFragment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/** What the screen tests share: reading what a person sees, and changing the stand-in's data. */
final class Helpers {

    /** The texts of the shown views with this id under root, in screen order. */
    static List<String> shown(View root, int id) {
        List<String> texts = new ArrayList<>();
        collect(root, id, texts);
        return texts;
    }

    private static void collect(View view, int id, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, texts);
            }
        }
    }

    /** The text of this view if it is on the screen, else null. */
    static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view.isShown() ? view.getText().toString() : null;
    }

    /** Taps the item of this list whose tv_title shows this text. */
    static void tapItem(View root, int listId, String title) {
        ViewGroup list = root.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(text(list.getChildAt(i), R.id.tv_title))) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no item " + title);
    }

    /** Whether the loading dialog is up on this screen. */
    static boolean loading(Activity activity) {
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LoadingDialogFragment && ((LoadingDialogFragment) fragment).getDialog() != null
                    && ((LoadingDialogFragment) fragment).getDialog().isShowing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs until the drawer is open (or closed). Robolectric draws no frames, so computeScroll stands
     * for the frames that move the drawer on a device.
     */
    static void settleDrawer(Activity main, final boolean open) throws Exception {
        final DrawerLayout drawer = main.findViewById(R.id.activity_na);
        AppStart.runUntil(open ? "the drawer to open" : "the drawer to close", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                drawer.computeScroll();
                return drawer.isDrawerOpen(GravityCompat.START) == open;
            }
        });
        AppStart.run(300);
    }

    /** Opens the drawer if it is closed and taps the row of this category. */
    static void tapCategory(Activity main, String name) throws Exception {
        if (!((DrawerLayout) main.findViewById(R.id.activity_na)).isDrawerOpen(GravityCompat.START)) {
            main.findViewById(R.id.iv_category).performClick();
            settleDrawer(main, true);
        }
        ExpandableListView list = main.findViewById(R.id.expandView);
        int row = shown(list, R.id.tv_CategoryName).indexOf(name);
        assertTrue("no drawer row " + name, row >= 0);
        int position = list.getFirstVisiblePosition() + row;
        list.performItemClick(list.getChildAt(row), position, list.getItemIdAtPosition(position));
        AppStart.run(300);
    }

    /** Taps a category without children, or a child, and waits until the drawer has closed on its goods. */
    static void chooseCategory(Activity main, String name) throws Exception {
        tapCategory(main, name);
        settleDrawer(main, false);
    }

    /** The stand-in's data copy, as the shop's backend holds it. */
    static JsonObject readData() throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(AppStart.dataFile.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static void writeData(JsonObject data) throws IOException {
        Files.write(AppStart.dataFile.toPath(), new Gson().toJson(data).getBytes(StandardCharsets.UTF_8));
    }

    /** Sets one field of one row of the stand-in's data copy, as the shop's backend would. */
    static void editData(String array, String idKey, int id, String key, Object value) throws IOException {
        JsonObject data = readData();
        for (JsonElement row : data.getAsJsonArray(array)) {
            if (row.getAsJsonObject().get(idKey).getAsInt() == id) {
                row.getAsJsonObject().add(key, new Gson().toJsonTree(value));
            }
        }
        writeData(data);
    }

    private Helpers() {
    }
}
