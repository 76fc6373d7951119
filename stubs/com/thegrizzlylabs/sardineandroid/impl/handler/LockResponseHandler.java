/*
 * Stand-in for the sardine-android WebDAV library (com.thegrizzlylabs.sardineandroid), which no
 * registry serves: only the members the app calls, doing real WebDAV over OkHttp.
 */
package com.thegrizzlylabs.sardineandroid.impl.handler;

import com.thegrizzlylabs.sardineandroid.impl.SardineException;
import com.thegrizzlylabs.sardineandroid.util.SardineUtil;

import org.w3c.dom.Element;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;

/** The lock token of a LOCK response (prop/lockdiscovery/activelock/locktoken/href). */
public class LockResponseHandler extends ValidatingResponseHandler<String> {

    @Override
    public String handleResponse(Response response) throws IOException {
        validateResponse(response);
        try {
            Element root = SardineUtil.parse(response.body().byteStream());
            List<Element> tokens = SardineUtil.descendants(root, "locktoken");
            if (tokens.isEmpty()) {
                throw new SardineException("No lock token found in response", response.code(), response.message());
            }
            return SardineUtil.childText(tokens.get(0), "href");
        } finally {
            response.close();
        }
    }
}
