/*
 * Extends WebView with a JavaScript bridge that works on both sides of API 17. Registered objects
 * are kept in a name-to-object map. On API 17 and above they are also handed to the platform
 * bridge. Below that, a javascript: URL defines window.<name> stubs whose functions call prompt()
 * with a prefixed JSON message. handleJsInterface parses that message, looks up the object,
 * reflectively calls the matching exposed method and answers the prompt with its return value.
 * Construction removes three named built-in interfaces, and an image bridge can pass clicks on
 * page images to a listener.
 */
package com.qihoo360.bobao.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.qihoo360.bobao.util.CollectionUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseWebView extends WebView {

    /**
     * Generated stubs prepend this to every prompt message, and handleJsInterface only takes
     * messages that start with it.
     */
    private static final String MSG_PROMPT_HEADER = "MyApp:";
    /**
     * JSON keys for the interface name, method name and argument array, shared by the generated
     * script and the parser, so they must change together.
     */
    private static final String KEY_INTERFACE_NAME = "obj";
    private static final String KEY_FUNCTION_NAME = "func";
    private static final String KEY_ARG_ARRAY = "args";
    /**
     * Generated parameters are named arg0, arg1 and so on, and the same names are placed into the
     * args array.
     */
    private static final String VAR_ARG_PREFIX = "arg";
    // methods that default exclude from interface
    private static final String[] mFilterMethods = {
        "getClass",
        "hashCode",
        "notify",
        "notifyAll",
        "equals",
        "toString",
        "wait"
    };
    /**
     * Raw map from interface name to object; a JS call is dispatched by looking up this map, and
     * script generation walks its entries.
     */
    private final ArrayMap jsInterfaces = new ArrayMap();
    /**
     * Holds the last generated script; it is set to null whenever the map changes below API 17, so
     * the next injection rebuilds it.
     */
    private String mJsStringCache = null;
    private OnImageClickListener imageClickListener;

    private static final boolean DEBUG = false;

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseWebView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Java parameter types are inferred from the runtime types of the JSON values, then the method
     * is found by exact signature. Example: args [3, true, "x"] looks up func(int, boolean,
     * String). A failed lookup, a non-exposed method or an exception from the call cancels the
     * prompt and returns false.
     */
    private boolean invokeJSInterfaceMethod(JsPromptResult result, String obj, String func, Object[] args) {
        Object interfaceObj = jsInterfaces.get(obj);
        if (interfaceObj == null) {
            result.cancel();
            return false;
        }
        boolean ret = true;
        Method method = null;
        Class<?> argsTypes[] = null;
        // With no arguments, argsTypes stays null, which getMethod treats as a lookup for a method
        // with no parameters.
        int argCount = (args != null) ? args.length : 0;
        if (argCount > 0) {
            argsTypes = new Class[argCount];
            for (int i = 0; i < argCount; i++) {
                argsTypes[i] = getClassFromJsonObject(args[i]);
                if (argsTypes[i] == String.class) {
                    // Values typed as String are passed as their text, and a JSON null becomes a
                    // Java null.
                    args[i] = JSONObject.NULL.equals(args[i]) ? null : args[i].toString();
                }
            }
        }

        try {
            method = interfaceObj.getClass().getMethod(func, argsTypes);
            // The exposure rule is checked again here, so JS cannot call a public method that has
            // no stub just by naming it.
            if (!isInterfaceMethod(method)) {
                result.cancel();
                return false;
            }
            Object returnValue = method.invoke(interfaceObj, args);
            String ret_value = "";
            // A null result answers the prompt with an empty string; anything else is answered
            // with its toString text.
            boolean isVoid = (returnValue == null) || returnValue.getClass() == Void.TYPE;
            if (!isVoid) {
                ret_value = returnValue.toString();
            }
            result.confirm(ret_value);
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
            result.cancel();
        }
        return ret;
    }

    /**
     * Only Integer and Boolean map to primitives; every other value maps to String. Example: 2.5
     * arrives as a Double, so only a String parameter matches, and it receives "2.5". Callers must
     * pass a non-null value.
     */
    private Class getClassFromJsonObject(Object obj) {
        Class cls = obj.getClass();
        if (cls == Integer.class) {
            cls = Integer.TYPE;
        } else if (cls == Boolean.class) {
            cls = Boolean.TYPE;
        } else {
            cls = String.class;
        }
        return cls;
    }

    /**
     * Appends one property of the window object literal. Example: funcName foo, argCount 2, with a
     * return value, gives foo:function(arg0,arg1) { return
     * prompt(header+JSON.stringify({obj:'name',func:'foo',args:[arg0,arg1]})); }, followed by a
     * trailing comma.
     */
    private void addJsFunction(StringBuilder sb, String objName, String funcName, int argCount, boolean hasReturnValue) {
        sb.append("        ")
            .append(funcName)
            .append(":function(");
        if (argCount > 0) {
            for (int i = 0; i < argCount - 1; i++) {
                sb.append(VAR_ARG_PREFIX)
                    .append(i)
                    .append(",");
            }
            sb.append(VAR_ARG_PREFIX)
                .append(argCount - 1);
        }
        sb.append(") {");
        // Since prompt yields a string, a JS caller receives the Java return value as text. Void
        // methods call prompt without returning it.
        if (hasReturnValue) {
            sb.append("            return ")
                .append("prompt('")
                .append(MSG_PROMPT_HEADER)
                .append("'+");
        } else {
            sb.append("            prompt('")
                .append(MSG_PROMPT_HEADER)
                .append("'+");
        }

        sb.append("JSON.stringify({");
        // construct the message object.
        sb.append(KEY_INTERFACE_NAME)
            .append(":'")
            .append(objName)
            .append("',");
        sb.append(KEY_FUNCTION_NAME)
            .append(":'")
            .append(funcName)
            .append("',");
        sb.append(KEY_ARG_ARRAY)
            .append(":[");
        if (argCount > 0) {
            for (int i = 0; i < argCount - 1; i++) {
                sb.append(VAR_ARG_PREFIX)
                    .append(i)
                    .append(",");
            }
            sb.append(VAR_ARG_PREFIX)
                .append(argCount - 1);
        }
        sb.append("]})");
        sb.append(");");
        sb.append("        }, ");
    }

    /**
     * The definition is wrapped in a typeof check, so an existing window.<name> is left as it is.
     * An empty name or a null object adds nothing. getMethods includes inherited public methods,
     * which the exposure rule then filters.
     */
    private void createJsMethod(String objName, Object jsObject, StringBuilder stringBuilder) {
        if (TextUtils.isEmpty(objName) ||
            jsObject == null ||
            stringBuilder == null) {
            return;
        }
        Class objectClass = jsObject.getClass();
        stringBuilder.append("if(typeof(window.")
            .append(objName)
            .append(")!='undefined'){")
            .append("}else {");

        stringBuilder.append("    window.")
            .append(objName)
            .append("={");

        Method[] methods = objectClass.getMethods();
        for (Method method : methods) {
            // Return if the method is not allowed
            final String methodName = method.getName();
            if (!isInterfaceMethod(method)) {
                continue;
            }

            addJsFunction(stringBuilder, objName, method.getName(), method.getParameterTypes().length,
                method.getReturnType() != void.class);
        }

        stringBuilder.append("    };");
        stringBuilder.append("}");
    }

    /**
     * Builds one self-invoking javascript: URL with a block for each map entry. An empty map
     * clears the cache and returns null. An exception while generating is logged, and the script
     * built up to that point is still closed and returned.
     */
    private String genJavascriptInterfacesString() {
        if (jsInterfaces.size() == 0) {
            mJsStringCache = null;
            return null;
        }

        final Set sets = jsInterfaces.entrySet();
        Iterator<Map.Entry<String, Object>> it = sets.iterator();
        final String varName = "JsAddJavascriptInterface_";
        StringBuilder sbJavaScript = new StringBuilder();
        sbJavaScript.append("javascript:(");
        sbJavaScript.append("function ");
        sbJavaScript.append(varName);
        sbJavaScript.append("(){");
        try {
            while (it.hasNext()) {
                Map.Entry<String, Object> entry = it.next();
                String interfaceName = entry.getKey();
                Object obj = entry.getValue();
                createJsMethod(interfaceName, obj, sbJavaScript);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sbJavaScript.append("})()");
        return sbJavaScript.toString();
    }

    /**
     * An empty name is ignored. Every object is recorded in the map so that handleJsInterface can
     * dispatch to it at any API level. Below API 17 the script is cleared, rebuilt and loaded into
     * the current page right away.
     */
    @Override
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJavascriptInterface(Object object, String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        jsInterfaces.put(name, object);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // 4.2 and above
            super.addJavascriptInterface(object, name);
        } else {
            jsInterfaces.put(name, object);
            mJsStringCache = null;
            injectJavascriptInterfaces();
        }
    }

    /**
     * Handle a js interface request sent through a prompt message.
     *
     * @return return true if handled.
     */
    public boolean handleJsInterface(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // A message without the prefix returns false and is left to the caller. Example of a
        // handled message: the prefix followed by
        // {"obj":"htmlImageClick","func":"onImageClick","args":["a.png,","a.png"]}. A parse error
        // or a failed call cancels the prompt and returns false.
        if (message.startsWith(MSG_PROMPT_HEADER)) {
            String uri = message.substring(MSG_PROMPT_HEADER.length());

            try {
                JSONObject jsonObj = new JSONObject(uri);
                String obj = jsonObj.getString(KEY_INTERFACE_NAME);
                String func = jsonObj.getString(KEY_FUNCTION_NAME);
                Object[] args = null;
                JSONArray json_args = jsonObj.getJSONArray(KEY_ARG_ARRAY);
                // An empty args array leaves args null, so a method with no parameters is looked
                // up.
                if (json_args != null) {
                    int size = json_args.length();
                    if (size > 0) {
                        args = new Object[size];
                        for (int i = 0; i < size; i++) {
                            Object arg = json_args.get(i);
                            args[i] = arg;
                        }
                    }
                }
                boolean isOk = invokeJSInterfaceMethod(result, obj, func, args);
                if (isOk) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            result.cancel();
            return false;
        } else {
            return false;
        }
    }

    public boolean hasJellyBeanMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    private void init(Context context) {
        removeBuiltInJsInterfaces();  // remove JsInterfaces added in android code
    }

    /**
     * The name htmlImageClick must match the one the script in setOnImageClickListener calls, so
     * this must be registered for image clicks to arrive.
     */
    @SuppressLint("AddJavascriptInterface")
    public void registerImageClickBridge() {
        addJavascriptInterface(new ImageClickBridge(), "htmlImageClick");
    }

    /**
     * A method is exposed only if it is annotated, non-null and not named like one of the Object
     * methods listed above. The same test guards both stub generation and invocation.
     */
    private boolean isInterfaceMethod(Method method) {
        return method != null
            && !filterMethods(method.getName())
            && method.isAnnotationPresent(JavascriptInterface.class);
    }

    private boolean filterMethods(String methodName) {
        for (String item : mFilterMethods) {
            if (item.equals(methodName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The names are removed by reflection, and each failure is only logged.
     */
    private void removeBuiltInJsInterfaces() {
        invokeMethod("removeJavascriptInterface", "searchBoxJavaBridge_");
        invokeMethod("removeJavascriptInterface", "accessibility");
        invokeMethod("removeJavascriptInterface", "accessibilityTraversal");
    }

    /**
     * Reuses the cached script when there is one, and otherwise rebuilds it. The stubs live in the
     * current page's window, so they must be injected again into each newly loaded page.
     */
    public void injectJavascriptInterfaces() {
        if (!TextUtils.isEmpty(mJsStringCache)) {
            loadJavascriptInterfaces();
            return;
        } else {
            mJsStringCache = genJavascriptInterfacesString();
            loadJavascriptInterfaces();
        }
    }

    /**
     * The view argument is ignored; this always injects into this instance.
     */
    public void injectJavascriptInterfaces(WebView view) {
        injectJavascriptInterfaces();
    }

    /**
     * Looks up a method declared on WebView itself that takes one String, makes it accessible and
     * calls it on this. Any exception is logged and swallowed.
     */
    private void invokeMethod(String methodName, String inter) {
        try {
            Method method = WebView.class.getDeclaredMethod(methodName, String.class);
            method.setAccessible(true);
            method.invoke(this, inter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is loaded when no script exists, for example when no interfaces are registered.
     */
    private void loadJavascriptInterfaces() {
        try {
            if (!TextUtils.isEmpty(mJsStringCache)) {
                loadUrl(mJsStringCache);
            }
        } catch (Exception e) {
        }
    }

    /**
     * On API 17 and above this only calls the platform removal by reflection. Below that, the name
     * leaves the map and the script is rebuilt and re-injected.
     */
    public void removeJsInterface(String name) {
        if (hasJellyBeanMR1()) {
            invokeMethod("removeJavascriptInterface", name);
        } else {
            jsInterfaces.remove(name);
            mJsStringCache = null;
            injectJavascriptInterfaces();
        }
    }

    /**
     * Runs on the page already loaded. Every img that is shown and wider than 100 px adds its src
     * plus a comma to a list, and its click calls window.htmlImageClick.onImageClick(list,
     * this.src) and returns false.
     */
    public void setOnImageClickListener(OnImageClickListener listener) {
        this.imageClickListener = listener;
        final String js = "javascript:(function() {" +
            "\tvar objs = document.getElementsByTagName('img');" +
            "\tif (objs[0] == null) return;   " +
            "var imageUrls = '';   " +
            "console.dir('length:' + objs.length);\t" +
            "for(var i=0; i<objs.length; i++) {       " +
            "if (objs[i].style.display == 'none' || objs[i].width <= 100) {           continue;       }       imageUrls += objs[i].src + ',';\t\tobjs[i].onclick = function() {\t\t\twindow.htmlImageClick.onImageClick(imageUrls, this.src);           return false;\t\t}\t}})()";

        loadUrl(js);
    }

    public interface OnImageClickListener {
        public void onImageClicked(ArrayList<String> imageUrl, String clickedUrl);
    }

    /**
     * Exposed under htmlImageClick; a click is ignored while no listener is set.
     */
    private class ImageClickBridge {
        @JavascriptInterface
        public void onImageClick(String imageUrls, String clickedUrl) {
            if (imageClickListener != null) {
                // String.split drops trailing empty strings, so "a.png,b.png," becomes [a.png,
                // b.png].
                ArrayList<String> images = new ArrayList<String>(Arrays.asList(imageUrls.split(",")));
                imageClickListener.onImageClicked(images, clickedUrl);
            }
        }
    }
}
