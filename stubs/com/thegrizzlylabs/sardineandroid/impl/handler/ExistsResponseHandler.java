/*
 * Stand-in for the sardine-android WebDAV library (com.thegrizzlylabs.sardineandroid), which no
 * registry serves: only the members the app calls, doing real WebDAV over OkHttp.
 */
package com.thegrizzlylabs.sardineandroid.impl.handler;

import com.thegrizzlylabs.sardineandroid.impl.SardineException;

import okhttp3.Response;

/** True on 2xx, false on 404, an error otherwise. */
public class ExistsResponseHandler extends ValidatingResponseHandler<Boolean> {

    @Override
    public Boolean handleResponse(Response response) throws SardineException {
        response.close();
        if (!response.isSuccessful() && response.code() != 404) {
            throw new SardineException("Error contacting " + response.request().url(), response.code(), response.message());
        }
        return response.isSuccessful();
    }
}
