/*
 * Lists the poems the user has collected and opens one in DetailActivity when tapped. The list is
 * read from the database on every onResume, so a poem un-collected in DetailActivity is gone when
 * the user returns. Tapping also marks the poem as read in the database and in the in-memory item.
 * Tapping the title closes the screen.
 */
package com.melderen.laozi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.melderen.laozicn.adapter.PoemAdapter;
import com.melderen.laozicn.bean.PoemBean;
import com.melderen.laozicn.db.DBManager;
import com.melderen.laozicn.db.MySPEdit;

import java.util.ArrayList;

public class CollectActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private RelativeLayout wrapLayout;
    private ListView listView;
    private ArrayList<PoemBean> list;
    private PoemAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        wrapLayout = (RelativeLayout) findViewById(R.id.wrapLayout);

        if (!MySPEdit.getInstance(CollectActivity.this).getProState()) {
            FrameLayout adContainerView = (FrameLayout) findViewById(R.id.ad_view_container);
            // Create an ad.

            mAdView = new AdView(this);
            adContainerView.addView(mAdView);
            loadBanner();
        }
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);

        titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText(R.string.collect_list);
        titleText.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(CollectActivity.this, DetailActivity.class);
        Bundle bundle = new Bundle();
        // Loads the full poem record by id rather than passing the list item itself.
        bundle.putSerializable("bean", DBManager.getOnePoemByID(CollectActivity.this, list.get(position).getId()));
        intent.putExtras(bundle);
        startActivity(intent);
        DBManager.updateRead(CollectActivity.this, list.get(position).getId());
        // The in-memory flag only matters until the next onResume, which rebuilds the list from
        // the database.
        list.get(position).setRead(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.titleText) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On a null or empty result, the user is told and an empty list is used, so the adapter
        // and onItemClick never get null.
        list = DBManager.getListByCollect(CollectActivity.this);
        if (list == null || list.size() == 0) {
            // 收藏列表为空
            Toast.makeText(CollectActivity.this, R.string.no_collect_list, Toast.LENGTH_LONG).show();
            list = new ArrayList<>();
        }
        adapter = new PoemAdapter(this, list);
        listView.setAdapter(adapter);
    }


    /**
     * Sets the page background to match day or night mode, on top of the title and status bar
     * colors set by the base class.
     */
    @Override
    protected void checkReadMode() {
        super.checkReadMode();
        if (MySPEdit.getInstance(CollectActivity.this).getIsDayMode()) {
            wrapLayout.setBackgroundColor(getResources().getColor(R.color.title_bg));
        } else {
            wrapLayout.setBackgroundColor(getResources().getColor(R.color.bg_color_black));
        }

    }
}
