/*
 * Stand-in for the sardine-android WebDAV library (com.thegrizzlylabs.sardineandroid), which no
 * registry serves: only the members the app calls, doing real WebDAV over OkHttp.
 */
package com.thegrizzlylabs.sardineandroid.model;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;

/** DAV:prop of a propfind: the properties asked for. */
public class Prop {
    private final List<Element> any = new ArrayList<>();

    public List<Element> getAny() {
        return any;
    }
}
