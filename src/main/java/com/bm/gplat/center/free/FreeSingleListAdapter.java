/*
 * Turns a list of FreeSinglebean records into rows that show the member's nickname, the free
 * amount and a level badge. The adapter holds the list given to the constructor or to setData by
 * reference, so callers change that list and then call notifyDataSetChanged. getView reuses row
 * views through a ViewHolder stored in each row's tag.
 */
package com.bm.gplat.center.free;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnodor.yugou.R;

import java.util.List;

public class FreeSingleListAdapter extends BaseAdapter {
	private Context context;
	private List<FreeSinglebean> beans;

	public FreeSingleListAdapter(Context context, List<FreeSinglebean> beans) {
		super();
		this.context = context;
		this.beans = beans;
	}

	/**
	 * Only swaps the reference and does not refresh the view; callers must call
	 * notifyDataSetChanged afterwards.
	 */
	public void setData(List<FreeSinglebean> beans) {
		this.beans = beans;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the ListView stays empty instead of failing.
		return beans != null ? beans.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return beans != null ? beans.get(arg0) : null;
	}

	@Override
	public long getItemId(int arg0) {
		// The position serves as the id, so ids do not follow items when the data changes.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The row is inflated only when convertView is null, and the child lookups are cached in
		// the tag, so scrolling does not repeat findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_free_single_list, null);
			holder = new ViewHolder();
			holder.textView_nick=(TextView) convertView.findViewById(R.id.textView_nick);
			holder.textView_rate=(ImageView) convertView.findViewById(R.id.textView_rate);
			holder.textView_money=(TextView) convertView.findViewById(R.id.textView_money);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Each bean must carry member info with a non-null level string.
		FreeSinglebean beanFreeSinglebean=beans.get(position);
		holder.textView_nick.setText(beanFreeSinglebean.getMemberInfo().getNickName());
		holder.textView_money.setText(String.valueOf(beanFreeSinglebean.getFreeAmount()));
		String levelString=beanFreeSinglebean.getMemberInfo().getLevel();
		// The level text loses its first character and the rest is parsed as an integer: one
		// letter followed by 4 gives "4" and selects v4. A non-numeric remainder throws
		// NumberFormatException.
		switch (Integer.valueOf(levelString.substring(1, levelString.length()))) {
		case 1:
			holder.textView_rate.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.v1));
			break;
		case 2:
			holder.textView_rate.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.v2));
			break;
		case 3:
			holder.textView_rate.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.v3));
			break;
		case 4:
			holder.textView_rate.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.v4));
			break;
		case 5:
			holder.textView_rate.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.v5));
			break;
		case 6:
			holder.textView_rate.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.v6));
			break;
		case 7:
			holder.textView_rate.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.v7));
			break;
		case 8:
			holder.textView_rate.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.v8));
			break;
		case 9:
			holder.textView_rate.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.v9));
			break;
		// A level outside 1 to 9 sets no background, so a recycled row keeps the badge it showed
		// last.
		default:
			break;
		}
		return convertView;
	}
	public static class ViewHolder {
		TextView textView_nick;
		ImageView textView_rate;
		TextView textView_money;
	}
}
