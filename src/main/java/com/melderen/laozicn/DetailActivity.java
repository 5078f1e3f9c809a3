/*
 * Shows one poem, passed in as the serializable "bean" extra, across ViewPager pages built by
 * DetailFragmentAdapter, with a tab indicator above them. The user can share the current page,
 * open MoreFragment or toggle the poem's collected state. Toggling writes through DBManager and
 * also updates the bean, so the icon, later taps and the share text stay consistent. A receiver
 * registered in onCreate and removed in onDestroy re-applies the day/night background whenever the
 * font-size action is broadcast.
 */
package com.melderen.laozicn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melderen.laozicn.adapter.DetailFragmentAdapter;
import com.melderen.laozicn.bean.PoemBean;
import com.melderen.laozicn.db.DBManager;
import com.melderen.laozicn.db.MySPEdit;
import com.melderen.laozicn.fragment.MoreFragment;
import com.melderen.laozicn.utils.ToastAdListener;
import com.viewpagerindicator.TabPageIndicator;

public class DetailActivity extends BaseFragmentActivity implements View.OnClickListener{

	private ImageButton collectButton;

	private PoemBean bean; 

	private FragmentPagerAdapter adapter;
	private ViewPager pager ;
	
	private AdView mAdView;
	private RelativeLayout wrapLayout;
	private Receiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_detail);

		wrapLayout = (RelativeLayout) findViewById(R.id.wrapLayout);

		// The extras must hold a PoemBean under "bean"; CollectActivity and SearchResultActivity
		// both put one there.
		bean = (PoemBean) getIntent().getExtras().getSerializable("bean");

		TextView titleText = (TextView) findViewById(R.id.titleText);
		// Only the part after the first full-width colon is shown, so a title "A：B" displays "B",
		// and "A：B：C" still displays "B".
		titleText.setText(bean.getTitle().contains("：") ? bean.getTitle().split("：")[1] : bean.getTitle());
		titleText.setOnClickListener(this);

		adapter = new DetailFragmentAdapter(getSupportFragmentManager(), this, bean);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);

		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);

		mAdView = (AdView) findViewById(R.id.adView);
		mAdView.setAdListener(new ToastAdListener(this));
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		ImageButton shareButton = (ImageButton) findViewById(R.id.shareButton);
		shareButton.setOnClickListener(this);

		ImageButton moreButton = (ImageButton) findViewById(R.id.moreButton);
		moreButton.setOnClickListener(this);

		collectButton = (ImageButton) findViewById(R.id.collectButton);
		collectButton.setOnClickListener(this);
		if("1".equals(bean.getReserved())){
			collectButton.setImageResource(R.drawable.collect_xml);
		}else{
			collectButton.setImageResource(R.drawable.decollect_xml);
		}

		receiver = new Receiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.melderen.change.font.size");
		registerReceiver(receiver, filter);

		checkReadMode();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shareButton:
			//当前处于第几页
			int currentItem = pager.getCurrentItem();
			String shareStr;
			// Page 0 is the poem itself: for a title "A：B" it shares "B\nA/author\ntext". A title
			// without a colon takes the place of both B and A.
			if(currentItem == 0){
				shareStr = (bean.getTitle().contains("：") ? bean.getTitle().split("：")[1] : bean.getTitle())+"\n"+ bean.getTitle().split("：")[0]+"/"+bean.getZuozhe()+"\n"+bean.getGushi();
			}else{
				// Interpretations are separated by "=&=&=&", and each one splits on "=&=&" into a
				// heading and a body. The longer separator must be split first because it contains
				// the shorter one. Page n uses entry n-1, so for "T1=&=&b1=&=&=&T2=&=&b2" page 2
				// shares "b2".
				String[] arr = bean.getJiedu().split("=&=&=&");
				shareStr = arr[currentItem-1].split("=&=&")[1];
				//分享出去要把参考资料和返回去掉
				if(shareStr.contains("參考資料：") && shareStr.contains("返回▲")){
					shareStr = shareStr.substring(0, shareStr.indexOf("參考資料："));
				}

				if(shareStr.contains("作者：佚名")){
					// replace removes every occurrence of the anonymous-author line, not just the
					// first.
					shareStr = shareStr.replace("作者：佚名", "");
				}
			}

			shareToFriends(shareStr.trim()); 
			break;

		case R.id.moreButton:
			MoreFragment fragment = new MoreFragment();
			FragmentManager fm  = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			// The fragment is added without a container view. commitAllowingStateLoss lets the
			// commit go through even after state has been saved, though the fragment may then not
			// be restored.
			ft.add(fragment, null);
			ft.commitAllowingStateLoss();
			break;

		case R.id.collectButton:
			// A reserved value of "1" means collected; any other value, null included, counts as
			// not collected.
			if("1".equals(bean.getReserved())){
				collectButton.setImageResource(R.drawable.decollect_xml);
				DBManager.updateCollect(this, bean.getId(), 0);
				bean.setReserved("0");
				Toast.makeText(this, R.string.decollect_success, Toast.LENGTH_SHORT).show();
			}else{
				collectButton.setImageResource(R.drawable.collect_xml);
				DBManager.updateCollect(this, bean.getId(), 1);
				bean.setReserved("1");
				Toast.makeText(this, R.string.collect_success, Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.titleText:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Handles only the action registered in onCreate and reads the current MySPEdit setting each
	 * time it fires.
	 */
	private class Receiver extends  BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if("com.melderen.change.font.size".equals(intent.getAction())){
				checkReadMode();
			}
		}
	}

	/**
	 * 分享到好友
	 */
	private void shareToFriends(String shareStr) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, shareStr);

		// 设置多个分享目标
		startActivity(Intent.createChooser(intent, getResources().getString(R.string.share)));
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
		// Checking again on resume picks up a mode change made while another screen was on top.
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
		// Any exception from unregistering is ignored, so the ad view is still destroyed.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
		}

		mAdView.destroy();

		super.onDestroy();
	}
}
