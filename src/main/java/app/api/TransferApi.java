/*
 * Retrofit declarations for airport transfers: terminal list, flight lookup, price quotation,
 * saved contacts (list, add, edit, delete), order list and refund details. Each method posts its
 * request object as the JSON body and returns an RxJava Observable that emits the wrapped
 * response. Nothing is sent until something subscribes.
 */
package app.api;

import com.calvator.car.base.javabean.BaseHttpReq;
import com.calvator.car.base.javabean.BaseListTDataRes;
import com.calvator.car.base.javabean.BaseResListT;
import com.calvator.car.base.javabean.BaseResT;
import com.calvator.car.business.order.res.RefundDetailsData;
import com.calvator.car.business.transfer.req.AirporTerminalReq;
import com.calvator.car.business.transfer.req.ContactIdReq;
import com.calvator.car.business.transfer.req.ContactReq;
import com.calvator.car.business.transfer.req.OrderQuotationReq;
import com.calvator.car.business.transfer.req.TransferOrderNoReq;
import com.calvator.car.business.transfer.req.TransferOrdersReq;
import com.calvator.car.business.transfer.res.AirporTerminalData;
import com.calvator.car.business.transfer.res.ContactsData;
import com.calvator.car.business.transfer.res.FlightData;
import com.calvator.car.business.transfer.res.OrderQuotationRes;
import com.calvator.car.business.transfer.res.TransferOrderInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Airport transfer calls (app/transfer view models). Paths follow the airport order path
 * "v6_4/app/airport/order/create" that TransferOrderConfirmActivity posts to.
 */
public interface TransferApi {

    /**
     * Terminals come back as a map from a string key to its list of terminals, inside the common
     * response wrapper.
     */
    @POST("v6_4/app/airport/terminal/list")
    Observable<BaseResT<Map<String, List<AirporTerminalData>>>> getAirportTerminals(@Body BaseHttpReq req);

    @POST("v6_4/app/airport/flight/query")
    Observable<BaseResT<ArrayList<FlightData>>> queryFlights(@Body AirporTerminalReq req);

    @POST("v6_4/app/airport/order/quotation")
    Observable<BaseResListT<OrderQuotationRes>> getOrderQuotation(@Body OrderQuotationReq req);

    @POST("v6_4/app/airport/contact/list")
    Observable<BaseResListT<ContactsData>> getContacts(@Body BaseHttpReq req);

    @POST("v6_4/app/airport/contact/add")
    Observable<BaseResT<Object>> addContact(@Body ContactReq req);

    /**
     * Edit sends the whole ContactsData record as the body, while add sends a ContactReq.
     */
    @POST("v6_4/app/airport/contact/edit")
    Observable<BaseResT<Object>> editContact(@Body ContactsData req);

    @POST("v6_4/app/airport/contact/delete")
    Observable<BaseResT<Object>> deleteContact(@Body ContactIdReq req);

    /**
     * Paged order list: the response wrapper holds a list-with-data object of TransferOrderInfo.
     */
    @POST("v6_4/app/airport/order/list")
    Observable<BaseResT<BaseListTDataRes<TransferOrderInfo>>> getTransferOrders(@Body TransferOrdersReq req);

    @POST("v6_4/app/airport/order/refundDetail")
    Observable<BaseResT<RefundDetailsData>> getRefundDetails(@Body TransferOrderNoReq req);

    /**
     * Uses the same request and response types as getRefundDetails, but posts to a different path.
     */
    @POST("v6_4/app/airport/order/reloadRefundDetail")
    Observable<BaseResT<RefundDetailsData>> reloadRefundDetails(@Body TransferOrderNoReq req);
}
