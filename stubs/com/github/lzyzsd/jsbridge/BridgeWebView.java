// Stands in for JsBridge (com.github.lzyzsd.jsbridge.BridgeWebView, not served): a WebView whose
// pages get a window.WebViewJavascriptBridge object; the page's
// WebViewJavascriptBridge.callHandler(name, data, callback) runs the handler registered under that
// name on the main thread, and the handler's answer is passed to the page's callback. The object is
// put into each page when it has loaded, whatever WebViewClient the app sets. On Tencent X5's
// WebView (the served tbssdk), as the app's X5 screens use it.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BridgeWebView extends WebView {

    private static final String NATIVE_NAME = "__JsBridgeNative";
    /**
     * The page's init and registerHandler do nothing in this stub, so a page cannot take calls
     * from native code; JsBridge stores the handlers they are given.
     */
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var callbacks={},nextId=0;"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,callback){"
            + "var id='';if(typeof callback==='function'){id='cb_'+(++nextId);callbacks[id]=callback;}"
            + "if(typeof data!=='string'){data=data===undefined||data===null?'':JSON.stringify(data);}"
            + "window." + NATIVE_NAME + ".send(name,data,id);},"
            + "_handleResponse:function(id,data){var cb=callbacks[id];if(cb){delete callbacks[id];cb(data);}},"
            + "init:function(handler){},"
            + "registerHandler:function(name,handler){}"
            + "};"
            + "var event=document.createEvent('Events');event.initEvent('WebViewJavascriptBridgeReady');"
            + "event.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(event);"
            + "})();";

    private final Map<String, BridgeHandler> handlers = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), NATIVE_NAME);
        super.setWebViewClient(new InjectingClient(new WebViewClient()));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(new InjectingClient(client));
    }

    private void dispatch(String name, String data, final String callbackId) {
        BridgeHandler handler = handlers.get(name);
        if (handler == null) {
            return;
        }
        handler.handler(data, answer -> {
            if (callbackId == null || callbackId.isEmpty()) {
                return;
            }
            String js = "window.WebViewJavascriptBridge._handleResponse("
                    + JSONObject.quote(callbackId) + "," + JSONObject.quote(answer == null ? "" : answer) + ");";
            mainHandler.post(() -> evaluateJavascript(js, null));
        });
    }

    /** Called by the page's bridge object on a WebView thread. */
    private class NativeSide {
        @JavascriptInterface
        public void send(final String name, final String data, final String callbackId) {
            mainHandler.post(() -> dispatch(name, data, callbackId));
        }
    }

    /** Passes everything to the app's client and adds the bridge object when a page has loaded. */
    private static class InjectingClient extends WebViewClient {

        private final WebViewClient app;

        InjectingClient(WebViewClient app) {
            this.app = app == null ? new WebViewClient() : app;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            app.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.evaluateJavascript(BRIDGE_JS, null);
            app.onPageFinished(view, url);
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return app.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return app.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return app.shouldInterceptRequest(view, request);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            app.onLoadResource(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            app.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            app.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            app.onReceivedSslError(view, handler, error);
        }
    }
}
