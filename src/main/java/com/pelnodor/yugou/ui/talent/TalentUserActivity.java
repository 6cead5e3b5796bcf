/*
 * Shows one talent's profile header above a paged list of that talent's entries, and lets the
 * current member follow or unfollow the talent. The talent id comes from the launching intent and
 * is used by all three network calls. queryById fills userBean and the header through initUser,
 * and initSerial fills the shared list for pull-to-refresh and load-more. like toggles the follow
 * state stored in userBean. Each call builds a JSON object, encrypts it with AesUtil and posts it
 * as one "data" form field through OkHttpClientManager.postAsyn, showing the shared progress
 * dialog until the callback runs.
 */
package com.pelnodor.yugou.ui.talent;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.ui.AllBaseActivity_new;
import com.pelnodor.yugou.ui.loginregister.LoginActivity;
import com.pelnodor.yugou.ui.serial_new.talentSerial.FirstMySerialBean;
import com.pelnodor.yugou.ui.serial_new.talentSerial.MyISerialListAdapter;
import com.pelnodor.yugou.ui.serial_new.talentSerial.UserBean;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.WindowManagerUtil;
import com.pelnodor.yugou.util.progress.ProgressDialog;
import com.pelnodor.yugou.views.CustomFontTextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class TalentUserActivity extends AllBaseActivity_new {

    private MyISerialListAdapter myISerialListAdapter;
    /**
     * The next page number to request, starting at 1. A refresh resets it to 1, and only a
     * successful page response increments it, so a failed load-more asks for the same page again.
     */
    private int page = 1;
    /**
     * The number of rows asked for per request, sent as "pageSize".
     */
    private int pageSize = 10;
    private int mColumnCount = 1;
    /**
     * The backing list handed to the adapter. It is cleared or appended in place, so the adapter
     * sees the new rows once notifyDataSetChanged is called.
     */
    private List<FirstMySerialBean> list;
    @Bind(R.id.allSerialList)
    ListView allSerialList;
    @Bind(R.id.rotate_header_list_view_frame)
    PtrClassicFrameLayout rotateHeaderListViewFrame;


    /**
     * These header views belong to the inflated talent_head layout rather than the activity
     * layout, so they are looked up with findViewById in onCreate instead of being bound by
     * ButterKnife.
     */
    ImageView bg;
    private TextView collection;

    ImageView tablentHead;
    CustomFontTextView talentName;
    CustomFontTextView talentDesc;
    TextView sys;
    /**
     * One progress dialog is shared by every request. Each callback dismisses it only if it is
     * still showing, so when queryById and initSerial run together at start-up, the first response
     * hides it and the second skips the dismiss.
     */
    private Dialog dialog;
    /**
     * Filled when queryById succeeds; initUser reads it, and like reads and updates its isfans
     * flag.
     */
    private UserBean userBean;


    /**
     * Read from the "saveInt" intent extra, falling back to 0 when the extra is absent. It is sent
     * as "id" or "topmen_id".
     */
    int topmen_id;

    @OnClick(R.id.linearLayout1)
    void back() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent_user);
        ButterKnife.bind(this);
        isShowAll = true;
        setHeadHeight();
        // The id has to be set before queryById and initSerial below, because both put it into
        // their request bodies.
        topmen_id = getIntent().getIntExtra("saveInt", 0);

        // Inflating with a null root means the layout_ attributes on the header's root element are
        // not applied; the list assigns its own layout params when the header is added.
        View view = LayoutInflater.from(this).inflate(R.layout.talent_head, null);

        bg = (ImageView) view.findViewById(R.id.bg);
        collection = (TextView) view.findViewById(R.id.collection);
        tablentHead = (ImageView) view.findViewById(R.id.tablent_head);
        talentName = (CustomFontTextView) view.findViewById(R.id.talent_name);
        talentDesc = (CustomFontTextView) view.findViewById(R.id.talent_desc);
        sys = (TextView) view.findViewById(R.id.sys);

        // header background keeps a 2:1 aspect ratio across the screen width
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bg.getLayoutParams();
        // For example, a 1080 px wide screen gives a 1080 x 540 background.
        layoutParams.width = WindowManagerUtil.getWith(getApplicationContext());
        layoutParams.height = layoutParams.width / 2;


        bg.setLayoutParams(layoutParams);
        // The header is added before setAdapter, which older platform versions require. Passing
        // false makes it unselectable, and it takes list position 0, so data rows start at
        // position 1.
        allSerialList.addHeaderView(view, null, false);
        dialog = ProgressDialog.getProgressDialogInstance(this, false);
        list = new ArrayList<FirstMySerialBean>();
        // The adapter holds the same list instance that initSerial clears and appends to.
        myISerialListAdapter = new MyISerialListAdapter(this, list, false);

        allSerialList.setAdapter(myISerialListAdapter);
        // This handler covers both directions: pulling down resets to page 1 via initSerial(true),
        // and pulling up appends the next page via initSerial(false).
        rotateHeaderListViewFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                initSerial(false);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                initSerial(true);
            }
        });

        rotateHeaderListViewFrame.setLastUpdateTimeRelateObject(this);
        // The profile request and the first page request are started together, and both go out
        // asynchronously.
        queryById();
        initSerial(true);
        setClick();
    }

    public void setClick() {
        collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty user id is treated as not logged in, so the login screen opens instead
                // of sending a follow request.
                if (AppSession.getUserId(TalentUserActivity.this).isEmpty()) {
                    Intent intent = new Intent();
                    intent.setClass(TalentUserActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    like();
                }
            }

        });
    }

    /**
     * When add is true the request is a refresh that restarts from page 1; when false it appends
     * the next page. If there is no network, refreshComplete is still called so the pull indicator
     * stops.
     */
    public void initSerial(final boolean add) {
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
            rotateHeaderListViewFrame.refreshComplete();
        } else {
            dialog.show();
            JSONObject object = new JSONObject();
            // The reset happens before the body is built, so a refresh always sends page 1.
            if (add) {
                page = 1;
                list.clear();
            }
            object.put("page", page);
            object.put("topmen_id", topmen_id);
            object.put("pageSize", pageSize);
            String postStr = null;
            try {
                // If encryption throws, the exception is printed and postStr stays null, and that
                // null is still passed as the "data" parameter.
                postStr = AesUtil.Encrypt(object.toJSONString(), "YOUR_AES_KEY_16B").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            final OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
            OkHttpClientManager.ResultCallback<String> resultCallback = new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    DialogUtil.showToast(TalentUserActivity.this, getString(R.string.common_jsonnull_message));
                    rotateHeaderListViewFrame.refreshComplete();
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onResponse(String s) {
                    JSONObject obj = null;
                    try {
                        // A parse failure leaves obj null, and the else branch below then shows
                        // the generic message.
                        obj = JSON.parseObject(StringUtil.convertString(s));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // refreshComplete runs on every response path so the pull frame always leaves
                    // its loading state.
                    rotateHeaderListViewFrame.refreshComplete();
                    if (obj != null) {
                        // On success, data.rows is parsed as a FirstMySerialBean array and
                        // appended. For example, a refresh sends page 1 and a success sets page to
                        // 2, so the next load-more sends 2.
                        if (StringUtil.isYes(obj.getString("result"))) {
                            String rows = obj.getJSONObject("data").getString("rows");
                            List<FirstMySerialBean> queryList = JSONArray.parseArray(rows, FirstMySerialBean.class);
                            list.addAll(queryList);
                            myISerialListAdapter.notifyDataSetChanged();
                            page++;
                        } else {
                            // When result is not a success value, the server's own msg text is
                            // shown.
                            DialogUtil.showToast(TalentUserActivity.this, obj.getString("msg"));
                        }
                    } else {
                        DialogUtil.showToast(TalentUserActivity.this, getString(R.string.common_jsonnull_message));
                    }
                }
            };

            OkHttpClientManager.postAsyn("https://api.shop.example/front/topmenserial/showtopmenseriallist.do", new OkHttpClientManager.Param[]{param}, resultCallback);
        }
    }

    /**
     * Sends the talent id together with the current member id, which may be empty when nobody is
     * logged in, so the response can carry this member's isfans flag for the talent.
     */
    public void queryById() {
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
        } else {
            dialog.show();
            JSONObject object = new JSONObject();
            object.put("id", topmen_id);
            object.put("memberid", AppSession.getUserId(this));
            String postStr = null;
            try {
                postStr = AesUtil.Encrypt(object.toJSONString(), "YOUR_AES_KEY_16B").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            final OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
            OkHttpClientManager.ResultCallback<String> resultCallback = new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    DialogUtil.showToast(TalentUserActivity.this, getString(R.string.common_jsonnull_message));
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onResponse(String s) {
                    JSONObject obj = null;
                    try {
                        obj = JSON.parseObject(StringUtil.convertString(s));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (obj != null) {
                        if (StringUtil.isYes(obj.getString("result"))) {
                            JSONObject dataObject = obj.getJSONObject("data");
                            // The data object is mapped onto UserBean, and initUser then draws the
                            // header from it. A non-success result shows nothing.
                            userBean = JSONObject.toJavaObject(dataObject, UserBean.class);
                            initUser();

                        }
                    } else {
                        DialogUtil.showToast(TalentUserActivity.this, getString(R.string.common_jsonnull_message));

                    }
                }
            };

            OkHttpClientManager.postAsyn("https://api.shop.example/front/topmen/idselect.do", new OkHttpClientManager.Param[]{param}, resultCallback);
        }
    }

    /**
     * Sends the state being requested rather than the current one, and reads userBean, which
     * queryById fills.
     */
    public void like() {
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
        } else {
            dialog.show();
            JSONObject object = new JSONObject();
            object.put("topmen_id", topmen_id);
            object.put("memberid", AppSession.getUserId(this));
            // If the member currently follows (isfans 1) this sends 0 to unfollow; any other value
            // sends 1 to follow.
            object.put("isfans", userBean.getIsfans() == 1 ? 0 : 1);
            String postStr = null;
            try {
                postStr = AesUtil.Encrypt(object.toJSONString(), "YOUR_AES_KEY_16B").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            final OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
            OkHttpClientManager.ResultCallback<String> resultCallback = new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    DialogUtil.showToast(TalentUserActivity.this, getString(R.string.common_jsonnull_message));

                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onResponse(String s) {
                    JSONObject obj = null;
                    try {
                        obj = JSON.parseObject(StringUtil.convertString(s));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (obj != null) {
                        if (StringUtil.isYes(obj.getString("result"))) {
                            obj.getJSONObject("data");
                            // On success the flag is flipped locally instead of reloading the
                            // profile: 1 - 1 = 0 and 1 - 0 = 1. The fan count text set in initUser
                            // is not updated here.
                            userBean.setIsfans(1 - userBean.getIsfans());
                            // The label follows the same isfans == 1 rule as initUser, so both
                            // stay consistent.
                            collection.setText(userBean.getIsfans()==1?"已关注":"关注");


                        }

                    } else {
                        DialogUtil.showToast(TalentUserActivity.this, getString(R.string.common_jsonnull_message));
                    }
                }
            };

            OkHttpClientManager.postAsyn("https://api.shop.example/front/topmen/insertTopmenFans.do", new OkHttpClientManager.Param[]{param}, resultCallback);
        }
    }

    /**
     * Fills the header views from userBean. The avatar path is appended to a fixed image host, and
     * the other fields are turned into text by string concatenation.
     */
    public void initUser() {
        ImageLoader.getInstance().displayImage("http://7xlpna.com2.z0.glb.qiniucdn.com/" + userBean.getUrlHeader(), tablentHead, DisplayImageOptionsUtil.getDisplayImageOptions());
        talentDesc.setText(userBean.getFanscount() + "个粉丝");
        talentName.setText("" + userBean.getNickName());
        sys.setText("" + userBean.getSynopsis());
        collection.setText(userBean.getIsfans() == 1 ? "已关注" : "关注");
        // The follow button is made visible here, once userBean holds loaded data, which like()
        // depends on.
        collection.setVisibility(View.VISIBLE);
    }


}
