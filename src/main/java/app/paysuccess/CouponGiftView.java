/*
 * Shows a coupon card after payment and, when the coupon can be used, sends a tap on the card to
 * the coupon's channel. showGift hides the view for a null coupon. Otherwise it fills the amount,
 * fractional part, name and description, then posts adjustCardWidth to run after layout. initView
 * must bind the child views before showGift is called.
 */
package app.paysuccess;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.payment.ChannelNavigator;
import app.ui.state.BaseStateView;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.order.res.PayCompletedRes;
import com.umeng.analytics.MobclickAgent;

import display.DensityUtil;

public class CouponGiftView  extends BaseStateView {

    private TextView            useButton;
    private View    couponCard;
    private TextView            amountText;
    private TextView            decimalText;
    private TextView            titleText;
    private TextView            descText;
    private ConstraintLayout    cardLayout;

    public CouponGiftView(BaseActivity activity, View viewGroup) {
        super(activity, viewGroup);
    }

    /**
     * When canUse is false the tap does nothing; otherwise it logs an analytics event and
     * navigates with the coupon's channel, application name and link address.
     */
    private void onUseCoupon(boolean canUse,PayCompletedRes.PayEndGift coupon, View v) {
        if (canUse) {
            MobclickAgent.onEvent(activity, "pay_success_coupon_touse");
            ChannelNavigator.navigate(activity, coupon, coupon.getChannel(), coupon.getApplicationName(), coupon.getLinkAddress());
        }
    }

    // Width of at most 70dp becomes 70dp, up to 80dp becomes 80dp, wider stays as is
    private void adjustCardWidth() {
        int width = cardLayout.getWidth();
        int dp = 70;
        if (width > DensityUtil.dp2px(70)) {
            dp = 80;
            if (width <= DensityUtil.dp2px(80)) {
                width = DensityUtil.dp2px(dp);
            }
        } else {
            width = DensityUtil.dp2px(dp);
        }

        // The cast requires cardLayout to sit in a ConstraintLayout; setLayoutParams applies the
        // new width on the next layout pass.
        final ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams)cardLayout.getLayoutParams();
        layoutParams.width = width;
        cardLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void initView() {
        useButton   = findView(R.id.receivecoupon_btn);
        couponCard  = findView(R.id.receivecoupon_card);
        amountText  = findView(R.id.receivecoupon_card_txt2);
        decimalText = findView(R.id.receivecoupon_card_txt3);
        titleText   = findView(R.id.receivecoupon_card_txt4);
        descText    = findView(R.id.receivecoupon_card_txt5);
        cardLayout  = findView(R.id.receivecoupon_card_clayout);
    }

    public void showGift(PayCompletedRes.PayEndGift gift,boolean canReceive) {
        if (null==gift) {
            setVisible(false);
            return;
        } else {
            setVisible(true);
        }

        // The whole part comes from the int cast and the fractional digits from the text after the
        // dot. For 12.5 the amount reads "12" and the decimal ".5". For 20.0 the digits "0" parse
        // to zero, so the decimal view is hidden.
        int reduceInt       = (int)gift.getRuleReduce();
        String ruleStr      = gift.getRuleReduce() + "";
        int reduceDecimal   = 0;
        if (ruleStr.contains(".")) {
            ruleStr = ruleStr.substring(ruleStr.indexOf(".") + 1);
            try {
                reduceDecimal = Integer.parseInt(ruleStr);
            } catch (NumberFormatException e) {
                reduceDecimal = 0;
            }
        }
        amountText.setText(reduceInt + "");
        if (reduceDecimal > 0) {
            decimalText.setVisibility(View.VISIBLE);
            decimalText.setText("." + ruleStr);
        } else {
            decimalText.setVisibility(View.GONE);
        }
        titleText.setText(gift.getTicketName());
        descText.setText(gift.getDes());
        useButton.setVisibility(canReceive?View.VISIBLE:View.GONE);

        couponCard.setOnClickListener(v -> onUseCoupon(canReceive,gift, v));
        // Posting waits until cardLayout has been laid out, since getWidth would still return zero
        // before that.
        cardLayout.post(this::adjustCardWidth);
    }

}
