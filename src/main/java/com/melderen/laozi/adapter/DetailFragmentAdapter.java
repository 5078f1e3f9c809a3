/*
 * Builds the pager for one PoemBean. The constructor splits jiedu only once, and getItem and
 * getPageTitle both index that array at position minus one, splitting the chosen piece again on
 * every call.
 */
package com.melderen.laozi.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melderen.laozi.R;
import com.melderen.laozi.fragment.AnalysisFragment;
import com.melderen.laozi.fragment.PoemFragment;
import com.melderen.laozicn.bean.PoemBean;

/**
 * Pager for one poem: page 0 is the poem, each later page one interpretation section of jiedu
 * ("title=&=&body" pieces joined by "=&=&=&"; the last piece gets no page).
 */
public class DetailFragmentAdapter extends FragmentPagerAdapter {
    private Context context;
    private PoemBean bean;
    private String[] arr;

    public DetailFragmentAdapter(FragmentManager fm, Context context, PoemBean bean) {
        super(fm);
        this.context = context;
        this.bean = bean;
        this.arr = bean.getJiedu().split("=&=&=&");
    }

    @Override
    public int getCount() {
        return arr.length;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return PoemFragment.newInstance(bean);
        }
        // Example: jiedu "A=&=&x=&=&=&B=&=&y=&=&=&t" splits into three pieces, so the count is 3.
        // Page 1 shows x, page 2 shows y, and "t" is never used. A piece that has no "=&=&" has no
        // index 1, so this line throws.
        return AnalysisFragment.newInstance(arr[position - 1].split("=&=&")[1]);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Page titles come from the same piece as the body, e.g. "A" for page 1 in the example
        // above.
        return position == 0 ? context.getString(R.string.poem_content) : arr[position - 1].split("=&=&")[0];
    }
}
