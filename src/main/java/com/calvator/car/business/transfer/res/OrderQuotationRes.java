package com.calvator.car.business.transfer.res;

import java.io.Serializable;

public class OrderQuotationRes implements Serializable {
}
