/*
 * Loads one message category's list and hands the parsed result to the view. loadMsgList sends
 * MsgListReq.class as the response key, and onResponse checks for that same class. The response is
 * parsed with a Gson instance that skips any field whose name contains "newContent". A parse
 * failure or an incomplete response reaches the view as setMsglistData(null), so the view must
 * handle null.
 */
package app.presenter;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.calvator.car.base.javabean.BaseResListT;
import com.calvator.car.business.msg.req.MsgListReq;
import com.calvator.car.business.msg.res.MsgListRes;

import contract.MsgListContract;
import app.util.AppUtils;
import app.util.NetworkHelper;

public class MsgListPresenter extends MsgListContract.MsgListPresenterBase {

    @Override
    public void release() {

    }

    @Override
    public void onDetach() {

    }

    @Override
    public void onResponse(String req, Class classObject) {
        // Loading is hidden for every response, even when the request was sent with showLoadding
        // false.
        getView().hideLoadding();
        if (classObject == MsgListReq.class) {
            // fields named newContent are left out of parsing
            Gson gson = new GsonBuilder()
                    .setExclusionStrategies(new ExclusionStrategy() {
                        @Override
                        public boolean shouldSkipField(FieldAttributes f) {
                            // The test uses contains, so a field such as "newContentList" is
                            // skipped too.
                            return f.getName().contains("newContent");
                        }

                        @Override
                        public boolean shouldSkipClass(Class<?> clazz) {
                            return false;
                        }
                    })
                    .create();
            BaseResListT<MsgListRes> data;
            try {
                data = gson.fromJson(req, new TypeToken<BaseResListT<MsgListRes>>() {
                }.getType());
            } catch (JsonParseException e) {
                data = null;
            }
            // Gson returns null for empty input, so an empty body also lands here.
            if (data == null || !data.isComplete()) {
                getView().setMsglistData(null);
                return;
            }
            getView().setMsglistData(data);
        }
    }

    @Override
    public void loadMsgList(String categoryId, boolean showLoadding) {
        if (NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())) {
            // Passing false allows a quiet refresh with no loading indicator.
            if (showLoadding) {
                getView().showLoadding();
            }
            MsgListReq msgListReq = new MsgListReq();
            msgListReq.setCategoryId(categoryId);
            sendRequest(msgListReq, MsgListReq.class, "v6_2/app/message/categories");
        } else {
            // The offline branch only shows a toast; unlike the other presenters, it does not hide
            // the loading indicator.
            AppUtils.showToast(getBaseActivity(), "请检查网络连接");
        }
    }
}
