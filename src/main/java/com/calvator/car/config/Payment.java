package com.calvator.car.config;

/**
 * Pay channels of an order and the names shown for them.
 */
public enum Payment {
    NONE("", ""),
    ALIPAY("1", "支付宝"),
    WXPAY("2", "微信"),
    UNIONPAY("3", "银行卡");

    private final String channel;
    private final String payName;

    Payment(String channel, String payName) {
        this.channel = channel;
        this.payName = payName;
    }

    public String getPayName() {
        return payName;
    }

    /**
     * The channel with this code; NONE (empty name) for an unknown code.
     */
    public static Payment findPayName(String channel) {
        for (Payment payment : values()) {
            if (payment.channel.equals(channel)) {
                return payment;
            }
        }
        return NONE;
    }
}
