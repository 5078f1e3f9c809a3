/*
 * Lists the poems matching the "searchKey" extra and opens a tapped one in DetailActivity. The
 * search runs in onCreate to build the adapter and again in every onResume, the first included.
 * Each fresh list replaces the adapter's data, so changes made in DetailActivity show on return.
 */
package com.melderen.laozicn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melderen.laozicn.adapter.PoemAdapter;
import com.melderen.laozicn.bean.PoemBean;
import com.melderen.laozicn.db.DBManager;
import com.melderen.laozicn.db.MySPEdit;
import com.melderen.laozicn.utils.ToastAdListener;

import java.util.ArrayList;

public class SearchResultActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener{

	private PoemAdapter adapter;
	private ArrayList<PoemBean> list;
	private String searchKey;
	private AdView mAdView;
	private RelativeLayout wrapLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_search_result);

		// The extras must hold a "searchKey"; SearchActivity sends only a key that has already
		// given results.
		searchKey = getIntent().getExtras().getString("searchKey");

		list = DBManager.getListBySearchKey(this, searchKey);
		ListView listView = (ListView) findViewById(R.id.listView);	
		listView.setOnItemClickListener(this);
		adapter = new PoemAdapter(this, list);
		listView.setAdapter(adapter);

		wrapLayout = (RelativeLayout) findViewById(R.id.wrapLayout);
		
		TextView titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(R.string.search_result);
		titleText.setOnClickListener(this);
		
		mAdView = (AdView) findViewById(R.id.adView);
		mAdView.setAdListener(new ToastAdListener(this));
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}


	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The full poem is read again by id, and that poem's id is used to mark it read in the
		// database.
		PoemBean bean = DBManager.getOnePoemByID(this, list.get(position).getId());
		//进入详情
		Intent intent = new Intent(SearchResultActivity.this, DetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("bean", bean);
		intent.putExtras(bundle);
		startActivity(intent);
		
		DBManager.updateRead(this, bean.getId());
		// The flag is also set on the list item so the row shows as read at once; the next
		// onResume replaces the list anyway.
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

	@Override
	public void onPause() {
		mAdView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mAdView.resume();
		// list is reassigned as well as handed to the adapter, because onItemClick indexes into
		// this field and its positions must match the rows shown.
		list = DBManager.getListBySearchKey(this, searchKey);
		adapter.refreshData(list);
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
