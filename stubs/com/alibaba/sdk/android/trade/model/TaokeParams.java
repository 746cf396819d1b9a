// Stand-in for service Alibaba Baichuan (Taobao item pages and payment): no trade service here; a page answers failure (unpaid).
package com.alibaba.sdk.android.trade.model;

public class TaokeParams {
    public String pid;
    public String unionId;
    public String subPid;
}
