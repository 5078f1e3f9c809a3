/*
 * Binds poem summaries to list rows and reuses each row's views through a ViewHolder stored as the
 * view tag. Each bind splits the title into heading and label, picks one status badge, and sets
 * the text color from the day or night setting read through MySPEdit. refreshData swaps in a new
 * list and redraws.
 */
package com.melderen.laozicn.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melderen.laozicn.R;
import com.melderen.laozicn.bean.PoemBean;
import com.melderen.laozicn.db.MySPEdit;

import java.util.List;

@SuppressLint("InflateParams")
public class PoemAdapter extends BaseAdapter {

	private Context context;
	private List<PoemBean> list;

	public PoemAdapter(Context context, List<PoemBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated and its child views are looked up once; a recycled row gets them
		// back from its tag, so the tag must be set before the row can be reused.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_poem_list, null);
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.titleText);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.nameText);
			viewHolder.poemText = (TextView) convertView.findViewById(R.id.poemText);
			viewHolder.isReadImage = (ImageView) convertView.findViewById(R.id.isReadImage);
			viewHolder.isCollectImage = (ImageView) convertView.findViewById(R.id.isCollectImage);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		PoemBean bean = list.get(position);
		// The title is split on the full-width colon: "第一章：道可道" shows "道可道" here and "第一章" plus
		// the fixed author suffix in nameText, while a title without that colon appears whole in
		// both.
		viewHolder.titleText.setText(bean.getTitle().contains("：") ? bean.getTitle().split("：")[1] : bean.getTitle());
		viewHolder.nameText.setText(bean.getTitle().split("：")[0] + "/李耳");
		viewHolder.poemText.setText(bean.getGushi());
		
		// Collected rows (reserved "1") show only the collect badge; a reserved of null or any
		// other value falls through to the read badge.
		if("1".equals(bean.getReserved())) {
			viewHolder.isCollectImage.setVisibility(View.VISIBLE);
			viewHolder.isReadImage.setVisibility(View.GONE);
		} else {
			viewHolder.isCollectImage.setVisibility(View.GONE);
			if (bean.isRead()) {
				viewHolder.isReadImage.setVisibility(View.VISIBLE);
			} else {
				viewHolder.isReadImage.setVisibility(View.GONE);
			}
		}
		
		// Both branches set the color because a recycled row still carries the color from its last
		// bind.
		if(MySPEdit.getInstance(context).getIsDayMode()) {
			viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.black));
			viewHolder.poemText.setTextColor(context.getResources().getColor(R.color.black));
		} else {
			viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.gray_text_color));
			viewHolder.poemText.setTextColor(context.getResources().getColor(R.color.gray_text_color));
		}
		return convertView;
	}

	private static final class ViewHolder {
		private TextView titleText;
		private TextView nameText;
		private TextView poemText;
		private ImageView isReadImage;
		private ImageView isCollectImage;
	}
	
	public void refreshData(List<PoemBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}
}
