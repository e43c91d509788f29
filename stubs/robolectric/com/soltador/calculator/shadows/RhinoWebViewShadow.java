/*
 * Stand-in for a device WebView's JavaScript engine (test scope): a Robolectric shadow of
 * android.webkit.WebView that runs page scripts in Mozilla Rhino. Robolectric's own WebView runs
 * no script. Registered for every test and RunApp in src/test/resources/robolectric.properties.
 */
package com.soltador.calculator.shadows;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.WrappedException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * <ul>
 *   <li>loadUrl("file:///android_asset/...") reads the asset and runs its inline &lt;script&gt;
 *       blocks in a fresh scope (no DOM; &lt;script src&gt; is ignored);
 *   <li>each addJavascriptInterface(obj, name) object is the JS global name, showing only its
 *       {@code @JavascriptInterface} methods, as on a device;
 *   <li>loadUrl("javascript:...") runs in that scope.
 * </ul>
 * Calls into Java are synchronous on the calling thread (a device uses its bridge thread), so the
 * messages the bridge objects post run when the test idles the main looper. A script error is
 * printed, as a device's console would, and does not reach the app.
 */
@Implements(WebView.class)
public class RhinoWebViewShadow extends ShadowWebView {
    private static final String ASSET_PREFIX = "file:///android_asset/";
    /**
     * Any inline script block runs, whatever its type attribute, whereas a browser skips blocks
     * whose type is not JavaScript, such as templates.
     */
    private static final Pattern SCRIPT =
            Pattern.compile("<script(?![^>]*\\bsrc=)[^>]*>(.*?)</script>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

    @RealObject private WebView realWebView;
    private final Map<String, Object> interfaces = new LinkedHashMap<>();
    private ScriptableObject scope;

    @Implementation
    @Override
    protected void addJavascriptInterface(Object obj, String name) {
        super.addJavascriptInterface(obj, name);
        interfaces.put(name, obj);
    }

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        // The script runs at once, before loadUrl returns, while a device queues a javascript: url
        // and runs it later on the WebView's own thread.
        if (url.startsWith("javascript:")) {
            evaluate(url.substring("javascript:".length()));
            return; // a javascript: url does not navigate
        }
        super.loadUrl(url, headers);
        // The page's scripts have all run by the time loadUrl returns; on a device, loading is
        // asynchronous and the scripts run after the call has returned.
        if (url.startsWith(ASSET_PREFIX)) {
            runPage(readAsset(url.substring(ASSET_PREFIX.length())));
        }
    }

    /** Runs JavaScript in the current page's scope. */
    private void evaluate(String js) {
        Context cx = enter();
        try {
            cx.evaluateString(scope, js, "javascript", 1, null);
        } catch (RhinoException e) {
            report(e);
        } finally {
            Context.exit();
        }
    }

    private void runPage(String html) {
        Context cx = enter();
        try {
            scope = newScope(cx);
            if (html == null) {
                return;
            }
            Matcher m = SCRIPT.matcher(html);
            while (m.find()) {
                try {
                    cx.evaluateString(scope, m.group(1), "page-script", 1, null);
                } catch (RhinoException e) {
                    report(e);
                }
            }
        } finally {
            Context.exit();
        }
    }

    private static void report(RhinoException e) {
        System.err.println("WebView console: " + e.details() + " (" + e.sourceName() + ":" + e.lineNumber() + ")");
        if (e instanceof WrappedException) {
            ((WrappedException) e).getWrappedException().printStackTrace();
        }
    }

    private ScriptableObject newScope(Context cx) {
        ScriptableObject s = cx.initSafeStandardObjects(); // no Packages/java.* from page JS
        for (Map.Entry<String, Object> e : interfaces.entrySet()) {
            ScriptableObject.putProperty(s, e.getKey(), expose(e.getValue(), s));
        }
        return s;
    }

    /** A JS object whose functions call the target's @JavascriptInterface methods. */
    private static Scriptable expose(final Object target, Scriptable scope) {
        Scriptable js = Context.getCurrentContext().newObject(scope);
        for (final Method m : target.getClass().getMethods()) {
            if (!m.isAnnotationPresent(JavascriptInterface.class)) {
                continue;
            }
            BaseFunction fn = new BaseFunction(scope, ScriptableObject.getFunctionPrototype(scope)) {
                @Override
                public Object call(Context cx, Scriptable s, Scriptable thisObj, Object[] args) {
                    Class<?>[] types = m.getParameterTypes();
                    Object[] javaArgs = new Object[types.length];
                    for (int i = 0; i < types.length; i++) {
                        javaArgs[i] = i < args.length ? Context.jsToJava(args[i], types[i]) : null;
                    }
                    try {
                        return Context.javaToJS(m.invoke(target, javaArgs), s);
                    } catch (InvocationTargetException e) {
                        throw Context.throwAsScriptRuntimeEx(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw Context.throwAsScriptRuntimeEx(e);
                    }
                }
            };
            ScriptableObject.putProperty(js, m.getName(), fn);
        }
        return js;
    }

    private static Context enter() {
        Context cx = Context.enter();
        cx.setLanguageVersion(Context.VERSION_ES6);
        cx.setOptimizationLevel(-1); // interpreted: no classes generated inside Robolectric's class loader
        return cx;
    }

    /** The asset's text, or null (a device shows its error page) when there is no such asset. */
    private String readAsset(String path) {
        try (InputStream in = realWebView.getContext().getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            System.err.println("WebView: cannot load " + ASSET_PREFIX + path);
            return null;
        }
    }
}
