/*
 * Runs the home screen: a collapsing header that holds either an add-vehicle panel or a pager of
 * per-vehicle pages, with a widget grid, an expandable list of car services, adverts and a
 * recommended list below it. Local broadcasts, activity results and taps call getVehicleList to
 * reload vehicles from the cache, or onRefreshStart to run requestData. requestData starts several
 * background requests that share the counter nTotal. Each finished request counts down, and the
 * one that reaches zero calls onRefreshFinished to settle the header. Scroll callbacks drive the
 * header's parallax, fades and pull-to-refresh gesture from mBgHeight, and onScrollFinished snaps
 * the scroll to fixed fractions of it.
 */
package com.calvator.car.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.SystemClock;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvator.car.KplusApplication;
import com.calvator.car.R;
import com.calvator.car.adapter.GLExpandableAdapter;
import com.calvator.car.adapter.WidgetAdapter;
import com.calvator.car.asynctask.CarServicesTask;
import com.calvator.car.fragment.AdvertFragment;
import com.calvator.car.fragment.VehicleInfoFragment;
import com.calvator.car.model.Advert;
import com.calvator.car.model.CarService;
import com.calvator.car.model.CarServiceGroup;
import com.calvator.car.model.CityVehicle;
import com.calvator.car.model.ProviderDetail;
import com.calvator.car.model.ServiceImgList;
import com.calvator.car.model.StrongService;
import com.calvator.car.model.UserVehicle;
import com.calvator.car.model.json.AdvertJson;
import com.calvator.car.model.json.ProviderDetailJson;
import com.calvator.car.model.response.CarServicesResponse;
import com.calvator.car.model.response.GetAdvertDataResponse;
import com.calvator.car.model.response.GetServiceImgListResponse;
import com.calvator.car.model.response.GetWidgetNotifyResponse;
import com.calvator.car.model.response.GetWidgetsResponse;
import com.calvator.car.model.response.RecommendListResponse;
import com.calvator.car.model.response.request.GetAdvertDataRequest;
import com.calvator.car.model.response.request.GetServiceImgListRequest;
import com.calvator.car.model.response.request.GetWidgetNotifyRequest;
import com.calvator.car.model.response.request.GetWidgetsRequest;
import com.calvator.car.model.response.request.RecommendListRequest;
import com.calvator.car.util.CNNumberUtils;
import com.calvator.car.util.CarServicesUtil;
import com.calvator.car.util.ClickUtils;
import display.DensityUtil;
import com.calvator.car.util.EventAnalysisUtil;
import com.calvator.car.util.ServicesActionUtil;
import com.calvator.car.util.StringUtils;
import com.calvator.car.util.ToastUtil;
import com.calvator.car.widget.ArrowIndicator;
import com.calvator.car.widget.BeaizrLoadingLayout;
import com.calvator.car.widget.ObservableScrollView;
import com.calvator.car.youdao.NativeAppDetailFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页
 * 
 */
public class ToolsActivity extends BaseActivity implements ObservableScrollView.ScrollViewListener,
		ViewPager.OnPageChangeListener, ClickUtils.NoFastClickListener {

	private ImageView mImageBg;
	private ObservableScrollView mScrollView;
	private ViewPager mViewPager;
	private UserVehicleAdapter mAdapter;
	private List<UserVehicle> mListUserVehicle;
	private LinearLayout mAddVehicleLayout;

	private ImageView mCarMenu;
	private TextView mLocation;
	private View mTitleLayout;
	private ImageView mTitleCarMenu;
	private TextView mTitleLocation;
	private TextView mTitle;
	private ArrowIndicator mArrowIndicator;
	private PopupWindow mPopupWindow;
	/**
	 * Uptime when the popup was last dismissed; onNoFastClick ignores menu taps within 500 ms of
	 * it.
	 */
	private long mPopupCloseTime;

	/**
	 * Screen width in pixels, set in initView; mBgHeight and the arrow indicator's page offsets
	 * are derived from it.
	 */
	private int mScreenWidth = 0;
	private int nTotal = 0;

	/**
	 * Header height in pixels; the snap points, fade ranges and pull limits are all fractions of
	 * it (a quarter, a half, three quarters).
	 */
	private int mBgHeight = 0;
	private RecyclerView mWidgetsGrid;
	private WidgetAdapter mWidgetsAdapter;

	private ExpandableListView mServiceList;
	private GLExpandableAdapter mServiceAdapter;
	/**
	 * Visible service groups, with the services shown for each group at the same index in
	 * mChildServices; fillData rebuilds both lists together.
	 */
	private List<CarServiceGroup> mGroups;
	private List<List<CarService>> mChildServices;

	private ImageView advertImg;
	private BroadcastReceiver aliLogiinReceiver;
	private BeaizrLoadingLayout beaizrLoadingLayout;
	private DisplayImageOptions options;
	private DisplayImageOptions optionsGuanjia;
	private View tujianView;
	private ListView lvTuijian;
	/**
	 * Recommended providers from the last successful recommendList response; TuijianGuanjiaAdapter
	 * and the item click read it by position.
	 */
	private List<ProviderDetail> tuijianList;
	private TuijianGuanjiaAdapter tuijianGuanjiaAdapter;
	private LayoutInflater layoutInflater;
	private View homepageMiddleAadvert;

	/**
	 * 16dp in pixels, computed on the first bind in TuijianGuanjiaAdapter; 0 means it has not been
	 * computed yet.
	 */
	private int padding16;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_tools);

		mImageBg = (ImageView) findViewById(R.id.image_bg);
		LinearLayout scroll_layout = (LinearLayout)findViewById(R.id.scroll_layout);
		mScreenWidth = getResources().getDisplayMetrics().widthPixels;
		// The header is 57.5% of the screen width, rounded to nearest: a 1080-pixel width gives
		// 621.0 + 0.5, truncated to 621.
		mBgHeight = (int) (mScreenWidth * 0.575 + 0.5);

		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		// The content's minimum height is the screen height plus the header, less the status bar
		// and 52dp, so short content still leaves room to scroll the header away.
		scroll_layout.setMinimumHeight(mBgHeight
				+ screenHeight
				- DensityUtil.getStatusBarHeight(ToolsActivity.this)
				- DensityUtil.dp2px(ToolsActivity.this, 52));

		// The background image and the add-vehicle panel both take the header height.
		mImageBg.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBgHeight));

		mAddVehicleLayout = (LinearLayout) findViewById(R.id.add_vehicle_layout);

		mAddVehicleLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, mBgHeight));

		mScrollView = (ObservableScrollView) findViewById(R.id.scroll_view);
		mViewPager = (ViewPager) findViewById(R.id.view_pager);

		// 设置viewpager的高度
		mViewPager.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, mBgHeight
						+ DensityUtil.dp2px(ToolsActivity.this, 124)));
		mCarMenu = ((ImageView) findViewById(R.id.car_menu));
		mLocation = ((TextView) findViewById(R.id.tvLocation));
		mTitleCarMenu = ((ImageView) findViewById(R.id.title_car_menu));
		mTitleLocation = ((TextView) findViewById(R.id.title_tvLocation));

		mArrowIndicator = (ArrowIndicator) findViewById(R.id.arrow_indicator);
		mTitleLayout = findViewById(R.id.title_layout);
		mTitle = (TextView) findViewById(R.id.title);

		mWidgetsGrid = (RecyclerView) findViewById(R.id.widgets_grid);
		// Four columns; WrapGridLayoutManager measures the grid tall enough for every row.
		WrapGridLayoutManager layoutManager = new WrapGridLayoutManager(this, 4);
		mWidgetsGrid.setLayoutManager(layoutManager);
		mServiceList = (ExpandableListView) findViewById(R.id.elvList);
		mServiceList.setFocusable(false);
		// The adapter starts with no data; setCarServices fills it once groups arrive.
		mServiceAdapter = new GLExpandableAdapter(this, null, null);
		mServiceList.setAdapter(mServiceAdapter);
		mServiceList.setGroupIndicator(null);

		// The title bar starts fully transparent; onScrollChanged fades it in as the header
		// scrolls away.
		ViewCompat.setAlpha(mTitleLayout, 0);

		advertImg = (ImageView) findViewById(R.id.advertImg);

		RelativeLayout.LayoutParams lpImg = (RelativeLayout.LayoutParams) advertImg
				.getLayoutParams();
		// The offset is (mBgHeight - 80dp) / 2 from the top, which centres an 80dp-tall item in
		// the header: with a 621-pixel header and 80dp = 240 pixels, it is 190.
		lpImg.topMargin = (mBgHeight - DensityUtil.dp2px(ToolsActivity.this, 80)) / 2;
		beaizrLoadingLayout = (BeaizrLoadingLayout) findViewById(R.id.beaizrLoadingLayout);

		tujianView = findViewById(R.id.tujianView);
		lvTuijian = (ListView) findViewById(R.id.lvTuijian);

		homepageMiddleAadvert = findViewById(R.id.homepageMiddleAadvert);
		// The middle advert stays hidden until getAdvertData receives entries for it.
		homepageMiddleAadvert.setVisibility(View.GONE);
	}

	@Override
	protected void loadData() {
		// All six receivers registered here are unregistered in onDestroy. The sync, add and
		// logout receivers reload vehicles; the others update a vehicle page or the city.
		LocalBroadcastManager.getInstance(ToolsActivity.this).registerReceiver(
				vehicleSyncReceiver,
				new IntentFilter("GexinSdkMsgReceiver_get_syn"));
		LocalBroadcastManager.getInstance(ToolsActivity.this).registerReceiver(
				vehicleAddReceiver,
				new IntentFilter("com.calvator.car.vehicle.add"));// 车辆添加通知
		LocalBroadcastManager.getInstance(ToolsActivity.this).registerReceiver(
				weizhangStartReceiver,
				new IntentFilter("com.calvator.car.weizhang.start"));
		LocalBroadcastManager.getInstance(ToolsActivity.this).registerReceiver(
				weizhangFinishReceiver,
				new IntentFilter("com.calvator.car.getagainstRecords"));
		LocalBroadcastManager.getInstance(ToolsActivity.this).registerReceiver(
				locationChangeReceiver,
				new IntentFilter("com.calvator.car.location.changed"));// 城市位置变更通知
		LocalBroadcastManager.getInstance(ToolsActivity.this).registerReceiver(
				logoutReceiver, new IntentFilter("com.calvator.car.logout"));// 注销通知

		// The adapter must exist before getVehicleList runs, because that method notifies it and
		// reads its fragments through onPageSelected.
		mAdapter = new UserVehicleAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		getVehicleList();

		// A refresh starts at once only when a city name is already known; otherwise
		// locationChangeReceiver starts one after a city is set.
		if (!StringUtils.isEmpty(mApplication.getCityName())) {
			onRefreshStart();
		}

		// commitAllowingStateLoss lets the add go through even after state is saved;
		// onActivityResult later finds this fragment by its tag.
		getSupportFragmentManager().beginTransaction().add(R.id.youdaoAdView, new NativeAppDetailFragment(),"youdao").commitAllowingStateLoss();
	}

	@Override
	protected void setListener() {
		mScrollView.setScrollViewListener(this);
		mViewPager.addOnPageChangeListener(this);

		ClickUtils.setNoFastClickListener(findViewById(R.id.add_vehicle_btn),
				this);
		ClickUtils.setNoFastClickListener(mCarMenu, this);
		ClickUtils.setNoFastClickListener(findViewById(R.id.llLocation), this);
		ClickUtils.setNoFastClickListener(mTitleCarMenu, this);
		ClickUtils.setNoFastClickListener(findViewById(R.id.title_llLocation),
				this);

		ClickUtils.setNoFastClickListener(advertImg, this);

		mServiceList
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Returning true consumes every group click, so groups stay expanded as
						// setCarServices left them. A click opens the more-services screen only
						// for a named group whose index count is non-zero and below its total
						// count. This is the same test filterCarServices uses to shorten the list.
						CarServiceGroup group = mServiceAdapter.getGroup(groupPosition);
						boolean showName = group.getShowName() == null ? false
								: group.getShowName();
						int indexServiceCount = group.getIndexServiceCount() == null ? 0
								: group.getIndexServiceCount();
						int serviceCount = group.getServiceCount() == null ? 0
								: group.getServiceCount();
						if (showName) {
							boolean isShowMore = indexServiceCount == 0 ? false
									: serviceCount > indexServiceCount;
							if (isShowMore) {
								Intent intent = new Intent(ToolsActivity.this,CarMoreServiceActivity.class);
								intent.putExtra("key-param-value", group);
								startActivity(intent);
							}
						}
						return true;
					}
				});

		mServiceList
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						CarService carService = (CarService) mServiceAdapter
								.getChild(groupPosition, childPosition);
						CarServicesUtil.onClickCarServiceItem(ToolsActivity.this, carService);
						return true;
					}
				});
		mWidgetsGrid.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On finger lift the scroll view is asked to judge whether scrolling has stopped;
				// returning false leaves the touch to the grid.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					mScrollView.judegeStopScroll(mScrollView);
				}
				return false;
			}
		});
		lvTuijian.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// An id of 0 means no user is logged in, so the tap opens the login screen. When
				// logged in, an out-of-range position does nothing.
				if (mApplication.getId() == 0) {
					// 是否已经登陆
					// 还没登陆
					startActivity(new Intent().setClassName(ToolsActivity.this,
							KplusApplication.LOGIN_SCREEN));
				} else {
					// 已经登陆,跳转去店铺详情
					if (tuijianList == null || tuijianList.isEmpty()
							|| position < 0 || position >= tuijianList.size()) {
						return;
					}

					// 首页-管家信息-管家信息
					HashMap<String, String> map = new HashMap<String, String>();
					// A failing id lookup only drops the analytics parameter; the event is still
					// sent.
					try {
						map.put("providerId", tuijianList.get(position).getId());
					} catch (Exception e) {
						e.printStackTrace();
					}
					EventAnalysisUtil.onEvent(ToolsActivity.this,
							"homepage_facilitator_info", "呼叫管家", map);

					Intent intent = new Intent(ToolsActivity.this,
							ShopDetailActivity.class);
					intent.putExtra("providerId", tuijianList.get(position)
							.getId());
					
					try {
						// A city id that does not parse leaves out the cityId extra; the shop
						// screen still opens.
						long cityId = Long.parseLong(mApplication.getCityId());
						intent.putExtra("cityId", cityId);
					} catch (Exception e) {
						e.printStackTrace();
					}
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Sync, add and logout broadcasts all reload the list from the cache, which also resets the
	 * pager to the first vehicle.
	 */
	private BroadcastReceiver vehicleSyncReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			getVehicleList();
		}
	};

	private BroadcastReceiver vehicleAddReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			getVehicleList();
		}
	};
	private BroadcastReceiver weizhangStartReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Finds the vehicle whose id matches the extra (0 when absent), swaps in the cached
			// copy, and marks its page as refreshing. The loop leaves i equal to the list size
			// when nothing matches, and the check below treats that as not found.
			long userVehicleId = intent.getLongExtra("userVehicleId", 0L);

			if (mListUserVehicle == null) {
				return;
			}
			int i = 0;
			for (; i < mListUserVehicle.size(); i++) {
				if (userVehicleId == mListUserVehicle.get(i)
						.getUserVehicleId()) {
					mListUserVehicle.set(
							i,
							mApplication.dbCache
									.getVehicle(userVehicleId));
					break;
				}
			}

			if (i < mListUserVehicle.size()) {
				// instantiateItem returns the page already held for that index or creates one, so
				// the flag reaches the live fragment.
				VehicleInfoFragment uv = (VehicleInfoFragment) mAdapter
						.instantiateItem(mViewPager, i);
				if (uv == null) {
					return;
				}

				uv.setIsRefreshingWeizhang(true);
			}
		}
	};

	private BroadcastReceiver weizhangFinishReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Uses the same search as weizhangStartReceiver but does not replace the list entry;
			// it only clears the refreshing flag on the matching page.
			long userVehicleId = intent.getLongExtra("userVehicleId", 0l);

			if (mListUserVehicle == null) {
				return;
			}

			int i = 0;
			for (; i < mListUserVehicle.size(); i++) {
				if (userVehicleId == mListUserVehicle.get(i)
						.getUserVehicleId()) {
					break;
				}
			}

			if (i < mListUserVehicle.size()) {
				VehicleInfoFragment uv = (VehicleInfoFragment) mAdapter
						.instantiateItem(mViewPager, i);
				if (uv == null) {
					return;
				}

				uv.setIsRefreshingWeizhang(false);
			}
		}
	};

	private BroadcastReceiver locationChangeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// With no city, both location labels show the prompt. Otherwise a refresh starts,
			// unless one is already running.
			if (StringUtils.isEmpty(mApplication.getCityName())) {
				mLocation.setText("请选择");
				mTitleLocation.setText("请选择");
			} else {

				if(beaizrLoadingLayout != null){
					if(!beaizrLoadingLayout.isRefreshing()){
						onRefreshStart();
					}					
				}
			}
		}
	};

	private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			getVehicleList();
		}
	};

	/**
	 * 中间广告
	 */
	private AdvertFragment adfMiddle = null;

	@Override
	protected void onDestroy() {
		// Unregisters the same six receivers that loadData registered, before the superclass tears
		// down.
		LocalBroadcastManager.getInstance(ToolsActivity.this)
				.unregisterReceiver(vehicleSyncReceiver);
		LocalBroadcastManager.getInstance(ToolsActivity.this)
				.unregisterReceiver(vehicleAddReceiver);
		LocalBroadcastManager.getInstance(ToolsActivity.this)
				.unregisterReceiver(weizhangStartReceiver);
		LocalBroadcastManager.getInstance(ToolsActivity.this)
				.unregisterReceiver(weizhangFinishReceiver);
		LocalBroadcastManager.getInstance(ToolsActivity.this)
				.unregisterReceiver(locationChangeReceiver);
		LocalBroadcastManager.getInstance(ToolsActivity.this)
				.unregisterReceiver(logoutReceiver);

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns false without reaching the superclass; every other key goes through
		// super.onKeyDown.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onScrollStart(int x, int y) {

	}

	@Override
	public void onScrollChanged(int l, int x, int y, int t) {
		// The parameters are not read; the position comes from the scroll view itself.
		int scrollY = mScrollView.getScrollY();
		// Title opacity stays 0 until the scroll reaches two thirds of the header and is 1 at the
		// full header. With mBgHeight 600: scrollY 400 gives 0, 500 gives 0.5, and 600 gives 1.
		float alpha = 3.0f * scrollY / mBgHeight - 2;
		if (alpha > 1) {
			alpha = 1;
		} else if (alpha < 0) {
			alpha = 0;
		}

		ViewCompat.setAlpha(mTitleLayout, alpha);

		// With no vehicles, the advert moves with the content and fades opposite to the title.
		if (mListUserVehicle == null || mListUserVehicle.size() <= 0) {
			ViewCompat.setTranslationY(advertImg, -scrollY);
			ViewCompat.setAlpha(advertImg, 1 - alpha);
		} else {
			// With vehicles, the effects are capped at half the header, which is the resting
			// position that getVehicleList and onRefreshFinished scroll to.
			if (scrollY > mBgHeight / 2) {
				scrollY = mBgHeight / 2;
			}
			if (beaizrLoadingLayout != null) {
				beaizrLoadingLayout.onScrollChanged(scrollY, mBgHeight / 2);
			}
			// The background moves at half the scroll speed and the arrow indicator at full speed.
			ViewCompat.setTranslationY(mImageBg, -scrollY / 2);
			ViewCompat.setTranslationY(mArrowIndicator, -scrollY);
			// Only the current page is told here; onScrollFinished and onPageSelected bring the
			// other pages into line.
			VehicleInfoFragment fragment = (VehicleInfoFragment) mAdapter
					.instantiateItem(mViewPager, mViewPager.getCurrentItem());
			if (fragment != null) {
				fragment.onScrollChanged(scrollY, mBgHeight / 2);
			}

			ViewCompat.setTranslationY(advertImg, -mScrollView.getScrollY() / 2);
			ViewCompat.setAlpha(advertImg, 1 - alpha);

			// Location and menu fade with the scroll fraction squared. With mBgHeight 600, scrollY
			// 150 gives (150/300) squared = 0.25, and scrollY 300 gives 1.
			float alphaTitle = (float)scrollY / (mBgHeight / 2);
			alphaTitle = alphaTitle * alphaTitle;
			
			ViewCompat.setAlpha(findViewById(R.id.llLocation), alphaTitle);
			ViewCompat.setAlpha(findViewById(R.id.ll_car_menu), alphaTitle);
			
		}

	}

	@Override
	public void onScrollFinished() {
		int scrollY = mScrollView.getScrollY();
		// Past three quarters but short of the full header, the view snaps fully collapsed: with
		// mBgHeight 600, a release at 500 goes to 600.
		if (scrollY >= (mBgHeight * 3 / 4)
				&& mScrollView.getScrollY() < mBgHeight) {
			mScrollView.smoothScrollTo(0, mBgHeight);
		} else if (mListUserVehicle != null && mListUserVehicle.size() > 0
				&& scrollY < (mBgHeight * 3 / 4)) {
			// With vehicles, releases under three quarters snap to a quarter or a half of the
			// header. With 600, a release at 100 goes to 150, and a release at 200 or 400 goes to
			// 300.
			int scroll;
			if (scrollY < (mBgHeight / 2)) {
				if (scrollY < (mBgHeight / 4)) {
					scroll = mBgHeight / 4;
				} else {
					scroll = mBgHeight / 2;
				}
			} else {
				scroll = mBgHeight / 2;
			}

			mScrollView.smoothScrollTo(0, scroll);

			// A refresh begins only when the scroll view still reports less than a quarter of the
			// header and none is running. nTotal is reset first so the new requests count from
			// zero.
			if (mScrollView.getScrollY() < (mBgHeight / 4)
					&& beaizrLoadingLayout != null
					&& !beaizrLoadingLayout.isRefreshing()) {
				beaizrLoadingLayout.setIsRefreshing(true);
				nTotal = 0;
				requestData();
			}

			// Pages other than the current one get the new position, so they already match when
			// swiped to.
			for (int i = 0; i < mListUserVehicle.size(); i++) {
				if (i != mViewPager.getCurrentItem()) {
					VehicleInfoFragment fragment = (VehicleInfoFragment) mAdapter
							.instantiateItem(mViewPager, i);
					if (fragment != null) {
						fragment.onScrollChanged(mScrollView.getScrollY(),
								mBgHeight / 2);
					}
				}

			}
		} else if (mListUserVehicle == null || mListUserVehicle.isEmpty()) {
			// 拉动下拉刷新图片
			float alphaTitle = 1.0f;
			// With no vehicles, the loading layout's own scroll value decides. Below a quarter of
			// the header, a refresh starts and the header is held in the pulled state: scale
			// 1.125, labels at 0.25 opacity, the same look onRefreshStart sets. Otherwise the
			// layout resets.
			if (beaizrLoadingLayout != null	&& beaizrLoadingLayout.getmScrollY() < (mBgHeight / 4)) {

				beaizrLoadingLayout.setIsRefreshing(true);
				beaizrLoadingLayout.onScrollChanged(mBgHeight / 4, mBgHeight / 2);

				nTotal = 0;
				requestData();
				
				alphaTitle = 0.25f;

				ViewCompat.setScaleX(mImageBg, 1.125f);
				ViewCompat.setScaleY(mImageBg, 1.125f);
				// Moving the image down 0.125 * mBgHeight / 2 keeps the centre-scaled image's top
				// edge in place: with 600, the 675-pixel image is moved down 37 pixels.
				ViewCompat.setTranslationY(mImageBg, (int) (0.125 * mBgHeight / 2.0));
				mAddVehicleLayout.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, (int) (mBgHeight * 1.125f)));
				
			} else if (beaizrLoadingLayout != null) {
				beaizrLoadingLayout.reset();
			}

			ViewCompat.setAlpha(findViewById(R.id.llLocation), alphaTitle);
			ViewCompat.setAlpha(findViewById(R.id.ll_car_menu), alphaTitle);
			
			// Below half the header, the content returns to the top.
			if (mScrollView.getScrollY() < (mBgHeight / 2)) {
				mScrollView.smoothScrollTo(0, 0);
			}
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// The indicator positions itself from the page index, the offset fraction and the screen
		// width.
		mArrowIndicator.onPageScrolled(position, positionOffset, mScreenWidth);
	}

	@Override
	public void onPull(int y) {
		// Only the no-vehicle header reacts to pulling. y is clamped to 0 through half the header,
		// and held at a quarter or more while refreshing. The loading layout receives the
		// remaining distance, mBgHeight/2 - y.
		if (mListUserVehicle == null || mListUserVehicle.isEmpty()) {
			if (beaizrLoadingLayout != null
					&& beaizrLoadingLayout.isRefreshing()
					&& y < (mBgHeight / 4)) {
				y = mBgHeight / 4;
			}
			if (y < 0) {
				y = 0;
			} else if (y > (mBgHeight / 2)) {
				y = mBgHeight / 2;
			}

			if (beaizrLoadingLayout != null) {
				beaizrLoadingLayout.onScrollChanged(
						(mBgHeight / 2) - y, mBgHeight / 2);
			}
			
			// Labels fade with the unpulled fraction squared: with mBgHeight 600 and y 150, (300 -
			// 150)/300 = 0.5, which squared gives 0.25.
			float alphaTitle = (float) (mBgHeight / 2 - y) / (mBgHeight / 2);
			alphaTitle = alphaTitle * alphaTitle;

			ViewCompat.setAlpha(findViewById(R.id.llLocation), alphaTitle);
			ViewCompat.setAlpha(findViewById(R.id.ll_car_menu), alphaTitle);

			// Scale grows by y / (2 * mBgHeight). y 150 of 600 gives 0.125, so scale 1.125, a
			// 37.5-pixel shift down that keeps the top edge fixed, and a 675-pixel panel, matching
			// onRefreshStart.
			float xyScale = (float) y / (mBgHeight * 2);
			
			ViewCompat.setScaleX(mImageBg, 1.0f + xyScale);
			ViewCompat.setScaleY(mImageBg, 1.0f + xyScale);
			ViewCompat.setTranslationY(mImageBg, mBgHeight * xyScale / 2.0f);
			mAddVehicleLayout.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, (int) (mBgHeight * (1.0f + xyScale))));
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The position must be within mListUserVehicle. The title becomes that vehicle's number,
		// and the page is synced to the current scroll.
		mTitle.setText(mListUserVehicle.get(position).getVehicleNum());
		VehicleInfoFragment fragment = (VehicleInfoFragment) mAdapter
				.instantiateItem(mViewPager, position);
		if (fragment != null) {
			fragment.onScrollChanged(mScrollView.getScrollY(), mBgHeight / 2);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}


	@Override
	public void onNoFastClick(View v) {
		switch (v.getId()) {
		case R.id.llLocation:
		case R.id.title_llLocation:
			// 跳转到选择城市页面
			Intent intent = new Intent(ToolsActivity.this,
					CitySelectActivity.class);
			// Request code 17 brings the chosen city back to onActivityResult.
			intent.putExtra("fromType", 5);
			intent.putExtra("cityName", mApplication.getCityName());
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivityForResult(intent, 17);
			break;
		// add_vehicle lives in the popup, so mPopupWindow is set when it is tapped. The case
		// dismisses the popup, then falls through to share the add-vehicle path below.
		case R.id.add_vehicle:
			mPopupWindow.dismiss();
		case R.id.add_vehicle_btn:
			
			EventAnalysisUtil.onEvent(
					ToolsActivity.this,
					"click_AddCar_ToolPage",
					"点击工具主页添加车辆按钮", null);
			
			// Without a login, request 21 opens the login screen and asks for a phone number;
			// onActivityResult opens the add-vehicle screen when that returns RESULT_OK.
			if (mApplication.getId() == 0) {
				ToastUtil.TextToast(ToolsActivity.this, "添加车辆需要绑定手机号", Toast.LENGTH_SHORT,
						Gravity.CENTER);

				intent = new Intent().setClassName(ToolsActivity.this,
						KplusApplication.LOGIN_SCREEN);
				intent.putExtra("isMustPhone", true);
				startActivityForResult(intent, 21);
			} else {
				intent = new Intent().setClassName(ToolsActivity.this,
						KplusApplication.ADD_VEHICLE_SCREEN);
				startActivity(intent);
			}
			break;
		case R.id.advertImg:
			// The tag holds the Advert set by getAdvertData; with no tag, the tap does nothing.
			if (advertImg.getTag() != null) {
				Advert advert = (Advert) advertImg.getTag();
				ServicesActionUtil servicesActionUtil = new ServicesActionUtil(
						ToolsActivity.this);
				servicesActionUtil.onClickAction(advert.getMotionType(),
						advert.getMotionValue(), null);
			}

			break;

		case R.id.car_menu:
			// A tap within 500 ms of the popup closing, such as the outside tap that closed it,
			// does not reopen it.
			if (SystemClock.uptimeMillis() - mPopupCloseTime >= 500) {
				showPopup(mCarMenu);
			}
			break;
		case R.id.title_car_menu:
			if (SystemClock.uptimeMillis() - mPopupCloseTime >= 500) {
				showPopup(mTitleCarMenu);
			}
			break;
		case R.id.vehicle_manage:
			mPopupWindow.dismiss();

			// isUserLogin receives the message to show when not logged in. A result code of 1 from
			// the manage screen reloads vehicles in onActivityResult.
			if (mApplication.isUserLogin(true, "车辆管理需要绑定手机号")) {
				intent = new Intent(ToolsActivity.this,
						VehicleManageActivity.class);
				startActivityForResult(intent, 8);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Builds a new popup on each call and wires its two items back into onNoFastClick. The dismiss
	 * listener stamps mPopupCloseTime, and the background drawable together with outside-touchable
	 * lets taps outside close the popup.
	 */
	private void showPopup(View anchor) {
		View layout = LayoutInflater.from(this).inflate(
				R.layout.popup_add_vehicle, null, false);
		ClickUtils.setNoFastClickListener(layout.findViewById(R.id.add_vehicle),
				this);
		ClickUtils.setNoFastClickListener(layout.findViewById(R.id.vehicle_manage),
				this);
		mPopupWindow = new PopupWindow(layout,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mPopupCloseTime = SystemClock.uptimeMillis();
			}
		});

		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.showAsDropDown(anchor);
	}

	/**
	 * The widget, notify, both advert and recommendation requests are counted right away. The
	 * service fetch is counted only when the 5 ms delayed runnable runs. That runnable first shows
	 * cached services; with no cache it waits another 100 ms before fetching, and with a cache it
	 * fetches at once.
	 */
	private void requestData() {
		mLocation.setText(mApplication.getCityName());
		mTitleLocation.setText(mApplication.getCityName());

		getWidgets();
		getWidgetNotify();

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				loadingLocData();

				if (!hasLocalCacheData) {
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							fetchCarServices(getSelectCityId());
						}
					}, 100);
				} else {
					fetchCarServices(getSelectCityId());
				}

			}
		}, 5);

		getAdvertData("homepage_top");
		getAdvertData("homepage_middle");
		recommendList();
	}

	private void getWidgets() {
		// nTotal counts the requests still outstanding in one refresh. Each request adds one
		// before it is queued, then subtracts one when it posts, and whichever brings it to zero
		// or below calls onRefreshFinished. Callers reset it to 0 before requestData.
		nTotal++;
		new AsyncTask<Void, Void, GetWidgetsResponse>() {
			@Override
			protected GetWidgetsResponse doInBackground(Void... params) {
				GetWidgetsRequest req = new GetWidgetsRequest();
				// The city id is sent as given; a failed call leaves the response null.
				req.setParams(mApplication.getCityId());
				GetWidgetsResponse response = null;
				try {
					response = mApplication.client.execute(req);
				} catch (Exception e) {
					e.printStackTrace();
				}

				return response;
			}

			@Override
			protected void onPostExecute(GetWidgetsResponse response) {
				nTotal--;
				if (nTotal <= 0) {
					onRefreshFinished();
				}

				// Failures are counted down above like successes, so the refresh can still end;
				// the grid then keeps its previous adapter.
				if (response == null || response.getCode() == null
						|| response.getCode() != 0) {
					return;
				}

				mWidgetsAdapter = new WidgetAdapter(ToolsActivity.this, response
						.getData().getList());
				mWidgetsGrid.setAdapter(mWidgetsAdapter);
			}
		}.execute();
	}

	private void getWidgetNotify() {
		nTotal++;
		new AsyncTask<Void, Void, GetWidgetNotifyResponse>() {
			@Override
			protected GetWidgetNotifyResponse doInBackground(Void... params) {
				GetWidgetNotifyRequest request = new GetWidgetNotifyRequest();
				// With no city id, nothing is sent and null is returned; onPostExecute still
				// counts that down.
				if (!StringUtils.isEmpty(mApplication.getCityId())) {
					try {
						request.setParams(mApplication.getCityId());
						return mApplication.client.execute(request);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(GetWidgetNotifyResponse response) {
				nTotal--;
				if (nTotal <= 0) {
					onRefreshFinished();
				}

				if (response == null || response.getCode() == null) {
					return;
				}

				if (response.getCode() == 0) {
					// A successful response stores its list, or null when data is absent. The
					// pager is then notified, and since getItemPosition returns POSITION_NONE,
					// every page is rebuilt.
					mApplication.dbCache
							.saveWidgetNotify(response.getData() != null ? response
									.getData().getList() : null);
					mAdapter.notifyDataSetChanged();
				}
			}
		}.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 17) // 城市选择返回
		{
			if (resultCode == RESULT_OK) {
				// Only the first selected city is used; its name and province replace the stored
				// ones only when present.
				ArrayList<CityVehicle> listTemp = data
						.getParcelableArrayListExtra("selectedCity");
				if (listTemp != null) {
					if (!listTemp.isEmpty()) {
						CityVehicle cv = listTemp.get(0);

						String cityName = cv.getName();
						if (!TextUtils.isEmpty(cityName)) {
							mApplication.setCityName(cityName);
						}
						if (cv.getProvince() != null) {
							mApplication.setProvince(cv.getProvince());
						}
					}
				}
			}
		} else if (requestCode == 21) {// 注册手机号，添加车辆
			if (resultCode == RESULT_OK) {
				Intent intent = new Intent().setClassName(ToolsActivity.this,
						KplusApplication.ADD_VEHICLE_SCREEN);
				startActivity(intent);
			}
		} else if (requestCode == 8) {
			if (resultCode == 1) {// 车辆管理返回，刷新车辆列表
				getVehicleList();
			}
		} else if(requestCode == 34) {
			// Request 34 is passed to the NativeAppDetailFragment added in loadData, found by its
			// tag; if the fragment is missing, the call throws and the exception is logged.
			try{
				NativeAppDetailFragment fragment = (NativeAppDetailFragment)getSupportFragmentManager().findFragmentByTag("youdao");
				fragment.onActivityResult(requestCode, resultCode, data);
			}catch(Exception e){
				e.printStackTrace();
			}
		} else {
			// Any other request code is handed to the fragment on the current vehicle page, if
			// there is one.
			if (mListUserVehicle != null && mListUserVehicle.size() > 0) {
				Fragment f = (Fragment) mAdapter.instantiateItem(mViewPager,
						mViewPager.getCurrentItem());
				if (f != null) {
					f.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}

	private void getVehicleList() {
		// Reloads vehicles from the cache and notifies the pager first, so page fragments are
		// rebuilt before the header state below changes.
		mListUserVehicle = mApplication.dbCache.getVehicles();
		mAdapter.notifyDataSetChanged();
		// No vehicles: the add-vehicle panel replaces the pager and menus, and the view returns to
		// the top. The loading layout is kept at a quarter if a refresh is running.
		if (mListUserVehicle == null || mListUserVehicle.size() == 0) {
			mAddVehicleLayout.setVisibility(View.VISIBLE);
			mViewPager.setVisibility(View.GONE);
			mCarMenu.setVisibility(View.GONE);
			mTitleCarMenu.setVisibility(View.GONE);
			mScrollView.smoothScrollTo(0, 0);

			mTitle.setText(getString(R.string.daze_app_name));
			if (beaizrLoadingLayout != null) {
				if(beaizrLoadingLayout.isRefreshing()){
					beaizrLoadingLayout.onScrollChanged(mBgHeight / 4, mBgHeight / 2);
				}else{
					beaizrLoadingLayout.reset();
				}
			}

			ViewCompat.setTranslationY(mImageBg, 0);
		} else {
			mAddVehicleLayout.setVisibility(View.GONE);
			mViewPager.setVisibility(View.VISIBLE);
			mCarMenu.setVisibility(View.VISIBLE);
			mTitleCarMenu.setVisibility(View.VISIBLE);

			// onPageSelected is called directly because setCurrentItem(0) on a pager already at 0
			// notifies no listener; this sets the title from the first vehicle.
			mViewPager.setCurrentItem(0);
			onPageSelected(0);

			// The view rests at a quarter of the header during a refresh and at half otherwise.
			if (beaizrLoadingLayout != null) {
				if (beaizrLoadingLayout.isRefreshing()) {
					mScrollView.smoothScrollTo(0, mBgHeight / 4);
				} else {
					mScrollView.smoothScrollTo(0, mBgHeight / 2);
				}
			} else {
				mScrollView.smoothScrollTo(0, mBgHeight / 2);
			}
		}

		// The indicator shows only for two or more vehicles.
		if (mListUserVehicle != null && mListUserVehicle.size() > 1) {
			mArrowIndicator.setVisibility(View.VISIBLE);
			mArrowIndicator.setPageCount(mListUserVehicle.size());
		} else {
			mArrowIndicator.setVisibility(View.GONE);
		}
	}

	private long getSelectCityId() {
		return CNNumberUtils.stringToLong(mApplication.getCityId());
	}

	/**
	 * True once services for the selected city have come from the cache or the network;
	 * requestData uses it to decide how long to wait before fetching.
	 */
	private boolean hasLocalCacheData = false;

	private void loadingLocData() {
		List<CarServiceGroup> groups = mApplication.dbCache
				.getCarServices(getSelectCityId());
		// An empty or missing cache clears the flag and leaves the shown list as it was.
		if (groups != null && !groups.isEmpty()) {
			hasLocalCacheData = true;
			fillData(groups);
		} else {
			hasLocalCacheData = false;
		}
	}

	private void fetchCarServices(final long cityId) {
		// A city id of 0 sends nothing and is not counted.
		if (cityId == 0) {
			return;
		}

		nTotal++;
		new CarServicesTask(mApplication) {
			@Override
			protected void onPostExecute(CarServicesResponse response) {
				// On failure, the count drops and the refresh may end here.
				if (response == null || response.getCode() == null
						|| response.getCode() != 0) {
					nTotal--;
					if (nTotal <= 0) {
						onRefreshFinished();
					}

					return;
				}

				// On success, the count drops for this request without a check and is raised again
				// before the image request. The refresh therefore cannot end between the two
				// requests; it ends after the image list returns.
				nTotal--;
				// 获取车服务功能设置
				List<CarServiceGroup> groups = response.getData()
						.getServiceGroups();
				// The response's city id, when present, keys the cache; otherwise the selected
				// city's id is used.
				long l = response.getData().getCityId() == null ? getSelectCityId()
						: response.getData().getCityId();
				mApplication.dbCache.saveCarService(groups, l);
				hasLocalCacheData = true;
				fillData(groups);

				nTotal++;
				new AsyncTask<Void, Void, GetServiceImgListResponse>() {
					@Override
					protected GetServiceImgListResponse doInBackground(
							Void... params) {
						GetServiceImgListRequest request = new GetServiceImgListRequest();
						// Images are requested for the cityId passed in, not the one from the
						// response.
						request.setParams(cityId);
						GetServiceImgListResponse response = null;
						try {
							response = mApplication.client.execute(request);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return response;
					}

					@Override
					protected void onPostExecute(GetServiceImgListResponse response) {
						nTotal--;
						if (nTotal <= 0) {
							onRefreshFinished();
						}

						if (response == null || response.getCode() == null
								|| response.getCode() != 0) {
							return;
						}

						List<ServiceImgList> groupList = response.getData()
								.getGroupList();
						setCarServiceImgs(groupList);
					}
				}.execute();
			}
		}.execute(cityId);
	}

	private void fillData(List<CarServiceGroup> groups) {
		// A null or empty list is ignored, so a failed or empty cache read keeps what is already
		// shown.
		if (groups == null || groups.isEmpty()) {
			return;
		}

		if (mGroups == null) {
			mGroups = new ArrayList<CarServiceGroup>();
		} else {
			mGroups.clear();
		}

		if (mChildServices == null) {
			mChildServices = new ArrayList<List<CarService>>();
		} else {
			mChildServices.clear();
		}

		for (int i = 0; i < groups.size(); i++) {
			CarServiceGroup serviceGroup = groups.get(i);
			// Groups marked system, and groups with no services, are skipped; the group and child
			// lists stay aligned by index.
			if (serviceGroup.getSystem() == null ? true
					: !serviceGroup.getSystem()) {
				if (serviceGroup.getServices() != null
						&& serviceGroup.getServices().size() > 0) {
					mGroups.add(serviceGroup);
					mChildServices.add(filterCarServices(serviceGroup));
				}
			}
		}

		setCarServices();
	}

	/**
	 * Decides which services a group shows on the home list. Only for a named group whose non-zero
	 * indexServiceCount is below serviceCount is the list cut to its first indexServiceCount
	 * entries. With showName true, index count 4, service count 10 and 10 services, the first 4
	 * are shown; an index count of 0 or a false showName shows all of them.
	 */
	private List<CarService> filterCarServices(CarServiceGroup serviceGroup) {
		boolean showName = serviceGroup.getShowName() == null ? false
				: serviceGroup.getShowName();
		int indexServiceCount = serviceGroup.getIndexServiceCount() == null ? 0
				: serviceGroup.getIndexServiceCount();
		int serviceCount = serviceGroup.getServiceCount() == null ? 0
				: serviceGroup.getServiceCount();
		List<CarService> carAllServices = serviceGroup.getServices();
		List<CarService> carServices = new ArrayList<CarService>();
		if (!showName) {
			carServices.addAll(carAllServices);
		} else {
			boolean isShowMore = indexServiceCount == 0 ? false : serviceCount > indexServiceCount;
			if (isShowMore) {
				for (int i = 0; i < carAllServices.size() && i < indexServiceCount; i++) {
					CarService carService = carAllServices.get(i);
					carServices.add(carService);
				}
			} else {
				carServices.addAll(carAllServices);
			}
		}
		return carServices;
	}

	private void setCarServices() {
		// Clearing before appending keeps groups from doubling; every group is then expanded so
		// its services show.
		mServiceAdapter.clear();
		mServiceAdapter.appendGroups(mGroups);
		mServiceAdapter.appendChild(mChildServices);
		for (int i = 0; i < mServiceAdapter.getGroupCount(); i++) {
			mServiceList.expandGroup(i);
		}
		// the list lies in the page's scroll view: it is as tall as its groups and services
		setListViewHeightBasedOnChildren(mServiceList);
	}

	private void setCarServiceImgs(List<ServiceImgList> groupList) {
		mServiceAdapter.setCarServiceImgs(groupList);
	}

	private void onRefreshFinished() {
		// Without vehicles, the header goes back to scale 1, no shift and normal panel height,
		// with the loading layout fully out. With vehicles, the scroll returns to half the header.
		// Both paths leave the labels fully opaque.
		if (mListUserVehicle == null || mListUserVehicle.isEmpty()) {
			if (beaizrLoadingLayout != null) {
				beaizrLoadingLayout.setIsRefreshing(false);
				beaizrLoadingLayout.onScrollChanged(mBgHeight / 2, mBgHeight / 2);
			}

			ViewCompat.setScaleX(mImageBg, 1.0f);
			ViewCompat.setScaleY(mImageBg, 1.0f);
			ViewCompat.setTranslationY(mImageBg, 0);
			mAddVehicleLayout.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, mBgHeight));
		} else {
			mScrollView.smoothScrollTo(0, mBgHeight / 2);
			if (beaizrLoadingLayout != null) {
				beaizrLoadingLayout.setIsRefreshing(false);
			}

		}
		
		ViewCompat.setAlpha(findViewById(R.id.llLocation), 1.0f);
		ViewCompat.setAlpha(findViewById(R.id.ll_car_menu), 1.0f);
	}

	private void onRefreshStart() {
		// Sets the refreshing look before requesting. Without vehicles, the header is held a
		// quarter pulled (scale 1.125, panel 1.125 times taller); with vehicles, the scroll moves
		// to a quarter of the header.
		if (mListUserVehicle == null || mListUserVehicle.size() == 0) {
			if (beaizrLoadingLayout != null) {
				beaizrLoadingLayout.setIsRefreshing(true);
				beaizrLoadingLayout.onScrollChanged(mBgHeight / 4, mBgHeight / 2);
			}
			ViewCompat.setScaleX(mImageBg, 1.125f);
			ViewCompat.setScaleY(mImageBg, 1.125f);
			ViewCompat.setTranslationY(mImageBg, (int) (0.125 * mBgHeight / 2.0));
			mAddVehicleLayout.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, (int) (mBgHeight * 1.125f)));
		} else {
			if (beaizrLoadingLayout != null) {
				beaizrLoadingLayout.setIsRefreshing(true);
			}

			mScrollView.smoothScrollTo(0, mBgHeight / 4);
		}

		// The counter is cleared before requestData, so only this refresh's requests are counted.
		nTotal = 0;
		requestData();
	}

	/**
	 * Holds one VehicleInfoFragment per cached vehicle, each built with that vehicle's auth
	 * record, looked up by vehicle number.
	 */
	class UserVehicleAdapter extends FragmentStatePagerAdapter {

		public UserVehicleAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			VehicleInfoFragment fragment = null;
			// Returns null only when the list is null or empty, in which case getCount is 0.
			if (mListUserVehicle != null && !mListUserVehicle.isEmpty()) {
				UserVehicle uv = mListUserVehicle.get(position);
				fragment = VehicleInfoFragment.newInstance(
						uv,
						mApplication.dbCache.getVehicleAuthByVehicleNumber(uv
								.getVehicleNum()));
			}

			return fragment;
		}

		@Override
		public int getCount() {
			return mListUserVehicle != null ? mListUserVehicle.size() : 0;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so replaced or
			// reordered vehicles never keep an old fragment.
			return POSITION_NONE;
		}
	}

	class WrapGridLayoutManager extends GridLayoutManager {
		public WrapGridLayoutManager(Context context, int spanCount) {
			super(context, spanCount);
		}

		@Override
		public void onMeasure(RecyclerView.Recycler recycler,
				RecyclerView.State state, int widthSpec, int heightSpec) {
			// Height is the number of rows times one item height plus both paddings, with rows
			// rounded up. 9 items in 4 columns is 2 rows plus 1 for the remainder, so with
			// 200-pixel items and 10-pixel paddings the height is 3 times 220 = 660. With no
			// items, the default measure applies.
			if (mWidgetsAdapter != null && mWidgetsAdapter.getItemCount() > 0) {
				int widthSize = View.MeasureSpec.getSize(widthSpec);

				int height = mWidgetsAdapter.getItemHeight()
						+ mWidgetsGrid.getPaddingBottom()
						+ mWidgetsGrid.getPaddingTop();

				int line = mWidgetsAdapter.getItemCount() / getSpanCount();
				if (mWidgetsAdapter.getItemCount() % getSpanCount() > 0) {
					line++;
				}
				setMeasuredDimension(widthSize, height * line);
			} else {

				super.onMeasure(recycler, state, widthSpec, heightSpec);

			}
		}
	}

	private void getAdvertData(final String type) {
		// Counted like the other requests; no city id, a parse failure or a network error returns
		// null.
		nTotal++;
		new AsyncTask<Void, Void, GetAdvertDataResponse>() {

			protected GetAdvertDataResponse doInBackground(Void... params) {
				GetAdvertDataRequest request = new GetAdvertDataRequest();

				if (!StringUtils.isEmpty(mApplication.getCityId())) {
					try {
						request.setParams(Long.parseLong(mApplication.getCityId()), mApplication.getUserId_(),
								mApplication.getId(), type);
						return mApplication.client.execute(request);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				return null;
			};

			protected void onPostExecute(
					GetAdvertDataResponse getAdvertDataResponse) {
				nTotal--;
				if (nTotal <= 0) {
					onRefreshFinished();
				}

				super.onPostExecute(getAdvertDataResponse);
				if (getAdvertDataResponse == null
						|| getAdvertDataResponse.getCode() == null
						|| getAdvertDataResponse.getCode() != 0) {
					// A failed response hides the view for this type; a null data block leaves
					// both views as they were.
					if (type.equals("homepage_top")) {
						advertImg.setVisibility(View.GONE);
					} else if (type.equals("homepage_middle")) {
						homepageMiddleAadvert.setVisibility(View.GONE);
					}
					return;
				}

				AdvertJson data = getAdvertDataResponse.getData();
				if (data == null) {
					return;
				}

				if (type.equals("homepage_top")) {

					List<Advert> adverts = data.getHomepage_top();
					if (adverts == null || adverts.isEmpty()) {
						advertImg.setVisibility(View.GONE);
					} else {
						// The top list is stored on the application and its first entry is shown.
						// The Advert is kept on the image's tag for the tap in onNoFastClick.
						mApplication
								.setmHomepageTopAdvert((ArrayList<Advert>) adverts);
						Advert advert = adverts.get(0);
						if (advert == null
								|| StringUtils.isEmpty(advert.getImgUrl())) {
							advertImg.setVisibility(View.GONE);
						} else {
							// Image options are built once and reused on later refreshes.
							if (options == null) {
								options = new DisplayImageOptions.Builder()
										.cacheInMemory(true).cacheOnDisk(true)
										.build();
							}
							advertImg.setTag(advert);

							mApplication.imageLoader.displayImage(
									advert.getImgUrl(), advertImg, options);
							advertImg.setVisibility(View.VISIBLE);
						}
					}
				} else if (type.equals("homepage_middle")) {

					List<Advert> adverts = data.getHomepage_middle();
					if (adverts == null || adverts.isEmpty()) {
						homepageMiddleAadvert.setVisibility(View.GONE);
					} else {

						try {
							mApplication
									.setHomepageMiddleAadvert((ArrayList<Advert>) adverts);

							homepageMiddleAadvert.setVisibility(View.VISIBLE);
							// The middle advert fragment is added only once; later refreshes ask
							// it to reload the stored list.
							if (adfMiddle == null) {
								adfMiddle = AdvertFragment
										.newInstance("homepage_middle");
								getSupportFragmentManager()
										.beginTransaction()
										.setCustomAnimations(
												R.anim.slide_in_from_top, 0)
										.add(R.id.homepageMiddleAadvert,
												adfMiddle)
										.commitAllowingStateLoss();
							} else {
								adfMiddle.updateAdverts();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			};

		}.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When no refresh is running, the snap logic runs again, so the header returns to a
		// resting point.
		if(beaizrLoadingLayout == null 
				|| !beaizrLoadingLayout.isRefreshing()){
			onScrollFinished();
		}
	}

	// 获取推荐管家
	private void recommendList() {
		// Counted only when a city id exists, and counted down at the end of onPostExecute, after
		// the list is shown or hidden.
		if (!StringUtils.isEmpty(mApplication.getCityId())) {
			nTotal++;
			new AsyncTask<Void, Void, RecommendListResponse>() {

				@Override
				protected void onPostExecute(RecommendListResponse response) {
					super.onPostExecute(response);
					if (response == null || response.getCode() == null
							|| response.getCode() != 0) {
						tujianView.setVisibility(View.GONE);
					} else {
						ProviderDetailJson data = response.getData();
						if (data != null) {
							tuijianList = data.getList();
							if (tuijianList == null || tuijianList.isEmpty()) {
								tujianView.setVisibility(View.GONE);
							} else {
								if (tuijianGuanjiaAdapter == null) {
									tuijianGuanjiaAdapter = new TuijianGuanjiaAdapter();
									lvTuijian
											.setAdapter(tuijianGuanjiaAdapter);
								}
								tuijianGuanjiaAdapter.notifyDataSetChanged();
								tujianView.setVisibility(View.VISIBLE);
								// The list sits in the scroll view, so its height is set to fit
								// all rows once the adapter has the new data.
								setListViewHeightBasedOnChildren(lvTuijian);
							}
						} else {
							tujianView.setVisibility(View.GONE);
						}
					}

					nTotal--;
					if (nTotal <= 0) {
						onRefreshFinished();
					}
				}

				@Override
				protected RecommendListResponse doInBackground(Void... params) {
					RecommendListRequest request = new RecommendListRequest();
					try {
						request.setParams(Long.parseLong(mApplication
								.getCityId()));
						return mApplication.client.execute(request);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;
				}

			}.execute();
		}
	}

	private void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// Each row is built fresh and measured with an unspecified spec, and dividers count only
		// between rows: 3 rows of 100 pixels with 2-pixel dividers give 304. For the
		// ExpandableListView, the adapter lists expanded groups and their children as flat rows.
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * Builds rows for the recommended providers; getItemId is 0 for every row.
	 */
	class TuijianGuanjiaAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return tuijianList == null ? 0 : tuijianList.size();
		}

		@Override
		public Object getItem(int position) {
			return tuijianList != null && !tuijianList.isEmpty() ? tuijianList
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// The row's views are found once when the row is inflated, kept in a map keyed by
			// name, and stored as the row's tag.
			HashMap<String, Object> holder = null;
			if (convertView == null) {
				holder = new HashMap<String, Object>();
				if (layoutInflater == null) {
					layoutInflater = LayoutInflater.from(ToolsActivity.this);
				}
				convertView = layoutInflater.inflate(
						R.layout.daze_tuijian_guanjia_item, parent, false);

				ImageView ivPhoto = (ImageView) convertView
						.findViewById(R.id.ivPhoto);
				holder.put("ivPhoto", ivPhoto);
				TextView tvGuanjiaName = (TextView) convertView
						.findViewById(R.id.tvGuanjiaName);
				holder.put("tvGuanjiaName", tvGuanjiaName);
				ImageView ivRenzheng = (ImageView) convertView
						.findViewById(R.id.ivRenzheng);
				holder.put("ivRenzheng", ivRenzheng);

				ImageView ivBaozhengjin = (ImageView) convertView
						.findViewById(R.id.ivBaozhengjin);
				holder.put("ivBaozhengjin", ivBaozhengjin);
				TextView tvStrong = (TextView) convertView
						.findViewById(R.id.tvStrong);
				holder.put("tvStrong", tvStrong);
				TextView tvIntroduce = (TextView) convertView
						.findViewById(R.id.tvIntroduce);
				holder.put("tvIntroduce", tvIntroduce);

				View tvIntroduceDevider = convertView
						.findViewById(R.id.tvIntroduceDevider);
				holder.put("tvIntroduceDevider", tvIntroduceDevider);

				TextView tvLianxiguanjia = (TextView) convertView
						.findViewById(R.id.tvLianxiguanjia);
				holder.put("tvLianxiguanjia", tvLianxiguanjia);
				convertView.setTag(holder);
			} else {
				holder = (HashMap<String, Object>) convertView.getTag();
			}

			final ProviderDetail providerDetail = tuijianList.get(position);
			ImageView ivPhoto = (ImageView) holder.get("ivPhoto");
			if (optionsGuanjia == null) {
				optionsGuanjia = new DisplayImageOptions.Builder()
						.cacheInMemory(true).cacheOnDisk(true)
						.showImageOnLoading(R.drawable.daze_default_avatar)
						.showImageOnFail(R.drawable.daze_default_avatar)
						.showImageForEmptyUri(R.drawable.daze_default_avatar)
						.build();
			}
			mApplication.imageLoader.displayImage(providerDetail.getImage(),
					ivPhoto, optionsGuanjia);

			TextView tvGuanjiaName = (TextView) holder.get("tvGuanjiaName");
			tvGuanjiaName.setText(StringUtils.isEmpty(providerDetail
					.getFullName()) ? "--" : providerDetail.getFullName());
			tvGuanjiaName.requestLayout();

			ImageView ivRenzheng = (ImageView) holder.get("ivRenzheng");
			ImageView ivBaozhengjin = (ImageView) holder.get("ivBaozhengjin");

			// Badges are hidden first because a recycled row may still show the previous
			// provider's badges; status 1 shows one badge, and deposit 1 the other.
			ivRenzheng.setVisibility(View.GONE);
			ivBaozhengjin.setVisibility(View.GONE);

			if (providerDetail.getStatus() != null
					&& providerDetail.getStatus() == 1) {
				ivRenzheng.setVisibility(View.VISIBLE);
			}

			if (providerDetail.getDeposit() != null
					&& providerDetail.getDeposit() == 1) {
				ivBaozhengjin.setVisibility(View.VISIBLE);
			}

			TextView tvStrong = (TextView) holder.get("tvStrong");

			List<StrongService> strongServices = providerDetail
					.getServiceStrong();
			// Names of services flagged strong are joined with commas: A strong, B not, C strong
			// gives A,C; if none is strong, the row shows --.
			String strong = "";
			if (strongServices != null && !strongServices.isEmpty()) {
				for (StrongService strongService : strongServices) {
					if (strongService.getStrong() != null
							&& strongService.getStrong()) {
						if (strong.equals("")) {
							strong += strongService.getName();
						} else {
							strong += "," + strongService.getName();
						}
					}
				}
			}

			tvStrong.setText("服务强项:" + (StringUtils.isEmpty(strong) ? "--" : strong));

			TextView tvIntroduce = (TextView) holder.get("tvIntroduce");
			View tvIntroduceDevider = (View) holder.get("tvIntroduceDevider");
			tvIntroduce.setVisibility(View.GONE);
			tvIntroduceDevider.setVisibility(View.GONE);
			// padding16 is 0 only before the first bind.
			if (padding16 == 0) {
				padding16 = DensityUtil.dp2px(ToolsActivity.this, 16);
			}
			// With a remark, the introduction and divider show and the bottom padding drops to 0;
			// without one, all four sides get 16dp.
			if (!StringUtils.isEmpty(providerDetail.getRemark())) {
				tvIntroduce.setText(providerDetail.getRemark());
				tvIntroduce.setVisibility(View.VISIBLE);
				tvIntroduceDevider.setVisibility(View.VISIBLE);
				convertView.setPadding(padding16, padding16, padding16, 0);
			} else {
				convertView.setPadding(padding16, padding16, padding16,
						padding16);
			}
			TextView tvLianxiguanjia = (TextView) holder
					.get("tvLianxiguanjia");
			// A new listener is set on each bind to capture this row's provider, so a recycled row
			// acts on the right one.
			tvLianxiguanjia.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mApplication.getId() == 0) {
						// 是否已经登陆
						// 还没登陆
						startActivity(new Intent().setClassName(ToolsActivity.this,
								KplusApplication.LOGIN_SCREEN));
					} else {
						// 已经登陆,呼叫管家
						// 首页-管家信息-管家信息-呼叫
						HashMap<String, String> map = new HashMap<String, String>();
						try {
							map.put("providerId", providerDetail.getId());
						} catch (Exception e) {
							e.printStackTrace();
						}
						EventAnalysisUtil.onEvent(ToolsActivity.this,
								"homepage_facilitator_contact", "呼叫管家", map);

						Intent intent = new Intent(ToolsActivity.this,
								LianxiguanjiaActivity.class);
						intent.putExtra("from", "ToolsActivity");
						intent.putExtra("flag", "1101");
						intent.putExtra("providerDetail", providerDetail);
						startActivity(intent);
					}
				}
			});
			return convertView;
		}

	}

	public ObservableScrollView getmScrollView() {
		return mScrollView;
	}

	public int getmBgHeight() {
		return mBgHeight;
	}
	/**
	 * Makes visible the container that holds the fragment added in loadData; a missing view is
	 * logged.
	 */
	public void showYoudaoAdView(){
		try{
			findViewById(R.id.youdaoAdView).setVisibility(View.VISIBLE);
		}catch(Exception e){
			e.printStackTrace();
		}		
	}
}
