/*
 * Opens a Taobao item detail page for a shop id that JavaScript sends in a command.
 * showItemDetailVC reads and checks the arguments, makes sure the application has set up the
 * Alibaba SDK, and then calls showItemDetailPage to launch the SDK page on the host activity.
 */
package com.calvator.car.container.module;

import android.app.Activity;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.trade.TradeService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.alibaba.sdk.android.trade.page.ItemDetailPage;
import com.calvator.car.KplusApplication;
import com.calvator.car.container.command.DazeInvokedUrlCommand;
import com.calvator.car.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 淘宝商品详情页跳转
 */
public class DazeShopModule extends DazeModule implements DazeModuleDelegate {

    @Override
    public String methodsForJS() {
        // Returns the single method name wrapped in escaped double quotes, not the bare name.
        return "\"showItemDetailVC\"";
    }

    /**
     * 跳转淘宝商品详情页
     * @param command
     */
    public void showItemDetailVC(DazeInvokedUrlCommand command) {
        JSONObject arguments = command.getArguments();
        if (arguments != null) {
            String shopId = arguments.optString("shopId");
            // A missing or empty shopId does nothing; optString returns an empty string when the
            // key is absent.
            if (!StringUtils.isEmpty(shopId)) {
                KplusApplication
                        mApp = viewController.getmApplication();
                //如果阿里sdk没有被初始化，先做初始化
                if (!mApp.alibabaSDKInit) {
                    // In this branch the SDK is only initialised and no page is shown; the page
                    // opens only when a later call finds alibabaSDKInit already true.
                    mApp.intAlibabaSDK();
                } else {
                    showItemDetailPage(shopId);
                }
            }
        }
    }

    /**
     * 使用阿里商品详情页调起sdk
     * @param itemId
     */
    private void showItemDetailPage(String itemId) {
        //获得淘宝open接口
        TradeService tradeService = AlibabaSDK.getService(TradeService.class);
        //业务信息
        Map<String, String> exParams = new HashMap<String, String>();
        // Fixed extra business parameters sent along with the item page request.
        exParams.put("isv_code", "daze_qcgj_a");

        //显示商品详情页
        ItemDetailPage page = new ItemDetailPage(itemId, exParams);

        //淘宝客参数
        TaokeParams taokeParams = new TaokeParams();
        // Fixed promotion id passed to the SDK together with the page.
        taokeParams.pid = "mm_114799151_0_0";

        //展示商品详情页，支付结果回调不做处理
        tradeService.show(page, taokeParams, (Activity) viewController.getContext(), null, new TradeProcessCallback() {
            @Override
            public void onPaySuccess(TradeResult tradeResult) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }
}
