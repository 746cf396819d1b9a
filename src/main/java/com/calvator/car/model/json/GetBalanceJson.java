package com.calvator.car.model.json;

import com.calvator.car.model.BaseModelObj;

/**
 * Payload of an old-generation response that no screen reads: no field is read, so none is kept.
 */
public class GetBalanceJson extends BaseModelObj {
}
