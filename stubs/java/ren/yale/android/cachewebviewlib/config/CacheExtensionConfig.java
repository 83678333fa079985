/*
 * Stand-in for the WebView resource cache library (ren.yale.android.cachewebviewlib): the file
 * extensions whose resources are cached, the default static ones and those added.
 */
package ren.yale.android.cachewebviewlib.config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class CacheExtensionConfig {

    private static final Set<String> STATIC = new HashSet<>(Arrays.asList(
            "html", "htm", "js", "css", "png", "jpg", "jpeg", "gif", "webp", "bmp", "ico", "svg",
            "ttf", "otf", "woff", "woff2", "mp3", "ogg", "wav", "mp4"));

    private final Set<String> added = new HashSet<>();

    public CacheExtensionConfig addExtension(String extension) {
        added.add(extension.toLowerCase());
        return this;
    }

    public boolean canCache(String extension) {
        String ext = extension.toLowerCase();
        return STATIC.contains(ext) || added.contains(ext);
    }
}
