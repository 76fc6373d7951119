/*
 * Stand-in for the sardine-android WebDAV library (com.thegrizzlylabs.sardineandroid), which no
 * registry serves: only the members the app calls, doing real WebDAV over OkHttp.
 */
package com.thegrizzlylabs.sardineandroid.impl.handler;

import java.io.IOException;

import okhttp3.Response;

/** Checks the status and discards the body. */
public class VoidResponseHandler extends ValidatingResponseHandler<Void> {

    @Override
    public Void handleResponse(Response response) throws IOException {
        validateResponse(response);
        response.close();
        return null;
    }
}
