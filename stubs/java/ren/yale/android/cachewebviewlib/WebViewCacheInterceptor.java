/*
 * Stand-in for the WebView resource cache library (ren.yale.android.cachewebviewlib), which is not
 * served: written from this app's calls. OkHttp fetches the resources and keeps them in its disk cache.
 */
package ren.yale.android.cachewebviewlib;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

public class WebViewCacheInterceptor {

    private static final int MAX_AGE_SECONDS = 7 * 24 * 3600;

    private final OkHttpClient client;
    private final CacheExtensionConfig extensionConfig;
    private final ResourceInterceptor resourceInterceptor;
    private String userAgent;

    WebViewCacheInterceptor(Builder builder) {
        extensionConfig = builder.extensionConfig;
        resourceInterceptor = builder.resourceInterceptor;
        client = new OkHttpClient.Builder()
                .cache(new Cache(builder.cachePath, builder.cacheSize))
                .connectTimeout(builder.connectTimeout, TimeUnit.SECONDS)
                .readTimeout(builder.readTimeout, TimeUnit.SECONDS)
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // the resource may be kept, whatever its server says
                        return chain.proceed(chain.request()).newBuilder()
                                .removeHeader("Pragma")
                                .header("Cache-Control", "max-age=" + MAX_AGE_SECONDS)
                                .build();
                    }
                })
                .build();
    }

    /**
     * Keeps only the user agent and ignores url, whereas the library's loadUrl also records that
     * page URL and sends it as Referer, and its origin as Origin, on the requests it fetches.
     */
    void loadUrl(String url, String userAgent) {
        this.userAgent = userAgent;
    }

    WebResourceResponse interceptRequest(WebResourceRequest request) {
        if (!"GET".equalsIgnoreCase(request.getMethod())) return null;
        return interceptRequest(request.getUrl().toString(), request.getRequestHeaders());
    }

    WebResourceResponse interceptRequest(String url, Map<String, String> headers) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (!url.startsWith("http") || TextUtils.isEmpty(extension) || !extensionConfig.canCache(extension)
                || (resourceInterceptor != null && !resourceInterceptor.interceptor(url))) {
            return null;
        }
        Request.Builder request = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) request.header(header.getKey(), header.getValue());
        }
        if (userAgent != null) request.header("User-Agent", userAgent);
        try {
            Response response = client.newCall(request.build()).execute();
            if (!response.isSuccessful()) {
                response.close();
                return null;
            }
            MediaType type = response.body().contentType();
            String mimeType = type == null ? "application/octet-stream" : type.type() + "/" + type.subtype();
            String encoding = type == null || type.charset() == null ? "UTF-8" : type.charset().name();
            Map<String, String> responseHeaders = new HashMap<>();
            for (String name : response.headers().names()) responseHeaders.put(name, response.header(name));
            String reason = TextUtils.isEmpty(response.message()) ? "OK" : response.message();
            return new WebResourceResponse(mimeType, encoding, response.code(), reason, responseHeaders,
                    response.body().byteStream());
        } catch (IOException e) {
            return null;
        }
    }

    public static class Builder {
        private File cachePath;
        private long cacheSize = 100 * 1024 * 1024;
        private long connectTimeout = 20;
        private long readTimeout = 20;
        private CacheExtensionConfig extensionConfig = new CacheExtensionConfig();
        private ResourceInterceptor resourceInterceptor;

        public Builder(Context context) {
            cachePath = new File(context.getCacheDir(), "cache_path_name");
        }

        public Builder setCachePath(File file) {
            cachePath = file;
            return this;
        }

        public Builder setCacheSize(long size) {
            cacheSize = size;
            return this;
        }

        public Builder setConnectTimeoutSecond(long seconds) {
            connectTimeout = seconds;
            return this;
        }

        public Builder setReadTimeoutSecond(long seconds) {
            readTimeout = seconds;
            return this;
        }

        public Builder setCacheExtensionConfig(CacheExtensionConfig config) {
            extensionConfig = config;
            return this;
        }

        public Builder setResourceInterceptor(ResourceInterceptor interceptor) {
            resourceInterceptor = interceptor;
            return this;
        }

        public WebViewCacheInterceptor build() {
            return new WebViewCacheInterceptor(this);
        }
    }
}
