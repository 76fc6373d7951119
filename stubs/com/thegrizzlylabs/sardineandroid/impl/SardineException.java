/*
 * Stand-in for the sardine-android WebDAV library (com.thegrizzlylabs.sardineandroid), which no
 * registry serves: only the members the app calls, doing real WebDAV over OkHttp.
 */
package com.thegrizzlylabs.sardineandroid.impl;

import java.io.IOException;

/** An HTTP error status returned by the server. */
public class SardineException extends IOException {
    private final int statusCode;
    private final String responsePhrase;

    public SardineException(String msg, int statusCode, String responsePhrase) {
        super(msg + " (" + statusCode + " " + responsePhrase + ")");
        this.statusCode = statusCode;
        this.responsePhrase = responsePhrase;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getResponsePhrase() {
        return responsePhrase;
    }
}
