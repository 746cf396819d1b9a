/*
 * Retrofit interface that posts a request header to a caller-supplied URL and returns LoveCarData
 * wrapped in BaseResT as an Observable.
 */
package carapi;

import com.calvator.car.base.javabean.BaseResT;
import com.calvator.car.base.javabean.HttpReqHeader;
import com.calvator.car.business.car.javabean.res.LoveCarData;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface LoveCarApi {

    @POST
    Observable<BaseResT<LoveCarData>> getLoveCar(@Url String path, @Body HttpReqHeader header );
}
