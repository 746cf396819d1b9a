/*
 * Keeps a registry from module id to bridge class and builds bridge objects by reflection, then
 * attaches them to a web view. The single instance registers KeplerAndroidJS under kepler when it
 * is first created, and addClassByModule can add or replace entries later. setMainJs always
 * attaches a new KeplerAndroidJS directly. setOtherJs instead looks the module id up in the
 * registry and attaches the object under that id.
 */
package com.pingan.iloan.web.js;

import android.text.TextUtils;

import com.pingan.iloan.activity.BaseWebActivity;
import com.pingan.iloan.web.IloanWebView;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ModuleJsInterfaseManager
{
    private static ModuleJsInterfaseManager singleton;
    /**
     * A ConcurrentHashMap, so a null module id or null class passed to addClassByModule throws
     * NullPointerException.
     */
    private Map<String,Class<?>> moduleJsMap = new ConcurrentHashMap<String,Class<?>>();
    public static final String keplermodule = "kepler";

    private ModuleJsInterfaseManager()
    {
        addClassByModule(keplermodule, KeplerAndroidJS.class);
    }

    public static ModuleJsInterfaseManager getInstance()
    {
        // The lock is taken on every call, so only one instance is ever created, even when several
        // threads call this at once.
        synchronized (ModuleJsInterfaseManager.class)
        {
            if(singleton == null)
                singleton = new ModuleJsInterfaseManager();
        }
        return singleton;
    }

    public Object getObjectByModule(String moduleId,BaseWebActivity context,IloanWebView webview)
    {
        Object o = null;
        if(TextUtils.isEmpty(moduleId)||context==null||webview==null)
            return o;
        Class<?> mclass =  moduleJsMap.get(moduleId);
        if(mclass!=null)
        {
            try
            {
                // The registered class needs a public (BaseWebActivity, IloanWebView) constructor;
                // a missing constructor or any exception while building the object is printed, and
                // null is returned.
                Constructor<?> constructor = mclass.getConstructor(BaseWebActivity.class, IloanWebView.class);
                o = constructor.newInstance(new Object[]{context,webview});
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return o;
    }

    public void addClassByModule(String moduleId,Class<?> className)
    {
        moduleJsMap.put(moduleId, className);
    }

    public static Object setMainJs(BaseWebActivity context,IloanWebView webview)
    {
        KeplerAndroidJS keplerAndroidJS = new KeplerAndroidJS(context, webview);
        webview.addJavascriptInterfaceSafe(keplerAndroidJS);
        return keplerAndroidJS;
    }

    public static Object setOtherJs(String moduleId,BaseWebActivity context,IloanWebView webview)
    {
        Object o = ModuleJsInterfaseManager.getInstance().getObjectByModule(moduleId, context, webview);
        if(o!=null&&webview!=null)
            webview.addOtherJavascriptInterfaceSafe(o, moduleId);
        return o;
    }
}
