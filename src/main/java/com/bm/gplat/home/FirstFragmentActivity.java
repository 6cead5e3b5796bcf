/*
 * Hosts three tab buttons that swap child fragments into first_frame, highlighting the tapped
 * button and posting a string on the default EventBus. The layout is inflated in onCreateView, and
 * Handler_Inject binds the buttons and the click handler to it. init, marked @InjectInit, shows
 * FirstFragment and registers the host activity with the bus only when AppSession.is_first is set.
 * Each swap goes through startFragmentAdd, which uses the fragment's class name as both its tag
 * and its back-stack name.
 */
package com.bm.gplat.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentManager.BackStackEntry;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.bm.gplat.AppSession;
import com.bm.gplat.left.BaseFragment;
import com.pelnodor.yugou.R;

@InjectLayer(R.layout.activity_fragment_main)
public class FirstFragmentActivity extends BaseFragment {
	EventBus eventBus = EventBus.getDefault();
	@InjectView
	Button button_frist, button_sale, button_advance;
	private Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Keeps the inflater in the field inherited from BaseFragment.
		this.inflater = inflater;
		View rootView = inflater.inflate(R.layout.activity_fragment_main,
				container, false);
		// Binds the @InjectView buttons and the @InjectMethod click handler to rootView, so the
		// button fields stay null until this call.
		Handler_Inject.injectFragment(this, rootView);
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@InjectInit
	private void init() {
		if (AppSession.is_first) {
			startFragmentAdd(new FirstFragment());
			// 注册eventbus
			eventBus.register(getActivity());
		}

	}

	/**
	 * 添加fragment到activity中（有处理 返回按钮）退出相反
	 * 
	 * @param fragment
	 */
	private void startFragmentAdd(Fragment fragment) {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// If a fragment with this class-name tag is already present, every back-stack entry with
		// that name is popped inclusively, so repeated taps do not pile up copies. For example, a
		// second tap on the sale button finds the SaleFragment tag, pops that entry and everything
		// above it, and then adds a fresh one.
		Fragment to_fragment = fragmentManager.findFragmentByTag(fragment
				.getClass().getName());
		if (to_fragment != null) {
			for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
				BackStackEntry entry = fragmentManager.getBackStackEntryAt(i);
				if (fragment.getClass().getName()
						.equals(entry.getName())) {
					fragmentManager.popBackStack(
							entry.getName(),
							android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
			}
		}
		// The back-stack name matches the tag, which lets the lookup above find this entry on a
		// later call.
		fragmentTransaction.addToBackStack(fragment.getClass().getName());
		// commitAllowingStateLoss lets the swap go through even after the fragment state has been
		// saved, but that change may then be lost on restore.
		fragmentTransaction.replace(R.id.first_frame, fragment,
				fragment.getClass().getName()).commitAllowingStateLoss();
	}

	@SuppressLint("NewApi")
	@InjectMethod({
			@InjectListener(ids = { R.id.button_frist, R.id.button_advance,
					R.id.button_sale }, listeners = { OnClick.class }) })
	private void click(View view) {
		// Each case posts a string, resets all buttons, highlights the tapped one and then shows
		// its fragment; the sale button posts "13" and the other two post "3".
		switch (view.getId()) {
		case R.id.button_frist:// 闪购
			eventBus.post("3");
			// The reset must come before the highlight, or it would overwrite the tapped button's
			// drawable and text color.
			setAllBlack();
			button_frist.setBackground(getActivity().getResources()
					.getDrawable(R.drawable.p1_3fghfghfh));
			button_frist.setTextColor(getActivity().getResources().getColor(
					R.color.black));
			startFragmentAdd(new FirstFragment());
			break;
		case R.id.button_sale:// 白菜酋
			eventBus.post("13");
			setAllBlack();
			button_sale.setBackground(getActivity().getResources().getDrawable(
					R.drawable.p1_3fghfghfh));
			button_sale.setTextColor(getActivity().getResources().getColor(
					R.color.black));
			startFragmentAdd(new SaleFragment());
			break;
		case R.id.button_advance:// 预告
			eventBus.post("3");
			setAllBlack();
			button_advance.setBackground(getActivity().getResources()
					.getDrawable(R.drawable.p1_3fghfghfh));
			button_advance.setTextColor(getActivity().getResources().getColor(
					R.color.black));
			startFragmentAdd(new AdvanceFragment());
			break;
		default:
			break;
		}
	}

	/**
	 * Despite its name, this gives all three buttons the title background color and white text,
	 * replacing any drawable background.
	 */
	private void setAllBlack() {
		button_frist.setBackgroundColor(getActivity().getResources().getColor(
				R.color.title_background_color));
		button_advance.setBackgroundColor(getActivity().getResources()
				.getColor(R.color.title_background_color));
		button_sale.setBackgroundColor(getActivity().getResources().getColor(
				R.color.title_background_color));
		button_frist.setTextColor(getActivity().getResources().getColor(
				R.color.white));
		button_advance.setTextColor(getActivity().getResources().getColor(
				R.color.white));
		button_sale.setTextColor(getActivity().getResources().getColor(
				R.color.white));
	}

}
