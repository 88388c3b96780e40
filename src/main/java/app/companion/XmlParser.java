/*
 * Static helpers over the standard DOM and transformer APIs. Most methods are aliases of a few
 * cores: getElements for lookups with required logging, getText for trimmed text,
 * getAttributeChecked for attributes and parseInt for numbers. nodesToString and parseNodes
 * round-trip a node list through a string by wrapping it in a nodes root.
 */
package app.companion;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import logging.LogLevel;
import logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * DOM helpers for the SDK's XML (VAST responses, zero config). Lookups by tag search all
 * descendants and take the first match; texts are trimmed. When a lookup marked required finds
 * nothing, an error starting with errorPrefix is logged and null (or an empty list) returned.
 */
public final class XmlParser {

    public static final String errorPrefix = "Missing required XML ";

    private XmlParser() {
    }

    public static Element parseDocument(InputStream in) throws Exception {
        // Builds a fresh factory with default settings on each call and returns the root element,
        // not the document.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
    }

    public static Document parseDocument(DocumentBuilder builder, String xml) throws Exception {
        return builder.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    /** Parses what nodesToString wrote back into its list of nodes. */
    public static NodeList parseNodes(String xml) throws Exception {
        // The nodes wrapper gives several concatenated nodes the single root a parse needs, and
        // its children are returned. For example, "<a/><b/>" gives a list of a and b.
        return parseDocument(new ByteArrayInputStream(("<nodes>" + xml + "</nodes>").getBytes(StandardCharsets.UTF_8)))
                .getChildNodes();
    }

    public static String nodesToString(NodeList nodes) throws Exception {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        // Declarations are omitted because one inside parseNodes' wrapper would not parse.
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter out = new StringWriter();
        for (int i = 0; i < nodes.getLength(); i++) {
            // Every node is written to the same writer, so the result is the nodes back to back
            // with no separator.
            transformer.transform(new DOMSource(nodes.item(i)), new StreamResult(out));
        }
        return out.toString();
    }

    public static NodeList getElementsByTag(Node node, String tag) {
        // A node that is neither a Document nor an Element, such as a text node, throws
        // ClassCastException here.
        return node instanceof Document ? ((Document) node).getElementsByTagName(tag)
                : ((Element) node).getElementsByTagName(tag);
    }

    public static NodeList getElements(Node node, String tag, boolean required) {
        NodeList list = getElementsByTag(node, tag);
        // Only logs. The empty list is still returned, so required never stops the caller.
        if (required && list.getLength() == 0) {
            Logger.log(LogLevel.ERRORS, "XmlParser", errorPrefix + "NodeName: " + tag);
        }
        return list;
    }

    public static NodeList getChildElements(Node node, String tag, boolean required) {
        // Forwards to getElements, so it matches descendants at any depth, not only direct
        // children.
        return getElements(node, tag, required);
    }

    public static Element getChildElement(Node node, String tag, boolean required) {
        // item(0) on an empty list gives null, so a missing element returns null after any
        // required log.
        return (Element) getElements(node, tag, required).item(0);
    }

    public static Element getChildElement(Node node, String tag) {
        return getChildElement(node, tag, false);
    }

    public static Element getElement(Node node, String tag, boolean required) {
        return getChildElement(node, tag, required);
    }

    public static List<Element> getChildElementList(Node node, String tag) {
        // Unlike getElements, this never logs when nothing matches.
        NodeList list = getElementsByTag(node, tag);
        List<Element> elements = new ArrayList<>();
        for (int i = 0; i < list.getLength(); i++) {
            elements.add((Element) list.item(i));
        }
        return elements;
    }

    public static ArrayList<String> getElementValues(Node node, String tag, boolean required) {
        NodeList list = getElements(node, tag, required);
        ArrayList<String> values = new ArrayList<>();
        for (int i = 0; i < list.getLength(); i++) {
            values.add(getText(list.item(i)));
        }
        return values;
    }

    public static List<String> findElements(Node node, String tag, boolean required) {
        return getElementValues(node, tag, required);
    }

    public static String getText(Node node) {
        // getTextContent joins all descendant text, and trim strips surrounding whitespace, so "
        // 30 " gives "30".
        return node == null ? null : node.getTextContent().trim();
    }

    public static String getTextValue(Node node) {
        return getText(node);
    }

    public static String getElementText(Node node) {
        return getText(node);
    }

    public static String getChildText(Node node, String tag) {
        return getText(getChildElement(node, tag));
    }

    public static String getTagValue(Node node, String tag) {
        return getChildText(node, tag);
    }

    public static String findValue(Node node, String tag) {
        return getChildText(node, tag);
    }

    /** The first of the names that the node holds an element of, or "" when it holds none. */
    public static String findFirstTag(Node node, String[] tags) {
        for (String tag : tags) {
            // The order of tags decides, not document order. For example, with {"Linear",
            // "NonLinear"} and both present, "Linear" is returned.
            if (getElementsByTag(node, tag).getLength() > 0) {
                return tag;
            }
        }
        return "";
    }

    public static String findTagName(Node node, String[] tags) {
        return findFirstTag(node, tags);
    }

    public static String getAttributeChecked(Element element, String name, boolean required) {
        // hasAttribute tells an absent attribute, which returns null, from an empty one, which
        // returns "".
        if (element != null && element.hasAttribute(name)) {
            return element.getAttribute(name);
        }
        if (required) {
            Logger.log(LogLevel.ERRORS, "XmlParser", errorPrefix + "attribute: " + name);
        }
        return null;
    }

    public static String getAttributeValue(Element element, String name, boolean required) {
        return getAttributeChecked(element, name, required);
    }

    public static String getAttribute(Element element, String name) {
        return getAttributeChecked(element, name, false);
    }

    /** The number the text holds, or 0 when it is missing or not a number. */
    public static int parseInt(String text) {
        try {
            // Trims first, so " 15 " gives 15. A null text throws NullPointerException, which is
            // caught like NumberFormatException, so null, "", "1.5" and "3000000000" all give 0.
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static int parseInteger(String text) {
        return parseInt(text);
    }

    public static int toInteger(String text) {
        return parseInt(text);
    }
}
