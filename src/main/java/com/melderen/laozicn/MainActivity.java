/*
 * Home screen: a ViewPager of MainFragmentAdapter pages under a tab indicator, plus buttons for
 * search, the collection list and a publisher dialog. On first use, a background thread opens the
 * database through DBHelper and keeps it in the static sqliteDatabase. On LOADING_SUCCESS the
 * static handler closes that database and only then builds the pager; START_LOADING shows a
 * non-cancelable progress dialog. Each onCreate also raises a launch counter, which is used to ask
 * for a store rating once.
 */
package com.melderen.laozicn;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melderen.laozicn.adapter.MainFragmentAdapter;
import com.melderen.laozicn.db.DBHelper;
import com.melderen.laozicn.db.MySPEdit;
import com.melderen.laozicn.utils.ToastAdListener;
import com.viewpagerindicator.TabPageIndicator;

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener{
	
	/**
	 * Shared between the loading thread, which opens it, and the handler, which closes it and sets
	 * it to null.
	 */
	public static SQLiteDatabase sqliteDatabase;
	public static final int START_LOADING = 0;
	public static final int LOADING_SUCCESS = 1;
	/**
	 * Static so that code outside this activity can send loading messages. It is replaced each
	 * time onCreate runs.
	 */
	public static Handler handler; 

	private FragmentPagerAdapter adapter;
	private MySPEdit mySPEdit;
	private ProgressDialog pDialog;

	private AdView mAdView;
	private RelativeLayout wrapLayout;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The handler is built on the main thread, so handleMessage runs there and may touch the
		// dialog and views.
		handler = new Handler(new Handler.Callback(){

			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case START_LOADING:
					pDialog.show();
					break;
					
				// The pager is set up the same way as on a later launch, but only after the
				// first-use database has been closed.
				case LOADING_SUCCESS:
					mySPEdit.setIsFirstUse(false);
					if(sqliteDatabase != null){
						sqliteDatabase.close();
					}
					sqliteDatabase = null;
					adapter = new MainFragmentAdapter(getSupportFragmentManager(), MainActivity.this);
					ViewPager pager = (ViewPager) findViewById(R.id.pager);
					pager.setAdapter(adapter);

					TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
					indicator.setViewPager(pager);
					
					pDialog.dismiss();
					break;
				}
				
				// Returning false lets the Handler's own handleMessage run as well.
				return false;
			}
			
		});
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		pDialog = new ProgressDialog(this);
		pDialog.setMessage(getString(R.string.loading_hint));
		// The dialog cannot be cancelled, so it stays up until the LOADING_SUCCESS case dismisses
		// it.
		pDialog.setCancelable(false);

		mySPEdit = MySPEdit.getInstance(this);

		wrapLayout = (RelativeLayout) findViewById(R.id.wrapLayout);

		if(!mySPEdit.getIsFirstUse()){
			adapter = new MainFragmentAdapter(getSupportFragmentManager(), this);
			ViewPager pager = (ViewPager) findViewById(R.id.pager);
			pager.setAdapter(adapter);

			TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
			indicator.setViewPager(pager);		

		}else{
			// The first-use flag is cleared at once, before the background open finishes; the
			// handler clears it again on LOADING_SUCCESS.
			mySPEdit.setIsFirstUse(false);
			new Thread(new Runnable(){

				public void run() {
					// Calling getWritableDatabase off the main thread keeps any creation or
					// upgrade work in DBHelper from blocking the UI.
					DBHelper dbHelper = new DBHelper(MainActivity.this, DBHelper.DB_NAME, DBHelper.DB_VERSION);
					try {
						sqliteDatabase = dbHelper.getWritableDatabase();
					} catch (Exception e) {
						// retry once if opening the database fails
						sqliteDatabase = dbHelper.getWritableDatabase();
					}
				}

			}).start();

		}

		ImageButton searchButton = (ImageButton) findViewById(R.id.searchButton);
		searchButton.setOnClickListener(this);

		ImageButton moreButton = (ImageButton) findViewById(R.id.moreButton);
		moreButton.setOnClickListener(this);

		mAdView = (AdView) findViewById(R.id.adView);
		mAdView.setAdListener(new ToastAdListener(this));
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		ImageButton collectButton = (ImageButton) findViewById(R.id.collectButton);
		collectButton.setOnClickListener(this);

		rateMe(3);
	}

	/**
	 * The prompt appears only when the stored count equals useNum exactly. With rateMe(3) and a
	 * count that starts at 0, that is the fourth run of onCreate, and because the count keeps
	 * rising it never appears again.
	 */
	private void rateMe(int useNum){
		String infostr;
		SharedPreferences sp = getSharedPreferences("rate", Context.MODE_PRIVATE);
		int usecount = sp.getInt("usecount", 0);

		infostr = getResources().getString(R.string.Invite_info, useNum);

		if (usecount == useNum) {
			AlertDialog.Builder rateDialog = new AlertDialog.Builder(this); 
			rateDialog.setTitle(getResources().getString(R.string.Invite_evaluation));
			rateDialog.setMessage(infostr);
			rateDialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() { 

				public void onClick(DialogInterface dialog, int whichButton) {
					goMarketRateMe();
				} 
			}); 

			rateDialog.show();
		}
		
		SharedPreferences.Editor editor = sp.edit();
		usecount++;
		// commit writes the new count synchronously, before onCreate continues.
		editor.putInt("usecount", usecount).commit();
	}

	/**
	 * 进入相应应用商城评分
	 */
	private void goMarketRateMe() {
		String searchString = getPackageName();
		try {
			// If no app handles the market URI, startActivity throws, and the catch shows the
			// no-market toast instead of the success toast.
			Uri uri = Uri.parse("market://details?id=" + searchString);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);

			Toast.makeText(this, getResources().getString(R.string.toast_txt), Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Toast.makeText(this, getResources().getString(R.string.toast_nomarket), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}

	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.moreButton:
			new AlertDialog.Builder(this).setTitle(R.string.melderen_title).setMessage(R.string.melderen_msg).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					goMarcketForMeldeRen();

					dialog.dismiss();
				}
			}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
			break;
			
		case R.id.collectButton:
			startActivity(new Intent(MainActivity.this, com.melderen.laozi.CollectActivity.class));
			break;
			
		case R.id.searchButton:
			Intent intent = new Intent(MainActivity.this, SearchActivity.class);
			startActivity(intent);
			break;
		
		default:
			break;
		}
	}
	
	/**
	 * Follows the same pattern as goMarketRateMe: a failing startActivity is caught and reported
	 * with a toast.
	 */
	private void goMarcketForMeldeRen() {
		try {
			Uri uri = Uri.parse("market://search?q=pub:Sample Publisher");
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);

			Toast.makeText(this, getResources().getString(R.string.toast_txt), Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Toast.makeText(this, getResources().getString(R.string.toast_nomarket), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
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
