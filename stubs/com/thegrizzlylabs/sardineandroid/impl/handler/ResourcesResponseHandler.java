/*
 * Stand-in for the sardine-android WebDAV library (com.thegrizzlylabs.sardineandroid), which no
 * registry serves: only the members the app calls, doing real WebDAV over OkHttp.
 */
package com.thegrizzlylabs.sardineandroid.impl.handler;

import com.thegrizzlylabs.sardineandroid.DavResource;
import com.thegrizzlylabs.sardineandroid.util.SardineUtil;

import org.w3c.dom.Element;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/** The resources of a multistatus response. */
public class ResourcesResponseHandler extends ValidatingResponseHandler<List<DavResource>> {

    @Override
    public List<DavResource> handleResponse(Response response) throws IOException {
        validateResponse(response);
        try {
            Element multistatus = SardineUtil.parse(response.body().byteStream());
            List<DavResource> resources = new ArrayList<>();
            for (Element element : SardineUtil.children(multistatus, "response")) {
                try {
                    resources.add(new DavResource(element));
                } catch (URISyntaxException e) {
                    DavResource.log.warning(String.format("Ignore resource with invalid URI %s", e.getInput()));
                }
            }
            return resources;
        } finally {
            response.close();
        }
    }
}
