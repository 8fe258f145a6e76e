// Stand-in for DSBridge's DWebView (JitPack only): a WebView that keeps the native objects a page's script may call, by namespace.
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();

    public DWebView(Context context) {
        super(context);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keeps the object under its namespace (null means the default, ""), as the page's
     * script reaches it.
     */
    public void addJavascriptObject(Object object, String namespace) {
        if (namespace == null) {
            namespace = "";
        }
        if (object != null) {
            javaScriptNamespaceInterfaces.put(namespace, object);
        }
    }

    /**
     * Calls a native method as the page's script does with dsBridge.call("ns.method", arg[, cb]):
     * only @JavascriptInterface methods taking (Object) or (Object, CompletionHandler) are reached.
     * Returns the synchronous result, or null for an async call (the handler gets the answer).
     */
    public Object callNative(String name, Object arg, CompletionHandler<?> handler) throws Exception {
        int dot = name.lastIndexOf('.');
        Object target = javaScriptNamespaceInterfaces.get(dot < 0 ? "" : name.substring(0, dot));
        if (target == null) {
            throw new NoSuchMethodException(name);
        }
        String methodName = name.substring(dot + 1);
        Method method = handler == null
                ? target.getClass().getMethod(methodName, Object.class)
                : target.getClass().getMethod(methodName, Object.class, CompletionHandler.class);
        if (!method.isAnnotationPresent(JavascriptInterface.class)) {
            throw new NoSuchMethodException(name + " is not a @JavascriptInterface");
        }
        return handler == null ? method.invoke(target, arg) : method.invoke(target, arg, handler);
    }
}
