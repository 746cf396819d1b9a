package com.calvator.car.model.response.request;

import com.calvator.car.model.BaseModelObj;

/**
 * Payload of an old-generation response that no screen reads: no field is read, so none is kept.
 */
public class AddUserInfoJson extends BaseModelObj {
}
