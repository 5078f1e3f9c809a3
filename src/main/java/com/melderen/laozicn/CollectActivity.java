/*
 * Lists the poems marked as collected, reusing the search result layout, and opens a tapped poem
 * in DetailActivity. The list is rebuilt from DBManager on every onResume, so changes made in
 * DetailActivity show up when the user comes back. The background follows the day/night setting in
 * MySPEdit, and the banner ad follows the activity lifecycle.
 */
package com.melderen.laozicn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melderen.laozicn.adapter.PoemAdapter;
import com.melderen.laozicn.bean.PoemBean;
import com.melderen.laozicn.db.DBManager;
import com.melderen.laozicn.db.MySPEdit;
import com.melderen.laozicn.utils.ToastAdListener;

import java.util.ArrayList;

public class CollectActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener{
	
	private ListView listView;
	private PoemAdapter adapter;
	private ArrayList<PoemBean> list;

	private AdView mAdView;
	private RelativeLayout wrapLayout;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_search_result); //与搜索结果一个布局

		wrapLayout = (RelativeLayout) findViewById(R.id.wrapLayout);

		mAdView = (AdView) findViewById(R.id.adView);
		mAdView.setAdListener(new ToastAdListener(this));
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);

		TextView titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(R.string.collect_list);
		titleText.setOnClickListener(this);
	}


	/**
	 * DetailActivity gets a poem read again by id, not the list item itself. The poem is then
	 * marked read both in the database and in the list, so the adapter can show it as read without
	 * a reload.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//进入详情
		Intent intent = new Intent(CollectActivity.this, DetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("bean", DBManager.getOnePoemByID(this, list.get(position).getId()));
		intent.putExtras(bundle);
		startActivity(intent);
		
		DBManager.updateRead(this, list.get(position).getId());
		list.get(position).setRead(true);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleText:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * The ad is paused before super and resumed after it, so it does not run while the activity is
	 * out of the foreground.
	 */
	@Override
	public void onPause() {
		mAdView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mAdView.resume();
		// The list is loaded here, not in onCreate, so a poem uncollected in DetailActivity drops
		// out as soon as the user returns.
		list = DBManager.getListByCollect(this);
		if(list == null || list.size() == 0){
			Toast.makeText(this, R.string.no_collect_list, Toast.LENGTH_LONG).show();
			// The adapter gets an empty list, not null, so it and onItemClick always have a list
			// to work with.
			list = new ArrayList<PoemBean>();
		}
		
		adapter = new PoemAdapter(this, list);
		listView.setAdapter(adapter);
		
		checkReadMode();
	}

	private void checkReadMode(){
		if(MySPEdit.getInstance(this).getIsDayMode()){
			wrapLayout.setBackgroundColor(getResources().getColor(R.color.title_bg));
		}else{
			wrapLayout.setBackgroundColor(getResources().getColor(R.color.bg_color_black));
		}
	}

	@Override
	public void onDestroy() {
		mAdView.destroy();
		super.onDestroy();
	}

}
