/*
 * Fills list rows, each showing a talent user's head image and name, a serial's title and cover,
 * its view and like counts, and a follow button. getView reuses a Holder cached in each row's tag
 * and sizes the cover from the screen width. Tapping a row opens SerialDetialActivity for the
 * serial. The follow button calls likeNew, which sends users who are not logged in to
 * LoginActivity. Otherwise it posts the logged-in user, the talent's id and the flipped fan flag
 * as AES-encrypted data. On success it applies the new flag to every entry of that talent and
 * redraws.
 */
package com.pelnodor.yugou.ui.serial_new.talentSerial;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.View.pullTo.LoopViewPager;
import com.pelnodor.yugou.adapter.FirstCommentAdapter;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.ui.loginregister.LoginActivity;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.WindowManagerUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import java.util.List;

public class MyISerialListAdapter extends BaseAdapter {

    private Context context;
    private List<FirstMySerialBean> list;
    /**
     * Defaults to true; the three-argument constructor can set it false to hide the follow button
     * on every row.
     */
    boolean isShowCollection = true;

    public MyISerialListAdapter(Context context, List<FirstMySerialBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * @param context
     * @param list
     * @param isShowCollection 用于判断是否显示关注按钮
     */
    public MyISerialListAdapter(Context context, List<FirstMySerialBean> list, boolean isShowCollection) {
        this.context = context;
        this.list = list;
        this.isShowCollection = isShowCollection;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list view to
     * pick up the new data.
     */
    public void setData(List<FirstMySerialBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView and getItem are not called for it.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row has its child views looked up once and stored in a Holder in its tag. A
        // recycled row gets the Holder back from the tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.all_talent_serial_list_item, null);
            holder = new Holder();
            holder.first_viewpage = (ImageView) convertView.findViewById(R.id.first_viewpage);
            holder.new_share = (ImageView) convertView.findViewById(R.id.new_share);
            holder.layout_brand_update = (RelativeLayout) convertView.findViewById(R.id.layout_brand_update);
            holder.goodNum = (TextView) convertView.findViewById(R.id.goodNum);
            holder.firstNUm = (TextView) convertView.findViewById(R.id.firstNUm);
            holder.talent_head = (ImageView) convertView.findViewById(R.id.tablent_head);
            holder.talent_desc = (TextView) convertView.findViewById(R.id.talent_desc);
            holder.talent_name = (TextView) convertView.findViewById(R.id.talent_name);
            holder.collection = (TextView) convertView.findViewById(R.id.collection);
            holder.speek = (LinearLayout) convertView.findViewById(R.id.speek);
            holder.first_viewpage_speak = (LoopViewPager) convertView.findViewById(R.id.first_viewpage_speak);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final FirstMySerialBean firstMySerialBean = list.get(position);
        // Cover height limit: screen width minus a 10 dp margin, times 1.2, in integer arithmetic.
        // For example, with a width of 1080 px and 30 px for the margin, (1080 - 30) * 12 / 10 =
        // 1260.
        int maxHeight = (WindowManagerUtil.getWith(context) - ZZScUtil.dip2px(context, 10.0f)) * 12 / 10;
        // Only entries that have a serial are bound; otherwise the view is returned without any
        // new content or listeners.
        if (firstMySerialBean.getTopmenserial() != null) {
            // With no comments the comment strip is hidden. Otherwise 51 dp is taken from the
            // cover limit to make room for it, for example 1260 - 153 = 1107 when 51 dp is 153 px.
            if ((firstMySerialBean.getTopmenserial()).getCommentcount() == 0) {
                holder.speek.setVisibility(View.GONE);
            } else {
                maxHeight = maxHeight - ZZScUtil.dip2px(context, 51.0f);
                // Each bind sets a newly built FirstCommentAdapter on the comment pager.
                FirstCommentAdapter firstCommentAdapter = new FirstCommentAdapter(LayoutInflater.from(context), null);
                holder.first_viewpage_speak.setAdapter(firstCommentAdapter);
                holder.speek.setVisibility(View.VISIBLE);
            }

            holder.first_viewpage.setMaxHeight(maxHeight);
            UserBean userBean = firstMySerialBean.getTopmenuser();
            holder.talent_name.setText(userBean.getNickName() + "");
            holder.talent_desc.setText(firstMySerialBean.getTopmenserial().getTitle() + "");

            holder.collection.setVisibility(isShowCollection == true ? View.VISIBLE : View.GONE);
            // An isfans value of 0 shows "关注" (follow); any other value shows "已关注" (following).
            holder.collection.setText(firstMySerialBean.getIsfans() == 0 ? "关注" : "已关注");
            // A new listener is set on each bind, so a recycled row acts on the position it
            // currently shows.
            holder.collection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    likeNew(position);
                }
            });
            // Both images are loaded from the image host prefix plus the relative path stored in
            // the bean, with light gray as the placeholder colour.
            ImageLoader.getInstance().displayImage("http://img.shop.example/" + userBean.getUrlHeader(), holder.talent_head, DisplayImageOptionsUtil.getDisplayImageOptions(R.color.light_gray));
            ImageLoader.getInstance().displayImage("http://img.shop.example/" + firstMySerialBean.getTopmenserial().getCoverImgPath(), holder.first_viewpage, DisplayImageOptionsUtil.getDisplayImageOptions(R.color.light_gray));
            holder.firstNUm.setText((firstMySerialBean.getTopmenserial()).getSeecount() + "");
            holder.goodNum.setText((firstMySerialBean.getTopmenserial()).getLikecount() + "");
            // Tapping the row opens the detail screen with the serial's id and a fixed type of 1.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SerialDetialActivity.class);
                    intent.putExtra("id", (firstMySerialBean.getTopmenserial()).getId());
                    intent.putExtra("type", 1);
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    class Holder {
        ImageView first_viewpage, new_share, talent_head;
        TextView goodNum, firstNUm, talent_desc, talent_name, collection;
        RelativeLayout layout_brand_update;
        LoopViewPager first_viewpage_speak;
        LinearLayout speek;
    }

    /**
     * Toggles whether the logged-in user follows the talent of the entry at postion, then updates
     * the local flags to match.
     */
    private void likeNew(final int postion) {
        final Intent intent = new Intent();
        // An empty user id is taken to mean no one is logged in, so the login screen opens instead
        // of sending the request.
        if (AppSession.getUserId(context).isEmpty()) {
            intent.setClass(context, LoginActivity.class);
            context.startActivity(intent);
            return;
        }

        if (!HttpUtil.isNetworkConnected(context)) {
            DialogUtil.showToast(context, context.getString(R.string.common_internet_message));
            return;
        } else {
            final JSONObject object = new JSONObject();
            object.put("memberid", AppSession.getUserId(context));
            object.put("topmen_id", list.get(postion).getTopmenuser().getId());
            // The requested state is the opposite of the current one: a current 1 sends 0
            // (unfollow), and any other value sends 1.
            object.put("isfans", list.get(postion).getIsfans() == 1 ? 0 : 1);
            String postStr = null;
            try {
                postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
            } catch (Exception e) {
                e.printStackTrace();
            }
            OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);

            OkHttpClientManager.ResultCallback<String> callBack = new OkHttpClientManager.ResultCallback<String>() {


                @Override
                public void onError(Request request, Exception e) {
                    DialogUtil.showToast(context, context.getString(R.string.common_jsonnull_message));
                }

                @Override
                public void onResponse(String response) {

                    // Closes DialogUtil's shared loading dialog before the result is handled.
                    DialogUtil.dismissLoading();
                    JSONObject json = JSON.parseObject(StringUtil.convertString(response));
                    boolean isLike = StringUtil.isYes(json.getString("result"));
                    if (isLike) {
                        // 1 - isfans flips the local flag between 0 and 1, matching what was
                        // requested. It is read from the tapped entry before the loop changes it.
                        int isfans = 1 - list.get(postion).getIsfans();
                        int userId = list.get(postion).getTopmenuser().getId();
                        // Every entry by the same talent gets the new flag, so the follow buttons
                        // of all that talent's rows agree after redrawing.
                        for (FirstMySerialBean m : list) {
                            if (m.getTopmenuser().getId() == userId) {
                                m.setIsfans(isfans);
                            }
                        }
                        notifyDataSetChanged();
                    } else {
                        DialogUtil.showToast(context, "初始化数据失败！");
                    }
                }
            };
            // The post is asynchronous, so the flag change and redraw happen only once the server
            // replies.
            OkHttpClientManager.postAsyn("https://api.shop.example/front/topmen/insertTopmenFans.do", new OkHttpClientManager.Param[]{param}, callBack);
        }
    }

}
