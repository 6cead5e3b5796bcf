/*
 * Binds a list of FirstBean items to list rows. Each row shows a picture sized to nearly the full
 * screen, a countdown to the item's up date, a brand logo, a title and a subscribe toggle. Tapping
 * the toggle needs a non-empty user id, otherwise it opens the login screen. A logged-in tap posts
 * an AES-encrypted request through deleteData or addCollect, and a successful response rewrites
 * that bean's isBook flag and calls notifyDataSetChanged. The list is shared between getView and
 * the asynchronous callbacks, which look the bean up by row position in whatever list is current.
 */
package com.pelnodor.yugou.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.View.pullTo.CircleImageView;
import com.pelnodor.yugou.entity.FirstBean;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.ui.loginregister.LoginActivity;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DateUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.WindowManagerUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.pelnodor.yugou.views.CustomDigitalClock;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * Adapter over a FirstBean list, where a bean with isBook "1" is treated as subscribed.
 */
public class AdvanceAdapter extends BaseAdapter {
	
	private List<FirstBean> brandBeans;
	private Context context;
	public int STATRVIEWNUMBER = 0;

	public AdvanceAdapter(Context context, List<FirstBean> brandBeans) {
		this.context = context;
		this.brandBeans = brandBeans;

	}

	/**
	 * Only swaps the list reference, so callers must call notifyDataSetChanged afterwards for the
	 * rows to redraw.
	 */
	public void setData(List<FirstBean> brandBeans) {
		this.brandBeans = brandBeans;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is not called for it.
		return brandBeans != null ? brandBeans.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return brandBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		viewHolder holder = new viewHolder();

		// Views are inflated and looked up once per row view, and the holder is stored in the tag
		// so recycled rows skip the findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_adavance, null);
			holder.imageView_img = (ImageView) convertView.findViewById(R.id.imageView_img);
			holder.textView_time = (CustomDigitalClock) convertView.findViewById(R.id.textView_time);
			holder.imageView_logo = (CircleImageView) convertView.findViewById(R.id.imageView_logo);
			holder.textView_brandName = (TextView) convertView.findViewById(R.id.textView_brandName);
			holder.isBook = (TextView) convertView.findViewById(R.id.isBook);

			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		ViewGroup.LayoutParams para;
		para = holder.imageView_img.getLayoutParams();
		// Height is screen height minus 116 dp minus the status bar. For example, if dip2px
		// returns 348 and the status bar is 72, a 1920-pixel screen gives 1500.
		para.height = (int) (WindowManagerUtil.getHeight(context) - ZZScUtil.dip2px(context, (float) 116) - ZZScUtil.getStatusBarHeight(context));
		para.width = WindowManagerUtil.getWith(context);
		holder.imageView_img.setLayoutParams(para);

		FirstBean bean = brandBeans.get(position);

		// Passing false makes the image loader size the picture from the layout params set above
		// rather than from the view's measured size.
		ImageViewAware imageViewAware = new ImageViewAware(holder.imageView_img, false);
		// 加载图片
		ImageLoader.getInstance().displayImage(bean.getPictureInfo().getUrlPath(), imageViewAware,
				DisplayImageOptionsUtil.getDisplayImageOptions(R.mipmap.p1_3za));

		DateUtil.getTimeDifferenceLong(bean.getUpDate(), DateUtil.getTime());

		holder.textView_time.setType(1);
		// The countdown runs until the bean's up date, converted to a long. The listener below
		// leaves both time-end and five-minute events without any action.
		holder.textView_time.setEndTime(DateUtil.getLong(bean.getUpDate()));
		holder.textView_time.setClockListener(new CustomDigitalClock.ClockListener() {
			@Override
			public void timeEnd() {
			}

			@Override
			public void remainFiveMinutes() {

			}
		});

		holder.textView_brandName.setText(bean.getTitle());
		ImageLoader.getInstance().displayImage(bean.getBrandsImg(), holder.imageView_logo);

		// Only the exact string "1" shows the subscribed label, so any other value, including
		// null, shows the subscribe label.
		if ("1".equals(bean.getIsBook())) {
			holder.isBook.setText("已订阅");
		} else {
			holder.isBook.setText("订阅");
		}
		holder.isBook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty user id means no logged-in user. The bean is read at click time, so a
				// flag updated by a finished request decides whether the next tap cancels or adds.
				if (!"".equals(AppSession.getUserId(context))) {

					if ("1".equals(brandBeans.get(position).getIsBook())) {
						
						deleteData(position, v);
					} else {
						addCollect(position, v);
					}
				} else {
					context.startActivity(new Intent(context, LoginActivity.class));

				}
			}
		});

		return convertView;
	}

	
	public void deleteData(final int position, final View v) {
		// When offline, only a toast is shown and no request is sent.
		if (!HttpUtil.isNetworkConnected(context)) {
			DialogUtil.showToast(context, context.getString(R.string.common_internet_message));
		} else {
			// 初始化对象
			JSONObject obj = new JSONObject();
			// memberID
			obj.put("memberID", AppSession.getUserId(context));
			// In the request, isBook "1" asks the server to cancel. This is the opposite of the
			// bean's own flag, where "1" means subscribed.
			obj.put("isBook", "1");
			obj.put("id", brandBeans.get(position).getId());

			String json = null;
			try {
				// The JSON is encrypted with AesUtil and sent as the single form field "data".
				json = AesUtil.Encrypt(obj.toString(), "YOUR_AES_KEY_16B");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", json.toString());

			OkHttpClientManager.ResultCallback<String> resultCallback = new OkHttpClientManager.ResultCallback<String>() {
				@Override
				public void onError(Request request, Exception e) {

					DialogUtil.showToast(context, context.getString(R.string.common_jsonnull_message));
				}

				@Override
				public void onResponse(String response) {

					// The reply is run through StringUtil.convertString before parsing, and
					// success depends on StringUtil.isYes of its result field.
					JSONObject objRoot = JSON.parseObject(StringUtil.convertString(response));
					if (StringUtil.isYes(objRoot.getString("result"))) {

						// Any value other than "1" makes the row show the subscribe label again,
						// so the next tap goes to addCollect.
						brandBeans.get(position).setIsBook("123456");
						notifyDataSetChanged();
						DialogUtil.showToast(context, "取消订阅成功！");

					} else {
						DialogUtil.showToast(context, "取消订阅失败！");

					}
				}

			};

			// 启动网络请求
			OkHttpClientManager.postAsyn("https://api.shop.example/front/serial/Booking/book.do",
					new OkHttpClientManager.Param[] { param }, resultCallback);
		}

	}

	
	public void addCollect(final int position, final View v) {
		if (!HttpUtil.isNetworkConnected(context)) {
			DialogUtil.showToast(context, context.getString(R.string.common_internet_message));
		}
		// 没有网络时候 做的对应的处理

		else {
			// 初始化对象
			JSONObject obj = new JSONObject();
			// memberID
			obj.put("memberID", AppSession.getUserId(context));
			// Request flag "2" asks the server to add the subscription, on the same endpoint that
			// deleteData uses.
			obj.put("isBook", "2");
			obj.put("id", brandBeans.get(position).getId());

			String json = null;
			try {
				json = AesUtil.Encrypt(obj.toString(), "YOUR_AES_KEY_16B");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", json.toString());

			OkHttpClientManager.ResultCallback<String> resultCallback = new OkHttpClientManager.ResultCallback<String>() {
				@Override
				public void onError(Request request, Exception e) {
					// Unlike deleteData, the error path here also dismisses any loading dialog
					// before showing the toast.
					DialogUtil.dismissLoading();
					DialogUtil.showToast(context, context.getString(R.string.common_jsonnull_message));
				}

				@Override
				public void onResponse(String response) {
					JSONObject objRoot = JSON.parseObject(StringUtil.convertString(response));
					if (StringUtil.isYes(objRoot.getString("result"))) {

						// Setting "1" switches the row to the subscribed label after
						// notifyDataSetChanged redraws it, so the next tap goes to deleteData.
						brandBeans.get(position).setIsBook("1");
						notifyDataSetChanged();

						DialogUtil.showToast(context, "添加订阅成功！");

					} else {
						DialogUtil.showToast(context, "添加订阅失败！");

					}
				}
			};

			// 启动网络请求
			OkHttpClientManager.postAsyn("https://api.shop.example/front/serial/Booking/book.do",
					new OkHttpClientManager.Param[] { param }, resultCallback);
		}

	}

	/**
	 * Holds the row's child views so getView can rebind a recycled row without looking them up
	 * again.
	 */
	class viewHolder {

		ImageView imageView_img;
		CustomDigitalClock textView_time;
		CircleImageView imageView_logo;
		TextView textView_brandName;
		TextView isBook;

	}

}
