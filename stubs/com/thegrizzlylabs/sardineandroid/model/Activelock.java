/*
 * Stand-in for the sardine-android WebDAV library (com.thegrizzlylabs.sardineandroid), which no
 * registry serves: only the members the app calls, doing real WebDAV over OkHttp.
 */
package com.thegrizzlylabs.sardineandroid.model;

/** DAV:activelock. */
public class Activelock {
    private Locktoken locktoken;

    public Locktoken getLocktoken() {
        return locktoken;
    }

    public void setLocktoken(Locktoken locktoken) {
        this.locktoken = locktoken;
    }
}
