/*
 * Robolectric tests for the later screens: the collection, the detail reached from it, the
 * settings screen, the character grid and the banner. Each test starts from Launcher.reset, so it
 * begins with a first launch. Screens are reached the way a person would reach them, by clicking.
 * Each click's started intent is built with Launcher.next, and main-looper work is drained with
 * Launcher.idle.
 */
package com.melderen.laozi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.melderen.laozicn.Launcher;
import com.melderen.laozicn.MainActivity;
import com.melderen.laozicn.bean.PoemBean;
import com.melderen.laozicn.db.DBManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaterScreensTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // This has to run before the app is started, so that no MySPEdit instance or open database
        // left by an earlier test is reused.
        Launcher.reset();
        app = RuntimeEnvironment.getApplication();
    }

    private static ActivityController<?> openCollection() throws Exception {
        MainActivity main = Launcher.start();
        // The main screen's collect button starts the collection, and Launcher.next builds the
        // activity that click started.
        main.findViewById(R.id.collectButton).performClick();
        return Launcher.next(main);
    }

    /** Collects the first chapter, then opens it from the collection in the later detail. */
    private static DetailActivity openCollectedChapter() throws Exception {
        // The first start copies the database and leaves it open in the shared field; the
        // DBManager call below needs that database.
        Launcher.start().finish();
        // Marks chapter id 1 as collected (value 1) before the collection is built, so it becomes
        // the list's only row, at position 0.
        DBManager.updateCollect(RuntimeEnvironment.getApplication(), 1, 1);
        CollectActivity collect = (CollectActivity) openCollection().get();
        ((ListView) collect.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        return (DetailActivity) Launcher.next(collect).get();
    }

    @Test
    public void collectionToastsWhenEmptyAndOpensTheLaterDetailOfACollectedChapter() throws Exception {
        CollectActivity empty = (CollectActivity) openCollection().get();
        // With nothing collected, the collection shows a toast and an empty list.
        assertEquals(app.getString(R.string.no_collect_list), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) empty.findViewById(R.id.listView)).getCount());

        DetailActivity detail = openCollectedChapter();
        assertEquals("道经：第一章", ((PoemBean) detail.getIntent().getSerializableExtra("bean")).getTitle());
        // Opening a chapter from the collection marks it read, just as opening it from the main
        // list does.
        assertTrue(DBManager.getListByCollect(app).get(0).isRead());
    }

    @Test
    public void laterDetailShowsTabsSharesASectionAndOpensTheSettings() throws Exception {
        DetailActivity detail = openCollectedChapter();
        // The title bar shows only the part after the colon, so "道经：第一章" becomes "第一章".
        assertEquals("第一章", ((TextView) detail.findViewById(R.id.titleText)).getText().toString());
        TabLayout tabs = (TabLayout) detail.findViewById(R.id.tablayout);
        // There are four tabs: the text and three sections. Tab 2 is the second section.
        assertEquals(4, tabs.getTabCount());
        assertEquals("译文", tabs.getTabAt(2).getText());

        ((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(2, false);
        detail.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        // The chooser wraps the real send intent in EXTRA_INTENT, so the text is read from that
        // inner intent.
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // Sharing sends the section body, with its back-link trailer cut.
        assertTrue(shared.startsWith("可以言说的道") && !shared.contains("返回▲"));

        detail.findViewById(R.id.moreButton).performClick();
        // In this detail, the more button starts SettingActivity instead of showing a dialog.
        assertEquals(SettingActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterDetailShowsAndSharesATitleWithoutAColonWhole() throws Exception {
        Launcher.start().finish();
        // The update is written through the open shared database before the chapter is loaded, so
        // the detail gets the title without a colon.
        MainActivity.sqliteDatabase.execSQL("UPDATE laozi SET title = ? WHERE id = ?", new Object[] {"道经第一章", 1});
        DetailActivity detail = openCollectedChapter();

        // With no colon to split at, the page title shows "道经第一章" whole.
        assertEquals("道经第一章", Launcher.onPage((ViewGroup) detail.findViewById(R.id.pager), R.id.titleText).getText().toString());
        detail.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith("道经第一章\n"));
    }

    @Test
    public void settingsScreenChangesTheOpenLaterPages() throws Exception {
        DetailActivity detail = openCollectedChapter();
        ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
        detail.findViewById(R.id.moreButton).performClick();
        // Building the settings screen keeps the detail alive behind it, so the detail is still
        // there to receive the change broadcast.
        SettingActivity setting = (SettingActivity) Launcher.next(detail).get();

        // radio1 stores size 14, and modeRadio2 stores night mode; each click sends its own
        // broadcast.
        setting.findViewById(R.id.radio1).performClick();
        setting.findViewById(R.id.modeRadio2).performClick();
        // Drains the main looper so the queued broadcasts reach the detail and its pages before
        // anything is checked.
        Launcher.idle();

        TextView content = Launcher.onPage(pager, R.id.contentText);
        assertEquals(14f, content.getTextSize(), 0.01f);
        assertEquals(app.getColor(R.color.gray_text_color), content.getCurrentTextColor());
        // In night mode the title turns the zongse colour and the status bar turns black.
        assertEquals(app.getColor(R.color.zongse),
                ((TextView) detail.findViewById(R.id.titleText)).getCurrentTextColor());
        assertEquals(app.getColor(R.color.bg_color_black), detail.getWindow().getStatusBarColor());
        // The section page next to the text has to follow the same size and colour.
        pager.setCurrentItem(1, false);
        TextView analysis = Launcher.onPage(pager, R.id.analysisText);
        assertEquals(14f, analysis.getTextSize(), 0.01f);
        assertEquals(app.getColor(R.color.gray_text_color), analysis.getCurrentTextColor());

        setting.findViewById(R.id.titleText).performClick();
        // Tapping the settings title finishes the screen, just as the close button does.
        assertTrue(setting.isFinishing());
    }

    @Test
    public void tappingTheTextOpensTheCharacterGrid() throws Exception {
        DetailActivity detail = openCollectedChapter();
        Launcher.onPage((ViewGroup) detail.findViewById(R.id.pager), R.id.contentText).performClick();

        Intent grid = shadowOf(detail).getNextStartedActivity();
        assertEquals(ArticleGridViewActivity.class.getName(), grid.getComponent().getClassName());
        assertTrue(grid.getStringExtra("poem").startsWith("道可道，非常道；名可名，非常名。\n无名"));
        // A default of -1 would mean the extra is missing. Reading 0 shows that a height ratio of
        // 0 was sent.
        assertEquals(0f, grid.getFloatExtra("heightRatio", -1), 0f);
    }

    @Test
    public void gridStartsEachLineOnANewRowAfterABlankRowAndLooksUpCharacters() throws Exception {
        DetailActivity detail = openCollectedChapter();
        Launcher.onPage((ViewGroup) detail.findViewById(R.id.pager), R.id.contentText).performClick();
        ArticleGridViewActivity gridScreen = (ArticleGridViewActivity) Launcher.next(detail).get();
        GridView grid = (GridView) gridScreen.findViewById(R.id.articleGridView);

        // The first line has 16 characters: row 3 stays blank and the second line starts row 4.
        assertEquals('。', grid.getItemAtPosition(15));
        // Positions 16 to 23 are the eight blank cells of row 3, so each row holds eight cells.
        for (int i = 16; i < 24; i++) {
            assertEquals(' ', grid.getItemAtPosition(i));
        }
        assertEquals('无', grid.getItemAtPosition(24));

        // Position 3 holds '，', the first punctuation mark in "道可道，", and tapping it starts
        // nothing.
        grid.performItemClick(null, 3, 3);
        assertNull(shadowOf(gridScreen).getNextStartedActivity());

        grid.performItemClick(null, 0, 0);
        // Position 0 holds '道', which is sent to the dictionary app's activity as its "bean"
        // extra.
        Intent dict = shadowOf(gridScreen).getNextStartedActivity();
        assertEquals("com.melderen.zidiancn.DetailHanZiActivity", dict.getComponent().getClassName());
        assertEquals("道", dict.getStringExtra("bean"));

        // With activity checks on, a start whose intent no activity resolves fails, so the
        // dictionary is missing and a dialog offers the store.
        shadowOf(app).checkActivities(true);
        grid.performItemClick(null, 0, 0);
        AlertDialog store = (AlertDialog) ShadowDialog.getLatestDialog();
        store.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launcher.idle();
        // The store cannot be found either, so pressing OK ends with the no-store toast.
        assertEquals(app.getString(R.string.toast_nomarket), ShadowToast.getTextOfLatestToast());

        gridScreen.findViewById(R.id.titleText).performClick();
        assertTrue(gridScreen.isFinishing());
    }

    @Test
    public void bannerIsCreatedOnlyWhenNotProAndHiddenOnResumeOncePro() throws Exception {
        // The collection is first opened without pro status, so its container holds the banner as
        // child 0.
        ActivityController<?> collect = openCollection();
        ViewGroup container = (ViewGroup) collect.get().findViewById(R.id.ad_view_container);
        AdView banner = (AdView) container.getChildAt(0);

        // Sets the pro flag directly in the preferences file and commits it synchronously, before
        // the resume reads it.
        app.getSharedPreferences("MySharedPreferencesEdit", 0).edit().putBoolean("ProState", true).commit();
        collect.pause().resume();
        // The resume hides the banner that was already created instead of removing it.
        assertEquals(View.GONE, banner.getVisibility());

        ActivityController<?> proCollect = openCollection();
        // A collection opened once the user is pro creates no banner at all.
        assertEquals(0, ((ViewGroup) proCollect.get().findViewById(R.id.ad_view_container)).getChildCount());
    }
}
