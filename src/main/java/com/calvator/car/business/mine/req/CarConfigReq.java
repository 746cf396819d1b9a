package com.calvator.car.business.mine.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class CarConfigReq extends HttpReqHeader {
}
