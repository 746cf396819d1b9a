package com.pingan.core.happy.webview;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.quanora.plugin.comm.PALog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class BaseWebChromeClient extends WebChromeClient {
    private final String TAG = BaseWebChromeClient.class.getName();
    /**
     * Target for calls without a module prefix; whether it is set also decides if onJsPrompt
     * intercepts prompts at all.
     */
    private Object android_js;
    /**
     * Key-to-method index for the plain object, rebuilt from scratch on each registration.
     */
    protected HashMap<String, Method> mMethodsMap;
    /**
     * Maps the module object to its own key-to-method index.
     */
    protected HashMap<Object, HashMap<String, Method>> mClassMap = new HashMap<Object, HashMap<String, Method>>();
    /**
     * Module name that a prefixed call must equal to reach the object in mClassMap.
     */
    protected String mModule;


    protected Context context;
    protected BaseWebView baseWebView;

    public BaseWebChromeClient(Context context, BaseWebView baseWebView) {
        super();
        this.context = context;
        this.baseWebView = baseWebView;
    }

    public void addJavascriptInterfaceSafe(Object object) {
        android_js = object;
        loadMethodsMap(object);
    }

    public void addOtherJavascriptInterfaceSafe(Object object, String module) {
        if (object == null || TextUtils.isEmpty(module)) {
            return;
        }
        mModule = module;
        // Replaces any earlier module object and its index, so the map holds at most one entry;
        // the new empty index must exist before loadOtherMethodsMap fills it.
        mClassMap.clear();
        mClassMap.put(object, new HashMap<String, Method>());
        loadOtherMethodsMap(object);
    }

    private Object getAndroid_js() {
        return android_js;
    }

    /**
     * Builds the lookup key from JavaScript type names: the method name plus _S, _N, _B, _O, _F or
     * _P per argument, so open with ["string","string"] becomes open_S_S. A null map means the
     * plain object's index is used; the result is null when the name is empty or no method has
     * that key.
     */
    private Method getMethod(HashMap<String, Method> mClassMethodMap, String methodName, String[] argsTypes) {
        Method method = null;
        if (TextUtils.isEmpty(methodName)) {
            return null;
        }
        String sign = methodName;
        if (argsTypes != null && argsTypes.length > 0) {
            for (int k = 0, len = argsTypes.length, numIndex = 0; k < len; k++) {
                String currType = argsTypes[k];
                if ("string".equals(currType)) {
                    sign += "_S";
                } else if ("number".equals(currType)) {
                    sign += "_N";
                    numIndex = numIndex * 10 + k + 1;
                } else if ("boolean".equals(currType)) {
                    sign += "_B";
                } else if ("object".equals(currType)) {
                    sign += "_O";
                } else if ("function".equals(currType)) {
                    sign += "_F";
                } else {
                    sign += "_P";
                }
            }
        }

        if (mClassMethodMap == null) {
            method = mMethodsMap.get(sign);
        } else {
            method = mClassMethodMap.get(sign);
        }
        return method;
    }

    private void loadMethodsMap(final Object object) {
        if (object != null) {
            mMethodsMap = new HashMap<String, Method>();
            // Only methods declared on the object's own class are indexed, not inherited ones;
            // overloads that yield the same key overwrite each other, and the one stored last
            // wins.
            final Method[] methods = object.getClass().getDeclaredMethods();
            for (Method m : methods) {
                String sign = genJavaMethodSign(m);
                if (sign != null) {
                    mMethodsMap.put(sign, m);
                }
            }
        }
    }

    private void loadOtherMethodsMap(final Object object) {
        if (object != null) {
            HashMap<String, Method> mClassMethodMap = mClassMap.get(object);
            final Method[] methods = object.getClass().getDeclaredMethods();
            for (Method m : methods) {
                String sign = genJavaMethodSign(m);
                if (sign != null) {
                    mClassMethodMap.put(sign, m);
                }
            }
        }
    }

    /**
     * Key for a Java method in the same format getMethod builds: String is _S, the four primitive
     * numeric types are _N, primitive boolean is _B, JSONObject is _O, and anything else, boxed
     * types included, is _P. A method with no parameters is keyed by its bare name.
     */
    private String genJavaMethodSign(Method method) {
        String sign = method.getName();
        Class<?>[] argsTypes = method.getParameterTypes();
        for (int k = 0, len = argsTypes.length; k < len; k++) {
            Class<?> cls = argsTypes[k];
            if (cls == String.class) {
                sign += "_S";
            } else if (cls == int.class || cls == long.class || cls == float.class || cls == double.class) {
                sign += "_N";
            } else if (cls == boolean.class) {
                sign += "_B";
            } else if (cls == JSONObject.class) {
                sign += "_O";
            } else {
                sign += "_P";
            }
        }
        return sign;
    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
            WebStorage.QuotaUpdater quotaUpdater) {
        // Grants twice the requested size as the new quota, e.g. 5000 bytes required gives a quota
        // of 10000.
        quotaUpdater.updateQuota(requiredStorage * 2);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
            JsPromptResult result) {
        PALog.i(TAG, "h5调用native的onJsPrompt方法， 传入的url是:" + url + " 传入的message是:" + message);
        // A handled prompt reports true and is confirmed with callNative's result, which is an
        // empty string on every path shown.
        boolean flag = true;
        if (getAndroid_js() != null) {
            result.confirm(callNative(view, message));
        } else {
            flag = super.onJsPrompt(view, url, message, defaultValue, result);
        }
        return flag;
    }

    public String callNative(WebView view, String url) {
        PALog.i(TAG, "callNative url: " + url);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            if (!url.startsWith("call://") || getAndroid_js() == null) {
                PALog.i(TAG, "no call :" + url);
                return "";
            }
        } else {
            return "";
        }

        PALog.i(TAG, "call method :" + url);
        Object[] argsValue = null;
        String methodName = null;
        String[] argsType = null;
        String[] args = null;
        String moduleName = null;
        try {
            methodName = url.substring(url.indexOf("call://") + "call://".length(),
                    url.indexOf("("));
            if (methodName.indexOf(".") > 0) {
                moduleName = methodName.substring(0, methodName.indexOf("."));
                methodName = methodName.substring(methodName.indexOf(".") + 1, methodName.length());
            }
            // Everything between the first ( and the last ) is the argument list; a missing
            // parenthesis throws here, and the outer catch returns an empty string.
            String paramString = url.substring(url.indexOf("(") + 1, url.lastIndexOf(")"));

            // 解决传参为空时，split方法的bug
            if (paramString != null && paramString.length() > 0) {
                // Arguments are separated by a quote, a bar and a quote, so "a"|"b" splits into
                // two pieces whose outer quotes are stripped below; an empty list leaves args
                // null.
                args = paramString.split("\"\\|\"");

                // 去掉首尾参数外层的引号
                if (args.length == 1) {
                    args[0] = args[0].substring(args[0].indexOf("\"") + 1,
                            args[0].lastIndexOf("\""));
                } else {
                    String first_str = args[0];
                    String last_str = args[args.length - 1];
                    args[0] = first_str.substring(first_str.indexOf("\"") + 1);
                    args[args.length - 1] = last_str.substring(0, last_str.lastIndexOf("\""));
                }
            }

            // 所有参数都按字符串类型处理
            if (args != null) {
                // Every argument is typed string, so only methods whose parameters are all String
                // can match, e.g. two arguments need a name_S_S method.
                argsType = new String[args.length];
                argsValue = new Object[args.length];
                for (int i = 0; i < argsValue.length; i++) {
                    /*
                     * 参数是json格式时用||包装，接收时把||直接替换为|
                     */
                    argsType[i] = "string";
                    try {
                        // A doubled bar inside an argument becomes a single one, e.g. a||b becomes
                        // a|b.
                        argsValue[i] = args[i].replaceAll("\\|\\|", "\\|");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        // Unprefixed calls go to the plain object; prefixed ones go only to the module object, and
        // only when the prefix equals mModule, otherwise nothing runs.
        if (moduleName == null) {
            // With no arguments argsType is null, so the key is the bare name and invoke passes no
            // arguments.
            Method method = getMethod(null, methodName, argsType);
            PALog.i(TAG, "call method :" + methodName + ":" + method);
            if (method == null) {
                PALog.i(TAG, "not method :" + methodName);
            } else {
                try {
                    // Access and target exceptions are logged and swallowed, and the method's
                    // return value is discarded.
                    method.invoke(getAndroid_js(), argsValue);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        } else if (mClassMap != null && !TextUtils.isEmpty(mModule)) {
            final Set<Map.Entry<Object, HashMap<String, Method>>> entrySet = mClassMap.entrySet();
            for (Iterator<Map.Entry<Object, HashMap<String, Method>>> iter = entrySet.iterator(); iter
                    .hasNext();) {
                Map.Entry<Object, HashMap<String, Method>> entry = iter.next();
                Object key = entry.getKey();
                if (mModule.equals(moduleName)) {
                    HashMap<String, Method> mClassMethodMap = entry.getValue();
                    Method method = getMethod(mClassMethodMap, methodName, argsType);
                    PALog.i(TAG, "call method :" + methodName + ":" + method);
                    if (method == null) {
                        PALog.i(TAG, "not method :" + methodName);
                        return "";
                    }
                    try {
                        method.invoke(key, argsValue);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }

                    // Stops after the first entry, which is the only one mClassMap can hold.
                    break;
                }
            }
        }
        return "";
    }
}
