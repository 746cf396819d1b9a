/*
 * Shows the screen after a successful evaluation: setLabelData fills the title and the lottery
 * button image from the tip config, and tapping that button opens the draw page when drawing is
 * enabled and an order is known. Both the close and the draw button end by calling the finish
 * callback.
 */
package evaluate;

import android.view.View;
import android.widget.TextView;

import app.callback2.Callback;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.home.res.PushRes;
import com.calvator.car.business.store.res.CWLabeRes;
import com.calvator.car.business.store.res.EveluteInfData;
import com.umeng.analytics.MobclickAgent;

import app.ui.state.BaseStateView;

import java.util.List;

import app.util.FrescoImageLoader;
import app.util.AppUtils;
import app.util.UrlUtils;

/**
 * 评价成功
 */
public class AppraiseFinishView extends BaseStateView {
    private View                          closeView;
    private TextView                      titleView;
    private SimpleDraweeView               luckDrawButton;
    private CWLabeRes.CWLabeDataRes labelData;
    private PushRes                 pushRes;
    private Callback                  finishListener;
    private List<EveluteInfData>          evalDataList;

    public AppraiseFinishView(BaseActivity activity, View root, Callback finishListener) {
        super(activity, root);

        this.finishListener = finishListener;
    }

    @Override
    public void bindViews() {
        // Views are bound here, not in the constructor, so setLabelData must be called after
        // bindViews.
        closeView = findView(R.id.appraise3_close);
        closeView.setOnClickListener((view) -> onBackClick(view));

        titleView = (TextView) findView(R.id.appraise3_title);
        luckDrawButton = (SimpleDraweeView) findView(R.id.appraise3_btn);
        luckDrawButton.setOnClickListener(this::onLuckDrawClick);
    }

    /**
     * 设置标签配置
     */
    public void setLabelData(CWLabeRes.CWLabeDataRes data) {
        this.labelData = data;

        if (data != null && data.getEvaluateTipBean() != null) {
            titleView.setText(labelData.getEvaluateTipBean().getEvaPopTitle());
            FrescoImageLoader.showImage(luckDrawButton, labelData.getEvaluateTipBean().getEvaDrawBtn());
        }
    }

    /**
     * 设置评价数据
     */
    public void setEvalData(List<EveluteInfData> data) {
        this.evalDataList = data;
    }

    /**
     * 设置订单信息
     */
    public void setPushRes(PushRes push) {
        this.pushRes = push;
    }

    /**
     * 点击抽奖按钮
     */
    private void onLuckDrawClick(View v) {
        MobclickAgent.onEvent(activity, "evaluate_alert_finish_luck_draw");
        if (labelData != null && labelData.getEvaluateTipBean() != null) {
            if (labelData.getEvaluateTipBean().isEnableDraw() && pushRes != null && pushRes.getOrderBean() != null) {
                // The order number is appended as the orderNo parameter to the configured draw
                // URL, which opens in a web view.
                String drawUrl = UrlUtils.appendParam(labelData.getEvaluateTipBean().getEvaDrawUrl(), "orderNo", pushRes.getOrderBean().getOrderNo());
                AppUtils.openWebView(activity, drawUrl, null);
            }
        }

        // Finish is called whether or not the draw page opened.
        if (finishListener != null) {
            finishListener.call();
        }
    }

    private void onBackClick(View v) {
        MobclickAgent.onEvent(activity, "evaluate_alert_finish_back");
        if (finishListener != null) {
            finishListener.call();
        }
    }
}
