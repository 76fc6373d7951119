/*
 * Stand-in for the sardine-android WebDAV library (com.thegrizzlylabs.sardineandroid), which no
 * registry serves: only the members the app calls, doing real WebDAV over OkHttp.
 */
package com.thegrizzlylabs.sardineandroid.model;

import java.util.ArrayList;
import java.util.List;

/** DAV:supportedlock: the lock kinds a resource supports. */
public class Supportedlock {
    private final List<Lockentry> lockentry = new ArrayList<>();

    public List<Lockentry> getLockentryList() {
        return lockentry;
    }
}
