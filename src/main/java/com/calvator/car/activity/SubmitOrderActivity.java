/*
 * Shows the violation records chosen for one vehicle, prices them, lets the user pick a
 * service-charge coupon and submits the order. loadData builds the Order and calls getPrice. On
 * success, getPrice computes the fine and service charge and then calls getValidCouponList, which
 * needs the resulting totalPrice, so the two must run in that order. The coupon wheel, the fee
 * label and submitOrder share currentServiceChargeCoupon and orderSeiviceChargeDeduction: the
 * coupon fetch sets them first, and the confirm button updates them. A successful submit starts a
 * record-refresh service, opens the payment screen and closes this one.
 */
package com.calvator.car.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvator.car.R;
import com.calvator.car.model.AgainstRecord;
import com.calvator.car.model.Coupon;
import com.calvator.car.model.CouponList;
import com.calvator.car.model.Order;
import com.calvator.car.model.json.CouponListJson;
import com.calvator.car.model.response.GetPriceValueResponse;
import com.calvator.car.model.response.GetValidCouponListResponse;
import com.calvator.car.model.response.OrderAddResponse;
import com.calvator.car.model.response.request.GetPriceValueRequest;
import com.calvator.car.model.response.request.GetValidCouponListResquest;
import com.calvator.car.model.response.request.OrderAddRequest;
import com.calvator.car.service.UpdateAgainstRecords;
import com.calvator.car.util.ClickUtils;
import com.calvator.car.util.StringUtils;
import com.calvator.car.util.ToastUtil;
import com.calvator.car.widget.BaseLoadList;
import com.calvator.car.widget.CashSelectAdapter;
import com.calvator.car.widget.antistatic.spinnerwheel.AbstractWheel;
import com.calvator.car.widget.antistatic.spinnerwheel.OnWheelChangedListener;
import com.calvator.car.widget.antistatic.spinnerwheel.OnWheelClickedListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Click handling goes through ClickUtils' no-fast-click listener, so every tappable view
 * registered in setListener lands in onNoFastClick.
 */
public class SubmitOrderActivity extends BaseActivity implements
		ClickUtils.NoFastClickListener {
	private Order order;
	private AbstractWheel cashView;
	private TextView tvUnuseCash;
	private TextView tvUseCash;
	private View cashBlankView;
	private View cashSelectedView;
	private TextView cashTitle;
	private TextView btnPayOrder;
	// 违章总罚款金额
	private float againstMoney;
	// 违章总服务费金额
	private float orderServiceCharge;
	/**
	 * Money formatter that always shows two decimals; it is created in loadData, so it is null
	 * before then.
	 */
	private DecimalFormat df;
	/**
	 * Fine after any reduction plus the service charge, before any coupon; it is also the price
	 * stored in the order and the amount sent when asking for valid coupons.
	 */
	private float totalPrice;

	/**
	 * Backs the coupon wheel: nullCoupon at index 0 followed by the sorted coupons, so wheel
	 * positions map directly to list indices.
	 */
	private List<Coupon> serviceChargeCouponList;
	/**
	 * Sorted coupons without nullCoupon, kept so the wheel list can be rebuilt each time the
	 * picker opens.
	 */
	private List<Coupon> serviceChargeCouponListSave;
	/**
	 * Entry meaning "no coupon"; only its name is set here, and the code treats a coupon with a
	 * null amount as no coupon chosen.
	 */
	private Coupon nullCoupon;

	/**
	 * Coupon whose id submitOrder sends; it is null until the coupon list loads with
	 * service-charge coupons.
	 */
	private Coupon currentServiceChargeCoupon;
	private List<AgainstRecord> orderAgainsts;
	private CashSelectAdapter cashAdapter;
	/**
	 * Wheel position kept current by both the change and click listeners, and read when the user
	 * confirms with tvUseCash.
	 */
	private int currentIndex;
	private String vehicleNum;
	private long userVehicleId;

	private TextView tvOrderFee;

	private TextView tvVehicleNum;
	private TextView tvAgainstCount;
	private ListView lvVehicleAgainst;
	private OrderAgainstAdapter adapter;

	private TextView tvOrderFineMoney;
	private TextView tvOrderServiceCharge;
	private TextView tvCoupon;
	private TextView tvOrderServiceChargeDeduction;
	private View couponLayout;
	/**
	 * Amount taken off the service charge: the smaller of the chosen coupon's amount and the
	 * service charge, or 0 when no coupon applies.
	 */
	private float orderSeiviceChargeDeduction;

	/**
	 * The custom title feature is requested before setContentView because Android accepts window
	 * features only before content is set; the title layout is then installed and the views are
	 * looked up.
	 */
	@Override
	protected void initView() {
		// 使用自定义标题栏
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_submit_order);
		// title
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.daze_title_layout);
		ImageView ivLeft = (ImageView) findViewById(R.id.ivLeft);
		ivLeft.setImageResource(R.drawable.daze_icon_goback);
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("提交订单");
		// order details
		tvCoupon = (TextView) findViewById(R.id.tvCoupon);
		couponLayout = findViewById(R.id.coupon_layout);
		// cash select
		cashSelectedView = findViewById(R.id.cashSelectedView);
		cashView = (AbstractWheel) findViewById(R.id.cashView);
		tvUnuseCash = (TextView) findViewById(R.id.tvUnuseCash);
		tvUseCash = (TextView) findViewById(R.id.tvUseCash);
		cashBlankView = findViewById(R.id.cashBlankView);
		cashTitle = (TextView) findViewById(R.id.cashTitle);
		// order fee
		btnPayOrder = (TextView) findViewById(R.id.submit_order);
		tvOrderFee = (TextView) findViewById(R.id.tvOrderFee);

		tvOrderFineMoney = (TextView) findViewById(R.id.fine_money);
		tvOrderServiceCharge = (TextView) findViewById(R.id.service_money);
		tvOrderServiceChargeDeduction = (TextView) findViewById(R.id.orderServiceChargeDeduction);

		tvVehicleNum = (TextView) findViewById(R.id.tvVehicleNum);
		tvAgainstCount = (TextView) findViewById(R.id.tvAgainstCount);
		lvVehicleAgainst = (ListView) findViewById(R.id.lvVehicleAgainst);
	}

	/**
	 * Reads the intent extras, seeds the Order, sets up the adapters and starts pricing; it writes
	 * into views, so initView must have run first.
	 */
	@Override
	protected void loadData() {
		// 金额保留两位小数
		df = new DecimalFormat("#.##");
		df.setMinimumFractionDigits(2);
		// The records to pay come from the application-wide list, which the row adapter also
		// returns from executeFirst.
		orderAgainsts = mApplication.getAgainstRecordList();
		// 获取封装参数
		againstMoney = getIntent().getIntExtra("payMoney", 0);
		vehicleNum = getIntent().getStringExtra("vehicleNum");
		userVehicleId = getIntent().getLongExtra("userVehicleId", 0);
		order = new Order();
		order.setUserId(mApplication.getUserId_());
		order.setVehicleNum(vehicleNum);
		order.setContactName("user" + mApplication.getUserId_());
		order.setContactPhone(mApplication.dbCache.getValue("contactPhone"));

		// 获取服务费优惠券 默认不选择
		serviceChargeCouponList = new ArrayList<Coupon>();
		serviceChargeCouponListSave = new ArrayList<Coupon>();
		nullCoupon = new Coupon();
		nullCoupon.setName("不选择");
		cashAdapter = new CashSelectAdapter(this);

		// The adapter's executeFirst returns orderAgainsts, so that list must already be assigned
		// above.
		adapter = new OrderAgainstAdapter(this);
		lvVehicleAgainst.setAdapter(adapter);

		tvVehicleNum.setText(vehicleNum);
		tvAgainstCount.setText("共" + orderAgainsts.size() + "条违章");
		// 获取代金券列表和订单总价格
		getPrice();
	}

	/**
	 * The wheel listeners keep currentIndex equal to the visible selection whether the user
	 * scrolls or taps an item.
	 */
	@Override
	protected void setListener() {
		ClickUtils.setNoFastClickListener(couponLayout, this);
		ClickUtils.setNoFastClickListener(tvUnuseCash, this);
		ClickUtils.setNoFastClickListener(tvUseCash, this);
		ClickUtils.setNoFastClickListener(cashBlankView, this);
		ClickUtils.setNoFastClickListener(btnPayOrder, this);
		ClickUtils.setNoFastClickListener(findViewById(R.id.leftView), this);

		cashView.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				currentIndex = newValue;
			}
		});

		cashView.addClickingListener(new OnWheelClickedListener() {

			@Override
			public void onItemClicked(AbstractWheel wheel, int itemIndex) {
				// 保持wheel一直选中
				currentIndex = itemIndex;
				cashView.setCurrentItem(itemIndex);
			}

		});

	}

	/**
	 * Joins the record ids with commas, e.g. ids 5, 9 and 12 become "5,9,12", or "" for an empty
	 * list. It stores the result on the order and asks the server for the service charge.
	 */
	private void getPrice() {
		String recordIds = "";
		for (AgainstRecord aga : orderAgainsts) {
			if ("".equals(recordIds)) {
				recordIds = aga.getId() + "";
			} else {
				recordIds = recordIds + "," + aga.getId();
			}
		}
		order.setRecordIds(recordIds);
		final String finalRecordIds = recordIds;
		AsyncTask<Void, Void, GetPriceValueResponse> task = new AsyncTask<Void, Void, GetPriceValueResponse>() {

			@Override
			protected void onPreExecute() {
				showloading(true);
				// The pay button is re-enabled only on the success path below, so it stays off
				// after any pricing failure.
				btnPayOrder.setEnabled(false);
			}

			@Override
			protected GetPriceValueResponse doInBackground(Void... params) {
				GetPriceValueResponse value = null;
				try {
					GetPriceValueRequest request = new GetPriceValueRequest();

					request.setParams(finalRecordIds, mApplication.getpId());
					// Any exception leaves value null, which onPostExecute reports as a network
					// interruption.
					value = mApplication.client.execute(request);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return value;
			}

			@Override
			protected void onPostExecute(GetPriceValueResponse result) {
				if (result != null) {
					if (result.getCode() != null && result.getCode() == 0) {
						// A missing price is mapped to -1, the same marker that means the area has
						// no service.
						orderServiceCharge = result.getData().getPrice() == null ? -1
								: result.getData().getPrice();

						// 服务费为-1表示该地区未开通服务
						if (Math.abs(orderServiceCharge + 1) < 0.00001) {
							// The loading indicator is hidden only on paths that stop here; on
							// success it stays until getValidCouponList finishes.
							showloading(false);
							btnPayOrder.setText("所选违章地暂未开通服务");
						} else {
							// 扣除减免的罚款金额
							if (result.getData().getReduced()) {
								float moneyReduce = result.getData()
										.getReducePrice();
								// Example: fines of 200 with a reduction of 50 leave 150; a
								// reduction of 250 would go below zero and is clamped to 0.
								againstMoney = againstMoney - moneyReduce;
								if (againstMoney < 0) {
									againstMoney = 0;
								}
							}

							btnPayOrder.setEnabled(true);
							btnPayOrder.setText("立即付款");
							tvOrderFineMoney.setText("¥" + df.format(againstMoney));
							tvOrderServiceCharge.setText("¥"
									+ df.format(orderServiceCharge));
							// Example: fines of 150 plus a service charge of 20 give a total of
							// 170, which also becomes the order price.
							totalPrice = againstMoney + orderServiceCharge;
							order.setPrice(totalPrice);

							tvOrderFee.setText("¥" + df.format(totalPrice));

							// Called here so the coupon query sees the final totalPrice.
							getValidCouponList();
						}

					} else {
						showloading(false);
						tvOrderServiceCharge.setText("获取服务费失败");
						ToastUtil.TextToast(SubmitOrderActivity.this,
								result.getMsg(), 1000, Gravity.CENTER);
					}
				} else {
					showloading(false);
					tvOrderServiceCharge.setText("获取服务费失败");
					ToastUtil.TextToast(SubmitOrderActivity.this,
							"网络中断，请稍后重试", 1000, Gravity.CENTER);
				}
			}
		};
		task.execute();
	}

	/**
	 * Fetches the coupons valid for totalPrice, keeps only groups whose name contains the same key
	 * that submitOrder uses for the coupon id, and preselects one. It also hides the loading
	 * indicator left on by getPrice.
	 */
	private void getValidCouponList() {
		AsyncTask<Void, Void, GetValidCouponListResponse> task = new AsyncTask<Void, Void, GetValidCouponListResponse>() {

			@Override
			protected void onPreExecute() {

			}

			@Override
			protected GetValidCouponListResponse doInBackground(Void... params) {
				GetValidCouponListResponse value = null;
				try {
					GetValidCouponListResquest request = new GetValidCouponListResquest();
					request.setParams(1L, mApplication.getId(), totalPrice);
					value = mApplication.client.execute(request);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return value;
			}

			@Override
			protected void onPostExecute(GetValidCouponListResponse result) {
				try {
					// The whole handler sits in a try block, so a malformed response is only
					// logged.
					showloading(false);
					if (result != null) {
						if (result.getCode() != null && result.getCode() == 0) {
							CouponListJson data = result.getData();
							if (data != null) {
								List<CouponList> couponlists = data.getList();
								if (couponlists == null
										|| couponlists.isEmpty()) {
									tvCoupon.setText("无代金券可用");

								} else {
									// Both lists are cleared so that a repeated fetch does not
									// duplicate coupons.
									serviceChargeCouponList.clear();
									serviceChargeCouponListSave.clear();
									for (CouponList temp : couponlists) {
										// 服务费代金券单独处理
										if (temp.getName().contains("fuwufei")) {
											if ((temp.getList() == null)
													|| temp.getList().isEmpty()) {
												// Without a positive service charge, coupons are not
												// offered and the list stays empty.
												if (orderServiceCharge > 0) {
													tvCoupon.setText("无代金券可用");
												} else {
													tvCoupon.setText("不使用代金券");
												}

											} else {
												if (orderServiceCharge > 0) {
													serviceChargeCouponList
															.addAll(temp
																	.getList());

													// After sorting, the saved copy takes the sorted
													// coupons before nullCoupon is inserted at index 0.
													Collections
															.sort(serviceChargeCouponList,
																	new CouponComparator());
													serviceChargeCouponListSave
															.addAll(serviceChargeCouponList);
													serviceChargeCouponList
															.add(0, nullCoupon);

													// Index 1 is the first real coupon after sorting:
													// the one that expires first, with the smaller
													// amount breaking ties. It becomes the default
													// choice.
													currentServiceChargeCoupon = serviceChargeCouponList
															.get(1);
													if (currentServiceChargeCoupon
															.getAmount() == null) {
														tvCoupon.setText(currentServiceChargeCoupon
																.getName());
														tvOrderServiceChargeDeduction
																.setVisibility(View.GONE);
													} else {
														tvCoupon.setText(currentServiceChargeCoupon
																.getName()
																+ "¥"
																+ df.format(currentServiceChargeCoupon
																		.getAmount()));

														// Example: a service charge of 15 with a coupon of
														// 20 deducts 15; with a coupon of 10 it deducts 10.
														if (orderServiceCharge > currentServiceChargeCoupon
																.getAmount()) {
															orderSeiviceChargeDeduction = currentServiceChargeCoupon
																	.getAmount();
														} else {
															// 券大于服务费时全抵扣
															orderSeiviceChargeDeduction = orderServiceCharge;
														}
														tvOrderServiceChargeDeduction
																.setText("已优惠¥"
																		+ df.format(orderSeiviceChargeDeduction));
														tvOrderServiceChargeDeduction
																.setVisibility(View.VISIBLE);
													}
												} else {
													tvCoupon.setText("不使用代金券");
												}
											}
										}
									}

									// Also covers the case where no group matched the
									// service-charge key.
									if (serviceChargeCouponList.isEmpty()) {
										tvCoupon.setText("无代金券可用");
									}

									// If the deduction cancels the whole total, the label shows
									// 0.01 instead of zero. Example: total 170 with deduction 15
									// shows 155.00; total 10 made up only of service charge, with
									// deduction 10, shows 0.01.
									if (Math.abs(totalPrice
											- orderSeiviceChargeDeduction) > 0.00001) {
										tvOrderFee.setText("¥"
												+ df.format(totalPrice
														- orderSeiviceChargeDeduction));
									} else {
										tvOrderFee.setText("¥0.01");
									}

								}
							} else {
								tvCoupon.setText("获取代金券失败");
							}

						} else {
							tvCoupon.setText("获取代金券失败");
						}
					} else {
						tvCoupon.setText("获取代金券失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		task.execute();
	}

	/**
	 * Sends the order plus a JSON object of chosen coupon ids; the order price stays the
	 * undiscounted totalPrice, and the coupon travels separately.
	 */
	private void submitOrder() {
		AsyncTask<Void, Void, OrderAddResponse> task = new AsyncTask<Void, Void, OrderAddResponse>() {

			@Override
			protected void onPreExecute() {
				showloading(true);
			}

			@Override
			protected OrderAddResponse doInBackground(Void... params) {
				OrderAddResponse value = null;
				try {
					OrderAddRequest request = new OrderAddRequest();
					order.setpId(mApplication.getpId());
					JSONObject jo = new JSONObject();
					// Only a coupon with a non-null, non-zero id is added; otherwise the object is
					// sent empty.
					if (currentServiceChargeCoupon != null) {
						if (currentServiceChargeCoupon.getId() != null
								&& currentServiceChargeCoupon.getId() != 0) {
							jo.put("fuwufei", currentServiceChargeCoupon
									.getId().longValue());
						}
					}

					request.setParams(order, mApplication.getId(),
							jo.toString());
					value = mApplication.client.execute(request);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return value;
			}

			@Override
			protected void onPostExecute(OrderAddResponse result) {
				showloading(false);
				if (result != null) {
					if (result.getCode() != null && result.getCode() == 0) {
						String orderNum = result.getData().getOrderNum();
						if (!StringUtils.isEmpty(orderNum)) {
							// 提交订单成功，更新违章记录
							Intent update = new Intent(SubmitOrderActivity.this,
									UpdateAgainstRecords.class);
							update.putExtra("vehicleNumber", vehicleNum);
							update.putExtra("userVehicleId", userVehicleId);
							// Asks the UpdateAgainstRecords service to refresh this vehicle's
							// records, identified by both plate number and user-vehicle id.
							startService(update);
							// 跳转到付款界面
							long orderId = result.getData().getOrderId();
							Intent intent = new Intent(SubmitOrderActivity.this,
									PayOrderActivity.class);
							intent.putExtra("orderId", orderId);
							startActivity(intent);
							// Finished so that Back from the payment screen does not return here.
							SubmitOrderActivity.this.finish();
						} else {
							ToastUtil.TextToast(SubmitOrderActivity.this,
									"订单提交失败", 1000, Gravity.CENTER);
						}

					} else {
						ToastUtil.TextToast(SubmitOrderActivity.this,
								result.getMsg(), 1000, Gravity.CENTER);
					}
				} else {
					ToastUtil.TextToast(SubmitOrderActivity.this, "网络中断，请稍后重试",
							1000, Gravity.CENTER);
				}

			}
		};
		task.execute();
	}

	/**
	 * Routes taps to one of five actions: back, opening the coupon picker, submitting, closing the
	 * picker, or confirming the wheel's choice.
	 */
	@Override
	public void onNoFastClick(View v) {
		switch (v.getId()) {
		case R.id.leftView:
			finish();
			break;
		case R.id.coupon_layout:
			// 服务费为0时不用使用代金券
			if (!(orderServiceCharge > 0)) {
				ToastUtil.TextToast(this, "服务费为零，不能使用代金券", Toast.LENGTH_SHORT, Gravity.CENTER);
				break;
			}

			if (serviceChargeCouponList.isEmpty()) {
				ToastUtil.TextToast(this, "没有代金券可以使用", Toast.LENGTH_SHORT, Gravity.CENTER);
				break;
			}

			// Rebuilt from the saved copy so the wheel always shows nullCoupon at 0 followed by
			// the sorted coupons, matching the indices read by tvUseCash.
			serviceChargeCouponList.clear();
			serviceChargeCouponList.addAll(serviceChargeCouponListSave);
			serviceChargeCouponList.add(0, nullCoupon);
			cashAdapter.setList(serviceChargeCouponList);
			cashTitle.setText("选择代金券");

			cashView.setViewAdapter(cashAdapter);
			// Starts the wheel at the current choice, found through indexOf and therefore Coupon's
			// equals.
			cashView.setCurrentItem(serviceChargeCouponList
					.indexOf(currentServiceChargeCoupon));
			cashView.setVisibleItems(5);
			cashSelectedView.setVisibility(View.VISIBLE);
			break;
		case R.id.submit_order:
			submitOrder();
			break;
		case R.id.cashBlankView:
			// Tapping outside or cancelling only hides the picker; the previous choice stays in
			// force.
			cashSelectedView.setVisibility(View.GONE);
			break;
		case R.id.tvUnuseCash:
			cashSelectedView.setVisibility(View.GONE);
			break;
		case R.id.tvUseCash:
			cashSelectedView.setVisibility(View.GONE);
			// currentIndex refers to serviceChargeCouponList as rebuilt when the picker was
			// opened.
			currentServiceChargeCoupon = serviceChargeCouponList
					.get(currentIndex);
			if (currentServiceChargeCoupon.getAmount() == null) {
				// 选择了"不选择"项
				orderSeiviceChargeDeduction = 0;
				tvCoupon.setText(currentServiceChargeCoupon.getName());
				tvOrderServiceChargeDeduction.setVisibility(View.GONE);
			} else {
				tvCoupon.setText(currentServiceChargeCoupon.getName() + "¥"
						+ currentServiceChargeCoupon.getAmount());
				if (orderServiceCharge > currentServiceChargeCoupon.getAmount()) {
					orderSeiviceChargeDeduction = currentServiceChargeCoupon
							.getAmount();
					tvOrderServiceChargeDeduction.setText("已优惠¥"
							+ df.format(orderSeiviceChargeDeduction));
				} else {
					// 券大于服务费时全抵扣
					orderSeiviceChargeDeduction = orderServiceCharge;
					tvOrderServiceChargeDeduction.setText("已优惠¥"
							+ df.format(orderSeiviceChargeDeduction));
				}
				tvOrderServiceChargeDeduction.setVisibility(View.VISIBLE);
			}

			// Same 0.01 floor as in getValidCouponList when the deduction cancels the total.
			if (Math.abs(totalPrice - orderSeiviceChargeDeduction) > 0.00001) {
				tvOrderFee.setText("¥" + df.format(totalPrice
						- orderSeiviceChargeDeduction));
			} else {
				tvOrderFee.setText("¥0.01");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 重新计算listview的高度，使其完整显示所有子项
	 */
	private void setListViewHeightBasedOnChildren() {
		// 获取listview的adapter
		ListAdapter listAdapter = lvVehicleAgainst.getAdapter();
		// Each row is inflated and measured unconstrained, then the heights are summed and the
		// dividers between rows added. Example: three rows of 100px with 2px dividers give 300 + 2
		// × 2 = 304px, so the list shows every row without scrolling inside its parent.
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()
			// 返回数据项的数目
			View listItem = listAdapter.getView(i, null, lvVehicleAgainst);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = lvVehicleAgainst.getLayoutParams();
		params.height = totalHeight
				+ (lvVehicleAgainst.getDividerHeight() * (listAdapter
						.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		lvVehicleAgainst.setLayoutParams(params);
	}

	/**
	 * Binds each violation record into a row: getHolder collects the row's TextViews into a map
	 * keyed by name, and initItem reads them back by the same keys, so the keys in both methods
	 * must match.
	 */
	class OrderAgainstAdapter extends BaseLoadList<AgainstRecord> {
		public OrderAgainstAdapter(Activity context) {
			super(context);
		}

		@Override
		public void initItem(AgainstRecord it, Map<String, Object> holder) {
			TextView tvAgainstDate = (TextView) holder.get("tvAgainstDate");
			TextView tvAgainstScore = (TextView) holder.get("tvAgainstScore");
			TextView tvAgainstMoney = (TextView) holder.get("tvAgainstMoney");
			TextView tvAgainstBehavor = (TextView) holder
					.get("tvAgainstBehavor");
			TextView tvAgainstAddress = (TextView) holder
					.get("tvAgainstAddress");

			tvAgainstDate.setText(it.getTime());
			tvAgainstScore.setText(it.getScore() + "分");
			tvAgainstMoney.setText(it.getMoney() + "元");
			// A blank or missing behaviour or address falls back to a default text.
			if (it.getBehavior() == null
					|| it.getBehavior().trim().equals("")) {
				tvAgainstBehavor.setText("违反道路交通安全法");
			} else {
				tvAgainstBehavor.setText(it.getBehavior());
			}
			if (it.getAddress() == null || it.getAddress().trim().equals("")) {
				tvAgainstAddress.setText("未知地点");
			} else {
				tvAgainstAddress.setText(it.getAddress());
			}
		}

		@Override
		public Map<String, Object> getHolder(View v) {
			Map<String, Object> root = new HashMap<String, Object>();
			TextView tvAgainstDate = (TextView) v
					.findViewById(R.id.tvAgainstDate);
			TextView tvAgainstScore = (TextView) v
					.findViewById(R.id.tvAgainstScore);
			TextView tvAgainstMoney = (TextView) v
					.findViewById(R.id.tvAgainstMoney);
			TextView tvAgainstBehavor = (TextView) v
					.findViewById(R.id.tvAgainstBehavor);
			TextView tvAgainstAddress = (TextView) v
					.findViewById(R.id.tvAgainstAddress);

			root.put("tvAgainstDate", tvAgainstDate);
			root.put("tvAgainstScore", tvAgainstScore);
			root.put("tvAgainstMoney", tvAgainstMoney);
			root.put("tvAgainstBehavor", tvAgainstBehavor);
			root.put("tvAgainstAddress", tvAgainstAddress);
			return root;
		}

		/**
		 * Supplies the records already held in orderAgainsts instead of loading them.
		 */
		@Override
		public List<AgainstRecord> executeFirst() throws Exception {
			return orderAgainsts;
		}

		@Override
		public int getLayoutId(int postion) {
			return R.layout.daze_order_against_list_item;
		}

		/**
		 * When the base list reports that loading has ended, the list height is recomputed so that
		 * all rows fit.
		 */
		@Override
		public void showLoading(boolean isShowDialog) {
			if (!isShowDialog) {
				setListViewHeightBasedOnChildren();
			}
		}
	}

	/**
	 * Orders coupons by end time ascending, then by amount ascending. Example: two coupons with
	 * the same end time worth 10 and 20 sort 10 first, and a coupon with an earlier end time comes
	 * first whatever its amount.
	 */
	class CouponComparator implements Comparator<Coupon> {
		@Override
		public int compare(Coupon lhs, Coupon rhs) {
			if (lhs.getEndTime().equals(rhs.getEndTime())) {
				return lhs.getAmount() - rhs.getAmount();
			} else {
				return lhs.getEndTime().compareTo(rhs.getEndTime());
			}

		}
	}
}
