package app.transfer;

import com.calvator.car.base.javabean.BaseHttpReq;

import app.request.StringRequestViewModel;

/**
 * The signed-in user's airport transfer notice (e.g. a trip about to start); TransferActivity shows
 * it in its notice bar, which opens the trip list. An empty text hides the bar.
 */
public class NoticeViewModel extends StringRequestViewModel {

    public void requestNotice() {
        requestPost("v6_4/app/airport/order/notice", new BaseHttpReq());
    }
}
