/*
 * Search screen: takes a key from the text field and checks through DBManager that it matches at
 * least one poem. Only then does it open SearchResultActivity, passing the trimmed key rather than
 * the results. Empty input does nothing, and a search with no matches shows a toast and stays on
 * this screen. The background follows the day/night setting on each resume, and the banner ad
 * follows the activity lifecycle.
 */
package com.melderen.laozicn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melderen.laozicn.bean.PoemBean;
import com.melderen.laozicn.db.DBManager;
import com.melderen.laozicn.db.MySPEdit;
import com.melderen.laozicn.utils.ToastAdListener;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity implements View.OnClickListener{

	private EditText editText1;
	
	private AdView mAdView;
	private RelativeLayout wrapLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		editText1 = (EditText) findViewById(R.id.editText1);
		
		ImageButton btn_fast_search = (ImageButton) findViewById(R.id.btn_fast_search);
		btn_fast_search.setOnClickListener(this);
		
		wrapLayout = (RelativeLayout) findViewById(R.id.wrapLayout);

		TextView titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(R.string.search);
		titleText.setOnClickListener(this);
		
		mAdView = (AdView) findViewById(R.id.adView);
		mAdView.setAdListener(new ToastAdListener(this));
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleText:
			finish();
			break;
			
		case R.id.btn_fast_search:
			// Whitespace-only input counts as empty, so "   " returns without searching or showing
			// anything.
			if(editText1.getText() == null || editText1.getText().toString().trim().length() == 0){
				return;
			}
			
			String searchKey = editText1.getText().toString().trim();
			
			// This query only decides whether to leave the screen; SearchResultActivity runs the
			// same search again with the key.
			ArrayList<PoemBean> list = DBManager.getListBySearchKey(this, searchKey);
			if(list == null || list.size() <= 0){
				Toast.makeText(this, R.string.no_search_result, Toast.LENGTH_LONG).show();
				return;
			}
			
			Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("searchKey", searchKey);
			intent.putExtras(bundle);
			startActivity(intent);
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
		// The mode is checked on every resume, so a change made on another screen applies when the
		// user returns.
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
