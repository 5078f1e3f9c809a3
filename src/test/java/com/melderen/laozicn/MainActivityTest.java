/*
 * Robolectric tests for the launcher screen. On first use it copies the bundled database behind a
 * loading dialog, even when the first copy attempt fails or the app targets a newer platform.
 * Later launches skip the loading dialog. A rate dialog appears on the fourth start only, the
 * more-apps dialog opens a store search, and the banner reports its failed load. Every test starts
 * from Launcher.reset.
 */
package com.melderen.laozicn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.view.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        Launcher.reset();
    }

    @Test
    public void firstLaunchCopiesTheDatabaseBehindTheLoadingDialogThenShowsTheTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A fresh test sandbox has no database file, so this is a true first launch.
        assertFalse(app.getDatabasePath("DB_DICT.db").exists());

        MainActivity main = Launcher.start();

        // The first dialog shown is the loading dialog. By the time start returns it is dismissed
        // and the copied file is non-empty.
        Dialog loading = ShadowDialog.getShownDialogs().get(0);
        assertTrue(loading instanceof ProgressDialog);
        assertFalse(loading.isShowing());
        assertTrue(app.getDatabasePath("DB_DICT.db").length() > 0);
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // The two tabs are the two categories.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("道经", pager.getAdapter().getPageTitle(0));
        assertEquals("德经", pager.getAdapter().getPageTitle(1));
    }

    @Test
    @Config(shadows = FirstCopyFails.class)
    public void aCopyThatFailsIsTriedAgainBeforeTheTabsShow() throws Exception {
        // The flag is static, so it is cleared here to make the next raw read the one that fails.
        FirstCopyFails.failed = false;
        MainActivity main = Launcher.start();

        assertTrue(FirstCopyFails.failed);
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
        // The first copy failed, yet the first tab still lists its three chapters, so the copy was
        // tried again.
        assertEquals(3, Launcher.firstTab(main).getCount());
    }

    @Test
    public void startsWhenTheAppTargetsAPlatformThatRefusesWorldWriteableFiles() throws Exception {
        // Apps targeting N are refused world-writeable file modes with a SecurityException, so the
        // start has to work without them.
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;

        MainActivity main = Launcher.start();

        assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
    }

    /** Test shadow: the first raw resource read fails, as a copy does on a full disk. */
    @Implements(Resources.class)
    public static class FirstCopyFails extends ShadowResources {
        static boolean failed;
        @RealObject
        private Resources resources;

        @Implementation
        protected InputStream openRawResource(int id) {
            if (failed) {
                // After the one failure, the call goes through to the real Resources method.
                // Calling it through this shadow would recurse.
                return reflector(ResourcesReflector.class, resources).openRawResource(id);
            }
            failed = true;
            // A stream whose first read throws, so the copy fails partway through.
            return new InputStream() {
                @Override
                public int read() throws IOException {
                    throw new IOException("No space left on device");
                }
            };
        }

        @ForType(Resources.class)
        interface ResourcesReflector {
            @Direct
            InputStream openRawResource(int id);
        }
    }

    @Test
    public void laterLaunchShowsTheTabsAtOnceWithoutLoading() throws Exception {
        Launcher.start().finish();
        // Clears the record of shown dialogs, so only the second start's dialogs are checked.
        ShadowDialog.reset();

        MainActivity main = Launcher.start();

        assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog);
        }
    }

    @Test
    public void rateDialogAppearsOnTheFourthStartOnlyAndOpensTheStorePage() throws Exception {
        // The first three starts show no alert; starts are counted across activities within this
        // test.
        for (int i = 0; i < 3; i++) {
            Launcher.start();
            assertNull(latestAlert());
        }
        MainActivity fourth = Launcher.start();
        pressOk();
        Intent store = shadowOf(fourth).getNextStartedActivity();
        assertEquals("market://details?id=com.melderen.laozicn", store.getDataString());

        // Clears the record of dialogs, so latestAlert sees only what the fifth start shows.
        ShadowDialog.reset();
        Launcher.start();
        assertNull(latestAlert());
    }

    @Test
    public void moreAppsOpensThePublisherSearchOrToastsWithoutAStore() throws Exception {
        MainActivity main = Launcher.start();
        main.findViewById(R.id.moreButton).performClick();
        pressOk();
        // OK opens the store search for the publisher.
        assertEquals("market://search?q=pub:Sample Publisher",
                shadowOf(main).getNextStartedActivity().getDataString());

        // With activity checks on, no store resolves, so the same OK now ends with the no-store
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.moreButton).performClick();
        pressOk();
        assertEquals(main.getString(R.string.toast_nomarket), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerTellsByToastWhatBecameOfItsAd() throws Exception {
        Launcher.start();
        // The banner's load fails in the test environment with code 3, and the listener shows that
        // as a toast.
        assertEquals("Ad failed to load: 3", ShadowToast.getTextOfLatestToast());
    }

    private static void pressOk() {
        // Drains the looper so whatever the OK click started or showed can be checked.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launcher.idle();
    }

    private static AlertDialog latestAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog, or one that is not an AlertDialog such as the loading dialog, counts
        // as no alert.
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }
}
