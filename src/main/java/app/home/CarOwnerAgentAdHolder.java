/*
 * Shows one large agent ad from entry 0 of a list, with up to three smaller ads from entries 1–3.
 * bindAds sizes the large image to screen width minus 30dp at the ad's aspect ratio. It takes a
 * shared height for the small images from that size and lets each small image's width follow its
 * own ratio. bindAds relies on the four image fields that findViews fills. Each click logs
 * "home_owner_agent_" plus a padded entry index and hands the ad to ChannelNavigator.jump.
 */
package app.home;

import android.view.View;

import app.payment.ChannelNavigator;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.R;
import com.calvator.car.business.home.res.GetAdInfoRes.AdveMapBean.AdveInfoListBean;
import com.umeng.analytics.MobclickAgent;

import app.ui.state.BaseStateView;

import display.DensityUtil;

import java.util.HashMap;
import java.util.List;

import app.util.FrescoImageLoader;
import app.util.AppUtils;

import app.fragment.ArgumentFragment;

/**
 * - 车主代理广告位
 *
 */
public class CarOwnerAgentAdHolder extends BaseStateView {

	/**
	 * Large image bound to entry 0.
	 */
	private SimpleDraweeView agentAdImage;
	
	/**
	 * Bound to entry 3 of the list, not entry 1.
	 */
	private SimpleDraweeView agentAdImage1;
	
	/**
	 * Bound to entry 2.
	 */
	private SimpleDraweeView agentAdImage2;
	
	/**
	 * Bound to entry 1 of the list.
	 */
	private SimpleDraweeView agentAdImage3; 
			
	public CarOwnerAgentAdHolder(ArgumentFragment fragment, View contentView) {
		super(fragment, contentView);
	}
	
	private void onAgentAdClick(AdveInfoListBean agentAd, View v){
		HashMap<String, String> map = new HashMap<>();
		map.put("info", agentAd.getChannel());
		String event = "home_owner_agent_"+AppUtils.padTwoDigits(0);
		MobclickAgent.onEvent(activity, event);//统计车主代理
		ChannelNavigator.jump(activity, agentAd, agentAd.getChannel(), agentAd.getApplicationName(), agentAd.getLinkAddress());
	}
	
	/**
	 * Attached to agentAdImage1, which shows entry 3, so the event index 3 matches the list
	 * position rather than the view number.
	 */
	private void onAgentAdClick1(AdveInfoListBean agentAd1 , View v){
		HashMap<String, String> map = new HashMap<>();
		map.put("info", agentAd1.getChannel());
		String event = "home_owner_agent_"+AppUtils.padTwoDigits(3);
		MobclickAgent.onEvent(activity, event);//统计车主代理
		ChannelNavigator.jump(activity, agentAd1, agentAd1.getChannel(), agentAd1.getApplicationName(), agentAd1.getLinkAddress());
	}
	
	private void onAgentAdClick2(AdveInfoListBean agentAd2 , View v){
		HashMap<String, String> map = new HashMap<>();
		map.put("info", agentAd2.getChannel());
		String event = "home_owner_agent_"+AppUtils.padTwoDigits(2);
		MobclickAgent.onEvent(activity, event);//统计车主代理
		ChannelNavigator.jump(activity, agentAd2, agentAd2.getChannel(), agentAd2.getApplicationName(), agentAd2.getLinkAddress());
	}
	
	/**
	 * Attached to agentAdImage3, which shows entry 1, hence event index 1.
	 */
	private void onAgentAdClick3(AdveInfoListBean agentAd3  , View v){
		HashMap<String, String> map = new HashMap<>();
		map.put("info", agentAd3.getChannel());
		String event = "home_owner_agent_"+AppUtils.padTwoDigits(1);
		MobclickAgent.onEvent(activity, event);//统计车主代理
		ChannelNavigator.jump(activity, agentAd3, agentAd3.getChannel(), agentAd3.getApplicationName(), agentAd3.getLinkAddress());
	}
	
	@Override
	public void findViews() {
		agentAdImage = (SimpleDraweeView) findView(R.id.indexhead_carowneragent_ad);
		agentAdImage1 = (SimpleDraweeView) findView(R.id.indexhead_carowneragent_ad1);
		agentAdImage2 = (SimpleDraweeView) findView(R.id.indexhead_carowneragent_ad2);
		agentAdImage3 = (SimpleDraweeView) findView(R.id.indexhead_carowneragent_ad3);
	}
	
	/**
	 * Listeners are cleared first, so views left over from an earlier, longer list stay hidden and
	 * cannot be clicked.
	 */
	public void bindAds(List<AdveInfoListBean> carOwnerAgentAds){
		super.setVisible(false);
		agentAdImage.setOnClickListener(null);
		agentAdImage1.setOnClickListener(null);
		agentAdImage2.setOnClickListener(null);
		agentAdImage3.setOnClickListener(null);
		if (carOwnerAgentAds != null && carOwnerAgentAds.size() > 0 && carOwnerAgentAds.get(0) != null) {
			super.setVisible(true);
			final AdveInfoListBean agentAdBig = carOwnerAgentAds.get(0);
			// Missing trailing entries become null, and a null entry inside the list is treated
			// the same way; their views stay hidden.
			final AdveInfoListBean agentAd1 = carOwnerAgentAds.size() > 1?  carOwnerAgentAds.get(1) : null;
			final AdveInfoListBean agentAd2 = carOwnerAgentAds.size() > 2?  carOwnerAgentAds.get(2) : null;
			final AdveInfoListBean agentAd3 = carOwnerAgentAds.size() > 3?  carOwnerAgentAds.get(3) : null;
			// 大图
			agentAdImage.getLayoutParams().width = DensityUtil.getScreenWidth() - DensityUtil.dp2px(30);
			// Height = (screen − 30dp) · height / width of the space. On a 1080px screen at 3x
			// density, 990 · 300 / 690 ≈ 430 for a 690×300 space.
			agentAdImage.getLayoutParams().height = (int) ((DensityUtil.getScreenWidth() - DensityUtil.dp2px(30))*agentAdBig.getAdveSpaceHeight()/agentAdBig.getAdveSpaceWidth());
			FrescoImageLoader.showImage(agentAdImage, agentAdBig.getAdveImgUrl());
			agentAdImage.setOnClickListener(v -> onAgentAdClick(agentAdBig,v));
			
			// Shared height for the small images, 20.5dp less than the large one: about 430 − 61 =
			// 369 in the example.
			int subViewHeight = agentAdImage.getLayoutParams().height - DensityUtil.dp2px(20.5f);
			
			// All three are hidden first; each is shown below only if its entry exists.
			agentAdImage1.setVisibility(View.GONE);
			agentAdImage2.setVisibility(View.GONE);
			agentAdImage3.setVisibility(View.GONE);
			
			// 小图
			if (agentAd3 != null) {
				// Width follows the entry's width/height ratio at the shared height; a 1×1 space
				// gives 369 × 1 = 369.
				agentAdImage1.getLayoutParams().width = (int) (subViewHeight * agentAd3.getAdveSpaceWidth()/agentAd3.getAdveSpaceHeight());
				agentAdImage1.getLayoutParams().height = subViewHeight;
				agentAdImage1.setVisibility(View.VISIBLE);
				FrescoImageLoader.showImage(agentAdImage1, agentAd3.getAdveImgUrl());
				agentAdImage1.setOnClickListener(v -> onAgentAdClick1(agentAd3,v));
			}
			if (agentAd2 != null) {
				agentAdImage2.getLayoutParams().width = (int) (subViewHeight * agentAd2.getAdveSpaceWidth() /agentAd2.getAdveSpaceHeight());
				agentAdImage2.getLayoutParams().height = subViewHeight;
				agentAdImage2.setVisibility(View.VISIBLE);
				FrescoImageLoader.showImage(agentAdImage2, agentAd2.getAdveImgUrl());
				agentAdImage2.setOnClickListener(v -> onAgentAdClick2(agentAd2,v));
			}
			if (agentAd1 != null) {
				agentAdImage3.getLayoutParams().width = (int) (subViewHeight * agentAd1.getAdveSpaceWidth()/agentAd1.getAdveSpaceHeight());
				agentAdImage3.getLayoutParams().height = subViewHeight;
				agentAdImage3.setVisibility(View.VISIBLE);
				FrescoImageLoader.showImage(agentAdImage3, agentAd1.getAdveImgUrl());
				agentAdImage3.setOnClickListener(v -> onAgentAdClick3(agentAd1,v));
			}

		}
	}

}
