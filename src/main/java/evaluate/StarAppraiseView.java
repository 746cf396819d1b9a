/*
 * Runs the star-rating step of an evaluation. Label config from setLabelData fills the full label
 * list, and each star change copies the labels whose score matches the new rating into the grid's
 * list, clearing earlier picks. Tapping a label toggles its selection; submit requires a rating
 * and hands a request with the score and the comma-joined chosen label codes to the callback,
 * while close reports false with no request.
 */
package evaluate;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.callback2.SubmitCallback;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.base.javabean.BaseHttpReq;
import com.calvator.car.business.home.res.PushRes;
import com.calvator.car.business.store.req.EveluteInfReq;
import com.calvator.car.business.store.res.CWLabeRes;
import com.calvator.car.business.store.res.CWLabelList;
import com.calvator.car.view.NoScrollGridView;
import com.calvator.car.view.RatingBar;
import com.noober.background.drawable.DrawableCreator;
import com.noober.background.view.BLTextView;
import com.umeng.analytics.MobclickAgent;

import app.ui.state.BaseStateView;

import org.byteam.superadapter.SuperViewHolder;

import display.DensityUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util.AppUtils;
import app.util.LogUtils;

import org.byteam.superadapter.SuperAdapter;

import app.viewmodel.ViewModels;

/**
 * 星级评价
 */
public class StarAppraiseView extends BaseStateView implements RatingBar.OnStarChangeListener {
    private View                               closeView;
    private TextView                           titleView;
    private TextView                           shopNameView;
    private TextView                           descView;
    private RatingBar                          ratingBar;
    private BLTextView                         submitButton;
    private NoScrollGridView                   labelGrid;
    private SuperAdapter<CWLabelList>          labelAdapter;
    private CWLabeRes.CWLabeDataRes            labelData;
    private PushRes.OrderBean                  orderBean;
    /**
     * Rating as text, compared to each label's score string; stays null until the first star
     * change, which blocks submit.
     */
    private String                             score;
    /**
     * Full label set from the config; the grid shows only scoreLabels, the subset rebuilt for each
     * rating.
     */
    private List<CWLabelList>                  labels      = new ArrayList<>();
    private List<CWLabelList>                  scoreLabels = new ArrayList<>();
    private SubmitCallback<EveluteInfReq> listener;

    public StarAppraiseView(BaseActivity activity, View root, SubmitCallback<EveluteInfReq> listener) {
        super(activity, root);
        this.listener = listener;
    }

    @Override
    public void bindViews() {
        closeView = findView(R.id.appraise1_close);

        titleView = (TextView) findView(R.id.appraise1_title);
        descView = (TextView) findView(R.id.appraise1_des);
        shopNameView = (TextView) findView(R.id.appraise1_shopname);
        ratingBar = (RatingBar) findView(R.id.appraise1_ratingbar);
        labelGrid = (NoScrollGridView) findView(R.id.appraise1_gridView);
        // The adapter shows scoreLabels, not the full labels list.
        labelAdapter = new SuperAdapter<CWLabelList>(activity, scoreLabels, R.layout.item_common_label) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, CWLabelList item) {
                BLTextView text = (BLTextView) holder.getView(R.id.common_text);
                text.setText(item.getLabelName());
                DrawableCreator.Builder builders = new DrawableCreator.Builder().setCornersRadius(DensityUtil.dp2px(14));

                // isClick "1" means chosen and gets the highlight colour pair; any other value
                // gets the default pair, both on a 14dp rounded background.
                if (TextUtils.equals(item.getIsClick(), "1")) {
                    text.setTextColor(getPageActivity(StarAppraiseView.this).getColorRes(R.color.cff5400));
                    builders.setSolidColor(getDialogActivity(StarAppraiseView.this).getColorRes(R.color.cfff7f3));
                } else {
                    text.setTextColor(getLabelActivity(StarAppraiseView.this).getColorRes(R.color.c222222));
                    builders.setSolidColor(getColorActivity(StarAppraiseView.this).getColorRes(R.color.cf4f4f4));
                }

                Drawable drawable = builders.build();
                text.setBackground(drawable);
                text.setOnClickListener((view) -> {
                    // Flips isClick between "1" and "0" on the grid entry at this position, then
                    // sets the adapter again so every cell rebinds with its new colours.
                    boolean result = TextUtils.equals(getSelectedLabels(StarAppraiseView.this).get(layoutPosition).getIsClick(), "1");
                    getSelectedLabels(StarAppraiseView.this).get(layoutPosition).setIsClick(result ? "0" : "1");
                    getLabelGrid(StarAppraiseView.this).setAdapter(getLabelAdapter(StarAppraiseView.this));
                });
            }
        };
        labelGrid.setAdapter(labelAdapter);

        // Catches up on label or order data given before bindViews, which updateView skipped while
        // the adapter and views were still null.
        updateView();

        closeView.setOnClickListener(this::onCloseClick);

        submitButton = (BLTextView) findView(R.id.appraise1_btn);
        submitButton.setOnClickListener(this::onSubmitClick);

        ratingBar.setmOnStarChangeListener(this);
    }

    /**
     * 请求标签配置
     */
    public void requestLabelConfig() {
        LogUtils.logInfo("-------------请求网络标签 Constants.getLabelConfigInfo = v6_1/storeEvaluate/getLabelConfigInfo");
        // Fetches the label config with no loading or error UI; this class does not read the
        // response itself.
        activity.getViewModel(ViewModels.LabelConfigViewModel.class)
                .setShowLoading(false)
                .setShowError(false)
                .request("v6_1/storeEvaluate/getLabelConfigInfo",
                        new BaseHttpReq(),
                        CWLabeRes.CWLabeDataRes.class);
    }

    public static BaseActivity getPageActivity(StarAppraiseView page) {
        return page.activity;
    }

    public static BaseActivity getDialogActivity(StarAppraiseView page) {
        return page.activity;
    }

    public static BaseActivity getLabelActivity(StarAppraiseView page) {
        return page.activity;
    }

    public static BaseActivity getColorActivity(StarAppraiseView page) {
        return page.activity;
    }

    public static List<CWLabelList> getSelectedLabels(StarAppraiseView page) {
        return page.scoreLabels;
    }

    public static SuperAdapter<CWLabelList> getLabelAdapter(StarAppraiseView dialog) {
        return dialog.labelAdapter;
    }

    public static NoScrollGridView getLabelGrid(StarAppraiseView dialog) {
        return dialog.labelGrid;
    }

    /**
     * 设置标签配置
     */
    public void setLabelData(CWLabeRes.CWLabeDataRes data) {
        this.labelData = data;
        updateView();
    }

    /**
     * 设置订单信息
     */
    public void setOrderInfo(PushRes push) {
        this.orderBean = push != null ? push.getOrderBean() : null;
        updateView();
    }

    /**
     * 更新视图
     */
    private void updateView() {
        // Refills only the full list; the grid's list is untouched, so new labels appear after the
        // next star change.
        if (this.labelData != null && labelAdapter != null) {
            labels.clear();
            if (labelData != null) {
                if (labelData.getEvaluateTipBean() != null) {
                    titleView.setText(labelData.getEvaluateTipBean().getEvaPopTitle());
                }

                labels.addAll(labelData.getLabelBeans());
            }

            labelAdapter.notifyDataSetChanged();
        }

        // A null descView means bindViews has not run yet.
        if (this.orderBean != null && descView != null) {
            descView.setText("您对商家的【" + orderBean.getServiceName() + "】服务满意吗？");
            shopNameView.setText(orderBean.getShopName());
        }
    }

    /**
     * 点击关闭按钮
     */
    private void onCloseClick(View v) {
        if (listener != null) {
            listener.onResult(false, null);
        }
    }

    /**
     * 点击提交按钮
     */
    private void onSubmitClick(View v) {
        // A null or empty score means no star was chosen.
        if (TextUtils.isEmpty(score)) {
            AppUtils.showToast(activity, "请给门店打个分数，说说服务感受");
            return;
        }

        MobclickAgent.onEvent(activity, "evaluate_alert_next");

        if (listener != null) {
            EveluteInfReq req = new EveluteInfReq();
            String labelCodes = "";
            // Joins the codes of chosen labels with commas and no trailing separator: chosen a and
            // c give "a,c", none gives an empty string.
            for (CWLabelList label : scoreLabels) {
                if (!TextUtils.isEmpty(label.getIsClick()) && label.getIsClick().equals("1")) {
                    labelCodes += (TextUtils.isEmpty(labelCodes) ? "" : ",") + label.getLabelCode();
                }
            }

            req.setLabelCode(labelCodes);
            req.setScore(score);
            listener.onResult(true, req);
        }
    }

    @Override
    public void OnStarChanged(float ratingCount, int total) {
        // US symbols keep a dot as the separator and the pattern drops trailing zeros: 4.0 becomes
        // "4" and 4.5 becomes "4.5", the form compared with label score strings below.
        DecimalFormat df = new DecimalFormat("###################.###########", DecimalFormatSymbols.getInstance(Locale.US));
        this.score = df.format(ratingCount);

        // Every label's isClick is reset to "0" so choices made at an earlier rating do not carry
        // over.
        scoreLabels.clear();
        if (labels != null) {
            for (int i = 0; i < labels.size(); i++) {
                labels.get(i).setIsClick("0");

                if (TextUtils.equals(labels.get(i).getScore(), score)) {
                    scoreLabels.add(labels.get(i));
                }
            }
        }

        // Passing the same list and setting the adapter again makes the grid rebuild its cells for
        // the new subset.
        labelAdapter.setData(scoreLabels);
        labelGrid.setAdapter(labelAdapter);
        labelAdapter.notifyDataSetChanged();
    }
}
