package com.symbol.a.b;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's XML library (not served by any registry): static helpers on a parsed
 * request b. A "type" names a characteristic or characteristic-error element anywhere in the
 * document, the root included, ignoring case. Helpers that change a document return a changed copy.
 */
public class c {
    private static final String CHARACTERISTIC = "characteristic";
    private static final String CHARACTERISTIC_ERROR = "characteristic-error";
    private static final String PARM = "parm";
    private static final String PARM_QUERY = "parm-query";
    private static final String PARM_ERROR = "parm-error";

    /** The types of the root's characteristic children. */
    public static String[] a(b d) {
        return attributes(children(d.document.getDocumentElement(), CHARACTERISTIC), "type");
    }

    /** The version attribute of the characteristic, or null. */
    public static String f(b d, String type) {
        Element element = find(d.document, type);
        return element == null || !element.hasAttribute("version") ? null : element.getAttribute("version");
    }

    /** A copy with the characteristic's version set. */
    public static b c(b d, String type, String version) {
        b copy = copy(d);
        Element element = find(copy.document, type);
        if (element != null) {
            element.setAttribute("version", version);
        }
        return copy;
    }

    /** The names of the parms directly in the characteristic, or null without it. */
    public static String[] b(b d, String type) {
        Element element = find(d.document, type);
        return element == null ? null : attributes(children(element, PARM), "name");
    }

    /** The names of the parm-queries directly in the characteristic, or null without it. */
    public static String[] a(b d, String type) {
        Element element = find(d.document, type);
        return element == null ? null : attributes(children(element, PARM_QUERY), "name");
    }

    /** The value of the named parm directly in the characteristic, or null. */
    public static String a(b d, String type, String name) {
        Element parm = named(find(d.document, type), name, PARM);
        return parm == null ? null : parm.getAttribute("value");
    }

    /** The value of the first parm of that name anywhere in the document, or null. */
    public static String c(b d, String name) {
        Element parm = first(d.document, PARM, name);
        return parm == null ? null : parm.getAttribute("value");
    }

    /** The types of the characteristics directly in the characteristic, or null without it. */
    public static String[] d(b d, String type) {
        Element element = find(d.document, type);
        return element == null ? null : attributes(children(element, CHARACTERISTIC), "type");
    }

    /** The XML text of each characteristic directly in the characteristic, in the same order. */
    public static String[] e(b d, String type) {
        Element element = find(d.document, type);
        if (element == null) {
            return null;
        }
        List<Element> characteristics = children(element, CHARACTERISTIC);
        String[] texts = new String[characteristics.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = b.text(characteristics.get(i));
        }
        return texts;
    }

    /** A copy with the characteristic turned into a characteristic-error with desc. */
    public static b b(b d, String type, String desc) {
        b copy = copy(d);
        Element element = find(copy.document, type);
        if (element != null) {
            element = (Element) copy.document.renameNode(element, null, CHARACTERISTIC_ERROR);
            element.setAttribute("desc", desc);
        }
        return copy;
    }

    /** The text of a copy whose parm or parm-query of that name, in the characteristic, is a parm-error. */
    public static String a(b d, String type, String name, String value, String desc) {
        b copy = copy(d);
        Element parm = named(find(copy.document, type), name, PARM, PARM_QUERY);
        if (parm != null) {
            parm = (Element) copy.document.renameNode(parm, null, PARM_ERROR);
            parm.setAttribute("value", value == null ? "" : value);
            parm.setAttribute("desc", desc);
        }
        return copy.toString();
    }

    /** A copy with the value of the named parm, directly in the characteristic, set. */
    public static b a(b d, String type, String name, String value) {
        b copy = copy(d);
        Element parm = named(find(copy.document, type), name, PARM);
        if (parm != null) {
            parm.setAttribute("value", value);
        }
        return copy;
    }

    /** A copy with the characteristic replaced by part's root element. */
    public static b a(b d, String type, b part) {
        b copy = copy(d);
        Element element = find(copy.document, type);
        Node replacement = copy.document.importNode(part.document.getDocumentElement(), true);
        if (element != null) {
            element.getParentNode().replaceChild(replacement, element);
        }
        return copy;
    }

    /** The text of a copy in which each parm-query names[i] is a parm with values[i]; null values are skipped. */
    public static String a(b d, String[] names, String[] values) {
        b copy = copy(d);
        for (int i = 0; i < names.length; i++) {
            if (values[i] == null) {
                continue;
            }
            Element query = first(copy.document, PARM_QUERY, names[i]);
            if (query != null) {
                query = (Element) copy.document.renameNode(query, null, PARM);
                query.setAttribute("value", values[i]);
            }
        }
        return copy.toString();
    }

    private static b copy(b d) {
        return new b((Document) d.document.cloneNode(true));
    }

    /** The first characteristic or characteristic-error of that type, root included, in document order. */
    private static Element find(Document document, String type) {
        NodeList all = document.getElementsByTagName("*");
        for (int i = 0; i < all.getLength(); i++) {
            Element element = (Element) all.item(i);
            String tag = element.getTagName();
            if ((tag.equals(CHARACTERISTIC) || tag.equals(CHARACTERISTIC_ERROR))
                    && element.getAttribute("type").equalsIgnoreCase(type)) {
                return element;
            }
        }
        return null;
    }

    /** The first element of that tag and name attribute anywhere in the document, in document order. */
    private static Element first(Document document, String tag, String name) {
        NodeList elements = document.getElementsByTagName(tag);
        for (int i = 0; i < elements.getLength(); i++) {
            Element element = (Element) elements.item(i);
            if (element.getAttribute("name").equals(name)) {
                return element;
            }
        }
        return null;
    }

    private static List<Element> children(Element parent, String tag) {
        List<Element> found = new ArrayList<>();
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && ((Element) child).getTagName().equals(tag)) {
                found.add((Element) child);
            }
        }
        return found;
    }

    /** The first element directly in parent, of one of the tags, with that name attribute. */
    private static Element named(Element parent, String name, String... tags) {
        if (parent == null) {
            return null;
        }
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && ((Element) child).getAttribute("name").equals(name)) {
                for (String tag : tags) {
                    if (((Element) child).getTagName().equals(tag)) {
                        return (Element) child;
                    }
                }
            }
        }
        return null;
    }

    private static String[] attributes(List<Element> elements, String attribute) {
        String[] values = new String[elements.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = elements.get(i).getAttribute(attribute);
        }
        return values;
    }
}
