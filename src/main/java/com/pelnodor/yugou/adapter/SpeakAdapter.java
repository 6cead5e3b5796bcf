/*
 * Lists messages, each with an icon for its type and read state, a type label, a relative time and
 * its content, and hides the divider under the final row. Tapping a row's header sends an
 * encrypted mark-as-read request through updateMessage and at once opens Order_messegeActivity
 * with that message. The request runs asynchronously, and the new screen does not wait for it.
 */
package com.pelnodor.yugou.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.entity.Message;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.ui.Order_messegeActivity;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DateUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.squareup.okhttp.Request;

import java.util.List;

public class SpeakAdapter extends BaseAdapter {
	private Context context;
	List<Message> list;
	/**
	 * Overwritten on each getView call with the row being bound; click handlers read the list by
	 * position instead of this field.
	 */
	private Message message;

	public SpeakAdapter(Context context, List<Message> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.message_item, null);
			holder.linearLayout1 = (ImageView) convertView.findViewById(R.id.linearLayout1);
			holder.orderMessege = (TextView) convertView.findViewById(R.id.orderMessege);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.year = (TextView) convertView.findViewById(R.id.year);
			holder.orderHead = (RelativeLayout) convertView.findViewById(R.id.orderHead);
			holder.lines = (TextView) convertView.findViewById(R.id.lines);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Hides the divider only on the last row and shows it on all others, which matters because
		// a recycled view may carry either state.
		if (position == list.size() - 1) {
			holder.lines.setVisibility(View.GONE);
		} else {
			holder.lines.setVisibility(View.VISIBLE);
		}
		message = list.get(position);
		// The icon depends on both the type and the read flag; see getIcon.
		holder.linearLayout1.setImageDrawable(getIcon(message.getType(), message.getIsRead()));
		holder.orderMessege.setText(message.getStringType());
		// createDate is turned into relative time text by DateUtil.getDiff.
		holder.time.setText(DateUtil.getDiff(message.getCreateDate()));
		holder.year.setText(message.getMsgContent());

		// The listener is replaced on every bind so it always refers to the position now shown in
		// this view.
		holder.orderHead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts the read-update request before navigating; its result is not awaited.
				updateMessage(list.get(position));

				Intent intent = new Intent();
				intent.setClass(context, Order_messegeActivity.class);
				intent.putExtra("message", list.get(position));
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	public static class ViewHolder {
		ImageView linearLayout1;
		TextView orderMessege;
		TextView time;
		TextView year;
		TextView lines;
		RelativeLayout orderHead;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public Drawable getIcon(int type, int isRead) {
		Drawable drawable;
		switch (type) {
			case 1:
				if (isRead == 1) {
					drawable = context.getResources().getDrawable(R.mipmap.system_message);
				} else {
					drawable = context.getResources().getDrawable(R.mipmap.system_message_red);
				}
				break;

			case 2:
				if (isRead == 1) {
					drawable = context.getResources().getDrawable(R.mipmap.order_message);
				} else {
					drawable = context.getResources().getDrawable(R.mipmap.order_message_red);
				}
				break;
			case 3:
				if (isRead == 1) {
					drawable = context.getResources().getDrawable(R.mipmap.wallet_message);
				} else {
					drawable = context.getResources().getDrawable(R.mipmap.wallet_message_red);
				}
				break;
			default:
				if (isRead == 1) {
					drawable = context.getResources().getDrawable(R.mipmap.system_message);
				} else {
					drawable = context.getResources().getDrawable(R.mipmap.system_message_red);
				}
				break;
		}
		return drawable;
	}

    /**
     * 设置是否阅读
     * @param messages
     */
    public void updateMessage(Message messages) {
        // Without a network connection this only shows a toast and sends nothing.
        if (!HttpUtil.isNetworkConnected(context)) {
            DialogUtil.showToast(context, context.getString(R.string.common_internet_message));
        } else {
            // The request body is a JSON object holding only the message id, AES-encrypted with
            // AesUtil and sent as the form field "data".
            JSONObject object = new JSONObject();

            object.put("id", messages.getId());
            String postStr = null;
            try {
                postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            OkHttpClientManager.Param param1 = new OkHttpClientManager.Param("data", postStr);
            // On error a toast is shown; on a response the JSON is parsed and its "result"
            // checked, but no branch acts on it, so this adapter changes nothing locally.
            OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    DialogUtil.showToast(context, context.getString(R.string.common_jsonnull_message));

                }

                @Override
                public void onResponse(String response) {
                    JSONObject jsonObject = JSON.parseObject(StringUtil.convertString(response));
                    if (StringUtil.isYes(jsonObject.getString("result"))) {

                    }
                }
            };
            // Posts asynchronously through OkHttpClientManager; the callback above handles the
            // outcome.
            OkHttpClientManager.postAsyn("https://api.shop.example/front/member/memberMessageUpdate.do", new OkHttpClientManager.Param[]{param1}, callback);
        }

    }
}
