/*
 * Retrofit endpoint that posts an EditNickNameReq as the JSON body and emits the BaseResT<String>
 * reply as an RxJava Observable.
 */
package app.user.api;

import com.calvator.car.base.javabean.BaseResT;
import com.calvator.car.business.user.javabean.req.EditNickNameReq;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface NickNameApi {

    @POST("v6_1/personalCenter/editNickName")
    Observable<BaseResT<String>> editNickName(@Body EditNickNameReq req);
}
