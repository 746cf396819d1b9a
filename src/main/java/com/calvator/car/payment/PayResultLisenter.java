// Used only by the old-generation screens
package com.calvator.car.payment;

/**
 * Told by {@link PaymentUtil} when an order has been paid.
 */
public interface PayResultLisenter {
    void onPaySuccess();
}
