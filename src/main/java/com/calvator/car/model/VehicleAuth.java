/*
 * Declares a BaseModelObj subclass that adds no fields, keys or methods of its own.
 */
package com.calvator.car.model;

public class VehicleAuth extends BaseModelObj {
}
