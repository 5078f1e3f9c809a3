/*
 * Launches the app through Launcher and prints every tab title of the pager. It then prints each
 * poem in the list of the pager's first child view as its title and text. The text has its line
 * breaks turned into spaces so that each poem fits on one output line.
 */
package com.melderen.laozicn;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.melderen.laozicn.bean.PoemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: README's start command runs it to start the app from its launcher and print what
 * the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Launcher.reset();
        MainActivity main = Launcher.start();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            System.out.println("tab: " + pager.getAdapter().getPageTitle(i));
        }
        ListView list = (ListView) pager.getChildAt(0).findViewById(R.id.listView);
        for (int i = 0; i < list.getCount(); i++) {
            PoemBean bean = (PoemBean) list.getItemAtPosition(i);
            System.out.println("  " + bean.getTitle() + " | " + bean.getGushi().replace("\n", " "));
        }
    }
}
