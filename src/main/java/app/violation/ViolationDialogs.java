/*
 * Shows the violation-related dialogs through the shared DialogHelper. Each method inflates a
 * layout, registers the view ids that react to clicks, and fills the inflated views. Every
 * dismissal goes through DialogHelper.getInstance().dismiss() rather than through a dialog
 * reference. The class holds no state and is reached through getInstance as a singleton.
 */
package app.violation;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.store.PreferentialCarWashActivity;
import com.calvator.car.business.violation.entity.res.PeccancyQueryRes;
import com.umeng.analytics.MobclickAgent;

import org.byteam.superadapter.SuperViewHolder;

import display.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import app.util.DialogHelper;
import app.util.AppUtils;

import org.byteam.superadapter.SuperAdapter;

public class ViolationDialogs {

    /**
     * INSTANCE is created when SingletonHolder is first initialized, which the JVM does once and
     * thread-safely on the first call.
     */
    public final static ViolationDialogs getInstance() {
        return SingletonHolder.getInstance();
    }

    private ViolationDialogs() {}

    public static class SingletonHolder {
        private static final ViolationDialogs INSTANCE = new ViolationDialogs();

        private SingletonHolder() {}

        public static ViolationDialogs getInstance() {
            return INSTANCE;
        }
    }

    public void showViolationDialog(BaseActivity activity, String message, int imgId) {
        // Padding of -1 on both sides keeps the layout's own content padding.
        showViolationDialogWithPadding(activity, message, imgId, -1, -1);
    }

    /**
     * 显示查违章弹出框
     */
    public void showViolationDialogWithPadding(BaseActivity activity, String message, int imgId, int padLeft, int padRight) {


        View rootView = DialogHelper.getInstance().showDialog(activity, R.layout.dialog_violation_style1, new int[]{R.id.blank, R.id.close}, v -> {
            // Both the close button and the blank area dismiss the dialog.
            if (v.getId() == R.id.close || v.getId() == R.id.blank) {
                DialogHelper.getInstance().dismiss();
            }
        }, true);

        View content = rootView.findViewById(R.id.content);
        // Both sides must be non-negative, otherwise the layout padding is kept. When applied, the
        // top becomes 0 and the bottom 15dp converted to pixels.
        if (padLeft >= 0 && padRight >= 0) {
            content.setPadding(padLeft, 0, padRight, DensityUtil.dp2px(15));
        }
        ImageView hintImage = (ImageView) rootView.findViewById(R.id.hintimage);
        TextView title = (TextView) rootView.findViewById(R.id.title);

        // A null or empty message leaves the title from the layout.
        if (!TextUtils.isEmpty(message)){
            title.setText(message);
        }
        hintImage.setImageResource(imgId);
    }

    public void showViolationImageDialog(BaseActivity activity, int imgId) {
        // Only the blank area is registered, so this image-only dialog closes only when it is
        // tapped.
        View rootView = DialogHelper.getInstance().showDialog(activity, R.layout.dialog_violation_style2, new int[]{R.id.blank}, v -> {
            if (v.getId() == R.id.blank) {
                DialogHelper.getInstance().dismiss();
            }
        }, true);
        ImageView hintImage = (ImageView) rootView.findViewById(R.id.hintimage);

        hintImage.setImageResource(imgId);
    }

    /**
     * 显示车主卡券弹出框
     */
    public void showTicketDialog(BaseActivity activity) {
        // Only a tap on myLoveHintLin dismisses this dialog.
        View rootView = DialogHelper.getInstance().showDialog(activity, R.layout.dialog_ticket, new int[]{R.id.myLoveHintLin}, v -> {
            if (v.getId() == R.id.myLoveHintLin) {
                DialogHelper.getInstance().dismiss();
            }
        }, true);
        RelativeLayout rLayout = (RelativeLayout) rootView.findViewById(R.id.dialog_violationlist_rlayout1);
        TextView tv1 = (TextView) rootView.findViewById(R.id.dialog_ticket_text1);
        TextView tv2 = (TextView) rootView.findViewById(R.id.dialog_ticket_text2);
        TextView tv3 = (TextView) rootView.findViewById(R.id.dialog_ticket_text3);
        TextView tv4 = (TextView) rootView.findViewById(R.id.dialog_ticket_text4);
        TextView tv5 = (TextView) rootView.findViewById(R.id.dialog_ticket_text5);
        TextView tv6 = (TextView) rootView.findViewById(R.id.dialog_ticket_text6);
        TextView tv7 = (TextView) rootView.findViewById(R.id.dialog_ticket_text7);
        TextView tv8 = (TextView) rootView.findViewById(R.id.dialog_ticket_text8);

    }

    /**
     * 显示优惠券弹出框
     */
    public void showCouponDialog(BaseActivity activity, PeccancyQueryRes.CouponMsgBean couponMsg) {
        View rootView = DialogHelper.getInstance().showDialog(activity, R.layout.dialog_violation, new int[]{R.id.blank, R.id.dialog_violation_btn}, v -> {
            if (v.getId() == R.id.blank) {
                DialogHelper.getInstance().dismiss();
            } else if (v.getId() == R.id.dialog_violation_btn) {
                // Logs the umeng event and dismisses, then opens PreferentialCarWashActivity with
                // a null second argument.
                MobclickAgent.onEvent(activity, "peccancy_alert_to_use");
                DialogHelper.getInstance().dismiss();
                PreferentialCarWashActivity.startActivity(activity, null);
            }
        }, true);
        TextView mTextView = (TextView) rootView.findViewById(R.id.dialog_violation_text);
        // couponMsg must be non-null. The amount is turned into a string and passed to
        // AppUtils.formatNumber, and the HTML font tag colours the amount and the wash-voucher
        // text. The valid-day value follows as plain text.
        mTextView.setText(Html.fromHtml(
                "奖励你一张<font color='#FF7E3F'>" + AppUtils.formatNumber(couponMsg.getTicketAmount() + "") + "元洗车券</font>，" + couponMsg.getValidDay() + "日前有效，点击去使用"));
    }

    /**
     * 显示违章列表弹出框
     */
    public void showViolationListDialog(BaseActivity activity) {
        View rootView = DialogHelper.getInstance().showDialog(activity, R.layout.dialog_violation_list, new int[]{R.id.blank}, v -> {
            if (v.getId() == R.id.blank) {
                DialogHelper.getInstance().dismiss();
            }
        }, true);

        RelativeLayout rLayout2 = (RelativeLayout) rootView.findViewById(R.id.dialog_ticket_rlayout2);
        // The second layout closes the dialog as well, alongside the blank area.
        rLayout2.setOnClickListener(v -> {
            DialogHelper.getInstance().dismiss();
        });

        ListView listView = (ListView) rootView.findViewById(R.id.dialog_violationlist_list);
        List<String> list = new ArrayList<>();
        SuperAdapter<String> adapter = new SuperAdapter<String>(activity, list, R.layout.item_query_trafficv_violations) {

            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, String item) {
                // Each bound row hides its check and item_canbepaid views.
                holder.setVisibility(R.id.check, View.GONE);
               holder.setVisibility(R.id.item_canbepaid, View.GONE);
            }
        };

        listView.setAdapter(adapter);
    }
}
