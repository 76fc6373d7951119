/*
 * Stand-in for the sardine-android WebDAV library (com.thegrizzlylabs.sardineandroid), which no
 * registry serves: only the members the app calls, doing real WebDAV over OkHttp.
 */
package com.thegrizzlylabs.sardineandroid;

import java.io.IOException;
import java.io.InputStream;

/** A WebDAV client. */
public interface Sardine {

    boolean exists(String url) throws IOException;

    InputStream get(String url) throws IOException;

    void move(String sourceUrl, String destinationUrl, boolean overwrite) throws IOException;

    void unlock(String url, String token) throws IOException;
}
