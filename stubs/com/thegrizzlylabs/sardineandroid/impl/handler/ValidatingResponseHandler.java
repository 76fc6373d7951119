/*
 * Stand-in for the sardine-android WebDAV library (com.thegrizzlylabs.sardineandroid), which no
 * registry serves: only the members the app calls, doing real WebDAV over OkHttp.
 */
package com.thegrizzlylabs.sardineandroid.impl.handler;

import com.thegrizzlylabs.sardineandroid.impl.SardineException;

import okhttp3.Response;

/** A handler that fails with {@link SardineException} on a non-2xx status. */
public abstract class ValidatingResponseHandler<T> implements ResponseHandler<T> {

    protected void validateResponse(Response response) throws SardineException {
        if (response.isSuccessful()) {
            return;
        }
        response.close();
        throw new SardineException("Error contacting " + response.request().url(), response.code(), response.message());
    }
}
