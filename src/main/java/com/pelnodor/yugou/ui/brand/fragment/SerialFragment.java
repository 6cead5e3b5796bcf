/*
 * Shows one brand's page: header images, names, description, like state and count, category tags
 * and a grid of serial entries. onCreateView binds the views and, when a brandId argument is
 * present, posts a detail request whose callback fills brandBean and every view. The like button,
 * grid taps and getCoupons all read that brandBean, so they depend on the response having arrived.
 * Liking is toggled locally and reported to the server without reading any reply.
 */
package com.pelnodor.yugou.ui.brand.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.ClientCallback;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.adapter.BrandGridAdapter;
import com.pelnodor.yugou.entity.ClientBean;
import com.pelnodor.yugou.ui.NewsDetailActivity;
import com.pelnodor.yugou.ui.brand.vo.BrandBean;
import com.pelnodor.yugou.ui.brand.vo.SerialBean;
import com.pelnodor.yugou.ui.brand_new.SerialTypeBean;
import com.pelnodor.yugou.ui.loginregister.LoginActivity;
import com.pelnodor.yugou.util.ClientUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.LoadingViewHolder;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.views.CustomHeightGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SerialFragment extends Fragment {

    private static final String TAG = "SerialFragment";

    private BrandBean brandBean;
    @Bind(R.id.brand_serial_image)
    ImageView brandImageView;
    @Bind(R.id.brand_logo)
    ImageView brandLogoImageView;
    @Bind(R.id.brand_eh_name)
    TextView brandENameView;
    @Bind(R.id.brand_zh_name)
    TextView brandCNameView;
    @Bind(R.id.brand_introduce)
    TextView brandIntroduceView;
    @Bind(R.id.serial_is_like_layout)
    LinearLayout serialLikeLayout;
    @Bind(R.id.serial_is_like)
    ImageView serialLikeView;
    @Bind(R.id.serial_next_update)
    TextView serialNextUpdateView;
    @Bind(R.id.brand_like_count)
    TextView brandLikeCountView;
    @Bind(R.id.brand_serials)
    CustomHeightGridView mGridView;
    @Bind(R.id.serial_category_container)
    LinearLayout serialCategoryLayout;
    @Bind(R.id.loading)
    View loadingView;
    private LoadingViewHolder loadingViewHolder;

    /**
     * Like state sent to the server: 2 means not liked (gray heart) and 1 means liked (red heart).
     * It starts at 2 and becomes 1 when the loaded brand is already liked.
     */
    private int likeMark = 2;
    /**
     * Local copy of the like count, moved by one on each toggle so the label changes without
     * reloading the brand.
     */
    private int brandLikeCount;
    private BrandGridAdapter adapter;
    /**
     * Backing list for the grid. It is cleared and refilled in place on each load, and grid taps
     * index into it by position.
     */
    private List<SerialBean> serialList = new ArrayList<>();


    private ClientCallback brandCallback = new ClientCallback() {
        @Override
        protected void onSuccess(ClientBean clientBean) {
            super.onSuccess(clientBean);
            // The response is ignored unless the server reports success and the fragment is still
            // attached, since getActivity() supplies the resources and context used below.
            if (clientBean.isOK() && getActivity() != null) {
                loadingViewHolder.loadSucc(loadingView);
                brandBean = BrandBean.toJavaFromJSON(clientBean.getData());
                brandLikeCount = brandBean.getLikeCount();
                String likeStr = String.format(getActivity().getResources().getString(R.string.like_count),brandBean.getLikeCount());
                brandLikeCountView.setText(likeStr);
                if (brandBean.isLike()){
                    likeMark = 1;
                    serialLikeLayout.setBackgroundResource(R.drawable.border_red);
                    serialLikeView.setImageResource(R.mipmap.redlove);
                }
                serialNextUpdateView.setText("下期资讯即将发布");
                brandENameView.setText(brandBean.getBrandEName());
                // The second name is shown only when it differs from the first, so the same text
                // never appears twice.
                if(!brandBean.getBrandName().equals(brandBean.getBrandEName())){
                    brandCNameView.setText(brandBean.getBrandName());
                }
                brandIntroduceView.setText(brandBean.getDesc());

                ImageLoader.getInstance().displayImage(ClientUtil.splitImageUrl(brandBean.getBackImgPath()),brandImageView);
                ImageLoader.getInstance().displayImage(ClientUtil.splitImageUrl(brandBean.getBrandLogo()),brandLogoImageView);

                // Old tags are removed first, so a repeated response does not append a second set.
                serialCategoryLayout.removeAllViews();
                for (int i=0;i<brandBean.getCatalogList().size();i++){
                    SerialTypeBean serialTypeBean = brandBean.getCatalogList().get(i);
                    TextView textView = new TextView(getActivity());
                    textView.setTextSize(12);
                    textView.setText(serialTypeBean.getName());
                    textView.setBackgroundResource(R.drawable.border_red);
                    // Padding and margin are raw pixel values, while setTextSize(12) uses the
                    // default scaled-pixel unit.
                    textView.setPadding(10,5,10,5);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = 20;
                    textView.setLayoutParams(layoutParams);
                    serialCategoryLayout.addView(textView);
                }
                serialList.clear();
                serialList.addAll(brandBean.getBrandSerialList());
                // The adapter is created on the first load only. Later loads reuse it and just
                // notify it that the list changed.
                if (adapter == null){
                    adapter = new BrandGridAdapter(getActivity(),serialList);
                    mGridView.setAdapter(adapter);
                }else{
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    @OnClick(R.id.serial_is_like_layout)
    void onLikeClick(){
        // An empty stored user id means nobody is logged in, so the tap opens the login screen
        // instead of toggling.
        if (StringUtil.isEmpty(AppSession.getUserId(getContext()))){
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }else{
            // A tap before the brand has loaded does nothing, since the request needs its id.
            if (brandBean == null){
                return;
            }
            // The request carries the mark from before the flip. Example: mark 2 and count 5 sends
            // isLike=2, then the heart turns red, the mark becomes 1 and the label shows 6. A
            // second tap sends 1 and goes back to 5.
            requestLike(brandBean.getBrandID(),likeMark);
            if(likeMark==2){
                likeMark = 1;
                serialLikeLayout.setBackgroundResource(R.drawable.border_red);
                serialLikeView.setImageResource(R.mipmap.redlove);
                brandLikeCount++;
                brandLikeCountView.setText(String.format(getActivity().getResources().getString(R.string.like_count),brandLikeCount));
            }else{
                likeMark = 2;
                serialLikeLayout.setBackgroundResource(R.drawable.border_gray);
                serialLikeView.setImageResource(R.mipmap.gray_love);
                brandLikeCount--;
                brandLikeCountView.setText(String.format(getActivity().getResources().getString(R.string.like_count),brandLikeCount));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_serial,container, false);
        ButterKnife.bind(this,view);

        // The holder is built from loadingView, so it must come after ButterKnife.bind has filled
        // that field.
        loadingViewHolder = new LoadingViewHolder(loadingView);

        // A missing brandId falls back to -1, and then no request is made.
        int brandId = getArguments().getInt("brandId",-1);
        if (brandId!=-1){
            getBrandById(brandId);
        }

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid gets an adapter only inside the brand callback, so brandBean is already
                // set whenever an item can be tapped.
                SerialBean serialBean = serialList.get(position);
                // Entries whose getCurrentDate() is 1 do not open a detail screen.
                if(serialBean.getCurrentDate()==1){
                    return ;
                }
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                intent.putExtra("brandId", brandBean.getBrandID());
                intent.putExtra("bgImg", ClientUtil.splitImageUrl(brandBean.getBackImgPath()));
                intent.putExtra("logo", ClientUtil.splitImageUrl(brandBean.getBrandLogo()));
                intent.putExtra("title", serialBean.getTitle());
                intent.putExtra("brandName",brandBean.getBrandName());
                intent.putExtra("brandNameEn",brandBean.getBrandEName());
                // The entry id is passed as a String, unlike brandId.
                intent.putExtra("brandNewsId", String.valueOf(serialBean.getId()));
                startActivity(intent);
            }
        });
        return view;
    }

    private void getBrandById(int id){
        JSONObject params = new JSONObject();
        params.put("id",id);
        params.put("memberID", AppSession.getUserId(getContext()));
        // The response goes to brandCallback, which fills the views.
        ClientUtil.postRequest(ClientUtil.splitRequestUrl("brand/detail/search.do"),ClientUtil.packingParams(params),brandCallback.resultCallback);
    }
    private void requestLike(int id,int isLike){
        JSONObject params = new JSONObject();
        params.put("id",id);
        params.put("isLike",isLike);
        params.put("memberID", AppSession.getUserId(getContext()));
        // No callback is passed, so the server's answer is not read and the local toggle is never
        // rolled back.
        ClientUtil.postRequest(ClientUtil.splitRequestUrl("brand/like/choose.do"),ClientUtil.packingParams(params),null);
    }

    /**
     * Reads brandBean's promotion id, so the brand must already be loaded. Shows one toast when
     * the server reports success and another for any other result.
     */
    public void getCoupons(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("memberID", AppSession.getUserId(getContext()));
        jsonObject.put("promotionId",brandBean.getPromotionId());
        ClientUtil.postRequest(ClientUtil.splitRequestUrl("member/getPromotionById.do"),ClientUtil.packingParams(jsonObject), new ClientCallback() {
            @Override
            protected void onSuccess(ClientBean clientBean) {
                super.onSuccess(clientBean);
                if (clientBean.isOK()){
                    DialogUtil.showToast(getActivity(),"领取成功");
                }else{
                    DialogUtil.showToast(getActivity(),"不能重复领取");
                }
            }
        }.resultCallback);
    }
}
