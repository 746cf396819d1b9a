// Stand-in for service Alibaba Baichuan (Taobao item pages and payment): no trade service here; a page answers failure (unpaid).
package com.alibaba.sdk.android.trade.model;

import java.util.List;

public class TradeResult {
    public List<Long> paySuccessOrders;
    public List<Long> payFailedOrders;
}
