/*
 * Provides the steps every test uses: reset first, then start or openFirstChapter, then next for
 * each screen the previous screen started. idle and onPage let a test read the result. Because
 * next builds from the started intent, each screen goes through its real launch path, intent
 * extras included.
 */
package com.melderen.laozicn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melderen.laozicn.db.MySPEdit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/**
 * Test helper: starts the app from its launcher intent as a person would, and clears the static
 * state (the MySPEdit singleton, the shared database) that an earlier test left in this class loader.
 */
public class Launcher {

    public static void reset() throws Exception {
        // Clears the private static instance by reflection, so the next MySPEdit.getInstance
        // creates a new one instead of returning one made under an earlier test.
        Field instance = MySPEdit.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // On the first test there is no database yet, which is why the close is guarded.
        if (MainActivity.sqliteDatabase != null) {
            MainActivity.sqliteDatabase.close();
        }
        MainActivity.sqliteDatabase = null;
    }

    /** Starts the launcher activity and waits until its category tabs are built. */
    public static MainActivity start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Asking the package manager for the launch intent starts whichever activity the manifest
        // marks as the launcher.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity main = (MainActivity) build(intent).get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // Runs at most 500 rounds, about 5 s of 10 ms sleeps, and stops early once the adapter is
        // set. If it never is, the method returns anyway and the caller's assertions fail.
        for (int i = 0; i < 500 && pager.getAdapter() == null; i++) {
            // The first-use thread leaves the opened database in the shared field when it is done.
            if (MainActivity.sqliteDatabase != null) {
                idle();
            } else {
                Thread.sleep(10);
            }
        }
        // Runs anything posted after the adapter was set, such as dialogs, before the test looks
        // at the screen.
        idle();
        return main;
    }

    /** Builds, as the system would, the activity that the given one started last. */
    public static ActivityController<? extends Activity> next(Activity from) throws Exception {
        // getNextStartedActivity takes the intent off the queue, so each started intent can be
        // built only once.
        return build(shadowOf(from).getNextStartedActivity());
    }

    /** Sets up the activity that an intent names, as the system would start it. */
    private static ActivityController<? extends Activity> build(Intent intent) throws Exception {
        // setup() takes the activity through create, start, resume and visible, as a real launch
        // would.
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    public static ListView firstTab(MainActivity main) {
        // Assumes the pager's first child is page 0, the first category tab.
        return (ListView) ((ViewPager) main.findViewById(R.id.pager)).getChildAt(0).findViewById(R.id.listView);
    }

    /** Starts the app, taps the first chapter of the first tab and builds the detail it opens. */
    public static DetailActivity openFirstChapter() throws Exception {
        MainActivity main = start();
        firstTab(main).performItemClick(null, 0, 0);
        return (DetailActivity) next(main).get();
    }

    /** The view with this id on a pager's current page. */
    public static TextView onPage(ViewGroup pager, int id) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The current page is the one whose left edge equals the pager's scroll. For example,
            // at item 2 with width w, scrollX is 2w and page 2 starts at 2w.
            if (page.findViewById(id) != null && page.getLeft() == pager.getScrollX()) {
                return (TextView) page.findViewById(id);
            }
        }
        // Failing with an AssertionError that names the id makes a missing view show up as a test
        // failure rather than a null dereference.
        throw new AssertionError("no view " + id + " on the current page");
    }

    public static void idle() {
        // Runs every task queued on the main looper, including broadcasts, click consequences and
        // posted UI updates.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
