package com.calvator.car.model;

public class ServiceImgList extends BaseModelObj {
}
