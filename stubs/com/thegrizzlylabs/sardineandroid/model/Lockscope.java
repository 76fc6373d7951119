/*
 * Stand-in for the sardine-android WebDAV library (com.thegrizzlylabs.sardineandroid), which no
 * registry serves: only the members the app calls, doing real WebDAV over OkHttp.
 */
package com.thegrizzlylabs.sardineandroid.model;

/** DAV:lockscope. */
public class Lockscope {
    private Exclusive exclusive;

    public Exclusive getExclusive() {
        return exclusive;
    }

    public void setExclusive(Exclusive exclusive) {
        this.exclusive = exclusive;
    }
}
