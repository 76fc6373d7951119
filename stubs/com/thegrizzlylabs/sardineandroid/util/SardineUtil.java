/*
 * Stand-in for the sardine-android WebDAV library (com.thegrizzlylabs.sardineandroid), which no
 * registry serves: only the members the app calls, doing real WebDAV over OkHttp.
 */
package com.thegrizzlylabs.sardineandroid.util;

import com.thegrizzlylabs.sardineandroid.model.Lockinfo;
import com.thegrizzlylabs.sardineandroid.model.Propfind;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/** XML of WebDAV bodies: written and read with the JDK's DOM. */
public final class SardineUtil {
    public static final String DEFAULT_NAMESPACE_URI = "DAV:";
    public static final String DEFAULT_NAMESPACE_PREFIX = "D";

    private SardineUtil() {
    }

    public static QName createQNameWithDefaultNamespace(String key) {
        return new QName(DEFAULT_NAMESPACE_URI, key, DEFAULT_NAMESPACE_PREFIX);
    }

    public static Element createElement(QName key) {
        return newDocument().createElementNS(key.getNamespaceURI(), key.getPrefix() + ":" + key.getLocalPart());
    }

    /** The XML of a {@link Propfind} or a {@link Lockinfo}. */
    public static String toXml(Object jaxbElement) {
        Document document = newDocument();
        Element root;
        if (jaxbElement instanceof Propfind) {
            Propfind propfind = (Propfind) jaxbElement;
            root = davElement(document, "propfind");
            if (propfind.getAllprop() != null) {
                root.appendChild(davElement(document, "allprop"));
            }
            if (propfind.getProp() != null) {
                Element prop = davElement(document, "prop");
                for (Element element : propfind.getProp().getAny()) {
                    prop.appendChild(document.importNode(element, true));
                }
                root.appendChild(prop);
            }
        } else if (jaxbElement instanceof Lockinfo) {
            Lockinfo lockinfo = (Lockinfo) jaxbElement;
            root = davElement(document, "lockinfo");
            Element lockscope = davElement(document, "lockscope");
            if (lockinfo.getLockscope() != null && lockinfo.getLockscope().getExclusive() != null) {
                lockscope.appendChild(davElement(document, "exclusive"));
            }
            root.appendChild(lockscope);
            Element locktype = davElement(document, "locktype");
            if (lockinfo.getLocktype() != null && lockinfo.getLocktype().getWrite() != null) {
                locktype.appendChild(davElement(document, "write"));
            }
            root.appendChild(locktype);
        } else {
            // Only Propfind and Lockinfo bodies are written in this stub, and any other object
            // throws IllegalArgumentException, whereas sardine-android serializes any of its
            // annotated model classes through its XML mapper.
            throw new IllegalArgumentException("Unsupported body " + jaxbElement);
        }
        document.appendChild(root);
        try {
            StringWriter writer = new StringWriter();
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(writer));
            return writer.toString();
        } catch (TransformerException e) {
            throw new RuntimeException(e);
        }
    }

    /** The root element of an XML response body. */
    public static Element parse(InputStream stream) throws IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().parse(stream).getDocumentElement();
        } catch (ParserConfigurationException | SAXException e) {
            throw new IOException("Not a valid DAV response", e);
        }
    }

    /** The child elements of parent named DAV:name. */
    public static List<Element> children(Element parent, String name) {
        List<Element> out = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && isDav((Element) node, name)) {
                out.add((Element) node);
            }
        }
        return out;
    }

    /** The elements named DAV:name anywhere below parent, in document order. */
    public static List<Element> descendants(Element parent, String name) {
        List<Element> out = new ArrayList<>();
        for (Element element : children(parent, null)) {
            if (isDav(element, name)) {
                out.add(element);
            }
            out.addAll(descendants(element, name));
        }
        return out;
    }

    /** The trimmed text of the first child DAV:name, or null. */
    public static String childText(Element parent, String name) {
        List<Element> found = children(parent, name);
        return found.isEmpty() ? null : found.get(0).getTextContent().trim();
    }

    private static boolean isDav(Element element, String name) {
        return DEFAULT_NAMESPACE_URI.equals(element.getNamespaceURI())
                && (name == null || name.equals(element.getLocalName()));
    }

    private static Element davElement(Document document, String name) {
        return document.createElementNS(DEFAULT_NAMESPACE_URI, DEFAULT_NAMESPACE_PREFIX + ":" + name);
    }

    private static Document newDocument() {
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            return builder.newDocument();
        } catch (ParserConfigurationException e) {
            throw new RuntimeException(e);
        }
    }
}
