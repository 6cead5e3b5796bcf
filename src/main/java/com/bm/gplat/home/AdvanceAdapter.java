/*
 * Adapts a list of FirstBean records into list rows, each showing a large picture, a time, a
 * slogan, a logo, an origin text and a favourite icon. getView binds a row and attaches a click
 * handler to the icon. For a logged-in user, the handler calls deleteData or addCollect depending
 * on the bean's current favourite flag. Otherwise it opens LoginActivity. Both network methods
 * post an AES-encrypted JSON body and, on a yes result, flip the bean's flag in the shared list
 * and call notifyDataSetChanged so the next bind redraws the icon.
 */
package com.bm.gplat.home;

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
import com.bm.afinal.FinalBitmap;
import com.bm.afinal.FinalHttp;
import com.bm.afinal.http.AjaxCallBack;
import com.bm.afinal.http.AjaxParams;
import com.bm.gplat.AppSession;
import com.bm.gplat.Constants;
import com.bm.gplat.login.LoginActivity;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DateUtil;
import com.bm.gplat.utils.DialogUtil;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.bm.gplat.utils.StringUtil;
import com.pelnodor.yugou.util.WindowManagerUtil;
import com.pelnodor.yugou.View.pullTo.CircleImageView;
import com.pelnodor.yugou.R;

import java.util.List;

public class AdvanceAdapter extends BaseAdapter {

    private Context context;
    public int STATRVIEWNUMBER = 0;
    /**
     * Kept by reference, not copied, so rows the owner appends to this same list appear after
     * notifyDataSetChanged; every position used below indexes into it.
     */
    private List<FirstBean> brandBeans;
    private FinalBitmap finalBitmap;

    public AdvanceAdapter(Context context,
                          List<FirstBean> brandBeans) {
        this.context = context;
        this.brandBeans = brandBeans;
        finalBitmap = FinalBitmap.create(context);

    }

    /**
     * Only swaps the reference and does not redraw, so callers must follow it with
     * notifyDataSetChanged, as AdvanceFragment does.
     */
    public void setData(List<FirstBean> brandBeans) {
        this.brandBeans = brandBeans;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of throwing, so the list stays empty until data is
        // supplied.
        return brandBeans != null ? brandBeans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return brandBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they describe slots rather than particular beans and change
        // meaning when the list is refilled.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        viewHolder holder = new viewHolder();
        // Inflation and the findViewById lookups happen only when no recycled row is offered; a
        // recycled row already carries its holder as its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_adavance_older, null);
            holder.imageView_img = (ImageView) convertView.findViewById(R.id.imageView_img);
            holder.imageView_collect = (ImageView) convertView.findViewById(R.id.imageView_collect);
            holder.textView_time = (TextView) convertView.findViewById(R.id.textView_time);
            holder.imageView_logo = (CircleImageView) convertView.findViewById(R.id.imageView_logo);
            holder.textView_brandName = (TextView) convertView.findViewById(R.id.textView_brandName);
            holder.textView_country = (TextView) convertView.findViewById(R.id.textView_country);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }
        ViewGroup.LayoutParams para;
        para = holder.imageView_img.getLayoutParams();
        // Height becomes 5/4 of the value from WindowManagerUtil.getWith and width equals it, e.g.
        // 1080 gives a 1080 x 1350 picture; multiplying before dividing keeps the integer result
        // exact for multiples of 4.
        para.height = WindowManagerUtil.getWith(context) * 5/4;
        para.width = WindowManagerUtil.getWith(context) * 4/4;
        holder.imageView_img.setLayoutParams(para);


        final FirstBean bean = brandBeans.get(position);
        // The picture loads asynchronously through the shared image loader, with display options
        // built around a placeholder drawable.
        Constants.imageLoader.displayImage(bean.getPictureInfo().getUrlPath(),holder.imageView_img, DisplayImageOptionsUtil.getDisplayImageOptions(R.drawable.p3_1_1fdvdfgdf));

        holder.textView_time.setText(DateUtil.getAdvanceTime(bean.getUpmDate()));
        holder.textView_brandName.setText(bean.getSlogan());
        Constants.imageLoader.displayImage(bean.getBrandsImg(), holder.imageView_logo, DisplayImageOptionsUtil.getDisplayImageOptions(R.drawable.p1_3shangbiao));
        // The icon follows the bean's favourite flag; because the add and delete callbacks change
        // that flag and call notifyDataSetChanged, the icon swaps on the next bind.
        if (bean.getIsFavorite()) {
            holder.imageView_collect.setBackgroundDrawable(context.getResources().getDrawable((R.drawable.p1_3_2x)));
        } else {
            holder.imageView_collect.setBackgroundDrawable(context.getResources().getDrawable((R.drawable.p1_3_2asd)));
        }
        // A new listener is set on every bind, so it captures the bean and position of whatever
        // row this recycled view now shows.
        holder.imageView_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so repeated taps cannot send overlapping requests; the response
                // and failure callbacks turn it back on.
                v.setClickable(false);
                // An empty USER_ID is treated as logged out, which sends the tap to the login
                // screen instead of the server.
                if (!"".equals(AppSession.USER_ID)) {
                    if (bean.getIsFavorite()) {
                        deleteData(position, v);
                    } else {
                        addCollect(position, v);
                    }
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });
        holder.textView_country.setText(bean.getCradle());
        return convertView;
    }

    /**
     * Holds the row's child views so recycled rows skip the lookups; stored as the row view's tag.
     */
    class viewHolder {
        ImageView imageView_img, imageView_collect;
        TextView textView_time;
        CircleImageView imageView_logo;
        TextView textView_brandName;
        TextView textView_country;
    }


    /**
     * Removes the bean at position from favourites by posting memberId, type 2 and the bean id as
     * periodId. Only a reply that parses and whose result passes StringUtil.isYes clears the flag;
     * anything else shows a failure toast.
     */
    public void deleteData(final int position, final View view) {

        // When offline, only a toast is shown and no request is sent.
        if (!HttpUtil.isNetworkConnected(context)) {
            DialogUtil.showToast(context, context.getString(R.string.common_internet_message));
        } else {
            AjaxParams params = new AjaxParams();
            JSONObject object = new JSONObject();
            object.put("memberId", AppSession.USER_ID);
            object.put("type", "2");
            object.put("periodId", brandBeans.get(position).getId());
            // If encryption throws, the exception is printed and the post is still sent, without a
            // data parameter.
            try {
                params.put("data", AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            FinalHttp fh = new FinalHttp();
            fh.post("http://api.shop.example:8081/front/memberFavoriteDelete.do", params, new AjaxCallBack<String>(context) {
                @Override
                public void onSuccess(String t) {
                    JSONObject obj = null;
                    // A parse error is swallowed and leaves obj null, which falls through to the
                    // failure toast.
                    try {
                        obj = JSON.parseObject(StringUtil.convertString(t));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (obj != null && StringUtil.isYes(obj.getString("result"))) {
                        // Uses the position captured at click time, so that slot must still hold
                        // the same bean when the reply arrives.
                        brandBeans.get(position).setIsFavorite(false);
                        notifyDataSetChanged();
                        DialogUtil.showToast(context, "取消收藏成功！");
                    } else {
                        DialogUtil.showToast(context, "取消收藏失败！");
                    }
                    view.setClickable(true);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    // A transport failure leaves the favourite flag unchanged, shows the generic
                    // error message and re-enables the icon.
                    DialogUtil.dismissLoading();
                    DialogUtil.showToast(context, context.getString(R.string.common_jsonnull_message));
                    view.setClickable(true);
                }
            });
        }
    }

    /**
     * Counterpart of deleteData: posts the same memberId, type 2 and periodId payload to the save
     * endpoint and, on a yes result, sets the flag to true.
     */
    public void addCollect(final int position, final View view) {
        if (!HttpUtil.isNetworkConnected(context)) {
            DialogUtil.showToast(context, context.getString(R.string.common_internet_message));
        } else {
            AjaxParams params = new AjaxParams();
            JSONObject object = new JSONObject();
            object.put("memberId", AppSession.USER_ID);
            object.put("type", "2");
            object.put("periodId", brandBeans.get(position).getId());
            try {
                params.put("data", AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            FinalHttp fh = new FinalHttp();
            fh.post("http://api.shop.example:8081/front/memberFavoriteSave.do", params, new AjaxCallBack<String>(context) {
                @Override
                public void onSuccess(String t) {
                    JSONObject obj = null;
                    try {
                        obj = JSON.parseObject(StringUtil.convertString(t));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (obj != null && StringUtil.isYes(obj.getString("result"))) {
                        brandBeans.get(position).setIsFavorite(true);
                        notifyDataSetChanged();
                        DialogUtil.showToast(context, "收藏成功！");
                    } else {
                        DialogUtil.showToast(context, "收藏失败！");
                    }
                    view.setClickable(true);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    DialogUtil.dismissLoading();
                    DialogUtil.showToast(context, context.getString(R.string.common_jsonnull_message));
                    view.setClickable(true);
                }
            });
        }

    }
}
