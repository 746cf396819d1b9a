// Stand-in for service Alibaba Baichuan (Taobao item pages and payment): no trade service here; a page answers failure (unpaid).
package com.alibaba.sdk.android;

import com.alibaba.sdk.android.trade.TradeService;

public class AlibabaSDK {
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        return type == TradeService.class ? (T) new TradeService() : null;
    }
}
