/*
 * Robolectric tests for the chapter list on the first tab. Tapping a row opens the detail, marks
 * the chapter read in the database, and refreshes the list on resume. Each row shows a read mark
 * or a collect mark, and the list opens one row before the first unread chapter. Marks are written
 * with DBManager between two starts, so the second start builds its rows from them.
 */
package com.melderen.laozicn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melderen.laozicn.bean.PoemBean;
import com.melderen.laozicn.db.DBManager;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PoemListTest {

    @Before
    public void setUp() throws Exception {
        Launcher.reset();
    }

    @Test
    public void tapOpensTheDetailAndMarksTheChapterRead() throws Exception {
        MainActivity main = Launcher.start();
        ListView list = Launcher.firstTab(main);
        // The first category has three chapters.
        assertEquals(3, list.getCount());

        list.performItemClick(null, 0, 0);

        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("道经：第一章", ((PoemBean) detail.getSerializableExtra("bean")).getTitle());
        // The read mark is stored when the tap starts the detail.
        assertTrue(DBManager.getPoemList(main, "道经").get(0).isRead());
        Object shown = list.getItemAtPosition(0);
        main.onPause();
        main.onResume();
        Launcher.idle();
        // The resume reloads the list with new PoemBean objects, and the reloaded first row
        // carries the read mark.
        assertNotSame(shown, list.getItemAtPosition(0));
        assertTrue(((PoemBean) list.getItemAtPosition(0)).isRead());
    }

    @Test
    public void rowsShowTheirMarksAndTheListOpensBeforeTheFirstUnread() throws Exception {
        Launcher.start().finish();
        Application app = RuntimeEnvironment.getApplication();
        // Chapters 1 and 2 are marked read and chapter 2 collected. The second start below builds
        // its list from these marks.
        DBManager.updateRead(app, 1);
        DBManager.updateRead(app, 2);
        DBManager.updateCollect(app, 2, 1);

        // A phone's screen is in touch mode, where a list keeps a selection to open at.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ListView list = Launcher.firstTab(Launcher.start());

        // Laid out a row high, the list shows the row that it opened at.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 60);
        // Rows 0 and 1 are read, so the first unread is at position 2, and the list opens one row
        // before it, at 1.
        assertEquals(1, list.getFirstVisiblePosition());
        View read = row(list, 0);
        assertEquals("第一章", ((TextView) read.findViewById(R.id.titleText)).getText().toString());
        assertEquals("道经/李耳", ((TextView) read.findViewById(R.id.nameText)).getText().toString());
        // The row shows only the first 50 chars of the text.
        assertEquals(50, ((TextView) read.findViewById(R.id.poemText)).getText().length());
        assertMarks(read, View.VISIBLE, View.GONE);
        // Row 1 is read too, yet only its collect mark shows, because a collected row hides its
        // read mark.
        assertMarks(row(list, 1), View.GONE, View.VISIBLE);
        // Row 2 is unread and not collected, so it shows neither mark.
        assertMarks(row(list, 2), View.GONE, View.GONE);
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row with a null convertView, whatever is laid out on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static void assertMarks(View row, int read, int collected) {
        assertEquals(read, row.findViewById(R.id.isReadImage).getVisibility());
        assertEquals(collected, row.findViewById(R.id.isCollectImage).getVisibility());
    }
}
