// old-generation helper, written by oldgen (package used only by the old screens)
package com.calvator.car.payment;

/**
 * Told by {@link PaymentUtil} when an order has been paid.
 */
public interface PayResultLisenter {
    void onPaySuccess();
}
