// Stand-in for service Alibaba Baichuan (Taobao item pages and payment): no trade service here; a page answers failure (unpaid).
package com.alibaba.sdk.android.trade.callback;

import com.alibaba.sdk.android.trade.model.TradeResult;

public interface TradeProcessCallback {
    void onPaySuccess(TradeResult tradeResult);

    void onFailure(int code, String msg);
}
