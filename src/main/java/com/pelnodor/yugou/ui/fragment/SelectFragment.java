/*
 * Filter panel that loads two grids of options, catalog types and areas, and publishes the user's
 * choices together with a sort key as a SelectEvent. onCreateView sizes the header, wires the
 * click listeners and starts both loads through initdata(0) and initdata(1). Each load posts an
 * encrypted request, adding memberID when a user id exists, and fills its grid with a new
 * SelectGridAdapter. The sort rows set the sort field and a visible marker through checkSelect.
 * enter turns each grid's checked items into id lists with getId, posts the event and shows the
 * content of BrandFragment_one's menu.
 */
package com.pelnodor.yugou.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.adapter.SelectGridAdapter;
import com.pelnodor.yugou.entity.TypeAr;
import com.pelnodor.yugou.eventbus.SelectEvent;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.pelnodor.yugou.views.ScrollGridView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class SelectFragment extends BaseFragment implements View.OnClickListener {


    private List<TypeAr> typeList;
    private List<TypeAr> areaList;
    private ScrollGridView brandType;
    private ScrollGridView select;
    private TextView enter;
    private View viewHead;

    private TextView selectone,selecttwo,selectthree;
    private LinearLayout default_sort,like_num_sort,name_sort;

    /**
     * null means default order; the other values are "likeCount" and "nameEn", set by the sort
     * rows.
     */
    private String sort;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.inflater = inflater;
        View rootView = inflater.inflate(R.layout.fragment_select, container, false);

        viewHead = rootView.findViewById(R.id.viewHead);
        LinearLayout.LayoutParams viewHeadParams = (LinearLayout.LayoutParams)viewHead.getLayoutParams();
        // The header spacer is made exactly as tall as the status bar, so the panel content starts
        // below it.
        viewHeadParams.height = ZZScUtil.getStatusBarHeight(getActivity());
        viewHead.setLayoutParams(viewHeadParams);

        brandType = (ScrollGridView) rootView.findViewById(R.id.brandType);
        select = (ScrollGridView) rootView.findViewById(R.id.select);

        enter = (TextView) rootView.findViewById(R.id.enter);

        selectone = (TextView) rootView.findViewById(R.id.selectone);
        selecttwo = (TextView) rootView.findViewById(R.id.selecttwo);
        selectthree = (TextView) rootView.findViewById(R.id.selectthree);

        default_sort = (LinearLayout) rootView.findViewById(R.id.default_sort);
        like_num_sort = (LinearLayout) rootView.findViewById(R.id.like_num_sort);
        name_sort = (LinearLayout) rootView.findViewById(R.id.name_sort);


        enter.setOnClickListener(this);

        like_num_sort.setOnClickListener(this);
        default_sort.setOnClickListener(this);
        name_sort.setOnClickListener(this);



        selectone.setOnClickListener(this);
        selecttwo.setOnClickListener(this);
        selectthree.setOnClickListener(this);

        // The two requests run independently and can finish in either order; they share no state
        // except the two list fields.
        initdata(0);
        initdata(1);

        return rootView;
    }

    SelectGridAdapter selectGridAdapter;
    SelectGridAdapter selectGridAdapter1;

    /**
     * type 0 loads catalog types into brandType, and any other value loads areas into select.
     */
    public void initdata(final int type) {
        if (!HttpUtil.isNetworkConnected(activity)) {
            DialogUtil.showToast(activity, getString(R.string.common_internet_message));
        } else {

            JSONObject object = new JSONObject();

            // memberID is added only for a signed-in user; otherwise an empty JSON object is
            // encrypted and sent.
            if(!AppSession.getUserId(getContext()).isEmpty()) {

                object.put("memberID", AppSession.getUserId(getContext()));
            }

            String postStr=null;
            try {
                postStr= AesUtil.Encrypt(object.toString(),"YOUR_AES_KEY_16B");

            } catch (Exception e) {
                e.printStackTrace();
            }

            OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);

            OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    // A failure that comes after the screen is left finds the fragment detached.
                    if (getActivity() == null) {
                        return;
                    }
                    DialogUtil.showToast(activity, getString(R.string.common_jsonnull_message));
                }

                @Override
                public void onResponse(String response) {
                    // Both lists are recreated on every reply, but each reply fills only the list
                    // for its own type.
                    areaList = new ArrayList<>();
                    typeList = new ArrayList<>();
                    JSONObject obj = com.alibaba.fastjson.JSON.parseObject(StringUtil.convertString(response));
                    if (StringUtil.isYes(obj.getString("result"))) {
                        JSONArray rowsArray = obj.getJSONArray("data");
                        // A missing data array leaves the grid unchanged and shows no message.
                        if(rowsArray!=null) {
                            for (int i = 0; i < rowsArray.size(); i++) {
                                TypeAr bean = new TypeAr();
                                JSONObject object = rowsArray.getJSONObject(i);
                                bean.setId(object.getInteger("id"));
                                bean.setName(object.getString("name"));
                                if (type == 1) {
                                    areaList.add(bean);
                                } else {
                                    typeList.add(bean);
                                }
                            }
                            if (type == 0) {
                                selectGridAdapter = new SelectGridAdapter(getActivity(), typeList);
                                brandType.setAdapter(selectGridAdapter);
                                selectGridAdapter.notifyDataSetChanged();
                            } else {
                                selectGridAdapter1 = new SelectGridAdapter(getActivity(), areaList);
                                select.setAdapter(selectGridAdapter1);
                                selectGridAdapter1.notifyDataSetChanged();
                            }

                        }
                    } else {
                        // A result rejected by StringUtil.isYes only shows a toast; the grid stays
                        // as it was.
                        DialogUtil.showToast(activity, "初始化数据失败！");
                    }



                }
            };
            String url;
            if (type == 0) {
                url = "http://api.mall.example/front//system/Catalog/get.do";
            } else {

                url = "http://api.mall.example/front//system/Area/get.do";
            }

            OkHttpClientManager.postAsyn(url, new OkHttpClientManager.Param[]{param}, callback);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.enter:
                // Each id list is null either when its grid has not loaded yet or when getId
                // reports that its first item is checked.
                EventBus.getDefault().post(new SelectEvent(selectGridAdapter == null ? null : getId(selectGridAdapter.getList()),
                        selectGridAdapter1 == null ? null : getId(selectGridAdapter1.getList()),sort));
                // The event is posted before the panel closes, so subscribers reload while the
                // content is shown.
                BrandFragment_one.menu.showContent();
                break;
            case R.id.default_sort:
                checkSelect(1);
                sort = null;
                break;

            case R.id.like_num_sort:
                checkSelect(2);
                sort = "likeCount";
                break;

            case R.id.name_sort:
                checkSelect(3);
                sort = "nameEn";
                break;


        }
    }
    // 第一项被选中时返回 null，表示不限
    public List<Integer> getId(List<TypeAr> list){
        // Collects the ids of checked items in list order. For example, checks [false, true,
        // false, true] with ids [3, 5, 7, 9] give [5, 9]; no checks, or an empty list, give an
        // empty list rather than null.
        List<Integer> arrayList = new ArrayList<>();
        for(int i =0;i<list.size();i++){
            if(list.get(0).isCheck()){
                arrayList=null;
                break;
            }
            if(list.get(i).isCheck()){
                arrayList.add(list.get(i).getId());
            }
        }
        return arrayList;
    }


    /**
     * Hides all three markers first, then shows only the one for i; any i outside 1 to 3 leaves
     * all of them hidden.
     */
    public void checkSelect(int i){
        selectone.setVisibility(View.INVISIBLE);
        selecttwo.setVisibility(View.INVISIBLE);
        selectthree.setVisibility(View.INVISIBLE);

        switch (i){
            case 1:
                selectone.setVisibility(View.VISIBLE);
                break;
            case 2:
                selecttwo.setVisibility(View.VISIBLE);
                break;
            case 3:
                selectthree.setVisibility(View.VISIBLE);
                break;
        }


    }

}
