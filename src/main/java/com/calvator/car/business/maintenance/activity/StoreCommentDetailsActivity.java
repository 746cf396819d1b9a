/*
 * Shows one store's review page: an overall star rating, a three-column grid of review labels, two
 * filter toggles and a paged list of reviews, all scrolling together because the rating, labels
 * and toggles sit in a list header. Label data arrives in the launch bundle and is given to the
 * presenter. The presenter's setRatingLabelCode callback stores the chosen rating and label codes,
 * resets to page 1 and reloads. pageNum, ratingCode, labelCode and the two toggle flags are shared
 * state, sent with every loadEvaluateList request. Pull-to-refresh, the retry button and toggle
 * changes reload page 1. Load-more asks for the next page, and isNoPageOneSubtraction steps the
 * page back when a load does not succeed.
 */
package com.calvator.car.business.maintenance.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import app.callback2.PositionClickListener;

import com.calvator.car.CNApplication;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.base.activity.BaseMvpActivity;
import com.calvator.car.business.store.adapter.EvaluateDetailListAdapter;
import com.calvator.car.business.store.res.EvaluateDetailList;
import com.calvator.car.business.store.res.StoreEvaluateLabelData;
import com.calvator.car.business.store.res.StoreEvaluteLabelDetailBeanList;
import com.calvator.car.view.CNSmoothRefreshLayout;
import com.calvator.car.view.RatingBar1;
import com.calvator.car.view.recycleview.YRecyclerView;
import com.noober.background.drawable.DrawableCreator;
import com.noober.background.view.BLTextView;

import contract.EvaluateContract;

import app.presenter.StoreEvaluateDetailPresenter;

import viewholder.ViewHolder;

import display.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import app.util.NetworkHelper;
import app.util.AppUtils;

import org.byteam.superadapter.SuperAdapter;

// 门店评价详情
public class StoreCommentDetailsActivity extends BaseMvpActivity<EvaluateContract.EvaluateView, StoreEvaluateDetailPresenter>
        implements EvaluateContract.EvaluateView, View.OnClickListener, PositionClickListener {

    /**
     * ratingCode is not read from the bundle, so it stays null until setRatingLabelCode sets it.
     * labelCode starts from ARG_2.
     */
    private String shopCode, ratingCode, labelCode;
    private StoreEvaluateLabelData storeEvaluateLabelDatas;
    private List<StoreEvaluteLabelDetailBeanList> evaluteLabelLists = new ArrayList<>();
    private List<EvaluateDetailList> storeEvaluteContentsBeanLists = new ArrayList<>();
    private EvaluateDetailListAdapter evaluateDetailListAdapter;
    private SuperAdapter mSuperAdapter;
    private RatingBar1 ratingBar;
    private TextView totalEvaluteTex;
    private ImageView showContentsImg1, showContentsImg2;
    private View storeCommentDetailsCheck1, storeCommentDetailsCheck2;
    private YRecyclerView listView, evaluateLabelGridView;

    private LinearLayout erroLin;
    private CNSmoothRefreshLayout smoothrefreshlayout;
    private TextView erroTex, loadBut;
    private ImageView erroImage;
    /**
     * Page numbers start at 1. Load-more increments this before requesting, and any reload resets
     * it to 1.
     */
    private int pageNum = 1;
    /**
     * Image filter starts on and maintenance filter starts off. Both are sent with every list
     * request and flipped by the two header toggles.
     */
    private boolean isshowContentsImg = true, isshowMaintian = false;

    /**
     * Does nothing when activity is null. The label data travels as a Serializable under "bundle".
     */
    public static void startActivity(BaseActivity activity, StoreEvaluateLabelData storeEvaluateLabelDatas, String shopCode, String code) {
        if (activity != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bundle", storeEvaluateLabelDatas);
            bundle.putString("ARG_1", shopCode);
            bundle.putString("ARG_2", code);
            activity.startActivity(StoreCommentDetailsActivity.class, bundle);
        }
    }

    @Override
    public StoreEvaluateDetailPresenter initPresenter() {
        return new StoreEvaluateDetailPresenter();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle("门店评价");
        findViewById(R.id.rightTex).setVisibility(View.INVISIBLE);
        findViewById(R.id.lineView).setVisibility(View.GONE);
        storeEvaluateLabelDatas = (StoreEvaluateLabelData) getSerializable("bundle");
        shopCode = getString("ARG_1");
        labelCode = getString("ARG_2");
        LayoutInflater mInflater;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mInflater = (LayoutInflater) self.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } else {
            //这里可以用一种更友好的方式来处理这种情况
            mInflater = LayoutInflater.from(self);
        }
        // Inflated without a parent because it is attached later as the review adapter's header
        // view.
        @SuppressLint("InflateParams") View headerView = mInflater.inflate(R.layout.view_maintenance_comment_datails_head, null);

        ratingBar = headerView.findViewById(R.id.carwashdetails_ratingbar);//星星标签
        totalEvaluteTex = headerView.findViewById(R.id.totalEvaluteTex);//多少评价
        storeCommentDetailsCheck1 = headerView.findViewById(R.id.store_comment_details_check1);//是否显示内容
        storeCommentDetailsCheck1.setOnClickListener(this);//是否显示内容
        storeCommentDetailsCheck2 = headerView.findViewById(R.id.store_comment_details_check2);
        storeCommentDetailsCheck2.setOnClickListener(this);
        showContentsImg1 = headerView.findViewById(R.id.store_comment_details_img1);//是否显示内容
        showContentsImg2 = headerView.findViewById(R.id.store_comment_details_img2);

        evaluateLabelGridView = headerView.findViewById(R.id.evaluateLabelGridView);//标签栏
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        evaluateLabelGridView.setLayoutManager(gridLayoutManager);
        mSuperAdapter = new SuperAdapter<StoreEvaluteLabelDetailBeanList>(this, evaluteLabelLists, R.layout.item_car_wash_comment) {
            @Override
            public void onBind(ViewHolder holder, int viewType, final int layoutPosition, final StoreEvaluteLabelDetailBeanList storeEvaluteLabelDetailBeanList) {
                BLTextView textView = (BLTextView) holder.findView(R.id.labelNameTex);
                DrawableCreator.Builder builder = new DrawableCreator.Builder().setCornersRadius(DensityUtil.dp(14));
                // The click reads the label code at the position captured when the item was bound
                // and asks the presenter to make that label the selected one.
                holder.setOnClickListener(R.id.comment_item, v -> {
                    presenter.selectLabel(evaluteLabelLists, evaluteLabelLists.get(layoutPosition).getLabelCode());
                });
                textView.setText(String.format("%s（%s）", AppUtils.defaultString(storeEvaluteLabelDetailBeanList.getLabelName()), AppUtils.defaultString(storeEvaluteLabelDetailBeanList.getEvaluteCount())));
                // A label whose isClick is "1" gets the selected text and fill colours. Any other
                // value, null included, gets the unselected pair. A fresh background with 14dp
                // rounded corners is built on each bind.
                if (TextUtils.equals(storeEvaluteLabelDetailBeanList.getIsClick(), "1")) {
                    holder.setTextColor(R.id.labelNameTex, StoreCommentDetailsActivity.this.getResources().getColor(R.color.white));
                    builder.setSolidColor(ContextCompat.getColor(self, R.color.cff712c));
                } else {
                    holder.setTextColor(R.id.labelNameTex, StoreCommentDetailsActivity.this.getResources().getColor(R.color.c222222));
                    builder.setSolidColor(ContextCompat.getColor(self, R.color.cf9f9f9));
                }
                textView.setBackground(builder.build());
            }
        };
        evaluateLabelGridView.setAdapter(mSuperAdapter);

        presenter.bindLabelData(storeEvaluateLabelDatas);
        ratingBar.setFocusable(false);//去焦点
        // The total score string is parsed as a float for the stars and shown as text. For
        // example, "4.5" gives 4.5 stars and the text "4.5". An empty or null value shows 0 stars
        // and "0".
        if (!TextUtils.isEmpty(storeEvaluateLabelDatas.getTotalEvalute())) {
            ratingBar.setStar(Float.parseFloat(storeEvaluateLabelDatas.getTotalEvalute()));
            totalEvaluteTex.setText(storeEvaluateLabelDatas.getTotalEvalute());
        } else {
            ratingBar.setStar(0);
            totalEvaluteTex.setText("0");
        }
        headerView.findViewById(R.id.store_comment_details_imgclick1).setOnClickListener(this);
        headerView.findViewById(R.id.store_comment_details_imgclick2).setOnClickListener(this);

        // The error and empty-state panel sits in the header, so it appears above the list area.
        erroLin = headerView.findViewById(R.id.erroLin);
        erroImage = headerView.findViewById(R.id.erroImage);
        erroTex = headerView.findViewById(R.id.erroTex);
        loadBut = headerView.findViewById(R.id.loadBut);//按钮
        loadBut.setOnClickListener(this);
        listView = findViewById(R.id.listView);//评价列表
        evaluateDetailListAdapter = new EvaluateDetailListAdapter(storeEvaluteContentsBeanLists, self);
        evaluateDetailListAdapter.setViewClickListener(this);
        listView.bindAdapter(evaluateDetailListAdapter);

        // Adding the header before setAdapter puts the rating, labels, toggles and error panel
        // into the list as its first row.
        evaluateDetailListAdapter.addHeaderView(headerView);
        listView.setAdapter(evaluateDetailListAdapter);
        smoothrefreshlayout = findViewById(R.id.pullToRefresh);//刷新View
        smoothrefreshlayout.setOnRefreshListener(new CNSmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {
                // When offline, this sets state 3 and returns before pageNum changes, so no page
                // is skipped.
                if (!NetworkHelper.getInstance().isNetworkConnected(CNApplication.getInstance())) {
                    smoothrefreshlayout.setCNState(3);
                    return;
                }
                // While the layout is in state 2, load-more requests are ignored. Otherwise the
                // state is set to 1 and the next page is requested. For example, pageNum 2 becomes
                // 3.
                if (smoothrefreshlayout.getCNState() != 2) {
                    smoothrefreshlayout.setCNState(1);
                    pageNum++;
                    presenter.loadEvaluateList(shopCode, ratingCode, labelCode, pageNum, isshowContentsImg, isshowMaintian);
                }
            }

            @Override
            public void onRefreshing() {
                getData();
            }
        });
        // With no label code from the launcher, the "all" label is selected first.
        if (TextUtils.isEmpty(labelCode)) {
            presenter.selectLabel(evaluteLabelLists, "all");
        } else {
            presenter.selectLabel(evaluteLabelLists, labelCode);
        }
    }

    /**
     * Reloads from page 1 after clearing the shown reviews. Without a connection, it only ends the
     * refresh animation and keeps the current list.
     */
    private void getData() {
        if (checkNetWork()) {
            storeEvaluteContentsBeanLists.clear();
            smoothrefreshlayout.setShowHideFooterView(true);//隐藏加载更多
            smoothrefreshlayout.startRefresh();//开始请求
            pageNum = 1;
            presenter.loadEvaluateList(shopCode, ratingCode, labelCode, pageNum, isshowContentsImg, isshowMaintian);
        } else {
            smoothrefreshlayout.finishRefresh();//请求结束
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_wash_comment_details;
    }

    /**
     * 获取商户评价列表数据
     */
    @Override
    public void getEvaluateDetailList(List<EvaluateDetailList> storeEvaluteContentsBeanList, int size) {
        // A first-page response restarts the refresh state with the footer hidden, matching the
        // start of getData.
        if (pageNum == 1) {
            smoothrefreshlayout.setShowHideFooterView(true);//隐藏加载更多
            smoothrefreshlayout.startRefresh();//开始请求
        }
        if (storeEvaluteContentsBeanList != null && storeEvaluteContentsBeanList.size() > 0) {
            storeEvaluteContentsBeanLists.addAll(storeEvaluteContentsBeanList);
        }
        // size is compared with the total collected so far. For example, 20 reviews held against a
        // size of 20 turns off load-more. An empty list with size 0 also turns it off.
        if (storeEvaluteContentsBeanLists.size() >= size) {//已加载全部数据
            smoothrefreshlayout.setNoMoreData(true);
        }
        evaluateDetailListAdapter.notifyDataSetChanged();
        smoothrefreshlayout.finishRefresh();//请求结束
    }

    /**
     * 获取商户评价标签数据
     */
    @Override
    public void getEvaluteLabel(List<StoreEvaluteLabelDetailBeanList> evaluteLabelList) {
        // Replaces the labels in place, because the grid adapter was built around this same list
        // object.
        evaluteLabelLists.clear();
        evaluteLabelLists.addAll(evaluteLabelList);
        mSuperAdapter.notifyDataSetChanged();
    }

    @Override
    public void hidePullToRefreshView() {
        if (smoothrefreshlayout != null) {
            smoothrefreshlayout.finishRefresh();//请求结束
        }
    }

    /**
     * 页码大于1时回退一页
     */
    @Override
    public void isNoPageOneSubtraction() {
        // Keeps pageNum at 1 or more. For example, a failed request for page 3 sets it back to 2,
        // so the next load-more asks for 3 again.
        if (pageNum > 1) {
            pageNum--;
        }
    }

    /**
     * 错误的显示
     */
    @Override
    public void manageErroLin(String userSign) {
        // Only first-page results change the panel. "1" clears the list and shows the network
        // error with a retry button. "2" clears it and shows the no-reviews state without the
        // button. Any other sign, or any later page, hides the panel.
        if (userSign.equals("1") && pageNum == 1) {
            storeEvaluteContentsBeanLists.clear();
            evaluateDetailListAdapter.notifyDataSetChanged();
            erroLin.setVisibility(View.VISIBLE);
            erroImage.setImageResource(R.mipmap.icon_empty_networkanomaly);
            erroTex.setText("网络异常");
            loadBut.setText("重新加载");
            loadBut.setVisibility(View.VISIBLE);
        } else if (userSign.equals("2") && pageNum == 1) {
            storeEvaluteContentsBeanLists.clear();
            evaluateDetailListAdapter.notifyDataSetChanged();
            erroLin.setVisibility(View.VISIBLE);
            erroImage.setImageResource(R.mipmap.icon_empty_toevaluate);
            erroTex.setText("暂无评价");
            loadBut.setVisibility(View.GONE);
        } else {
            erroLin.setVisibility(View.GONE);
        }
    }

    /**
     * 切换该条评价内容的展开/收起
     */
    @Override
    public void click(int layoutPosition) {
        // Positions past the end are ignored. A value of "1" flips to "0", and any other value,
        // null included, flips to "1".
        if (storeEvaluteContentsBeanLists.size() > layoutPosition) {
            if (TextUtils.equals(storeEvaluteContentsBeanLists.get(layoutPosition).getIsShowContent(), "1")) {
                storeEvaluteContentsBeanLists.get(layoutPosition).setIsShowContent("0");
            } else {
                storeEvaluteContentsBeanLists.get(layoutPosition).setIsShowContent("1");
            }
            evaluateDetailListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loadBut:
                getData();
                break;
            case R.id.store_comment_details_imgclick1:
                // The toggle flips only when online, so the flag and its icon stay in step with
                // the last request sent.
                if (!checkNetWork()) {
                    return;
                }
                isshowContentsImg = !isshowContentsImg;
                pageNum = 1;
                getData();
                showContentsImg1.setImageResource(isshowContentsImg ? R.mipmap.icon_select_state1 : R.mipmap.icon_select_state2);
                break;
            case R.id.store_comment_details_imgclick2:
                if (!checkNetWork()) {
                    return;
                }
                isshowMaintian = !isshowMaintian;
                pageNum = 1;
                getData();
                showContentsImg2.setImageResource(isshowMaintian ? R.mipmap.icon_select_state1 : R.mipmap.icon_select_state2);
                break;
        }
    }

    @Override
    public void setRatingLabelCode(String ratingCode, String labelCode) {
        pageNum = 1;
        this.ratingCode = ratingCode;
        this.labelCode = labelCode;
        mSuperAdapter.notifyDataSetChanged();
        getData();
    }
}
