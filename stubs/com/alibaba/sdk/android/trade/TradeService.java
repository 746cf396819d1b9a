// Stand-in for service Alibaba Baichuan (Taobao item pages and payment): no trade service here; a page answers failure (unpaid).
package com.alibaba.sdk.android.trade;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.page.ItemDetailPage;

import java.util.Map;

public class TradeService {
    public void show(ItemDetailPage page, TaokeParams taokeParams, Activity activity, Map<String, String> exParams, final TradeProcessCallback callback) {
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(-1, "trade service is not available"));
    }
}
