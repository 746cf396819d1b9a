/*
 * Maps a channel code string to one navigation action and reports whether it acted. The action can
 * be starting a screen, opening a web view, handing a link to LinkHandler, opening WeChat or
 * showing a VIP popup. The shorter navigate overloads fill the missing arguments with null, or
 * with true for the red-circle flag, and all end in the nine-argument version. That version tests
 * the channel against "1" to "20" in a single if-else chain. Several branches pass their intent to
 * LogInActivity.startAct instead of starting it directly.
 */
package app.payment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.car.MyLoveCarActivity;
import com.calvator.car.business.car.MyLoveCarListActivity;
import com.calvator.car.business.expedite.ExpeditedServiceActivity;
import com.calvator.car.business.home.HomePageActivity;
import com.calvator.car.business.maintenance.activity.MaintenanceActivity;
import com.calvator.car.business.oilcard.PelleNexActivity;
import com.calvator.car.business.oilcard.PelleNexTabActivity;
import com.calvator.car.business.fenvomex.RoadsideAssistanceActivity;
import com.calvator.car.business.store.PreferentialCarWashActivity;
import com.calvator.car.business.store.StoreChannelActivity;
import com.calvator.car.business.store.dialog.VipPopuWindow;
import com.calvator.car.business.transfer.TransferActivity;
import com.calvator.car.business.user.login.LogInActivity;
import com.calvator.car.business.user.voucher.VoucherActivity;
import com.calvator.car.business.user.voucher.javabean.res.CategoryInfoByServiceCodeRes;
import com.calvator.car.business.violation.activity.QueryTrafficViolationsActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util.LogUtils;
import app.util.PrefsUtil;
import app.util.UrlUtil;
import app.util.AppUtils;

import app.link.LinkHandler;

/**
 * 渠道跳转导航器
 * <p>
 * 接收渠道号 channel（"1" ~ "20"）与业务参数，决定启动哪个 Activity / 触发哪个动作。
 * channel 为空、activity 为空或 channel 未识别时不处理并返回 false。
 * </p>
 */
public class ChannelNavigator {

    /**
     * 根据渠道号执行对应的跳转操作
     *
     * @param activity     当前页面
     * @param context      调用方附带的对象，跳转时未使用
     * @param channel      渠道号
     * @param channelTitle 渠道标题（channel=1 时用于 WebView 标题）
     * @param url          目标 URL（channel=1 时为 WebView 加载地址）
     * @return 是否已处理该渠道
     */
    public static boolean navigate(BaseActivity activity, Object context, String channel, String channelTitle, String url) {
        return navigate(activity, context, channel, channelTitle, url, null);
    }

    /**
     * @param availableCarCode 保养用的编码（channel=12），为空时从 url 的 engineOilCode 参数取
     */
    public static boolean navigate(BaseActivity activity, Object context, String channel, String channelTitle, String url, String availableCarCode) {
        return navigate(activity, context, channel, channelTitle, url, availableCarCode, null, null);
    }

    /**
     * @param aCategoryInfo 二级分类，对应 {@link CategoryInfoByServiceCodeRes}
     */
    public static boolean navigate(BaseActivity activity, Object context, String channel, String channelTitle, String url, String availableCarCode, CategoryInfoByServiceCodeRes aCategoryInfo) {
        return navigate(activity, context, channel, channelTitle, url, availableCarCode, aCategoryInfo, null);
    }

    /**
     * @param aCategoryInfo 二级分类，对应 {@link CategoryInfoByServiceCodeRes}
     * @param aTicketId 优惠券id（channel=2）；channel=15 时作为爱车列表的参数
     */
    public static boolean navigate(BaseActivity activity, Object context, String channel, String channelTitle, String url, String availableCarCode, CategoryInfoByServiceCodeRes aCategoryInfo, String aTicketId) {
        // Defaults aIsRedCircle to true, so every caller of the shorter overloads reaches channel
        // 2 with that flag set.
        return navigate(activity, context, channel, channelTitle, url, availableCarCode, aCategoryInfo, aTicketId, true);
    }

    /**
     * @param aCategoryInfo 二级分类，对应 {@link CategoryInfoByServiceCodeRes}
     * @param aTicketId 优惠券id（channel=2）；channel=15 时作为爱车列表的参数
     * @param aIsRedCircle 传给优惠洗车页的标志（channel=2）
     */
    public static boolean navigate(BaseActivity activity, Object context, String channel, String channelTitle, String url, String availableCarCode, CategoryInfoByServiceCodeRes aCategoryInfo, String aTicketId, boolean aIsRedCircle) {
        // Logs before validation, so empty channels and calls with a null activity are logged too.
        LogUtils.logInfo("--------------------channel = " + channel);
        // Matching uses exact TextUtils.equals, so values such as "01" or " 1" match no branch and
        // fall through to false.
        if (TextUtils.isEmpty(channel) || activity == null) {
            return false;
        }

        if (TextUtils.equals(channel, "1")) {
            /// 1. WebView — 直接加载传入的 url
            AppUtils.openWebView(activity, url, channelTitle);
            return true;
        } else if (TextUtils.equals(channel, "2")) {
            /// 2. 优惠洗车 — 没有分类信息时从 url 解析分类与优惠券id
            if (aCategoryInfo == null && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(UrlUtil.getQueryParam(url,"categoryCode"))) {
                aCategoryInfo = new CategoryInfoByServiceCodeRes();
                aCategoryInfo.setCategoryCode(UrlUtil.getQueryParam(url, "categoryCode"));
                aCategoryInfo.setSubcategoryCode(UrlUtil.getQueryParam(url, "subcategoryCode"));
                aCategoryInfo.setSubcategoryName(UrlUtil.getQueryParam(url, "subcategoryName"));
                aTicketId = UrlUtil.getQueryParam(url, "ticketId");
            }
            // Category and ticket id can still both be null here, when the url carries no
            // categoryCode.
            PreferentialCarWashActivity.startActivity(activity, aCategoryInfo, aTicketId, aIsRedCircle);
            return true;
        } else if (TextUtils.equals(channel, "3")) {
            /// 3. 加油充值
            PelleNexActivity.startActivity(activity);
            return true;
        } else if (TextUtils.equals(channel, "4")) {
            /// 4. 道路救援 — 携带缓存的城市
            String city = PrefsUtil.getString("city");
            Bundle roadBundle = new Bundle();
            roadBundle.putString("city", city);
            Intent roadIntent = new Intent(activity, RoadsideAssistanceActivity.class);
            roadIntent.putExtras(roadBundle);
            activity.startActivity(roadIntent);
            return true;
        } else if (TextUtils.equals(channel, "5")) {
            /// 5. 违章查询
            QueryTrafficViolationsActivity.startActivity(activity);
            return true;
        } else if (TextUtils.equals(channel, "6")) {
            /// 6. 年检（需登录），requestUrl：annual-survey
            Intent groupIntent = new Intent(activity, ExpeditedServiceActivity.class);
            Bundle groupBundle = new Bundle();
            // Channels 6, 7 and 8 all open ExpeditedServiceActivity and differ only in this
            // requestUrl extra. Channels 6 and 7 go through LogInActivity.startAct, while channel
            // 8 starts the screen directly.
            groupBundle.putString("requestUrl", "annual-survey?");
            groupIntent.putExtras(groupBundle);
            LogInActivity.startAct(activity, groupIntent);
            return true;
        } else if (TextUtils.equals(channel, "7")) {
            /// 7. 任务中心（需登录），requestUrl：task-center
            Bundle tasksBundle = new Bundle();
            tasksBundle.putString("requestUrl", "task-center?");
            Intent taskIntent = new Intent(activity, ExpeditedServiceActivity.class);
            taskIntent.putExtras(tasksBundle);
            LogInActivity.startAct(activity, taskIntent);
            return true;
        } else if (TextUtils.equals(channel, "8")) {
            /// 8. 邀请好友，requestUrl：invite-friend
            Bundle inviteBundle = new Bundle();
            inviteBundle.putString("requestUrl", "invite-friend?");
            Intent inviteIntent = new Intent(activity, ExpeditedServiceActivity.class);
            inviteIntent.putExtras(inviteBundle);
            activity.startActivity(inviteIntent);
            return true;
        } else if (TextUtils.equals(channel, "9")) {
            /// 9. 过户
            TransferActivity.startActivity(activity);
            return true;
        } else if (TextUtils.equals(channel, "10")) {
            /// 10. 跳转首页（Tab 索引 0）
            HomePageActivity.startActivity(activity, 0);
            return true;
        } else if (TextUtils.equals(channel, "11")) {
            /// 11. 跳转首页 Tab 索引 4
            HomePageActivity.startActivity(activity, 4);
            return true;
        } else if (TextUtils.equals(channel, "12")) {
            /// 12. 保养（需登录）— 参数为空时从 url 的 engineOilCode 取
            if (TextUtils.isEmpty(availableCarCode)) {
                // Only an empty code falls back to the url. If the url has no engineOilCode the
                // code stays empty, and that emptiness is passed as the boolean second argument of
                // MaintenanceActivity.getIntent.
                availableCarCode = UrlUtil.getQueryParam(url, "engineOilCode");
            }
            Intent toMainKeep = MaintenanceActivity.getIntent(activity, TextUtils.isEmpty(availableCarCode), availableCarCode);
            LogInActivity.startAct(activity,toMainKeep);
            return true;
        } else if (TextUtils.equals(channel, "13")) {
            /// 13. 卡券（需登录）
            LogInActivity.startAct(activity,new Intent(activity, VoucherActivity.class));
            return true;
        } else if (TextUtils.equals(channel, "14")) {
            /// 14. 我的爱车（需登录）
            LogInActivity.startAct(activity,new Intent(activity, MyLoveCarActivity.class));
            return true;
        } else if (TextUtils.equals(channel, "15")) {
            /// 15. 爱车列表（需登录）
            if (!TextUtils.isEmpty(aTicketId)) {
                // A non-empty ticket id is passed with a null mode string. Otherwise the mode
                // string myLoveCar is passed with no ticket. Both paths use request code 109.
                LogInActivity.startAct(activity, MyLoveCarListActivity.getIntent(activity, null, aTicketId), 109);
            } else {
                LogInActivity.startAct(activity, MyLoveCarListActivity.getIntent(activity, "myLoveCar", null), 109);
            }
            return true;
        } else if (TextUtils.equals(channel, "16")) {
            /// 16. 门店频道
            StoreChannelActivity.startActivity(activity);
            return true;
        } else if (TextUtils.equals(channel, "17")) {
            /// 17. 打开微信；未安装时提示并返回 false
            final IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, null);
            // Here a recognised channel returns false, so from the result alone callers cannot
            // tell a missing WeChat app from an unknown channel. createWXAPI is called with a null
            // app id.
            if (!iwxapi.isWXAppInstalled()) {
                AppUtils.showToast(activity,"您手机尚未安装微信，请安装后再登录");
                return false;
            } else {
                iwxapi.openWXApp();
            }
            return true;
        } else if (TextUtils.equals(channel, "18")) {
            /// 18. 交给 LinkHandler 处理 url
            LinkHandler.getInstance().open(activity, url);
            return true;
        } else if (TextUtils.equals(channel, "19")) {
            /// 19. 加油充值 Tab 页
            PelleNexTabActivity.startActivity(activity);
            return true;
        } else if (TextUtils.equals(channel, "20")) {
            /// 20. 开通VIP弹窗
            new VipPopuWindow(activity).getData();
            return true;
        } else {
            /// 未识别 channel
            return false;
        }
    }

    /**
     * 便捷方法：只带 {@code aExtra} 参数的 channel 跳转
     *
     * @param activity 当前页面
     * @param channel  渠道号
     * @param aExtra   作为 aTicketId 传入的额外参数
     * @return 是否已处理该渠道
     */
    public static boolean navigateWithExtra(BaseActivity activity, String channel, String aExtra) {
        // Title and url are empty and the code and category are null. Channel 1 would therefore
        // load an empty url and channel 2 finds no category to parse. aExtra only has an effect in
        // channels 2 and 15, the ones that read aTicketId.
        return navigate(activity, null, channel, "", "", null, null, aExtra);
    }
}
