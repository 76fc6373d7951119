/*
 * Stand-in for the sardine-android WebDAV library (com.thegrizzlylabs.sardineandroid), which no
 * registry serves: only the members the app calls, doing real WebDAV over OkHttp.
 */
package com.thegrizzlylabs.sardineandroid.model;

/** DAV:lockinfo, the body of LOCK. */
public class Lockinfo {
    private Lockscope lockscope;
    private Locktype locktype;

    public Lockscope getLockscope() {
        return lockscope;
    }

    public void setLockscope(Lockscope lockscope) {
        this.lockscope = lockscope;
    }

    public Locktype getLocktype() {
        return locktype;
    }

    public void setLocktype(Locktype locktype) {
        this.locktype = locktype;
    }
}
