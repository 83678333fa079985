/*
 * Presents an X5 WebView request as a platform WebResourceRequest by forwarding every getter to
 * the wrapped object. This lets code written against the platform type inspect X5 requests. Each
 * call reads the wrapped request at that moment, and nothing is stored apart from the reference.
 */
package com.tcc.android_h5.cacheWebView;

import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

import java.util.Map;

/**
 * X5 的 WebResourceRequest 转成 android.webkit.WebResourceRequest，交给缓存拦截器
 */
public class WebResourceRequestAdapter implements android.webkit.WebResourceRequest {

    private final WebResourceRequest mRequest;

    private WebResourceRequestAdapter(WebResourceRequest request) {
        mRequest = request;
    }

    /**
     * Null maps to null, so a missing request never produces an adapter that would fail on its
     * first call.
     */
    public static android.webkit.WebResourceRequest adapter(WebResourceRequest request) {
        return request == null ? null : new WebResourceRequestAdapter(request);
    }

    @Override
    public Uri getUrl() {
        return mRequest.getUrl();
    }

    @Override
    public boolean isForMainFrame() {
        return mRequest.isForMainFrame();
    }

    @Override
    public boolean isRedirect() {
        return mRequest.isRedirect();
    }

    @Override
    public boolean hasGesture() {
        return mRequest.hasGesture();
    }

    @Override
    public String getMethod() {
        return mRequest.getMethod();
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return mRequest.getRequestHeaders();
    }
}
