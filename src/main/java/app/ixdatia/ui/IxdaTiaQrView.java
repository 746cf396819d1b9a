/*
 * Drives the order QR-code screen of a state view: initView looks up the child views once, and the
 * show methods then switch groups of them on and off. showOrder works out a store-status message,
 * chooses between the refund-time panel and the QR area, rebuilds the page dots and binds a
 * ViewPager2 carousel with one page per sub-order. Each page shows a generated QR bitmap, a
 * placeholder with a retry tap or a used state. showQrError and showQrDisabled switch to the
 * failure layout instead. The show methods dereference fields that only initView assigns, so it
 * must have run first.
 */
package app.ixdatia.ui;

import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.callback2.Callback;

import app.carwash.status.QrCodeCard;
import app.carwash.status.RefundTimePanel;

import app.ui.state.BaseStateView;

import app.util.DateUtils;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.maintenance.javabean.res.OrderDetailRes;
import com.calvator.car.business.ixdatia.res.IxdaTiaOrderDetail;
import com.calvator.car.config.orderstate.OrderStates;

import org.byteam.superadapter.SuperViewHolder;

import display.DensityUtil;

import app.util.QrCodeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;

/** 扫码页面的视图 */
public class IxdaTiaQrView extends BaseStateView {
    /* 轮播相关 */
    private List<ImageView> dots = new LinkedList<>();
    /**
     * Backing list handed to the carousel adapter; showOrder clears and refills it on every call,
     * and page binding reads its size to pick which placeholder text to show.
     */
    private List<IxdaTiaOrderDetail.SubOrderInfosBean> subOrders = new ArrayList<>();

    private View writeoffView; // 核销见证布局
    private View writeoffHlayout; // 核销见证
    private View refundTimeHint;// 核销见证上方的提示
    private ImageView errorImg1, errorImg2; // 错误图等的ImageView
    private TextView errorText1, errorText2; // 错误提示等的TextView
    private RefundTimePanel refundTimeHelper; // 退款时间助手
    private LinearLayout dotsLayout; // 扫码页面的点点
    private TextView tipsView; // 温馨提示
    private ConstraintLayout qrConstraintLayout;
    /**
     * Assigned only when the dynamic root view exists in the layout.
     */
    private QrCodeCard dynamicHelper; // 动态二维码助手
    private View staticRoot; // 静态二维码根布局
    private TextView staticHint; // 静态二维码提示
    private ViewPager2 viewPager;
    /**
     * Kept so that a later showOrder can unregister the previous callback before registering a new
     * one, so callbacks do not pile up on the pager.
     */
    private ViewPager2.OnPageChangeCallback pageChangeCallback; // 轮播页切换回调
    private Animation rotateAnim; // 旋转动画

    public IxdaTiaQrView(BaseActivity activity, View root) {
        super(activity, root);
    }

    @Override
    public void initView() {
        // Loaded once and shared by the refresh logo of every carousel page.
        rotateAnim = AnimationUtils.loadAnimation(activity, R.anim.rotate_anim);
        this.writeoffHlayout = findView(R.id.ixdatia_writeoff_hlayout);
        this.writeoffView = findView(R.id.ixdatia_writeoff_view);

        this.refundTimeHint = findView(R.id.refund_time_hint);
        this.errorImg1 = findView(R.id.include_order_error_img1);
        this.errorImg2 = findView(R.id.include_order_error_img2);
        this.errorText1 = findView(R.id.include_order_error_text1);
        this.errorText2 = findView(R.id.include_order_error_text2);
        this.refundTimeHelper = new RefundTimePanel(getActivity(), findView(R.id.refund_time_layout));

        this.viewPager = findView(R.id.ixdatia_writeoff_cycleviewpager2);
        this.dotsLayout = findView(R.id.ixdatia_writeoff_dots);
        this.tipsView = findView(R.id.ixdatia_writeoff_hint4);
        this.qrConstraintLayout = findView(R.id.static_qrcode_constraintlayout);

        this.staticRoot = findView(R.id.include_static_root);

        View dynamicRoot = findView(R.id.include_dynamic_root);
        if (dynamicRoot != null)
            this.dynamicHelper = new QrCodeCard(getActivity(), dynamicRoot);
        this.staticHint = findView(R.id.include_static_hint);
    }

    /**
     * Parameter roles as used below: error fills errorText1, bottom shows the tips, changeTime
     * with refundDays selects the refund panel, instructions is both parsed as a date and shown as
     * the expiry text, and callback is fired from a page's retry tap.
     */
    public void showOrder(boolean vip, String error, boolean bottom, int refundDays,
                          final OrderDetailRes.OrderChangeTimeBeanBean changeTime, OrderDetailRes.StoreInfoResponseBeanBean storeInfo,
                          boolean isTuikuanFailure, String instructions, final List<IxdaTiaOrderDetail.SubOrderInfosBean> subOrders,
                          Callback callback) {
        // Default message; it survives when the store status is "2", and also when it is "3" but
        // both dates parse and daysBetween returns a positive value.
        String finalError = "商户已取消合作 请退款后选择其他门店服务";
        this.errorText1.setVisibility(View.VISIBLE);
        this.errorText2.setVisibility(View.GONE);
        this.errorImg1.setVisibility(View.VISIBLE);
        this.errorImg1.setImageResource(R.mipmap.pic_code2);
        this.errorImg2.setVisibility(View.VISIBLE);
        this.errorText1.setText(error);
        // Every optional panel is hidden first, so each call starts from the same baseline and the
        // branches below turn back on only what applies.
        this.refundTimeHelper.setVisible(false);
        this.dynamicHelper.setVisible(false);
        this.refundTimeHint.setVisibility(View.GONE);
        this.staticHint.setVisibility(View.GONE);
        // 1 判断当前商家状态是否可用
        if (null != storeInfo) {
            if (!TextUtils.equals(storeInfo.getIsStatus(), "2")) {
                if (TextUtils.equals(storeInfo.getIsStatus(), "3")) {
                    String pausedError = "商户暂停营业无法核销 " +
                            storeInfo.getEndTime()
                            + "日上线";

                    // A date that fails to parse gives null here, which also selects the paused
                    // message.
                    Date buyTime = DateUtils.parseDateStrict(instructions);
                    Date openTime = DateUtils.parseDateStrict(storeInfo.getEndTime());
                    if (buyTime == null || openTime == null
                            || DateUtils.daysBetween(buyTime, openTime) <= 0) {
                        finalError = pausedError;
                    }
                } else if (storeInfo.isOpen()) {
                    finalError = null;
                } else { // 未营业 (通过open来判断)
                    finalError = "商户休息无法核销 营业时间" +
                            storeInfo.getOpenTimeStart() +
                            "-" +
                            storeInfo.getOpenTimeEnd();
                }
            }

        } else {
            finalError = null;
        }
        // Effectively final copy for the adapter's anonymous class to capture, because finalError
        // itself is reassigned above and cannot be captured.
        String finalError1 = finalError;
        List<IxdaTiaOrderDetail.SubOrderInfosBean> subOrdersA = subOrders;
        if (!TextUtils.isEmpty(finalError)) {
            // With a store error only the first sub-order is kept and its QR string cleared, so
            // the carousel shows one page in the unavailable state carrying the error text.
            // subList returns a view of the caller's list, setQrString changes the caller's item,
            // and an empty list makes subList(0, 1) throw.
            subOrdersA = subOrdersA.subList(0, 1); // 只显示一张二维码就行了 不管有多少张
            subOrdersA.get(0).setQrString(null);
        }

        this.tipsView.setVisibility(View.GONE);
        this.writeoffView.setVisibility(View.GONE);
        this.writeoffHlayout.setVisibility(View.GONE);
        qrConstraintLayout.setVisibility(View.GONE);
        // For example, refundDays 3 with a change time shows the refund panel and leaves the QR
        // containers hidden from above, while refundDays 4 shows the QR area.
        if (null != changeTime && refundDays < 4) { // 显示退款时间
            this.refundTimeHelper.setVisible(true);
            this.refundTimeHint.setVisibility(View.VISIBLE);
            this.refundTimeHelper.bind(changeTime, refundDays);

        } else { // 显示支付码
            this.staticRoot.setVisibility(View.GONE); // 静
            if (bottom) this.tipsView.setVisibility(View.VISIBLE);
            this.writeoffView.setVisibility(View.VISIBLE);
            this.writeoffHlayout.setVisibility(View.VISIBLE);
            qrConstraintLayout.setVisibility(View.VISIBLE);
        }

        // 设置轮播
        final int count = subOrdersA.size();
        // A count of 0 matches neither branch, so dotsLayout keeps its previous visibility and
        // children.
        if (count == 1) {
            this.dotsLayout.setVisibility(View.GONE);

        } else if (count > 1) {
            // Indicators are rebuilt from scratch so dots from a previous call do not remain;
            // index i of dots matches page i.
            dots.clear();
            this.dotsLayout.removeAllViews();
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels, not dp.
            layoutParams.setMargins(10, 20, 10, 20);
            for (int i = 0; i < count; ++i ) {
                ImageView dotView = new ImageView(getActivity());
                // The first dot starts highlighted to match setCurrentItem(0) further down.
                if (i == 0) dotView.setBackgroundResource(R.mipmap.icon_dot4);
                else dotView.setBackgroundResource(R.mipmap.icon_dot3);
                dotView.setLayoutParams(layoutParams);
                dots.add(dotView);
                this.dotsLayout.addView(dotView);
            }

            this.dotsLayout.setVisibility(View.VISIBLE);
            if (pageChangeCallback != null) viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
            pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    // The modulo keeps the index within dots; with count 3, position 4 would map
                    // to dot 1.
                    final int selectedItem = position % count;
                    for (int i = 0; i < count; ++i) {
                        dots.get(i).setBackgroundResource(
                                selectedItem == i
                                        ? R.mipmap.icon_dot4
                                        : R.mipmap.icon_dot3);
                    }
                }
            };
            viewPager.registerOnPageChangeCallback(pageChangeCallback);
        }

        if (isTuikuanFailure) {
            this.staticHint.setVisibility(View.VISIBLE);
            this.staticHint.setText("系统退款失败 您可继续使用或联系客服退款");
        }

        // The list is cleared before copying so pages from a previous order do not linger in the
        // adapter's list.
        this.subOrders.clear();
        if (subOrdersA.size() > 0) this.subOrders.addAll(subOrdersA);

        // 设置轮播左右内边距
        if (viewPager != null && viewPager.getChildCount() > 0) {
            // Relies on ViewPager2's first child being its internal RecyclerView; padding goes on
            // that so neighbouring pages can peek in.
            RecyclerView view = (RecyclerView) this.viewPager.getChildAt(0);
            int contentWidth = DensityUtil.getScreenWidth() - DensityUtil.dp2px(160);
            int itemWidth = 0;
            if (this.subOrders.size() > 1) { // 轮播图才计算这部分 否则不要
                // For example, a 1080 px screen at density 3 gives 1080 - 480 = 600, and 600 * 4 /
                // 13 = 184 px of padding per side after integer division; a single page gets 0.
                itemWidth = contentWidth * 4 / 13;
            }
            view.setPadding(itemWidth, 0, itemWidth, 0);
            // Lets the neighbouring pages draw inside the padding instead of being clipped.
            view.setClipToPadding(false); //取消padding的占位效果
        }
        // 生成轮播
        this.viewPager.setAdapter(new SuperAdapter<IxdaTiaOrderDetail.SubOrderInfosBean>
                (activity, this.subOrders, R.layout.item_order_static_qrcode){
            /**
             * 刷新二维码
             * @param imageView logo控件
             */
            private void refreshQrCode(ImageView imageView, Callback callback, View view) {
                // Any running animation is cleared first so the rotation restarts; the logo then
                // shows the refresh icon and spins while the caller's callback retries.
                imageView.clearAnimation();
                imageView.setImageResource(R.mipmap.icon_qrcode_refresh);
                imageView.startAnimation(rotateAnim);
                // 回调刷新
                if (null != callback) callback.onCallback();
            }

            @Override
            public void onBind(SuperViewHolder viewHolder, int viewType, int layoutPosition,
                               IxdaTiaOrderDetail.SubOrderInfosBean item) {
                // 尺寸设定
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // ViewPager2 requires its pages to fill it in both directions and throws
                // otherwise, so the inflated root's params are replaced.
                viewHolder.getView(R.id.item_static_root).setLayoutParams(layoutParams);
                OrderStates.OrderState state =
                        OrderStates.OrderState.findNameByValue(item.getState());
                ImageView imageView = viewHolder.getView(R.id.item_static_qrcode); // 二维码
                ImageView useHint = viewHolder.getView(R.id.item_static_use);
                TextView idView = viewHolder.getView(R.id.item_static_couponcode); // 券码ID
                TextView codeView = viewHolder.getView(R.id.item_static_time); // 时间
                idView.setText(item.getSerOrderNo());
                if (state == OrderStates.OrderState.USED) { // 是否划线
                    // Flags are set on every bind because view holders are recycled; setting 0
                    // clears the strike-through and also the anti-alias flag.
                    idView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                } else {
                    idView.getPaint().setFlags(0);
                }

                // An empty QR string marks the page unavailable; the store-error path empties it
                // deliberately above.
                boolean qrValid = !TextUtils.isEmpty(item.getQrString()); // 是否可用

                // 二维码中心的logo及其点击区域
                View dotView = viewHolder.getView(R.id.static_qrcode_logoclick);
                ImageView logoView = viewHolder.getView(R.id.static_qrcode_logo);
                logoView.setImageResource(R.mipmap.icon_cn_size27);
                // A recycled holder may still carry a retry listener from an unavailable page, so
                // it is cleared before rebinding.
                dotView.setOnClickListener(null);

                // 默认都是不可用的
                viewHolder.setVisibility(R.id.item_static_writeoff_time, View.GONE);
                viewHolder.setVisibility(R.id.item_static_msg, View.GONE);
                imageView.setImageBitmap(null);
                imageView.setImageResource(R.mipmap.pic_code3);
                if (qrValid) { // 代表二维码可用 显示二维码和生成时间，同时隐藏不可用的部分
                    // 副码的文字隐藏
                    viewHolder.setVisibility(R.id.item_order_error_text2, View.GONE);
                    // 可用的那部分可见
                    viewHolder.setVisibility(R.id.item_static_writeoff_qr, View.VISIBLE);
                    viewHolder.setVisibility(R.id.item_static_writeoff_time, View.VISIBLE);
                } else {
                    // 可用的那部分不可见
                    viewHolder.setVisibility(R.id.item_static_writeoff_qr, View.INVISIBLE);
                    viewHolder.setVisibility(R.id.item_static_writeoff_time, View.INVISIBLE);
                    // 副码的文字显示
                    viewHolder.setVisibility(R.id.item_order_error_text2, IxdaTiaQrView.this.subOrders.size() > 1 ? View.VISIBLE : View.GONE);
                    // 不可用的部位中心文字显示
                    viewHolder.setVisibility(R.id.item_static_msg, IxdaTiaQrView.this.subOrders.size() == 1 ? View.VISIBLE : View.GONE);
                    // 文字提示(当商家不可用时)
                    if (!TextUtils.isEmpty(finalError1)) {
                        // A store error takes precedence; otherwise the page offers the generic
                        // retry message.
                        viewHolder.setText(R.id.item_static_msg, finalError1);
                    } else {
                        viewHolder.setText(R.id.item_static_msg, "二维码获取失败 点击重试");
                    }
                    // 刷新按钮以及刷新方法
                    logoView.setImageResource(R.mipmap.icon_qrcode_refresh);
                    // Tapping the logo area spins the logo and invokes the callback passed to
                    // showOrder.
                    dotView.setOnClickListener(v -> refreshQrCode(logoView, callback, v));
                }

                // The used state overrides the QR image and logo whatever qrValid says, and shows
                // the use time instead of the expiry.
                if (state == OrderStates.OrderState.USED) { // 已经用了，用完信息（及状态）显示
                    imageView.setImageResource(R.mipmap.pic_code3);
                    logoView.setImageResource(R.mipmap.icon_logoh);
                    viewHolder.setText(R.id.item_static_time_hint, "使用时间：");
                    String useTime = DateUtils.formatDateMinute(item.getOrderUsedTime());
                    codeView.setText(useTime);
                    useHint.setVisibility(View.VISIBLE);
                } else { // 还没使用，仅显示code
                    // A 180 dp square bitmap is generated on each bind, and only for an unused
                    // page with a non-empty QR string.
                    if (qrValid)
                        imageView.setImageBitmap(QrCodeUtil.createQrCode(
                                item.getQrString(),
                                DensityUtil.dp2px(180f),
                                DensityUtil.dp2px(180f),
                                null));
                    viewHolder.setText(R.id.item_static_time_hint, "有效期至：");
                    // The same instructions string that was parsed as a date above is shown here
                    // as the expiry text.
                    codeView.setText(instructions);
                    useHint.setVisibility(View.GONE);
                }
            }
        });

        // Keeps one page on each side created so the padded neighbours are actually drawn.
        this.viewPager.setOffscreenPageLimit(1); // 设置左右各拿出一页用来显示轮播图
        // Starts on the first page, matching the initially highlighted dot.
        this.viewPager.setCurrentItem(0); // 拖动宫格显示第一个
        // The text is set even when tipsView was hidden above, so a later visibility change shows
        // it ready.
        this.tipsView.setText(Html.fromHtml("<b>*温馨提示：</b>1.请您确认好车辆、油漆、油漆面及数量信息，如到店发现与" +
                "订单不符，门店有权拒绝服务或要求您补全差价。2.请您在到店前与门店电话预约，避免到店等待" +
                "时间过长或无法服务，给您带来不愉快的体验。"));;
    }

    /** 显示二维码一旦生成失败 */
    public void showQrError(Callback callback) {
        // Switches to the failure layout: failed icon, static root visible and the QR area hidden;
        // the callback argument is not read here.
        this.errorText2.setVisibility(View.VISIBLE);
        this.errorImg1.setVisibility(View.VISIBLE);
        this.errorImg1.setImageResource(R.mipmap.icon_qrcode_failed);
        this.errorImg2.setVisibility(View.GONE);

        this.dynamicHelper.setVisible(false);
        this.staticHint.setVisibility(View.GONE);
        this.staticRoot.setVisibility(View.VISIBLE);

        this.writeoffView.setVisibility(View.VISIBLE);
        this.writeoffHlayout.setVisibility(View.VISIBLE);
        qrConstraintLayout.setVisibility(View.GONE);
        this.errorText1.setVisibility(View.GONE);
        // The later call wins, so errorText1 ends up visible.
        this.errorText1.setVisibility(View.VISIBLE);
        this.tipsView.setVisibility(View.VISIBLE);
        this.tipsView.setText(Html.fromHtml("<b>*温馨提示：</b>1.请您确认好车辆、油漆、油漆面及数量信息，如到店发现与" +
                "订单不符，门店有权拒绝服务或要求您补全差价。2.请您在到店前与门店电话预约，避免到店等待" +
                "时间过长或无法服务，给您带来不愉快的体验。"));
    }

    /**
     * Same failure layout as showQrError, except that the tips and errorText1 stay hidden and no
     * tips text is set; vip is not read.
     */
    public void showQrDisabled(boolean vip) {
        this.errorText2.setVisibility(View.VISIBLE);
        this.errorImg1.setVisibility(View.VISIBLE);
        this.errorImg1.setImageResource(R.mipmap.icon_qrcode_failed);
        this.errorImg2.setVisibility(View.GONE);

        this.dynamicHelper.setVisible(false);
        this.staticHint.setVisibility(View.GONE);
        this.staticRoot.setVisibility(View.VISIBLE);

        this.writeoffView.setVisibility(View.VISIBLE);
        this.writeoffHlayout.setVisibility(View.VISIBLE);
        qrConstraintLayout.setVisibility(View.GONE);
        this.tipsView.setVisibility(View.GONE);
        this.errorText1.setVisibility(View.GONE);
    }
}
