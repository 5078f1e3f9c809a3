/*
 * Drives the search screen under Robolectric. setUp opens the main activity, clicks its search
 * button and takes the SearchActivity that this starts from Launcher. searchFor types a key and
 * presses the fast-search button. The tests check whether a result activity starts, which toast
 * shows, and that tapping a result marks that poem read once the list resumes.
 */
package com.melderen.laozicn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.melderen.laozicn.bean.PoemBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private SearchActivity search;

    @Before
    public void setUp() throws Exception {
        Launcher.reset();
        MainActivity main = Launcher.start();
        main.findViewById(R.id.searchButton).performClick();
        search = (SearchActivity) Launcher.next(main).get();
        // Clears the toasts raised while launching, so that shownToastCount and the latest toast
        // reflect only what each test does.
        ShadowToast.reset();
    }

    private void searchFor(String key) {
        ((EditText) search.findViewById(R.id.editText1)).setText(key);
        search.findViewById(R.id.btn_fast_search).performClick();
    }

    @Test
    public void blankInputDoesNothingAndNoMatchToasts() {
        // Whitespace-only input must start nothing and show no toast, so a blank key is ignored
        // silently.
        searchFor("   ");
        assertNull(shadowOf(search).getNextStartedActivity());
        assertEquals(0, ShadowToast.shownToastCount());

        // A key with no match also starts nothing, but it must toast the no-result string.
        searchFor("孔子");
        assertNull(shadowOf(search).getNextStartedActivity());
        assertEquals(search.getString(R.string.no_search_result), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void matchesAreListedAndATapOpensTheDetailAndMarksItRead() throws Exception {
        // The padded key must still find exactly one poem, the first chapter, so spaces around the
        // key are expected to be ignored.
        searchFor(" 玄 ");
        ActivityController<?> controller = Launcher.next(search);
        SearchResultActivity result = (SearchResultActivity) controller.get();
        ListView list = (ListView) result.findViewById(R.id.listView);
        assertEquals(1, list.getCount());
        assertEquals("道经：第一章", ((PoemBean) list.getItemAtPosition(0)).getTitle());

        // Clicks position 0 with a null view and id 0, which is enough to fire the list's item
        // listener.
        list.performItemClick(null, 0, 0);
        assertEquals(DetailActivity.class.getName(),
                shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        Object shown = list.getItemAtPosition(0);
        // After pause and resume, position 0 must hold a new bean whose isRead is true. The result
        // list is expected to be rebuilt on resume rather than the old bean being changed.
        controller.pause().resume();
        assertNotSame(shown, list.getItemAtPosition(0));
        assertTrue(((PoemBean) list.getItemAtPosition(0)).isRead());
    }
}
