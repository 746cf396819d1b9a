package app.api2;

import com.calvator.car.base.javabean.BaseHttpReq;
import com.calvator.car.base.javabean.BaseResT;
import com.calvator.car.business.msg.res.MsgCountData;
import com.calvator.car.business.user.javabean.res.NeedForceUpdateData;

import re.q_2;

import sl.o_2;

/**
 * Both calls take a BaseHttpReq body and return a BaseResT wrapper. Their paths carry different
 * version prefixes.
 */
public interface AppApi {

    @o_2("v6_2/app/message/existNewMessage")
    q_2<BaseResT<MsgCountData>> existNewMessage(@sl.a_2 BaseHttpReq req);

    @o_2("v6_3/version/checkVersion")
    q_2<BaseResT<NeedForceUpdateData>> checkVersion(@sl.a_2 BaseHttpReq req);
}
