package com.calvator.car.model;

/**
 * Payload of an old-generation model that no screen reads: no field is read, so none is kept.
 */
public class Level extends BaseModelObj {
}
