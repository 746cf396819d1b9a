/*
 * Shows one vehicle's plate over a row of tool tabs and swaps a child fragment under that row when
 * a tab is picked. The adapter built in onCreate makes or returns each tab's fragment;
 * onCheckedChanged, the insurance broadcast receiver, setUserVisibleHint and onActivityResult all
 * reach tab fragments through it with mTabContent as the container. The plate header is shifted by
 * half the host's scroll offset, both when the view is built and on each onScrollChanged call.
 * onActivityResult maps request codes to tab fragments and asks them to reload.
 */
package com.calvator.car.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.activity.ToolsActivity;
import com.calvator.car.model.UserVehicle;
import com.calvator.car.model.VehicleAuth;
import com.calvator.car.util.EventAnalysisUtil;
import com.calvator.car.widget.ObservableScrollView;

public class VehicleInfoFragment extends Fragment implements RadioGroup.OnCheckedChangeListener
{
	/**
	 * Vehicle shown by every tab; the insurance receiver replaces it when a broadcast for the same
	 * plate arrives.
	 */
	private UserVehicle mUserVehicle;
	private RelativeLayout mVehicleNumLayout;
	/**
	 * Used only as a per-position fragment cache through instantiateItem, never attached to a
	 * pager; instantiateItem returns the fragment already held for a position or builds one via
	 * getItem.
	 */
	private FragmentStatePagerAdapter mFragments;

	private FrameLayout mTabContent;
	private LinearLayout mNaviLayout;
	/**
	 * Indicator view that is moved to the child slot of the picked tab inside mNaviLayout.
	 */
	private View mNaviView;

	/**
	 * Last scroll offset of the host; the plate layout is translated by half of it.
	 */
	private int mScrollY = 0;

	/**
	 * Both objects must be Serializable to go into the arguments Bundle.
	 */
	public static VehicleInfoFragment newInstance(UserVehicle uv, VehicleAuth va)
	{
		VehicleInfoFragment fragment = new VehicleInfoFragment();
		Bundle args = new Bundle();
		args.putSerializable("user_vehicle", uv);
		args.putSerializable("vehicle_auth", va);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
		{
			mUserVehicle = (UserVehicle) getArguments().getSerializable("user_vehicle");
		}

		// Registered here and unregistered in onDestroy, so the receiver lives for the whole
		// fragment, not just its view.
		IntentFilter filter = new IntentFilter("com.calvator.car.set_insurance");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(insuranceReceiver, filter);

		// Positions 0 to 4 map to the five tabs in the same order as the indexes chosen in
		// onCheckedChanged and used in onActivityResult.
		mFragments = new FragmentStatePagerAdapter(getChildFragmentManager())
		{
			@Override
			public Fragment getItem(int position)
			{
				Fragment fragment = null;
				switch (position)
				{
					case 0:
						fragment = WeizhangFragment.newInstance(mUserVehicle);
						break;
					case 1:
						fragment = ChexianFragment.newInstance(mUserVehicle);
						break;
					case 2:
						fragment = BaoyangFragment.newInstance(mUserVehicle);
						break;
					case 3:
						fragment = NianjianFragment.newInstance(mUserVehicle);
						break;
					case 4:
						fragment = ChedaiFragment.newInstance(mUserVehicle);
						break;
				}

				return fragment;
			}

			@Override
			public int getCount()
			{
				return 1;
			}
		};
	}

	@Override
	public void onDestroy()
	{
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(insuranceReceiver);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View layout = inflater.inflate(R.layout.fragment_vehicle_info, container, false);

		mTabContent = (FrameLayout) layout.findViewById(R.id.tab_content);

		mVehicleNumLayout = (RelativeLayout) layout.findViewById(R.id.vehicle_num_layout);
		// If the host is not a ToolsActivity the cast throws, the exception is printed, and
		// mScrollY keeps its previous value.
		try
		{
			ObservableScrollView mScrollView = ((ToolsActivity) getActivity()).getmScrollView();
			mScrollY = mScrollView.getScrollY();

			int nBgGeight = ((ToolsActivity) getActivity()).getmBgHeight();

			// Limit the parallax offset to half the header background height
			if (mScrollY > nBgGeight / 2)
			{
				mScrollY = nBgGeight / 2;
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// Integer math: with a 300 px background and a 200 px scroll, mScrollY is capped at 150
		// and the layout moves down 75 px.
		ViewCompat.setTranslationY(mVehicleNumLayout, mScrollY / 2);

		TextView vehicleNum = (TextView) layout.findViewById(R.id.vehicle_num);
		vehicleNum.setText(mUserVehicle.getVehicleNum());


		RadioGroup radioGroup = (RadioGroup) layout.findViewById(R.id.radio_group);
		radioGroup.setOnCheckedChangeListener(this);
		// The listener is set first so this check runs onCheckedChanged and loads the first tab's
		// fragment on every view creation.
		radioGroup.check(R.id.radio_weizhang);
		mNaviLayout = (LinearLayout) layout.findViewById(R.id.navi_layout);
		mNaviView = layout.findViewById(R.id.navi_view);

		if (isAdded())
		{
			updateUI();
		}

		return layout;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		// mTabContent is null until onCreateView runs, so hints delivered earlier do nothing.
		if (isVisibleToUser && mTabContent != null)
		{
			WeizhangFragment weizhangFragment = (WeizhangFragment) mFragments.instantiateItem(mTabContent, 0);
			weizhangFragment.checkUpdate();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		RadioButton btn = (RadioButton) group.findViewById(checkedId);
		btn.toggle();

		int index = 0;

		switch (checkedId)
		{
			case R.id.radio_weizhang:
				index = 0;
				EventAnalysisUtil.onEvent(getActivity(), "click_Violation_ToolPage", "点击工具主页违章标签", null);

				break;
			case R.id.radio_chexian:
				index = 1;
				EventAnalysisUtil.onEvent(getActivity(), "click_Insurance_ToolPage", "点击工具主页车险标签", null);

				break;
			case R.id.radio_baoyang:
				index = 2;
				EventAnalysisUtil.onEvent(getActivity(), "click_Maintain_ToolPage", "点击工具主页保养标签", null);

				break;
			case R.id.radio_nianjian:
				index = 3;
				EventAnalysisUtil.onEvent(getActivity(), "click_Inspection_ToolPage", "点击工具主页年检标签", null);

				break;
			case R.id.radio_chedai:
				index = 4;
				EventAnalysisUtil.onEvent(getActivity(), "click_Loan_ToolPage", "点击工具主页车贷标签", null);

				break;
		}

		if (mNaviLayout != null)
		{
			// The view is removed before being re-added because addView throws for a child that
			// still has a parent; the index places it under the picked tab.
			mNaviLayout.removeView(mNaviView);
			mNaviLayout.addView(mNaviView, index);
		}

		// commitAllowingStateLoss lets the swap happen even after state was saved, at the cost of
		// losing it if the fragment is restored.
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		Fragment fragment = (Fragment) mFragments.instantiateItem(mTabContent, index);
		transaction.replace(R.id.tab_content, fragment);
		transaction.commitAllowingStateLoss();
	}


	/**
	 * Called by the host on scroll; unlike onCreateView it applies no cap, so t = 100 moves the
	 * plate 50 px.
	 */
	public void onScrollChanged(int t, int oldt)
	{
		mScrollY = t;

		if (null != mVehicleNumLayout)
			ViewCompat.setTranslationY(mVehicleNumLayout, t / 2);
	}

	public void setIsRefreshingWeizhang(boolean isRefreshingWeizhang)
	{
		// mFragments exists from onCreate on, but mTabContent may still be null here if the view
		// has not been built.
		if (null != mFragments)
		{
			WeizhangFragment weizhangFragment = (WeizhangFragment) mFragments.instantiateItem(mTabContent, 0);
			weizhangFragment.setIsRefreshingWeizhang(isRefreshingWeizhang);
		}
	}

	private BroadcastReceiver insuranceReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			UserVehicle userVehicle = (UserVehicle) intent.getSerializableExtra("vehicle");
			// Broadcasts for other vehicles are ignored; only a matching plate replaces
			// mUserVehicle and pushes company and phone to the insurance tab.
			if (userVehicle.getVehicleNum().equals(mUserVehicle.getVehicleNum()))
			{
				mUserVehicle = userVehicle;

				ChexianFragment chexianFragment = (ChexianFragment) mFragments.instantiateItem(mTabContent, 1);
				chexianFragment.setInsurance(mUserVehicle.getCompany(), mUserVehicle.getPhone());

			}
		}
	};

	private void updateUI()
	{
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (mFragments == null)
			return;

		// Codes 2 and 33 both target the inspection tab with different calls; 6 and 9 share the
		// maintenance reload.
		switch (requestCode)
		{
			case 2:
				// A cancelled request (RESULT_CANCELED) rebinds nothing.
				if (resultCode != Activity.RESULT_CANCELED)
				{
					NianjianFragment nianjianFragment = (NianjianFragment) mFragments.instantiateItem(mTabContent, 3);
					nianjianFragment.bind();
				}
				break;
			case 3:
				if (resultCode != Activity.RESULT_CANCELED)
				{
					ChexianFragment chexianFragment = (ChexianFragment) mFragments.instantiateItem(mTabContent, 1);
					chexianFragment.bind();
				}
				break;
			case 33:
				if (resultCode != Activity.RESULT_CANCELED)
				{
					NianjianFragment nianjianFragment = (NianjianFragment) mFragments.instantiateItem(mTabContent, 3);
					nianjianFragment.mark();
				}
				break;
			case 5:
				if (resultCode != Activity.RESULT_CANCELED)
				{
					ChedaiFragment chedaiFragment = (ChedaiFragment) mFragments.instantiateItem(mTabContent, 4);
					chedaiFragment.bind();
				}
				break;
			case 6:
			case 9:
				if (resultCode != Activity.RESULT_CANCELED)
				{
					BaoyangFragment baoyangFragment = (BaoyangFragment) mFragments.instantiateItem(mTabContent, 2);
					baoyangFragment.bind();
				}
				break;
			// This case rebinds the violation tab whatever the result code, including a cancel.
			case 7:
				WeizhangFragment weizhangFragment = (WeizhangFragment) mFragments.instantiateItem(mTabContent, 0);
				weizhangFragment.bind();
				break;
		}

	}

}
