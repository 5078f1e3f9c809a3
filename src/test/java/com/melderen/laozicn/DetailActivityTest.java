/*
 * Robolectric tests for the chapter detail, opened as a person would open it: start the app, then
 * tap the first chapter of the first tab. They check the pager's tabs, what the text and section
 * pages show, how sharing formats its text, toggling the collect mark, the author search, and the
 * more dialog that changes size and mode. Each test opens its own detail in setUp, after the
 * shared state has been cleared.
 */
package com.melderen.laozicn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.melderen.laozicn.db.DBManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    private DetailActivity detail;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        Launcher.reset();
        detail = Launcher.openFirstChapter();
        pager = (ViewPager) detail.findViewById(R.id.pager);
    }

    @Test
    public void detailShowsTheTitleAndATabForTheTextAndEachSection() {
        assertEquals("第一章", ((TextView) detail.findViewById(R.id.titleText)).getText().toString());
        // There are four pages: the text first, then three sections.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("原文", pager.getAdapter().getPageTitle(0));
        assertEquals("注释", pager.getAdapter().getPageTitle(1));
        assertEquals("评析", pager.getAdapter().getPageTitle(3));
        detail.findViewById(R.id.titleText).performClick();
        // Tapping the title finishes the detail.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void textPageShowsTitleCategoryAndTextInTheStoredSize() {
        assertEquals("第一章", text(R.id.titleText));
        // The author line is the category and the author joined by a slash.
        assertEquals("道经/李耳", text(R.id.authorText));
        assertTrue(text(R.id.contentText).startsWith("道可道，非常道"));
        // 17 is the default size, the middle option, since nothing has been stored yet.
        assertEquals(17f, view(R.id.contentText).getTextSize(), 0.01f);
    }

    @Test
    public void shareSendsThePoemOrTheSectionWithoutItsReferenceTrailer() {
        detail.findViewById(R.id.shareButton).performClick();
        // The text is shared as the title, then the category/author line, then the full text, one
        // per line.
        assertEquals("第一章\n道经/李耳\n" + DBManager.getOnePoemByID(detail, 1).getGushi(), shared());

        pager.setCurrentItem(2, false);
        detail.findViewById(R.id.shareButton).performClick();
        String section = shared();
        assertTrue(section.startsWith("可以言说的道"));
        // Sharing a section drops its reference heading as well as its back-link trailer.
        assertFalse(section.contains("參考資料"));
        assertFalse(section.contains("返回▲"));
    }

    @Test
    public void titleWithoutAColonIsShownAndSharedWhole() throws Exception {
        MainActivity.sqliteDatabase.execSQL("UPDATE laozi SET title = ? WHERE id = ?", new Object[] {"道经第一章", 1});
        // The update is in the database file, so it survives the reset inside setUp, which opens
        // the detail again on the changed row.
        setUp();

        assertEquals("道经第一章", text(R.id.titleText));
        detail.findViewById(R.id.shareButton).performClick();
        assertTrue(shared().startsWith("道经第一章\n"));
    }

    @Test
    public void collectToggledTwiceStoresAndClearsTheMark() {
        detail.findViewById(R.id.collectButton).performClick();
        assertEquals(detail.getString(R.string.collect_success), ShadowToast.getTextOfLatestToast());
        // The first tap stores the mark, so chapter 1 is then the first collected row.
        assertEquals(1, DBManager.getListByCollect(detail).get(0).getId());

        detail.findViewById(R.id.collectButton).performClick();
        assertEquals(detail.getString(R.string.decollect_success), ShadowToast.getTextOfLatestToast());
        // A second tap clears the mark, leaving the collection empty.
        assertTrue(DBManager.getListByCollect(detail).isEmpty());
    }

    @Test
    public void interpretationPageShowsTheSectionWithItsTrailerCut() {
        pager.setCurrentItem(3, false);
        // Runs the work queued by the page switch so the section page has its text before it is
        // read.
        Launcher.idle();
        // The third section ends at its last sentence, with its trailer cut.
        assertEquals("本章是全书的总纲，提出“道”与“名”、“有”与“无”这几对概念。", text(R.id.analysisText));
    }

    @Test
    public void authorTapListsTheAuthorsChapters() throws Exception {
        view(R.id.authorText).performClick();
        SearchResultActivity result = (SearchResultActivity) Launcher.next(detail).get();
        // The first chapter's author has six chapters, so the result list has six rows.
        assertEquals(6, ((android.widget.ListView) result.findViewById(R.id.listView)).getCount());
    }

    @Test
    public void authorWithoutChaptersToasts() throws Exception {
        // With an empty author, the search finds nothing, so tapping the author shows a toast
        // instead of a list.
        MainActivity.sqliteDatabase.execSQL("UPDATE laozi SET author = ? WHERE id = ?", new Object[] {"", 1});
        setUp();

        view(R.id.authorText).performClick();
        assertEquals(detail.getString(R.string.no_search_result), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsDialogChangesSizeAndModeOfTheOpenPages() {
        // In this detail the more button opens a dialog rather than a settings screen.
        detail.findViewById(R.id.moreButton).performClick();
        Launcher.idle();
        Dialog more = ShadowDialog.getLatestDialog();
        assertTrue(more.isShowing());

        more.findViewById(R.id.radio3).performClick();
        more.findViewById(R.id.modeRadio2).performClick();
        Launcher.idle();

        // radio3 stores size 20, and night mode turns the text gray and the outer layout black,
        // all on pages that were already open.
        assertEquals(20f, view(R.id.contentText).getTextSize(), 0.01f);
        assertEquals(detail.getColor(R.color.gray_text_color), view(R.id.contentText).getCurrentTextColor());
        assertEquals(detail.getColor(R.color.bg_color_black),
                ((ColorDrawable) detail.findViewById(R.id.wrapLayout).getBackground()).getColor());
    }

    /**
     * Reads the text of the send intent wrapped inside the last started chooser.
     */
    private String shared() {
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private String text(int id) {
        return view(id).getText().toString();
    }

    /**
     * Looks the view up only on the pager's current page, because the neighbouring pages contain
     * the same ids.
     */
    private TextView view(int id) {
        return Launcher.onPage(pager, id);
    }
}
