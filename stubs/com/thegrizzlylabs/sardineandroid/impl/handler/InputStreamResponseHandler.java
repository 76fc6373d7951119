/*
 * Stand-in for the sardine-android WebDAV library (com.thegrizzlylabs.sardineandroid), which no
 * registry serves: only the members the app calls, doing real WebDAV over OkHttp.
 */
package com.thegrizzlylabs.sardineandroid.impl.handler;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

/** The response body as a stream; the caller closes it. */
public class InputStreamResponseHandler extends ValidatingResponseHandler<InputStream> {

    @Override
    public InputStream handleResponse(Response response) throws IOException {
        validateResponse(response);
        return response.body().byteStream();
    }
}
