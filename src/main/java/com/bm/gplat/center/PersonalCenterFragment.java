/*
 * Drives the signed-in user's personal center screen. On each resume it loads the profile and the
 * unread-message state from the server, then fills the header, badges and alert dots. Every
 * request follows the same pattern: build a JSON object, AES-encrypt it into one "data" form
 * field, post it with FinalHttp, and parse the decoded reply with fastjson, checking its "result"
 * field. A profile load stores read flags and the person id in fields that the click handlers
 * later forward to the free-order, wallet and invite screens. The nickname, redeem-code and photo
 * dialogs share one myDialog field. The avatar flow chains activity results: camera or picker, a
 * crop for picked images, saving to a PNG, uploading, then showing the bitmap.
 */
package com.bm.gplat.center;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.bm.afinal.FinalHttp;
import com.bm.afinal.http.AjaxCallBack;
import com.bm.afinal.http.AjaxParams;
import com.bm.gplat.AppSession;
import com.bm.gplat.Constants;
import com.bm.gplat.address.AddressManagerActivity;
import com.bm.gplat.center.free.FreeSingleListActivity;
import com.bm.gplat.center.third.ThirdPartyExchangeDetailActivity;
import com.bm.gplat.left.BaseFragment;
import com.bm.gplat.login.LoginActivity;
import com.bm.gplat.login.RegistrationAgreementActivity;
import com.bm.gplat.myg.MyGActivity;
import com.bm.gplat.news.mynews.MyNewsActivity;
import com.bm.gplat.order.AllOrderActivity;
import com.bm.gplat.order.InboundOrderActivity;
import com.bm.gplat.order.PendingPaymentOrderActivity;
import com.bm.gplat.password.UpdatePasswordActivity;
import com.pelnodor.yugou.util.AesUtil;
import com.bm.gplat.utils.DialogUtil;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.bm.gplat.utils.PhotoUtil;
import com.bm.gplat.utils.StringUtil;
import com.pelnodor.yugou.View.pullTo.CircleImageView;
import com.pelnodor.yugou.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Views and click handlers are bound by Handler_Inject from the annotations below, not by
 * findViewById. The method names in the binders must match the private handler methods of this
 * class.
 */
public class PersonalCenterFragment extends BaseFragment {
	/**
	 * Tapping the avatar goes through photo(), which checks the login before opening the
	 * photo-source dialog.
	 */
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "photo"))
	CircleImageView circularImage_photo;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "toNewsActivity"))
	ImageView imageView_news;
	/**
	 * The rating icon and its caption both route to ratingInfo, so either tap opens the same
	 * screen.
	 */
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "ratingInfo"))
	ImageView imageView_rating;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "ratingInfo"))
	TextView textView_rating_info;
	@InjectView
	TextView textView_rating;
	@InjectView
	ImageView imageView_alert;
	/**
	 * The icon and the label share updateNick, so the whole nickname row responds to a tap.
	 */
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "updateNick"))
	ImageView imageView_update_nick;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "updateNick"))
	TextView textView_update_nick;
	@InjectView
	TextView textView_id;
	@InjectView
	TextView textView_name;
	/**
	 * Badge for the pending-payment count; getUserInfo hides it when the profile reports zero.
	 */
	@InjectView
	TextView textView_paynum;
	/**
	 * Dot shown when freeOrderIsRead from the profile is above zero.
	 */
	@InjectView
	ImageView imageView_free_alert;
	/**
	 * Dot shown when any of the three wallet read flags is above zero.
	 */
	@InjectView
	ImageView imageView_wallet_alert;

	/**
	 * Holds whichever dialog was opened last. The nickname, code and photo dialogs each overwrite
	 * it, and their button listeners read this field rather than a captured local, so they act on
	 * the current dialog.
	 */
	private AlertDialog myDialog = null;

	/**
	 * Underline bars under the three order tabs. toOders paints the tapped one red, and setGray
	 * resets all three.
	 */
	@InjectView
	TextView textView_pending_payment_line;
	@InjectView
	TextView textView_inbound_line;
	@InjectView
	TextView textView_orders_line;
	/**
	 * All three order tabs share toOders, which picks the target screen by view id.
	 */
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "toOders"))
	TextView textView_pending_payment;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "toOders"))
	TextView textView_inbound;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "toOders"))
	TextView textView_orders;
	/**
	 * Set in onAttach and used for Intents and color lookups; it stays null until the fragment is
	 * attached.
	 */
	private Context context;
	/**
	 * Person id from the last successful profile load. It is shown in textView_id and passed to
	 * InviteActivity, and stays null until a load succeeds.
	 */
	private String persionId;
	/**
	 * Counters from the profile response. A value above zero turns on an alert dot, and click()
	 * forwards the values unchanged as boxed extras to the free-order and wallet screens. Each one
	 * stays null until getUserInfo succeeds.
	 */
	private Integer freeOrderIsRead;
	private Integer brandIsRead;
	private Integer cashCoinIsRead;
	private Integer generalIsRead;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in the inflater field this class inherits.
		this.inflater = inflater;
		View rootView = inflater.inflate(R.layout.fragment_personal_center,
				container, false);
		// Assigns the annotated fields and wires the listeners against the inflated root. The view
		// fields are null until this runs, so it has to happen before onResume or any handler uses
		// them.
		Handler_Inject.injectFragment(this, rootView);
		return rootView;
	}

	/**
	 * Invoked through the injection annotation. When the session holds no user id it opens
	 * LoginActivity, while the fragment itself stays in place.
	 */
	@InjectInit
	private void init() {
		if (AppSession.USER_ID == "") {
			startActivity(new Intent(getActivity(), LoginActivity.class));
		}

	}

	private void startLoginActivity() {
		startActivity(new Intent(getActivity(), LoginActivity.class));
	}

	/**
	 * Reloads the profile and the unread-message dot each time the screen comes back, including
	 * after returning from a screen launched here. Both loads are skipped when no user id is set.
	 */
	@Override
	public void onResume() {
		if (AppSession.USER_ID != "") {
			getUserInfo();
			getMessage();
		}

		super.onResume();
	}

	/**
	 * 查询用户的信息
	 */
	public void getUserInfo() {
		// With no network it toasts and returns before the loading indicator appears, so there is
		// nothing to dismiss.
		if (!HttpUtil.isNetworkConnected(getActivity())) {
			DialogUtil.showToast(getActivity(),
					getString(R.string.common_internet_message));
			return;
		}
		DialogUtil.showLoading(getActivity());
		AjaxParams params = new AjaxParams();
		JSONObject object = new JSONObject();
		object.put("id", AppSession.USER_ID);
		try {
			// The body is the encrypted JSON in a single "data" field. If encryption throws, the
			// field is left out and the post still goes ahead.
			params.put("data",
					AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B")
							.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		FinalHttp fh = new FinalHttp();
		fh.post("http://www.app.example:8081/front/memberInfo.do", params,
				new AjaxCallBack<String>(getActivity()) {
					@Override
					public void onSuccess(String t) {
						DialogUtil.dismissLoading();
						JSONObject obj = null;
						try {
							// The reply goes through StringUtil.convertString before parsing. A
							// parse failure leaves obj null, which leads to the generic error
							// toast.
							obj = JSON.parseObject(StringUtil.convertString(t));
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (obj != null) {
							// When result is not a yes value, nothing on screen changes and no
							// toast is shown.
							if (StringUtil.isYes(obj.getString("result"))) {
								JSONObject dataObject = obj
										.getJSONObject("data");
								textView_name.setText(dataObject
										.getString("nickName"));

								persionId = dataObject.getString("persionId");
								textView_id.setText("身份ID：" + persionId);
								textView_rating.setText(dataObject
										.getString("level"));
								// Paths without "http" in them are turned into a full URL by
								// StringUtil.setText, and absolute ones are used as they are.
								// p2_2qqqqq is the drawable handed to the display options.
								String picUrlPath = dataObject.getJSONObject("pictureInfo").getString("urlPath");
								if(!picUrlPath.contains("http")){
									picUrlPath = StringUtil.setText(picUrlPath);
								}
								Constants.imageLoader.displayImage(picUrlPath,
										circularImage_photo, DisplayImageOptionsUtil
												.getDisplayImageOptions(R.drawable.p2_2qqqqq));

								// The profile must carry toBePaidNumber and the three read flags,
								// because getInteger returns null for an absent key and the > 0
								// comparison unboxes it. For example, toBePaidNumber 3 shows the
								// badge with "3", and 0 hides it.
								if(dataObject.getInteger("toBePaidNumber") > 0){
									textView_paynum
									.setText(String.valueOf(dataObject.getInteger("toBePaidNumber")));
									textView_paynum.setVisibility(View.VISIBLE);
								}else{
									textView_paynum.setVisibility(View.GONE);
								}
								//赋值给全局变量
								freeOrderIsRead = dataObject.getInteger("freeOrderIsRead");
								// The flag is cached in the field so that click() can hand it to
								// FreeSingleListActivity.
								if(freeOrderIsRead > 0){
									imageView_free_alert.setVisibility(View.VISIBLE);
								}else{
									imageView_free_alert.setVisibility(View.GONE);
								}
								//赋值给三个钱包的标识
								brandIsRead = dataObject.getInteger("brandIsRead");
								generalIsRead = dataObject.getInteger("generalIsRead");
								cashCoinIsRead = dataObject.getInteger("cashCoinIsRead");
								// One dot covers all three wallets. With brand 0, general 2 and
								// cashCoin 0 it still shows; only all three at zero or below hide
								// it.
								if(brandIsRead > 0 || generalIsRead > 0 || cashCoinIsRead > 0){
									imageView_wallet_alert.setVisibility(View.VISIBLE);
								}else{
									imageView_wallet_alert.setVisibility(View.GONE);
								}
							}
						} else {
							DialogUtil.showToast(getActivity(),
									getString(R.string.common_jsonnull_message));
						}
					}

					// On a network or HTTP failure, the loading indicator closes and the same
					// generic message as for an unreadable reply is shown.
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						DialogUtil.dismissLoading();
						DialogUtil.showToast(getActivity(),
								getString(R.string.common_jsonnull_message));
					}

				});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The attaching activity is kept as context, which click() and toOders() use for Intents
		// and getResources().
		context = activity;
	}

	/**
	 * This tap handler and those below use the same guard: with no user id they open LoginActivity
	 * instead of the target.
	 */
	private void toNewsActivity(View view) {
		if (AppSession.USER_ID != "") {

			Intent intent = new Intent(getActivity(), MyNewsActivity.class);
			startActivity(intent);
		} else {
			startLoginActivity();
		}
	}

	/**
	 * Takes a View visibility constant such as View.VISIBLE or View.GONE.
	 */
	private void setAlertNews(int visible) {
		imageView_alert.setVisibility(visible);
	}

	private void photo(View view) {
		if (AppSession.USER_ID != "") {
			showPhotoDialog();
		} else {
			startLoginActivity();
		}
	}

	private void updateNick(View view) {
		if (AppSession.USER_ID != "") {

			showNickDialog();
		} else {
			startLoginActivity();
		}
	}

	/**
	 * Opens RegistrationAgreementActivity with the int extra data set to 1.
	 */
	private void ratingInfo(View view) {
		if (AppSession.USER_ID != "") {
			Intent intent = new Intent(context,
					RegistrationAgreementActivity.class);
			intent.putExtra("data", 1);
			startActivity(intent);
		} else {
			startLoginActivity();
		}
	}

	/**
	 * One handler serves seven rows, listed by id in the annotation. An id added there without a
	 * matching case reaches the default branch and does nothing.
	 */
	@InjectMethod(@InjectListener(ids = { R.id.relativelayout_wallet,
			R.id.relativelayout_gxiu, R.id.relativelayout_Invite,
			R.id.relativelayout_address, R.id.relativelayout_code,
			R.id.update_password, R.id.relativelayout_free }, listeners = OnClick.class))
	private void click(View view) {
		if (AppSession.USER_ID != "") {
			switch (view.getId()) {
			case R.id.relativelayout_code:
				showCodeDialog();
				break;
			case R.id.relativelayout_free:
				Intent intentFree = new Intent(context,FreeSingleListActivity.class);
				intentFree.putExtra("freeOrderIsRead", freeOrderIsRead);
				startActivity(intentFree);
				break;
			// Each of the three wallet flags is passed under its own key, taken from the last
			// profile load.
			case R.id.relativelayout_wallet:
				Intent intentWallet = new Intent(context,
						MyWalletActivity.class);
				intentWallet.putExtra("brandIsRead", brandIsRead);
				intentWallet.putExtra("generalIsRead", generalIsRead);
				intentWallet.putExtra("cashCoinIsRead", cashCoinIsRead);
				startActivity(intentWallet);
				break;
			case R.id.relativelayout_gxiu:
				startActivity(new Intent(context, MyGActivity.class));
				break;
			// persionId is still null here if the profile has not loaded yet.
			case R.id.relativelayout_Invite:
				Intent inviteIntent = new Intent(context, InviteActivity.class);
				inviteIntent.putExtra("persionId", persionId);
				startActivity(inviteIntent);
				break;
			case R.id.relativelayout_address:
				Intent intent = new Intent(getActivity(),
						AddressManagerActivity.class);
				intent.putExtra("flag", false);
				startActivity(intent);
				break;
			case R.id.update_password:
				// When Constants.THIRD_PART is set, the user gets a toast instead of the password
				// screen.
				if (Constants.THIRD_PART) {
					Toast.makeText(getActivity(), "第三方登录无需修改密码",
							Toast.LENGTH_SHORT).show();
				} else {

					startActivity(new Intent(context,
							UpdatePasswordActivity.class));
				}
				break;
			default:

				break;
			}
		} else {
			startLoginActivity();
		}
	}

	/**
	 * Unlike the other handlers, this one has no login check. Each case first resets all three
	 * tabs to gray, then paints its own underline red and its text white before launching its
	 * order list, so only one tab looks selected.
	 */
	private void toOders(View view) {
		switch (view.getId()) {
		case R.id.textView_pending_payment:
			setGray();
			textView_pending_payment_line.setBackgroundColor(context
					.getResources().getColor(R.color.bottom_select_red));
			textView_pending_payment.setTextColor(context.getResources()
					.getColor(R.color.white));
			startActivity(new Intent(activity, PendingPaymentOrderActivity.class));
			break;
		case R.id.textView_inbound:
			setGray();
			textView_inbound_line.setBackgroundColor(context.getResources()
					.getColor(R.color.bottom_select_red));
			textView_inbound.setTextColor(context.getResources().getColor(R.color.white));
			startActivity(new Intent(activity, InboundOrderActivity.class));
			break;
		case R.id.textView_orders:
			setGray();
			textView_orders_line.setBackgroundColor(context.getResources()
					.getColor(R.color.bottom_select_red));
			textView_orders.setTextColor(context.getResources().getColor(R.color.white));
			
			startActivity(new Intent(activity, AllOrderActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Returns all three tabs to the unselected look: person_mid_backgroud underlines and main_gray
	 * text.
	 */
	private void setGray() {
		textView_pending_payment_line.setBackgroundColor(context.getResources()
				.getColor(R.color.person_mid_backgroud));
		textView_inbound_line.setBackgroundColor(context.getResources()
				.getColor(R.color.person_mid_backgroud));
		textView_orders_line.setBackgroundColor(context.getResources()
				.getColor(R.color.person_mid_backgroud));
		textView_pending_payment.setTextColor(context.getResources().getColor(
				R.color.main_gray));
		textView_inbound.setTextColor(context.getResources().getColor(
				R.color.main_gray));
		textView_orders.setTextColor(context.getResources().getColor(
				R.color.main_gray));

	}

	/**
	 * 修改昵称dialog
	 */
	private void showNickDialog() {
		// show() comes before setContentView because AlertDialog installs its own content when
		// first shown, which would replace a layout set earlier. Clearing FLAG_ALT_FOCUSABLE_IM
		// lets the EditText in the custom layout bring up the soft keyboard.
		myDialog = new AlertDialog.Builder(activity).create();
		myDialog.show();
		myDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		myDialog.getWindow().setContentView(R.layout.dialog_update_nick_name);
		myDialog.getWindow().findViewById(R.id.textView_NO)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						myDialog.dismiss();
					}
				});
		myDialog.getWindow().findViewById(R.id.textView_OK)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// An empty nickname stops with a toast and keeps the dialog open.
						// Otherwise the dialog is handed to updataNick, which closes it only on a
						// yes result.
						final EditText textView_nick = (EditText) myDialog
								.getWindow().findViewById(R.id.textView_nick);
						if (StringUtil.isEmpty(textView_nick.getText()
								.toString())) {
							DialogUtil.showToast(activity, "请输入昵称");
						} else {
							updataNick(myDialog, textView_nick.getText()
									.toString());
						}

					}
				});
		// Sizes the dialog window to match_parent on both axes once it has been shown.
		myDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/**
	 * 修改昵称
	 * 
	 * @param dialog
	 * @param nick
	 *            昵称
	 */
	public void updataNick(final AlertDialog dialog, final String nick) {
		// Posts the id and the new nickname. On a yes result it closes the dialog and writes the
		// nickname straight into the header, without reloading the profile.
		if (!HttpUtil.isNetworkConnected(getActivity())) {
			DialogUtil.showToast(getActivity(),
					getString(R.string.common_internet_message));
			return;
		}
		DialogUtil.showLoading(getActivity());
		AjaxParams params = new AjaxParams();
		JSONObject object = new JSONObject();
		object.put("id", AppSession.USER_ID);
		try {
			// The nickname is URL-encoded as UTF-8 before it goes into the JSON; for example, 小明
			// becomes %E5%B0%8F%E6%98%8E. If encoding throws, the field is omitted.
			object.put("nickName", URLEncoder.encode(nick, "utf-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		try {
			params.put("data",
					AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B")
							.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		FinalHttp fh = new FinalHttp();
		fh.post("http://www.app.example:8081/front/synMemberInfo.do", params,
				new AjaxCallBack<String>(getActivity()) {
					@Override
					public void onSuccess(String t) {
						DialogUtil.dismissLoading();
						JSONObject obj = null;
						try {
							obj = JSON.parseObject(StringUtil.convertString(t));
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (obj != null) {
							if (StringUtil.isYes(obj.getString("result"))) {
								dialog.dismiss();
								textView_name.setText(nick);
							}
							// The server's msg is toasted for both outcomes, so a rejected
							// nickname shows the server's reason while the dialog stays open.
							DialogUtil.showToast(getActivity(),
									obj.getString("msg"));
						} else {
							DialogUtil.showToast(getActivity(),
									getString(R.string.common_jsonnull_message));
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						DialogUtil.dismissLoading();
						DialogUtil.showToast(getActivity(),
								getString(R.string.common_jsonnull_message));
					}

				});
	}

	/**
	 * The redeem-code dialog is built the same way as the nickname dialog. The OK handler leaves
	 * it open, and memberCodeInfo closes it once the server answers with a numeric result.
	 */
	private void showCodeDialog() {
		myDialog = new AlertDialog.Builder(activity).create();
		myDialog.show();
		myDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		myDialog.getWindow().setContentView(R.layout.dialog_codexml);
		final TextView view = (TextView) myDialog.getWindow().findViewById(
				R.id.textView1);
		myDialog.getWindow().findViewById(R.id.textView_NO)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						myDialog.dismiss();
					}
				});
		myDialog.getWindow().findViewById(R.id.textView_OK)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The code input in dialog_codexml uses the same id as the nickname field,
						// textView_nick.
						EditText textView_nick = (EditText) myDialog
								.getWindow().findViewById(R.id.textView_nick);
						String codeString = textView_nick.getText().toString();
						if (StringUtil.isEmpty(codeString)) {
							DialogUtil.showToast(activity, "请输入兑换码");
						} else {
							memberCodeInfo(codeString);
						}
					}

				});
		myDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/**
	 * Offers the camera or an image picker. Each choice dismisses the dialog after starting its
	 * activity, and the result comes back to onActivityResult.
	 */
	private void showPhotoDialog() {
		myDialog = new AlertDialog.Builder(activity).create();
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.layout_prefile_photo);
		myDialog.getWindow().findViewById(R.id.button_photo)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A capture intent without an output Uri returns only a small bitmap in
						// the result's data extra, which is what case 11 reads.
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						startActivityForResult(intent, 11);
						myDialog.dismiss();
					}
				});
		myDialog.getWindow().findViewById(R.id.button_albums)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent(
									Intent.ACTION_GET_CONTENT);
							intent.addCategory(Intent.CATEGORY_OPENABLE);
							intent.setType("image/*");
							// From API 19 on, the picker returns a document Uri, so request 12
							// hands it to startPhotoZoom to crop. Earlier versions ask the picker
							// itself to crop to 80x80 and return the bitmap directly on request
							// 11.
							if (android.os.Build.VERSION.SDK_INT >= 19) {
								startActivityForResult(intent, 12);
							} else {
								intent.putExtra("crop", "true");
								intent.putExtra("aspectX", 1);
								intent.putExtra("aspectY", 1);
								intent.putExtra("outputX", 80);
								intent.putExtra("outputY", 80);
								intent.putExtra("return-data", true);
								startActivityForResult(intent, 11);
							}
							myDialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		myDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/**
	 * Starts the crop action at a 1:1 aspect with 200x200 output. return-data makes the cropped
	 * bitmap arrive as the data extra under request 11. A null Uri does nothing.
	 */
	public void startPhotoZoom(Uri uri) {
		if (uri == null) {
			return;
		}
		Intent intent = new Intent("com.android.camera.action.CROP");
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			// On API 19 and later, the content Uri is resolved to a file path with
			// PhotoUtil.getPath and passed on as a file Uri.
			String url = PhotoUtil.getPath(activity, uri);
			intent.setDataAndType(Uri.fromFile(new File(url)), "image/*");
		} else {
			intent.setDataAndType(uri, "image/*");
		}
		// 设置裁剪属性
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 11);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 11 carries a finished bitmap (from the camera, the pre-19 picker crop or
		// startPhotoZoom). Request 12 carries a picked image that still has to be cropped.
		switch (requestCode) {
		case 11:
			// A cancelled capture or crop returns a result code other than RESULT_OK and is
			// ignored.
			if (resultCode == Activity.RESULT_OK) {
				Bitmap cameraBitmap = (Bitmap) data.getExtras().get("data");
				// The bitmap is saved as a PNG named after the user id, replacing any earlier
				// file; user 42, for example, gives /sdcard/headImage/42.png. If the write fails,
				// the error is only printed and the upload is still attempted with that path.
				final String HEAD_PATH = "/sdcard/headImage/";

				File file = new File(HEAD_PATH);
				file.mkdirs();
				String fileName = HEAD_PATH + AppSession.USER_ID + ".png";
				try {
					FileOutputStream baos = new FileOutputStream(fileName);
					cameraBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
					baos.flush();
					baos.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// 上传图片到服务器端
				doUpload(new File(fileName), cameraBitmap);
			}
			break;
		case 12:
			// picking can be cancelled, in which case no intent comes back
			if (data != null) {
				data.getData();
				// The cropped image later comes back as request 11.
				startPhotoZoom(data.getData());
			}
		default:
			break;
		}
	}

	/**
	 * 上传图片
	 */
	public void doUpload(File file, final Bitmap cameraBitmap) {
		// Sends the encrypted id plus the image file as the headFile part. The bitmap is kept so
		// that a yes result can show it in the avatar at once, without reloading it from the
		// server.
		if (!HttpUtil.isNetworkConnected(activity)) {
			DialogUtil.showToast(activity,
					getString(R.string.common_internet_message));
			return;
		}
		DialogUtil.showLoading(activity);
		AjaxParams params = new AjaxParams();
		JSONObject object = new JSONObject();
		object.put("id", AppSession.USER_ID);
		try {
			params.put("data",
					AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B")
							.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// If the file cannot be opened, headFile is left out and the request still goes out.
			params.put("headFile", file);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		FinalHttp fh = new FinalHttp();
		fh.post("http://www.app.example/gpingtai/rest/synMemberInfo.do", params,
				new AjaxCallBack<String>(activity) {

					@Override
					public void onSuccess(String t) {
						DialogUtil.dismissLoading();
						JSONObject obj = null;
						try {
							obj = JSON.parseObject(StringUtil.convertString(t));
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (obj != null && StringUtil.isYes(obj.getString("result"))) { // 修改头像成功
							DialogUtil.showToast(activity, "头像修改成功！");
							circularImage_photo.setImageBitmap(cameraBitmap);
						} else {
							DialogUtil.showToast(activity, "头像修改失败！");
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						DialogUtil.dismissLoading();
						DialogUtil.showToast(activity,
								getString(R.string.common_jsonnull_message));
					}
				});

	}

	/**
	 * 查询兑换商品
	 * 
	 * @param codeString
	 */
	protected void memberCodeInfo(final String codeString) {
		// Looks up a redeem code for the current member and, depending on the reply, opens the
		// exchange detail screen or refreshes this one.
		if (!HttpUtil.isNetworkConnected(activity)) {
			DialogUtil.showToast(activity,
					getString(R.string.common_internet_message));
			return;
		}
		AjaxParams params = new AjaxParams();
		JSONObject object = new JSONObject();
		object.put("memberId", AppSession.USER_ID);
		try {
			// The code is URL-encoded as UTF-8, like the nickname, before encryption.
			object.put("code", URLEncoder.encode(codeString, "utf-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		try {
			params.put("data",
					AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B")
							.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		FinalHttp fh = new FinalHttp();
		fh.post("http://www.app.example:8081/front/memberWalletInfo.do", params,
				new AjaxCallBack<String>(activity) {
					@Override
					public void onSuccess(String t) {
						JSONObject obj = null;
						try {
							obj = JSON.parseObject(StringUtil.convertString(t));
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (obj == null) {
							DialogUtil.showToast(activity,
									getString(R.string.common_jsonnull_message));
							return;
						}
						// result must parse as an integer. A missing or non-numeric value gives
						// the generic toast and returns early, leaving the code dialog open. For
						// example, "-1" shows the server's msg, while "0" or "1" goes on to read
						// data.
						int result;
						try {
							result = Integer.valueOf(obj.getString("result"));
						} catch (NumberFormatException e) {
							DialogUtil.showToast(activity,
									getString(R.string.common_jsonnull_message));
							return;
						}
						if (result < 0) {
							DialogUtil.showToast(activity, obj.getString("msg"));
						} else {
							JSONObject dataJsonObject = obj
									.getJSONObject("data");
							// When a data object is present, its convertGoodsId and the entered
							// code go to ThirdPartyExchangeDetailActivity. Without one, onResume
							// is called to reload the profile and the message dot, and msg is
							// shown.
							if (dataJsonObject != null) {
								Intent intent = new Intent(
										getActivity(),
										ThirdPartyExchangeDetailActivity.class);
								intent.putExtra("productId",
										dataJsonObject.getString("convertGoodsId"));
								intent.putExtra("code", codeString);
								getActivity().startActivity(intent);
								DialogUtil.showToast(activity,
										obj.getString("msg"));
							} else {
								onResume();
								DialogUtil.showToast(activity,
										obj.getString("msg"));
							}
						}
						// Reached only after a numeric result, whether negative or not, so the
						// code dialog closes in both cases.
						myDialog.dismiss();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						DialogUtil.dismissLoading();
						DialogUtil.showToast(activity,
								getString(R.string.common_jsonnull_message));
					}
				});
	}

	/**
	 * Requests the member's messages with isRead 0. The alert dot is shown when
	 * StringUtil.ishaveMess accepts the result, and any other reply, including an unparseable one,
	 * hides it.
	 */
	private void getMessage() {
		if (!HttpUtil.isNetworkConnected(activity)) {
			DialogUtil.showToast(activity,
					getString(R.string.common_internet_message));
			return;
		}
		AjaxParams params = new AjaxParams();
		JSONObject object = new JSONObject();
		object.put("memberId", AppSession.USER_ID);
		object.put("isRead", 0);
		try {
			params.put("data",
					AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B")
							.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Loading starts only after the network check has passed and the body is built.
		DialogUtil.showLoading(activity);
		FinalHttp fh = new FinalHttp();
		fh.post("http://www.app.example:8081/front/memberMessageCount.do",
				params, new AjaxCallBack<String>(activity) {
					@Override
					public void onSuccess(String t) {
						DialogUtil.dismissLoading();
						JSONObject obj = null;
						try {
							obj = JSON.parseObject(StringUtil.convertString(t));
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (obj != null && StringUtil.ishaveMess(obj.getString("result"))) {
							imageView_alert.setVisibility(View.VISIBLE);
						} else {
							imageView_alert.setVisibility(View.GONE);
						}

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						DialogUtil.dismissLoading();
						DialogUtil.showToast(activity,
								getString(R.string.common_jsonnull_message));
					}
				});
	}
}
