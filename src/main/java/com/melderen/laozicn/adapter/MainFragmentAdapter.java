/*
 * Supplies the main pager with one list page per entry of the dynamic string array; each page is
 * titled by that entry and given its own index, which PoemListFragment receives.
 */
package com.melderen.laozicn.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melderen.laozicn.R;
import com.melderen.laozicn.fragment.PoemListFragment;

import java.util.ArrayList;

public class MainFragmentAdapter extends FragmentPagerAdapter {

	private ArrayList<String> titleList = new ArrayList<String>();
	private Context context;

	/**
	 * Leaves the title list empty, so a pager using this constructor shows no pages.
	 */
	public MainFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	public MainFragmentAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
		initTitle();
	}
	
	private void initTitle() {
		String[] titleStr = context.getResources().getStringArray(R.array.dynamic);
		for (int i = 0; i < titleStr.length; i++) {
			titleList.add(titleStr[i]); 
		}
	}

	@Override
	public int getCount() {
		return titleList.size();
	}

	@Override
	public Fragment getItem(int position) {
		return PoemListFragment.newInstance(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titleList.get(position);
	}

	/**
	 * POSITION_NONE makes the pager recreate every page when notified of a change.
	 */
	@Override
	public int getItemPosition(Object object) {
		return FragmentPagerAdapter.POSITION_NONE;
	}
}
