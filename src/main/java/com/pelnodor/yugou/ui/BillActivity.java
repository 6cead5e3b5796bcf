/*
 * Invoice screen where the user picks a personal or company invoice, enters an invoice header, and
 * sends both back to the activity that opened it. onCreate makes the status bar translucent on
 * newer systems and sizes a spacer view to match it. onCreate also finds the views and sends every
 * click to onClick. onClick switches the selected tab and billType, or ends the screen with a
 * result. Analytics session tracking is started and stopped in onResume and onPause.
 */
package com.pelnodor.yugou.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 开票界面
 */
public class BillActivity extends AppCompatActivity implements OnClickListener
{
	private TextView textView_title; // 标题
	private TextView setting_text; // 右边文字
	private LinearLayout linearLayout1;// 左返回箭头
	private LinearLayout linearLayout2;// 右边确认
	private TextView personal;
	private TextView company;
	private ImageView personalImage;
	private ImageView companyImage;
	private EditText headText;
	/**
	 * Only tapping the company tab changes this to 2, and tapping the personal tab sets it back to
	 * 1.
	 */
	private int billType = 1;//默认是个人发票

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Translucent status bar lets the layout draw underneath it. That is why viewHead below is
		// given the status bar's height, so the title row sits below the bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_bill);
		View viewHead = (View) findViewById(R.id.viewHead);
		// The cast assumes viewHead sits inside a LinearLayout; any other parent layout would
		// throw a ClassCastException here.
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewHead.getLayoutParams();
		linearParams.height = ZZScUtil.getStatusBarHeight(this);
		viewHead.setLayoutParams(linearParams);
		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
		textView_title = (TextView) findViewById(R.id.textView_title);
		setting_text = (TextView) findViewById(R.id.setting_text);
		personal = (TextView) findViewById(R.id.personal);
		company = (TextView) findViewById(R.id.company);
		setting_text = (TextView) findViewById(R.id.setting_text);
		personalImage = (ImageView) findViewById(R.id.personalImage);
		companyImage = (ImageView) findViewById(R.id.companyImage);
		headText = (EditText) findViewById(R.id.headText);
		textView_title.setText("开具发票");
		setting_text.setVisibility(View.VISIBLE);
		setting_text.setText("确认");
		linearLayout1.setOnClickListener(this);
		linearLayout2.setOnClickListener(this);
		personal.setOnClickListener(this);
		company.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.linearLayout1: // 返回事件
			finish();
			break;
		// Confirm always closes the screen with both extras, whatever result code is chosen below.
		case R.id.linearLayout2: // 确定事件
			String billHead = headText.getText().toString();
			int i = 1;
			// Result code 0 equals Activity.RESULT_CANCELED, so an empty header reaches the caller
			// as a cancel, though billType is still included. A non-empty header returns 1, which
			// is RESULT_FIRST_USER.
			if (StringUtil.isEmpty(billHead))
			{
			    i = 0;
			}
			Intent intent = new Intent();//返回的值
            intent.putExtra("billHeader", billHead);
            intent.putExtra("billType", billType);
            setResult(i, intent);
			finish();
			break;
		// Personal tab gets the filled background and white text, company the outlined border and
		// black text, and only the personal tick image is shown.
		case R.id.personal:
			personal.setBackground(getResources().getDrawable(R.drawable.billbg));
			company.setBackground(getResources().getDrawable(R.drawable.billrightboder));
			personal.setTextColor(getResources().getColor(R.color.white));
			company.setTextColor(getResources().getColor(R.color.black));
			personalImage.setVisibility(View.VISIBLE);
			companyImage.setVisibility(View.GONE);
			headText.setHint("个人发票抬头");
			billType = 1;
			break;
		// Mirror of the personal case: the company tab is highlighted, the hint changes to a
		// company header, and billType becomes 2.
		case R.id.company:
			personal.setBackground(getResources().getDrawable(R.drawable.billleftboder));
			company.setBackground(getResources().getDrawable(R.drawable.billbg));
			company.setTextColor(getResources().getColor(R.color.white));
			personal.setTextColor(getResources().getColor(R.color.black));
			personalImage.setVisibility(View.GONE);
			companyImage.setVisibility(View.VISIBLE);
			headText.setHint("公司发票抬头");
			billType = 2;
			break;
		}
	}

	/**
	 * MobclickAgent expects onResume and onPause in matching pairs so it can measure how long this
	 * screen was in view.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
