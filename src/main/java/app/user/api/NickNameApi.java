package app.user.api;

import com.calvator.car.base.javabean.BaseResT;
import com.calvator.car.business.user.javabean.req.EditNickNameReq;

import re.q_2;

import sl.a_2;
import sl.o_2;

public interface NickNameApi {

    /**
     * Sends EditNickNameReq to the v6_1 edit path; the reply wraps a String.
     */
    @o_2("v6_1/personalCenter/editNickName")
    q_2<BaseResT<String>> editNickName(@a_2 EditNickNameReq req);
}
