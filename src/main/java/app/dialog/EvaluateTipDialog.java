/*
 * Shows a tip dialog after an evaluation. Its title, subtitle, image and button image come from an
 * EvaluateTipBean, and tapping the button opens the bean's draw page in a WebViewActivity. Both
 * clickable ids share onDialogClick, which dismisses first and opens the page only for the button.
 */
package app.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.common.WebViewActivity;
import com.calvator.car.business.store.res.CWLabeRes;
import com.umeng.analytics.MobclickAgent;

import app.util.DialogHelper;
import app.util.FrescoImageLoader;
import app.util.UrlUtils;

public class EvaluateTipDialog {
    private BaseActivity     activity;

    public EvaluateTipDialog(BaseActivity activity){
        this.activity = activity;
    }

    private void onDialogClick(CWLabeRes.EvaluateTipBean bean, String orderNo, View v) {
        // Either the dismiss view or the button closes the dialog. Only the button then logs an
        // event and opens the draw URL with orderNo appended as a parameter.
        DialogHelper.getInstance().dismiss();
        if(v.getId() == R.id.dialog_common_btn){
            MobclickAgent.onEvent(activity,"evaluate_finish_luck_draw");
            WebViewActivity.startActivity(activity, UrlUtils.appendParam(bean.getEvaDrawUrl(), "orderNo", orderNo));
        }
    }

    public void show(CWLabeRes.EvaluateTipBean bean, String orderNo) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_common,null, false);
        // The content is filled after showDialog is called, through the same contentView instance
        // passed in.
        DialogHelper.getInstance().showDialog(activity, R.style.MyDialogStyle, contentView,
                new int[]{R.id.common_dimssdiaog, R.id.dialog_common_btn},
                v->onDialogClick(bean, orderNo, v),
                null, false);
        ((TextView) contentView.findViewById(R.id.dialog_common_evapoptitle)).setText(bean.getEvaDrawTitle());
        ((TextView) contentView.findViewById(R.id.dialog_common_evapoptip)).setText(bean.getEvaDrawSubtitle());
        FrescoImageLoader.showImage((SimpleDraweeView) contentView.findViewById(R.id.dialog_common_evadrawimg), bean.getEvaDrawImg());
        // The button is itself a SimpleDraweeView, so its look comes from an image loaded from the
        // bean, not from text.
        FrescoImageLoader.showImage((SimpleDraweeView) contentView.findViewById(R.id.dialog_common_btn), bean.getEvaDrawBtn());
    }

}
