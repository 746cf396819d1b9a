package com.calvator.car.business.maintenance.javabean.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class ChooseEngineOilReq extends HttpReqHeader {
}
