/*
 * Stand-in for the sardine-android WebDAV library (com.thegrizzlylabs.sardineandroid), which no
 * registry serves: only the members the app calls, doing real WebDAV over OkHttp.
 */
package com.thegrizzlylabs.sardineandroid;

import com.thegrizzlylabs.sardineandroid.model.Activelock;
import com.thegrizzlylabs.sardineandroid.model.Lockdiscovery;
import com.thegrizzlylabs.sardineandroid.model.Lockentry;
import com.thegrizzlylabs.sardineandroid.model.Locktoken;
import com.thegrizzlylabs.sardineandroid.model.Supportedlock;
import com.thegrizzlylabs.sardineandroid.util.SardineUtil;

import org.w3c.dom.Element;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.logging.Logger;

/** One <code>response</code> of a multistatus: a file or a collection on the server. */
public class DavResource {
    public static final Logger log = Logger.getLogger(DavResource.class.getName());

    private final URI href;
    public final DavProperties props = new DavProperties();

    /** The lock properties the server reported (empty when it reported none). */
    public static class DavProperties {
        public final Lockdiscovery lockDiscovery = new Lockdiscovery();
        public final Supportedlock supportedLock = new Supportedlock();
    }

    /** Reads a DAV:response element; only properties of a successful propstat are taken. */
    public DavResource(Element response) throws URISyntaxException {
        this.href = new URI(SardineUtil.childText(response, "href"));
        for (Element propstat : SardineUtil.children(response, "propstat")) {
            String status = SardineUtil.childText(propstat, "status");
            if (status != null && !status.matches("\\S+\\s+2\\d\\d.*")) {
                continue;
            }
            for (Element prop : SardineUtil.children(propstat, "prop")) {
                for (Element discovery : SardineUtil.children(prop, "lockdiscovery")) {
                    for (Element active : SardineUtil.children(discovery, "activelock")) {
                        Activelock activelock = new Activelock();
                        for (Element token : SardineUtil.children(active, "locktoken")) {
                            Locktoken locktoken = new Locktoken();
                            locktoken.setHref(SardineUtil.childText(token, "href"));
                            activelock.setLocktoken(locktoken);
                        }
                        props.lockDiscovery.getActivelock().add(activelock);
                    }
                }
                for (Element supported : SardineUtil.children(prop, "supportedlock")) {
                    for (Element entry : SardineUtil.children(supported, "lockentry")) {
                        props.supportedLock.getLockentryList().add(new Lockentry());
                    }
                }
            }
        }
    }

    public URI getHref() {
        return href;
    }
}
