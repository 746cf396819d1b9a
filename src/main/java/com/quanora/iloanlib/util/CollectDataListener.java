/*
 * Takes the bytes produced by the collection client, Base64-encodes them, and posts them to the
 * data-center address from EnvHandle. The post also carries the logged-in user's platform, account
 * id and token. The same object is the HTTP listener, so onHttpFinish receives the reply to the
 * request that sendData started. Collection is stopped before the upload, and nothing is sent when
 * no user is logged in. WriteSettings is separate: it writes raw bytes to a private app file.
 */
package com.quanora.iloanlib.util;

import android.util.Base64;
import android.util.Log;

import cn.telratra.safe.CollectClient;

import com.quanora.iloanlib.ILoanInitializer;
import com.quanora.iloanlib.dto.UserDTO;
import com.quanora.plugin.comm.PALog;
import com.pingan.core.happy.http.HttpRequest;
import com.pingan.core.happy.http.HttpResponse;
import com.pingan.core.happy.http.action.HttpActionRequest;
import com.pingan.core.happy.http.action.HttpActionResponse;
import com.pingan.core.happy.http.listener.HttpSimpleListener;
import com.pingan.iloan.httpmanager.HttpBasicMethod;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CollectDataListener implements CollectClient.ICollectDataListener, HttpSimpleListener {

    private String TAG = CollectDataListener.class.getSimpleName();

    @Override
    public void collectComplete(byte[] data) {
        Log.i(TAG, "data complete");
        // Base64编码后上传到服务器
        String parm = new String(Base64.encode(data, Base64.DEFAULT), Charset.forName("UTF-8"));
        // The collection client is stopped as soon as a complete payload arrives, before the
        // upload starts.
        ILoanInitializer.getInstance().getClient().stop();
        sendData(parm);

    }

    public void sendData(String parm) {
        UserDTO user = LoginManager.getInstance().getLoginUser();
        // A null payload or a logged-out state makes this a silent no-op: no request is sent and
        // onHttpFinish is never called.
        if (parm == null || user == null) {
            return;
        }

        // 异步网络请求
        HttpBasicMethod httpBasicMethod = HttpBasicMethod.Factory.create();

        // The endpoint path is appended to the ip.dc.url value that EnvHandle loaded when it was
        // first created.
        String urlString = EnvHandle.getInstance().getIpDcUrl() + "/connectPa/appDataTransfer.do";
        // 参数列表
        Map<String, Object> paramData = new HashMap<String, Object>();
        paramData.put("datas", parm);
        paramData.put("os", user.getPlatform());
        paramData.put("accountId", user.getAccountId());
        paramData.put("token", user.getToken());
        // Passing this as the listener routes the reply to onHttpFinish, which treats the response
        // data as a JSONObject because of the JSON result type requested here.
        httpBasicMethod.sendAsyncHttpRequest(HttpRequest.REQUEST_METHOD_POST, urlString, null, this, HttpActionRequest.RESULT_TYPE_JSON, paramData, null);

    }

    @Override
    public void onHttpFinish(HttpResponse response) {
        HttpActionResponse actionResponse = (HttpActionResponse) response;
        if (actionResponse.getStateCode() == HttpResponse.STATE_SUCCESS) {
            JSONObject responseJSON = (JSONObject) actionResponse.getResponseData();
            // Success is logged only when flag is the text "1": {"flag":"1"} logs it, while
            // {"flag":"0"} or a reply with no flag does not.
            if (responseJSON.toString().contains("flag")) {
                String flag = responseJSON.optString("flag");
                if ("1".equals(flag)) {
                    PALog.i("CollectDataListener", "安全数据上传成功");
                }
            }
        }

        // The raw response data is logged whatever the state code.
        PALog.i("CollectDataListener", actionResponse.getResponseData() + "");
    }

    public void WriteSettings(String filename, byte[] data) {
        FileOutputStream fOut = null;
        try {
            // MODE_PRIVATE keeps the file private to this app and replaces any existing content
            // rather than appending to it.
            fOut = ILoanInitializer.getInstance().getApplicationContext()
                    .openFileOutput(filename, ILoanInitializer.getInstance().getApplicationContext().MODE_PRIVATE);
            fOut.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed only if opening succeeded. Open and write errors are printed
            // and swallowed, so the caller gets no signal of failure.
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
