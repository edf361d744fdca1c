// Stand-in for AndroidVideoCache's FileNameGenerator (com.danikula:videocache, not served).
package com.danikula.videocache.file;

/** Names the cache file of a URL. */
public interface FileNameGenerator {
    String generate(String url);
}
