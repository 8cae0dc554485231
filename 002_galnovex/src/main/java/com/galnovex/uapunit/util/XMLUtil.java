/*
 * Reads one XML file with dom4j and returns the first node that matches an xpath. External
 * entities and external DTD loading are turned off before parsing. Parse errors, and parser
 * features the reader does not support, are rethrown as an unchecked RuntimeException.
 */
package com.galnovex.uapunit.util;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * XML用具クラス 
 * 
 * 
 * @see      com.galnovex.uapunit.util - class XMLUtil
 */
public class XMLUtil {

	/**
	 * デフォルトの構造体
	 */
	protected XMLUtil() {
	}

	/**
	 * 指定のパスファイルの指定ノードの XML 情報を取得します。
	 * 
	 * @param path 		ファイルパス
	 * @param node		ノードのxpath 
	 * @return 			Element
	 */
	public static Element getXMLElement(String path, String node) {

		Element element = null;
		
		SAXReader saxReader = new SAXReader();
		
		try {
			// 外部エンティティを読み込みません
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			Document doc = saxReader.read(path);
			
			// selectSingleNode gives null when nothing matches, so callers get null rather than an
			// exception for a missing node.
			element = (Element) doc.selectSingleNode(node);
		} catch (DocumentException e) {
			throw new RuntimeException(e);
		} catch (SAXException e) {
			throw new RuntimeException(e);
		}
		
		return element;
	}

}
