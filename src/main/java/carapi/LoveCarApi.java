package carapi;

import com.calvator.car.base.javabean.BaseResT;
import com.calvator.car.base.javabean.HttpReqHeader;
import com.calvator.car.business.car.javabean.res.LoveCarData;

import re.q_2;

import sl.o_2;
import sl.y_2;

public interface LoveCarApi {

    /**
     * The request path is passed on each call, together with the request header.
     */
    @o_2
    q_2<BaseResT<LoveCarData>> getLoveCar(@y_2 String path, @sl.a_2 HttpReqHeader header );
}
