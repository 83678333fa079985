/*
 * Stand-in for the WebView resource cache library (ren.yale.android.cachewebviewlib): the one
 * interceptor the app's WebView asks; answers null until it is initialised.
 */
package ren.yale.android.cachewebviewlib;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

public class WebViewCacheInterceptorInst {

    private static final WebViewCacheInterceptorInst INSTANCE = new WebViewCacheInterceptorInst();

    private WebViewCacheInterceptor interceptor;

    public static WebViewCacheInterceptorInst getInstance() {
        return INSTANCE;
    }

    /**
     * A null builder throws here, whereas the library's init skips it and stays uninitialised.
     */
    public void init(WebViewCacheInterceptor.Builder builder) {
        interceptor = builder.build();
    }

    public void loadUrl(String url, String userAgent) {
        if (interceptor != null) interceptor.loadUrl(url, userAgent);
    }

    public WebResourceResponse interceptRequest(String url) {
        return interceptor == null ? null : interceptor.interceptRequest(url, null);
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        return interceptor == null || request == null ? null : interceptor.interceptRequest(request);
    }
}
