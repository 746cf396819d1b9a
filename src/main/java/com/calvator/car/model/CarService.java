package com.calvator.car.model;

public class CarService extends BaseModelObj {
}
