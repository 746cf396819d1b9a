package com.calvator.car.model;

/**
 * Payload of an old-generation response that no screen reads: no field is read, so none is kept.
 */
public class AppVersion extends BaseModelObj {
}
