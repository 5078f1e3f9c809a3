/*
 * Builds the pages of a poem's detail view: page 0 shows the poem itself, and each later page
 * shows one section cut from the bean's jiedu text. The constructor splits that text once into arr
 * and builds the tab titles from it, and getItem reads the same arr, so a title and its page refer
 * to the same section.
 */
package com.melderen.laozicn.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melderen.laozicn.R;
import com.melderen.laozicn.bean.PoemBean;
import com.melderen.laozicn.fragment.AnalysisFragment;
import com.melderen.laozicn.fragment.PoemFragment;

import java.util.ArrayList;

public class DetailFragmentAdapter extends FragmentPagerAdapter {

	private ArrayList<String> titleList = new ArrayList<String>();
	private PoemBean bean;
	private String[] arr;
	
	public DetailFragmentAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public DetailFragmentAdapter(FragmentManager fm,Context context,PoemBean bean) {
		super(fm);
		
		this.bean = bean;
		// Example: "A=&=&x=&=&=&B=&=&y=&=&=&tail" gives arr ["A=&=&x", "B=&=&y", "tail"] and
		// titles [poem label, A, B], and page 2 shows "y"; the part after the last separator gets
		// no page.
		this.arr = bean.getJiedu().split("=&=&=&");
		
		String[] titleStr = new String[arr.length];
		titleStr[0] = context.getString(R.string.poem_content);
		
		for(int i=0;i<arr.length-1;i++) {
			titleStr[i+1] = arr[i].split("=&=&")[0];
		}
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
		if(position == 0) {
			return PoemFragment.newInstance(bean);
		} else {
			return AnalysisFragment.newInstance(arr[position-1].split("=&=&")[1]);
		}
	}
	
	@Override 
	public CharSequence getPageTitle(int position) { 
		return titleList.get(position); 
	}

	/**
	 * POSITION_NONE makes the pager rebuild every page on a data change instead of reusing the old
	 * fragments.
	 */
	@Override
	public int getItemPosition(Object object) {
		return FragmentPagerAdapter.POSITION_NONE;
	}
}
