/*
 * Stand-in for the WebView resource cache library (ren.yale.android.cachewebviewlib), which is not
 * served: decides, by URL, whether a resource goes through the cache.
 */
package ren.yale.android.cachewebviewlib;

public interface ResourceInterceptor {

    boolean interceptor(String url);
}
