/*
 * Shows a store's reviews: a header holds the overall star rating, a three-column grid of label
 * filters and a show-contents toggle, and below it is a paged review list with pull-to-refresh and
 * load-more. initViews hands the serialized label data to the presenter and asks it to select a
 * starting label. The presenter answers through getEvaluteLabel and setRatingLabelCode, which
 * resets paging and calls getData. Pages come back through getEvaluateDetailList, and failures
 * come back through manageErroLin and isNoPageOneSubtraction. Every list request reads pageNum,
 * ratingCode, labelCode and isshowContentsImg, so these must be set before getData runs.
 */
package com.calvator.car.business.store;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import app.callback2.PositionClickListener;

import com.calvator.car.CNApplication;
import com.calvator.car.R;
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
import com.umeng.analytics.MobclickAgent;

import contract.EvaluateContract;

import app.presenter.StoreEvaluateDetailPresenter;

import org.byteam.superadapter.SuperViewHolder;

import display.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import app.util.NetworkHelper;

import org.byteam.superadapter.SuperAdapter;

public class CarWashCommentDetalisActivity extends BaseMvpActivity<EvaluateContract.EvaluateView, StoreEvaluateDetailPresenter> implements EvaluateContract.EvaluateView, View.OnClickListener, PositionClickListener {
    private LinearLayout erroLin;
    private ImageView erroImage;
    private TextView erroTex;
    private TextView loadBut;

    private YRecyclerView evaluateLabelGridView;
    private YRecyclerView listView;
    private CNSmoothRefreshLayout smoothrefreshlayout;
    private String shopCode;
    private String ratingCode;
    private String labelCode;
    private StoreEvaluateLabelData storeEvaluateLabelDatas;
    private RatingBar1 ratingBar;
    private TextView totalEvaluteTex, showContentsTex;
    private ImageView showContentsImg;
    /**
     * Sent as a parameter with every list request. It starts true and is flipped by the header
     * toggle in onClick.
     */
    private boolean isshowContentsImg = true;
    private SuperAdapter mSuperAdapter;
    /**
     * Backs the label grid adapter. getEvaluteLabel refills this same list object rather than
     * replacing it, so the adapter keeps seeing it.
     */
    private List<StoreEvaluteLabelDetailBeanList> evaluteLabelLists = new ArrayList<>();
    private EvaluateDetailListAdapter evaluateDetailListAdapter;
    /**
     * Reviews gathered across pages. getData clears it before a page-1 load, and
     * getEvaluateDetailList appends each later page.
     */
    private List<EvaluateDetailList> storeEvaluteContentsBeanLists = new ArrayList<>();

    /**
     * One-based page index. onLoadingMore raises it before requesting, and isNoPageOneSubtraction
     * can roll it back.
     */
    private int pageNum = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_wash_comment_details;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle("门店评价");
        findViewById(R.id.rightTex).setVisibility(View.INVISIBLE);
        findViewById(R.id.lineView).setVisibility(View.GONE);
        // Used without a null check at the rating setup below, so the "bundle" extra must be
        // supplied.
        storeEvaluateLabelDatas = getSerializable("bundle");
        shopCode = getString("shopCode");
        labelCode = getString("labelCode");
        View headerView = AppUtils.inflateView(self, R.layout.view_car_wash_comment_datails_head);
        ratingBar = headerView.findViewById(R.id.carwashdetails_ratingbar);
        totalEvaluteTex = headerView.findViewById(R.id.totalEvaluteTex);
        showContentsTex = headerView.findViewById(R.id.showContentsTex);
        showContentsImg = headerView.findViewById(R.id.showContentsImg);
        evaluateLabelGridView = headerView.findViewById(R.id.evaluateLabelGridView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        evaluateLabelGridView.setLayoutManager(gridLayoutManager);
        evaluateLabelGridView.configure();
        mSuperAdapter = new SuperAdapter<StoreEvaluteLabelDetailBeanList>(this, evaluteLabelLists, R.layout.item_car_wash_comment) {
            @Override
            public void onBind(SuperViewHolder viewHolder, int viewType, int position, StoreEvaluteLabelDetailBeanList noteBean) {
                BLTextView labelNameTex = (BLTextView) viewHolder.getView(R.id.labelNameTex);
                viewHolder.setOnClickListener(R.id.comment_item, v -> {
                    // Uses the position captured at bind time. The presenter marks the chosen
                    // label in the list and reports back through setRatingLabelCode.
                    presenter.selectLabel(evaluteLabelLists, evaluteLabelLists.get(position).getLabelCode());
                });
                labelNameTex.setText(String.format("%s（%s）", AppUtils.defaultString(noteBean.getLabelName()), AppUtils.defaultString(noteBean.getEvaluteCount())));
                DrawableCreator.Builder builder = new DrawableCreator.Builder().setCornersRadius(DensityUtil.dp2px(14));
                // A label whose isClick is "1" is drawn white on the accent fill; every other
                // value gets dark text on a light gray fill.
                if (TextUtils.equals(noteBean.getIsClick(), "1")) {
                    viewHolder.setTextColor(R.id.labelNameTex, getResources().getColor(R.color.white));
                    builder.setSolidColor(ContextCompat.getColor(self, R.color.cff712c));
                } else {
                    viewHolder.setTextColor(R.id.labelNameTex, getResources().getColor(R.color.c222222));
                    builder.setSolidColor(ContextCompat.getColor(self, R.color.cf9f9f9));
                }
                labelNameTex.setBackground(builder.build());
                // The analytics event is sent each time a cell is bound, including rebinds after
                // notifyDataSetChanged, not only when a label is tapped.
                Map<String, String> m = new HashMap<>();
                m.put("info", noteBean.getLabelName());
                MobclickAgent.onEvent(CarWashCommentDetalisActivity.this.self, "shop_evaluate_label", m);
            }
        };
        evaluateLabelGridView.setAdapter(mSuperAdapter);
        presenter.loadLabels(storeEvaluateLabelDatas);
        ratingBar.setFocusable(false);
        // A non-empty total must parse as a float. For example, "4.5" gives 4.5 stars and the text
        // "4.5"; an empty value gives 0 stars and "0".
        if (!TextUtils.isEmpty(storeEvaluateLabelDatas.getTotalEvalute())) {
            ratingBar.setStar(Float.parseFloat(storeEvaluateLabelDatas.getTotalEvalute()));
            totalEvaluteTex.setText(storeEvaluateLabelDatas.getTotalEvalute());
        } else {
            ratingBar.setStar(0.0f);
            totalEvaluteTex.setText("0");
        }

        showContentsTex.setOnClickListener(this);
        showContentsImg.setOnClickListener(this);
        headerView.findViewById(R.id.showContentsImgClick).setOnClickListener(this);
        erroLin = headerView.findViewById(R.id.erroLin);
        erroImage = headerView.findViewById(R.id.erroImage);
        erroTex = headerView.findViewById(R.id.erroTex);
        loadBut = headerView.findViewById(R.id.loadBut);
        loadBut.setOnClickListener(this);
        listView = findViewById(R.id.listView);
        evaluateDetailListAdapter = new EvaluateDetailListAdapter(storeEvaluteContentsBeanLists, self);
        evaluateDetailListAdapter.setViewClickListener(this);
        listView.bindAdapter(evaluateDetailListAdapter);
        // The header, with its grid and error panel, goes into the review list's adapter, so it
        // scrolls together with the reviews.
        evaluateDetailListAdapter.addHeaderView(headerView);
        smoothrefreshlayout = findViewById(R.id.pullToRefresh);
        smoothrefreshlayout.setOnRefreshListener(new CNSmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefreshing() {
                // A refresh clears the footer and no-more state, then reloads page 1. When the
                // network check fails, it only stops the spinner.
                if (checkNetWork()) {
                    smoothrefreshlayout.setShowHideFooterView(true);
                    smoothrefreshlayout.resetNoMoreData();
                    CarWashCommentDetalisActivity.this.getData();
                } else {
                    smoothrefreshlayout.refreshComplete();
                }

            }

            @Override
            public void onLoadingMore() {
                // When offline, the footer state is set to 3 and no request is made. While the
                // state is 2, no page is requested; otherwise the state becomes 1 and the next
                // page is fetched with the current filters.
                if (!NetworkHelper.getInstance().isNetworkConnected(CNApplication.getInstance())) {
                    smoothrefreshlayout.setCNState(3);
                    return;
                }
                if (smoothrefreshlayout.getCNState() != 2) {
                    smoothrefreshlayout.setCNState(1);
                    pageNum += 1;
                    presenter.loadEvaluateDetailList(shopCode, ratingCode, labelCode, pageNum, isshowContentsImg, false);
                }
            }
        });
        // When the intent carries no label code, the presenter is asked to select "all".
        if (TextUtils.isEmpty(labelCode)) {
            presenter.selectLabel(evaluteLabelLists, "all");
        } else {
            presenter.selectLabel(evaluteLabelLists, labelCode);
        }
    }

    /**
     * Clears and redraws the list before requesting, so old rows disappear at once. It always
     * restarts from page 1.
     */
    private void getData() {
        storeEvaluteContentsBeanLists.clear();
        evaluateDetailListAdapter.notifyDataSetChanged();
        pageNum = 1;
        presenter.loadEvaluateDetailList(shopCode, ratingCode, labelCode, pageNum, isshowContentsImg, false);
    }


    @Override
    public void click(int position) {
        // Toggles the row's expanded state. "1" becomes "0", and any other value, including null,
        // becomes "1".
        if (TextUtils.equals(storeEvaluteContentsBeanLists.get(position).getIsShowContent(), "1")) {
            storeEvaluteContentsBeanLists.get(position).setIsShowContent("0");
        } else {
            storeEvaluteContentsBeanLists.get(position).setIsShowContent("1");
        }
        evaluateDetailListAdapter.notifyDataSetChanged();
    }

    @Override
    public void getEvaluateDetailList(List<EvaluateDetailList> storeEvaluateContentsList, int totalCount) {
        // A first-page response restores the footer, so a new filter can load more pages again.
        if (pageNum == 1) {
            smoothrefreshlayout.setShowHideFooterView(true);
            smoothrefreshlayout.resetNoMoreData();
        }
        if (storeEvaluateContentsList != null && storeEvaluateContentsList.size() > 0) {
            storeEvaluteContentsBeanLists.addAll(storeEvaluateContentsList);
        }
        // Paging stops once the gathered rows reach the server total. For example, 20 rows with
        // totalCount 20 sets no-more data, and so does an empty first page with totalCount 0.
        if (storeEvaluteContentsBeanLists.size() >= totalCount) {
            smoothrefreshlayout.setNoMoreData(true);
        }
        evaluateDetailListAdapter.notifyDataSetChanged();
        smoothrefreshlayout.refreshComplete();
    }

    @Override
    public void getEvaluteLabel(List<StoreEvaluteLabelDetailBeanList> labelDatas) {
        // Fills the existing list in place because the grid adapter holds a reference to this list
        // object.
        evaluteLabelLists.clear();
        evaluteLabelLists.addAll(labelDatas);
        mSuperAdapter.notifyDataSetChanged();
    }

    @Override
    public void isNoPageOneSubtraction() {
        // Undoes the increment from onLoadingMore but never goes below page 1.
        if (pageNum > 1) {
            pageNum -= 1;
        }
    }

    @Override
    public void manageErroLin(String whichErro) {
        // whichErro must be non-null. The panel appears only on page 1: "1" shows the network
        // image with a retry button, and "2" shows the empty image without one. Any other code, or
        // any later page, hides the panel.
        if (whichErro.equals("1") && pageNum == 1) {//加载异常
            storeEvaluteContentsBeanLists.clear();
            evaluateDetailListAdapter.notifyDataSetChanged();
            erroLin.setVisibility(View.VISIBLE);
            erroImage.setImageResource(R.mipmap.icon_empty_networkanomaly);
            erroTex.setText("网络异常");
            loadBut.setText("重新加载");
            loadBut.setVisibility(View.VISIBLE);
        } else if (whichErro.equals("2") && pageNum == 1) {//没有内容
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

    @Override
    public StoreEvaluateDetailPresenter initPresenter() {
        return new StoreEvaluateDetailPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.showContentsImg:
            case R.id.showContentsImgClick:
            case R.id.showContentsTex:
                // Flips the flag and its icon, then reloads from page 1, because the flag is part
                // of every list request.
                if (isshowContentsImg == false) {
                    isshowContentsImg = true;
                    showContentsImg.setImageResource(R.mipmap.icon_selete_yuan);
                } else {
                    isshowContentsImg = false;
                    showContentsImg.setImageResource(R.mipmap.icon_selete_yuan_off);
                }
                getData();
                break;
            case R.id.loadBut:
                // Retry starts an automatic refresh, which leads into onRefreshing and its network
                // check.
                smoothrefreshlayout.autoRefresh();
                break;
        }

    }

    @Override
    public void setRatingLabelCode(String ratingCode, String labelCode) {
        // Redraws the grid so the new selection highlight appears, then getData reloads the list
        // with the new codes.
        pageNum = 1;
        this.ratingCode = ratingCode;
        this.labelCode = labelCode;
        mSuperAdapter.notifyDataSetChanged();
        getData();

    }

    @Override
    public void hidePullToRefreshView() {
        // Guarded because the layout is only assigned partway through initViews.
        if (smoothrefreshlayout != null) {
            smoothrefreshlayout.refreshComplete();
        }
    }
}
