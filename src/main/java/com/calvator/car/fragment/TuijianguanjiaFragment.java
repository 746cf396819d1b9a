/*
 * Fills one provider card from the "providerDetail" argument, showing the photo, name, badges and
 * a comma-joined list of strong services. Tapping the contact view, the photo or the right-side
 * view first checks for a logged-in user (a non-zero id) and opens the login screen otherwise.
 * Once logged in, the contact view opens LianxiguanjiaActivity with the whole provider. The photo
 * and the right-side view both open ShopDetailActivity with the provider and city ids. Each tap
 * also logs an analytics event that carries providerId.
 */
package com.calvator.car.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvator.car.KplusApplication;
import com.calvator.car.R;
import com.calvator.car.activity.LianxiguanjiaActivity;
import com.calvator.car.activity.ShopDetailActivity;
import com.calvator.car.model.ProviderDetail;
import com.calvator.car.model.StrongService;
import com.calvator.car.util.ClickUtils;
import com.calvator.car.util.EventAnalysisUtil;
import com.calvator.car.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;
import java.util.List;

/**
 * 推荐管家fragment
 */
public class TuijianguanjiaFragment extends Fragment implements ClickUtils.NoFastClickListener {
	/**
	 * Set in onCreateView and used later by the click handlers.
	 */
	private Context mContext;
	private KplusApplication mApp;
	private View rightView;
	private ImageView ivPhoto;
	private TextView tvGuanjiaName;
	private View ivBaozhengjin;
	private View ivRenzheng;
	private View tvLianxiguanjia;
	private TextView tvStrong;
	private View tvIntroduceDevider;
	private View tvIntroduce;
	private ProviderDetail providerDetail;
	private DisplayImageOptions options;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			providerDetail = (ProviderDetail) getArguments().getSerializable("providerDetail");
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		mApp = (KplusApplication) getActivity().getApplication();
		View view = inflater.inflate(R.layout.daze_tuijian_guanjia_item, container, false);
		ivPhoto = (ImageView) view.findViewById(R.id.ivPhoto);
		tvGuanjiaName = (TextView) view.findViewById(R.id.tvGuanjiaName);
		ivBaozhengjin = view.findViewById(R.id.ivBaozhengjin);
		ivRenzheng = view.findViewById(R.id.ivRenzheng);
		// Both badges start hidden and are shown only when the status or the deposit equals 1.
		ivRenzheng.setVisibility(View.GONE);
		ivBaozhengjin.setVisibility(View.GONE);
		tvLianxiguanjia = view.findViewById(R.id.tvLianxiguanjia);
		tvStrong = (TextView) view.findViewById(R.id.tvStrong);
		tvIntroduceDevider = view.findViewById(R.id.tvIntroduceDevider);
		tvIntroduce = view.findViewById(R.id.tvIntroduce);
		tvIntroduceDevider.setVisibility(View.GONE);
		tvIntroduce.setVisibility(View.GONE);
		rightView = view.findViewById(R.id.rightView);
		// With no provider, the views keep their layout defaults and the badges stay hidden, but
		// the click listeners are still attached.
		if (providerDetail != null) {
			// The image options are built once per fragment instance and reused if the view is
			// created again.
			if (options == null) {
				options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheInMemory(true).showImageOnLoading(R.drawable.daze_default_avatar)
						.showImageForEmptyUri(R.drawable.daze_default_avatar).showImageOnFail(R.drawable.daze_default_avatar).build();
			}
			mApp.imageLoader.displayImage(providerDetail.getImage(), ivPhoto, options);
			tvGuanjiaName.setText(StringUtils.isEmpty(providerDetail.getFullName()) ? "--" : providerDetail.getFullName());
			// The null check comes first so that unboxing a missing value cannot throw.
			if (providerDetail.getStatus() != null && providerDetail.getStatus() == 1) {
				ivRenzheng.setVisibility(View.VISIBLE);
			}
			if (providerDetail.getDeposit() != null && providerDetail.getDeposit() == 1) {
				ivBaozhengjin.setVisibility(View.VISIBLE);
			}

			List<StrongService> strongServices = providerDetail.getServiceStrong();
			String strong = "";
			// Joins the names of services flagged strong, skipping null flags. With A and C strong
			// and B not, this gives "A,C". An empty result is shown as "--".
			if ((strongServices != null) && (!strongServices.isEmpty())) {
				for (StrongService strongService : strongServices) {
					if ((strongService.getStrong() != null) && (strongService.getStrong())) {
						if ("".equals(strong)) {
							strong += strongService.getName();
						} else {
							strong = strong + "," + strongService.getName();
						}
					}
				}
			}

			tvStrong.setText("服务强项：" + (StringUtils.isEmpty(strong) ? "--" : strong));
		}

		ClickUtils.setNoFastClickListener(tvLianxiguanjia, this);
		ClickUtils.setNoFastClickListener(ivPhoto, this);
		ClickUtils.setNoFastClickListener(rightView, this);

		return view;
	}

	@Override
	public void onNoFastClick(View v) {
		switch (v.getId()) {
		case R.id.tvLianxiguanjia:
			if (mApp.getId() == 0) {
				startActivity(new Intent().setClassName(mContext, KplusApplication.LOGIN_SCREEN));
			} else {
				HashMap<String, String> map = new HashMap<String, String>();
				// Any exception from reading the id is printed, and the event is still sent with
				// whatever the map holds.
				try {
					map.put("providerId", providerDetail.getId());
				} catch (Exception e) {
					e.printStackTrace();
				}
				EventAnalysisUtil.onEvent(mContext, "facilitator_contact", "呼叫管家", map);
				startActivity(
						new Intent(mContext, LianxiguanjiaActivity.class).putExtra("from", "TuijianguanjiaFragment").putExtra("flag", "1101").putExtra("providerDetail",
								providerDetail));
			}
			break;
		// The photo and the right-side view share one handler.
		case R.id.ivPhoto:
		case R.id.rightView:
			if (mApp.getId() == 0) {
				startActivity(new Intent().setClassName(mContext, KplusApplication.LOGIN_SCREEN));
			} else {
				HashMap<String, String> map = new HashMap<String, String>();
				try {
					map.put("providerId", providerDetail.getId());
				} catch (Exception e) {
					e.printStackTrace();
				}
				EventAnalysisUtil.onEvent(mContext, "facilitator_info", "呼叫管家", map);
				Intent intent = new Intent(mContext, ShopDetailActivity.class);
				try {
					intent.putExtra("providerId", providerDetail.getId());
					// If the city id does not parse as a long, providerId has already been added
					// and the screen opens without cityId.
					intent.putExtra("cityId", Long.parseLong(mApp.getCityId()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				startActivity(intent);
			}
			break;
		}
	}
}
