/*
 * Shows one poem, passed as a serialized bean extra, in a tabbed pager whose tab contents come
 * from DetailFragmentAdapter. The share button sends text for whichever tab is showing: tab 0
 * shares the poem itself, and later tabs share one section of the bean's jiedu text. The collect
 * button switches the reserved field between "1" and "0", both in the database and in the bean,
 * and updates the icon. Other buttons open settings or close the screen.
 */
package com.melderen.laozi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.melderen.laozi.adapter.DetailFragmentAdapter;
import com.melderen.laozicn.bean.PoemBean;
import com.melderen.laozicn.db.DBManager;
import com.melderen.laozicn.db.MySPEdit;

public class DetailActivity extends BaseFragmentActivity implements View.OnClickListener{
    private PoemBean bean;
    private ViewPager pager;
    private RelativeLayout wrapLayout;
    private FragmentPagerAdapter adapter;
    private ImageButton collectButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_tab);

        wrapLayout = (RelativeLayout) findViewById(R.id.wrapLayout);

        bean = (PoemBean) getIntent().getExtras().getSerializable("bean");
        titleText = (TextView) findViewById(R.id.titleText);
        // For a title "X：Y" only "Y" is shown. A title without a full-width colon is shown whole.
        titleText.setText(bean.getTitle().contains("：") ? bean.getTitle().split("：")[1] : bean.getTitle());

        titleText.setOnClickListener(this);

        adapter = new DetailFragmentAdapter(getSupportFragmentManager(), DetailActivity.this, bean);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(pager);

        if (!MySPEdit.getInstance(DetailActivity.this).getProState()) {
            FrameLayout adContainerView = (FrameLayout) findViewById(R.id.ad_view_container);
            // Create an ad.

            mAdView = new AdView(this);
            adContainerView.addView(mAdView);
            loadBanner();
        }
        findViewById(R.id.shareButton).setOnClickListener(this);


        findViewById(R.id.moreButton).setOnClickListener(this);
        collectButton = (ImageButton) findViewById(R.id.collectButton);
        collectButton.setOnClickListener(this);

        // Only the exact value "1" counts as collected. Any other value, null included, shows the
        // not-collected icon.
        if ("1".equals(bean.getReserved())) {
            collectButton.setImageResource(R.drawable.collect_xml);
        } else {
            collectButton.setImageResource(R.drawable.decollect_xml);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shareButton:
                int index = pager.getCurrentItem();
                String content;
                // Tab 0 shares the text after the colon, then the text before it with the author,
                // then the poem. A title without a full-width colon takes the place of both.
                if (index == 0) {
                    // Example: title "X：Y" with author Z gives "Y", then "X/Z", then the poem,
                    // each on its own line.
                    content = (bean.getTitle().contains("：") ? bean.getTitle().split("：")[1] : bean.getTitle()) + "\n" + bean.getTitle().split("：")[0] +
                            "/" + bean.getZuozhe() + "\n" + bean.getGushi();
                } else {
                    // jiedu holds sections separated by "=&=&=&", each written as
                    // "heading=&=&body". Tab i shares the body of section i-1, because tab 0 is
                    // the poem. Example: "h1=&=&b1=&=&=&h2=&=&b2" on tab 2 gives "b2".
                    content = bean.getJiedu().split("=&=&=&")[index - 1].split("=&=&")[1];
                    // The trailing reference part is cut off only when both markers are present.
                    if (content.contains("參考資料：") && content.contains("返回▲")) {
                        content = content.substring(0, content.indexOf("參考資料："));

                    }
                    if (content.contains("作者：佚名")) {
                        content = content.replace("作者：佚名", "");
                    }
                }
                shareToFriends(content.trim());
                break;
            case R.id.collectButton:
                // The database, bean and icon are updated together so the next tap sees the new
                // state. CollectActivity rereads the database on resume, so the change shows up
                // there.
                if ("1".equals(bean.getReserved())){
                    collectButton.setImageResource(R.drawable.decollect_xml);
                    DBManager.updateCollect(this, bean.getId(), 0);
                    bean.setReserved("0");
                    Toast.makeText(this, R.string.decollect_success, Toast.LENGTH_SHORT).show();
                } else {
                    collectButton.setImageResource(R.drawable.collect_xml);
                    DBManager.updateCollect(this, bean.getId(), 1);
                    bean.setReserved("1");
                    Toast.makeText(this, R.string.collect_success, Toast.LENGTH_SHORT).show();
                }



                break;
            case R.id.moreButton:
                Intent intent = new Intent(DetailActivity.this, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.titleText:
                finish();
                break;
        }
    }

    /**
     * Sends plain text through a system chooser titled with the share string.
     */
    private void shareToFriends(String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.share)));
    }

    /**
     * Sets the page background to match day or night mode, on top of the title and status bar
     * colors set by the base class.
     */
    @Override
    protected void checkReadMode() {
        super.checkReadMode();
        if (MySPEdit.getInstance(DetailActivity.this).getIsDayMode()) {
            wrapLayout.setBackgroundColor(getResources().getColor(R.color.title_bg));
        } else {
            wrapLayout.setBackgroundColor(getResources().getColor(R.color.bg_color_black));
        }

    }


}
