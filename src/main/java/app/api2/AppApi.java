/*
 * Declares two Retrofit POST endpoints, one for new-message status and one for version checks;
 * each sends a BaseHttpReq body and returns an RxJava Observable of a BaseResT wrapper.
 */
package app.api2;

import com.calvator.car.base.javabean.BaseHttpReq;
import com.calvator.car.base.javabean.BaseResT;
import com.calvator.car.business.msg.res.MsgCountData;
import com.calvator.car.business.user.javabean.res.NeedForceUpdateData;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AppApi {

    @POST("v6_2/app/message/existNewMessage")
    Observable<BaseResT<MsgCountData>> existNewMessage(@Body BaseHttpReq req);

    @POST("v6_3/version/checkVersion")
    Observable<BaseResT<NeedForceUpdateData>> checkVersion(@Body BaseHttpReq req);
}
