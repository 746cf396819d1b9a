/*
 * Hides the HttpConnector library behind one interface. Factory.create lazily builds a single
 * shared implementation that packs a method name, URL, headers and parameter data into an
 * HttpActionRequest and hands it to HttpConnector. The request is sent either asynchronously, with
 * a listener and Handler, or synchronously, returning the HttpResponse. The typed getters all go
 * through getResponseData, which unwraps a payload only from a successful HttpActionResponse, and
 * then narrow it to JSON, map or string.
 */
package com.pingan.iloan.httpmanager;

import android.os.Handler;

import com.pingan.core.happy.http.HttpConnector;
import com.pingan.core.happy.http.HttpResponse;
import com.pingan.core.happy.http.action.HttpActionRequest;
import com.pingan.core.happy.http.action.HttpActionResponse;
import com.pingan.core.happy.http.listener.HttpSimpleListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 模仿接口分工明确，不暴露实现类
 */
public interface HttpBasicMethod {
    boolean isDebug = false;
    
    /**
     * Holds the one shared instance. create() builds it on the first call and returns that same
     * object on every later call, so callers only ever see the interface type.
     */
    public static class Factory{
        private static HttpBasicMethod sHttpBasicMethod;
        
        public static HttpBasicMethod create(){
            if(sHttpBasicMethod == null){
                sHttpBasicMethod = new HttpBasicMethodImpl();
            }
            return sHttpBasicMethod;
        }
        
        private static class HttpBasicMethodImpl implements HttpBasicMethod{

            @Override
            public void sendAsyncHttpRequest(String requestMethod,
                    String url, HashMap<String, Object> headMap,
                    HttpSimpleListener httpSimpleListener, int resultType,Object paramData,
                    Handler handler, Object... data) {
                
                HttpActionRequest httpRequest = new HttpActionRequest(url, requestMethod);
                // Only a JSONObject or a HashMap is attached as parameters; any other type,
                // including null, leaves the request without parameter data.
                if(paramData instanceof JSONObject){
                    httpRequest.setParamData((JSONObject)paramData);
                }else if(paramData instanceof HashMap<?, ?>){
                    httpRequest.setParamData((HashMap)paramData);
                }
                // The varargs data and the Handler go on the request only on this asynchronous
                // path; sendSyncHttpRequest sets neither.
                httpRequest.setData(data);
                httpRequest.setResultType(resultType);
                httpRequest.setHeaderMap(headMap);
                httpRequest.setHandler(handler);
                // A null listener is simply not set on the request.
                if(httpSimpleListener != null){
                    httpRequest.setHttpListener(httpSimpleListener);                
                }                   
                HttpConnector.sendHttpRequest(httpRequest);                
            }

            @Override
            public HttpResponse sendSyncHttpRequest(String requestMethod,
                    String url, HashMap<String, Object> headMap, int resultType,Object paramData,Object... data) {
                HttpActionRequest httpRequest = new HttpActionRequest(url, requestMethod);    
                if(paramData instanceof JSONObject){
                    httpRequest.setParamData((JSONObject)paramData);
                }else if(paramData instanceof HashMap<?, ?>){
                    httpRequest.setParamData((HashMap)paramData);
                }
                httpRequest.setResultType(resultType);
                httpRequest.setHeaderMap(headMap);
                // The caller gets back whatever HttpConnector.sendSynHttpRequest returns and
                // unwraps it with getResponseData or one of the typed getters.
                return HttpConnector.sendSynHttpRequest(httpRequest);
            }

            @Override
            public JSONObject getResponseJSONObject(HttpResponse response) {
                Object ob = getResponseData(response);
                // Null comes back both when the request failed and when the payload is another
                // type, so a null result does not tell these two cases apart.
                return ob instanceof JSONObject ? (JSONObject)ob : null;
            }

            @Override
            public Map<String,String> getResponseMap(HttpResponse response) {
                Object ob = getResponseData(response);
                return ob instanceof Map<?,?> ? (Map<String,String>)ob : null;
            }

            @Override
            public String getResponseString(HttpResponse response) {
                Object ob = getResponseData(response);
                return ob instanceof String ? (String)ob : null;
            }

            @Override
            public Object getResponseData(HttpResponse response) {
                Object data = null;
                // Data is returned only for an HttpActionResponse whose state code is 0. A
                // non-zero code, a plain HttpResponse or a null response all give null, because
                // instanceof is false for null.
                if(response instanceof HttpActionResponse){
                    if(response.getStateCode() == 0){
                        HttpActionResponse resp = (HttpActionResponse)response;
                        data = resp.getResponseData();                    
                    }else{
                        data = null;
                    }
                }
                return data;
            }
            
        }
    }
    
    /**
     * Every argument is copied onto an HttpActionRequest before HttpConnector sends it. paramData
     * counts only when it is a JSONObject or a HashMap.
     */
    void sendAsyncHttpRequest(String requestMethod,
            String url, HashMap<String, Object> headMap,
            HttpSimpleListener httpSimpleListener, int resultType,Object paramData,
            Handler handler, Object... data);
    HttpResponse sendSyncHttpRequest(String requestMethod,
            String url, HashMap<String, Object> headMap,int resultType,Object paramData,Object... data);

    JSONObject getResponseJSONObject(HttpResponse response);
    
    Map<String, String> getResponseMap(HttpResponse response);
    
    String getResponseString(HttpResponse reponse);
    
    Object getResponseData(HttpResponse response);
}
