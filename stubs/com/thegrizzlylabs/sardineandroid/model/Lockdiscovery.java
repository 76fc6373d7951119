/*
 * Stand-in for the sardine-android WebDAV library (com.thegrizzlylabs.sardineandroid), which no
 * registry serves: only the members the app calls, doing real WebDAV over OkHttp.
 */
package com.thegrizzlylabs.sardineandroid.model;

import java.util.ArrayList;
import java.util.List;

/** DAV:lockdiscovery: the locks held on a resource. */
public class Lockdiscovery {
    private final List<Activelock> activelock = new ArrayList<>();

    public List<Activelock> getActivelock() {
        return activelock;
    }
}
