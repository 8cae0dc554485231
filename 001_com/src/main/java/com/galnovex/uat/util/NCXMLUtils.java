package com.galnovex.uat.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * W3C DOM helpers for the server's prop XML.
 */
public class NCXMLUtils {

	/**
	 * Parses the file into a DOM document.
	 */
	public static Document getDocument(File file) throws Exception {
		// Uses the factory's default settings, with a new factory on every call.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
	}

	/**
	 * Returns the trimmed text of the first child element named tag, or null if there is none.
	 */
	public static String getChildNodeValueOf(Node node, String tag) {
		List<Element> children = getChildElements(node, tag);
		return children.isEmpty() ? null : children.get(0).getTextContent().trim();
	}

	/**
	 * Returns an iterator over the child elements of element named tag.
	 */
	public static Iterator<?> getElementsByTagName(Element element, String tag) {
		// The iterator runs over a fresh list, so removing through it leaves the DOM unchanged.
		return getChildElements(element, tag).iterator();
	}

	private static List<Element> getChildElements(Node node, String tag) {
		List<Element> result = new ArrayList<Element>();
		NodeList nodeList = node.getChildNodes();
		// Only direct children are checked, unlike Element.getElementsByTagName, which searches
		// the whole subtree.
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node child = nodeList.item(i);
			// getNodeName includes any namespace prefix, so prefix and case must match tag
			// exactly.
			if (child.getNodeType() == Node.ELEMENT_NODE && tag.equals(child.getNodeName())) {
				result.add((Element) child);
			}
		}
		return result;
	}
}
