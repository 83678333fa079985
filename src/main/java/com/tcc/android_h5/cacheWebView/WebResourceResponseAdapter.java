/*
 * Rebuilds a platform WebResourceResponse as an X5 one from its mime type, encoding, status,
 * reason, headers and data stream; null maps to null.
 */
package com.tcc.android_h5.cacheWebView;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

/**
 * 缓存拦截器的 android.webkit.WebResourceResponse 转成 X5 的 WebResourceResponse
 */
public class WebResourceResponseAdapter {

    public static WebResourceResponse adapter(android.webkit.WebResourceResponse response) {
        if (response == null) return null;
        // The status and reason are passed along too, so a non-200 cached reply keeps its code.
        return new WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getStatusCode(),
                response.getReasonPhrase(), response.getResponseHeaders(), response.getData());
    }
}
