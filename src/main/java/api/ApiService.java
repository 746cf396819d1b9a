/*
 * Declares Retrofit endpoints that return RxJava streams, each taking its request path as a @Url
 * argument. Responses arrive in the project's BaseRes wrapper types with the payload left as Gson
 * JsonObject or JsonArray, Object, Boolean or String for the caller to map. fetchDetail is the
 * exception and returns the raw body.
 */
package api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.calvator.car.base.javabean.BaseResBoolean;
import com.calvator.car.base.javabean.BaseResString;
import com.calvator.car.base.javabean.BaseResT;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The caller supplies the whole path string on every call.
 * Request bodies are declared as Object so Gson writes every field of the runtime request class.
 */
public interface ApiService {
    @POST
    @Streaming
    Flowable<ResponseBody> fetchDetail(@Url String path);

    @POST
    Observable<BaseResT<JsonObject>> postObject(@Url String path, @Body Object header);

    @GET
    Observable<BaseResT<JsonObject>> getData(@Url String path);

    @POST
    Observable<BaseResT<JsonArray>> postListWithHeader(@Url String path, @Body Object header);

    @GET
    Observable<BaseResT<JsonArray>> getList(@Url String path);

    @GET
    Observable<BaseResBoolean> getBoolean(@Url String path);

    @POST
    Observable<BaseResBoolean> postBooleanWithHeader(@Url String path, @Body Object header);

    @GET
    Observable<BaseResT<Object>> getObject(@Url String path);

    @POST
    Observable<BaseResT<Object>> postObjectWithHeader(@Url String path, @Body Object header);

    @GET
    Observable<BaseResString> getString(@Url String path);

    @POST
    Observable<BaseResString> postStringWithHeader(@Url String path, @Body Object header);

    @POST
    Observable<BaseResT<JsonArray>> uploadFiles(@Url String path, @Body MultipartBody body);

    @POST
    Observable<BaseResT<Object>> uploadImages(@Url String path, @Body MultipartBody body);
}
