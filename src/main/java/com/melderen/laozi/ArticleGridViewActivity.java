/*
 * Shows a poem as a grid of single characters and looks up a tapped character in a separate
 * dictionary app. onCreate cleans up the "poem" extra and pads each poem line with spaces, so that
 * every line starts on a new row and is followed by one blank row. The padded string is handed to
 * the grid adapter, and tap positions index straight back into it. onResume may scroll once to a
 * fraction of the grid. A banner ad is added only when the pro flag is off.
 */
package com.melderen.laozi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;
import com.melderen.laozi.adapter.ArticleGridViewAdapter;
import com.melderen.laozicn.db.MySPEdit;
import com.melderen.laozi.utils.CharUtil;

public class ArticleGridViewActivity extends BaseFragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener{

    /**
     * Row width used for padding. Each line is rounded up to a multiple of this, so the layout
     * only lines up if the grid also shows this many columns.
     */
    public static final int COL_NUM = 6;
    private RelativeLayout wrapLayout;

    private GridView articleGridView;
    private String poem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_gridview);

        // Runs of blank lines shrink to one newline, and every space becomes a line break. After
        // trim, the last line has no trailing '\n', so it gets no padding.
        poem = getIntent().getExtras().getString("poem").replaceAll("\n\n\n\n", "\n")
                .replaceAll("\n\n\n", "\n").replaceAll("\n\n", "\n")
                .replaceAll(" ", "\n").trim();
        heightRatio = getIntent().getExtras().getFloat("heightRatio", 0);


        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < poem.length(); i++) {
            char ch = poem.charAt(i);
            // A '\n' ends one line of the poem.
            if (ch != '\n') {
                sb.append(ch);
            } else {
                // 构造空格
                for (int j = 0; j < COL_NUM; j++) {
                    sb.append(" ");
                }
                // Example: a 4-character line plus 6 spaces gives 10. 10 % 6 = 4, so 2 more spaces
                // are added, making 12: the line's row is filled out and then one full blank row
                // follows. A 6-character line gives 12 with no extra spaces. The line begins at a
                // multiple of 6, so the result is always the line's rows plus one blank row.
                int length = sb.length();

                int offset = length % COL_NUM;
                int spaceLength = (COL_NUM - offset) % COL_NUM; // 需要补充的空格，保证是6的整数倍

                for (int j = 0; j < spaceLength; j++) {
                    sb.append(" ");
                }
            }
        }

        poem = sb.toString();

        articleGridView = (GridView) findViewById(R.id.articleGridView);
        articleGridView.setOnItemClickListener(this);
        ArticleGridViewAdapter adapter = new ArticleGridViewAdapter(ArticleGridViewActivity.this, poem);
        articleGridView.setAdapter(adapter);


        titleText = (TextView) findViewById(R.id.titleText);
        titleText.setOnClickListener(this);

        wrapLayout = (RelativeLayout) findViewById(R.id.wrapLayout);

        // When the pro flag is set, mAdView stays null, and the base class's null checks then skip
        // resume, pause and destroy for it.
        if (!MySPEdit.getInstance(ArticleGridViewActivity.this).getProState()) {
            FrameLayout adContainerView = (FrameLayout) findViewById(R.id.ad_view_container);
            // Create an ad.

            mAdView = new AdView(this);
            adContainerView.addView(mAdView);
            loadBanner();
        }
    }


    /**
     * Fraction of the grid to scroll to on the next resume. A missing extra gives 0, which means
     * no scroll.
     */
    private float heightRatio;

    @Override
    protected void onResume() {
        super.onResume();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (heightRatio > 0) {
                    // Example: 600 cells and a ratio of 0.5 scroll to position 300. The ratio is
                    // then reset to 0 so later resumes do not scroll again.
                    articleGridView.smoothScrollToPosition((int) (articleGridView.getCount() * heightRatio));
                    heightRatio = 0;
                }
            }
        },100);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.titleText) {
            finish();
        }
    }

    /**
     * Called from the base class's onResume and when the font-size broadcast arrives. wrapLayout
     * is set in onCreate, which runs before either of these.
     */
    @Override
    protected void checkReadMode() {
        super.checkReadMode();
        if (MySPEdit.getInstance(ArticleGridViewActivity.this).getIsDayMode()) {
            wrapLayout.setBackgroundColor(ContextCompat.getColor(ArticleGridViewActivity.this, R.color.title_bg));
        } else {
            wrapLayout.setBackgroundColor(ContextCompat.getColor(ArticleGridViewActivity.this, R.color.bg_color_black));
        }

    }

    /**
     * The position is used directly as an index into the padded poem string, so the adapter's
     * cells must map one-to-one onto its characters.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any failure reading the tapped character, such as a position past the string's end, just
        // ignores the tap, as does a tap on punctuation or on a blank padding cell.
        try {
            if (CharUtil.isChinesePunctuation(poem.charAt(position)) || poem.charAt(position) == ' ') {
                return;
            }
        } catch (Exception e) {
            return;
        }
        showDict(poem.charAt(position) + "");
    }

    /**
     * Starts the dictionary activity by explicit package and class name, passing the character
     * under "bean". If that app is not installed, startActivity throws and the user is offered the
     * install dialog instead.
     */
    private void showDict(String key) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClassName("com.melderen.zidiancn", "com.melderen.zidiancn.DetailHanZiActivity");
            Bundle bundle = new Bundle();
            bundle.putString("bean", key);
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {
            showDownloadDictDialog();
        }
    }

    private void showDownloadDictDialog() {
        new AlertDialog.Builder(ArticleGridViewActivity.this)
                .setTitle(R.string.hint)
                .setMessage(R.string.install_dict_hint)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        goMarcketForDict();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .setCancelable(true)
                .show();
    }

    /**
     * Opens the dictionary's page through a market: URI. If no app handles that scheme,
     * startActivity throws and the fallback toast is shown.
     */
    private void goMarcketForDict() {
        try {
            Uri uri = Uri.parse("market://details?id=com.melderen.zidiancn");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            Toast.makeText(ArticleGridViewActivity.this, R.string.toast_txt, Toast.LENGTH_SHORT)
                    .show();
        } catch (Exception e) {
            Toast.makeText(ArticleGridViewActivity.this, R.string.toast_nomarket, Toast.LENGTH_SHORT)
                    .show();
            e.printStackTrace();
        }

    }
}
