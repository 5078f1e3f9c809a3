/*
 * Serves a string to a grid, one char per cell. The count is the string's length, the item is the
 * char at that position (boxed as a Character), and the view is a centred TextView showing that
 * char. Size and colour are read from MySPEdit on every getView call, so any cell built after a
 * settings change uses the new values.
 */
package com.melderen.laozi.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melderen.laozi.R;
import com.melderen.laozicn.db.MySPEdit;

/**
 * One grid cell a character of the padded poem, coloured for the read mode.
 */
public class ArticleGridViewAdapter extends BaseAdapter {
    private Context context;
    private String poem;

    public ArticleGridViewAdapter(Context context, String poem) {
        this.context = context;
        this.poem = poem;
    }

    @Override
    public int getCount() {
        return poem.length();
    }

    @Override
    public Object getItem(int position) {
        return poem.charAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast on the assumption that this method created it. Gravity, size,
        // colour and text are all set again, so a reused cell never keeps the values of another
        // char or of an older setting.
        TextView textView = convertView == null ? new TextView(context) : (TextView) convertView;
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(MySPEdit.getInstance(context).getFontSize());
        textView.setTextColor(ContextCompat.getColor(context,
                MySPEdit.getInstance(context).getIsDayMode() ? R.color.black : R.color.gray_text_color));
        textView.setText(String.valueOf(poem.charAt(position)));
        return textView;
    }
}
