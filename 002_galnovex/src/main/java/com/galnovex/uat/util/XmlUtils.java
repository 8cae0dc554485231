package com.galnovex.uat.util;

import com.galnovex.uat.context.bean.SimpleElementBean;
import com.galnovex.uat.context.bean.XmlAttributeBean;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

public class XmlUtils {
	private final static Logger logger = Logger.getLogger(XmlUtils.class);

	// 创建不解析外部实体的SAXReader
	private static SAXReader createSaxReader(){
		// External general and parameter entities and external DTD loading are turned off, so
		// parsing never fetches outside resources. If a feature is unsupported, this is only
		// logged and the reader is still returned.
		SAXReader saxReader = new SAXReader();
		try {
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			logger.error("saxReader feature error ",e);
		}
		return saxReader;
	}

	/**
	 * 根据XPath,在xml文件中查找element列表
	 *
	 * @param fPath xml 文件路径
	 * @param xPath xpath 路径
	 * @return Element list
	 * This returns null when the file cannot be parsed, and an empty list when the XPath matches
	 * nothing.
	 */
	public static List<Element> getElementsByXPath(String fPath, String xPath){
		List<Element> elementList = null;
		Document doc;
		SAXReader saxReader = createSaxReader();
		try {
			doc = saxReader.read(fPath);
			elementList = doc.selectNodes(xPath);
		} catch (DocumentException e) {
			logger.error("getElementByXPath error ",e);
		}
		return elementList;
	}
	
	/**
	 * 根据XPath,在xml文件中查找element
	 *
	 * @param fPath xml 文件路径
	 * @param xPath xpath 路径
	 * @return Element
	 * This returns null on a parse error or no match. A match that is not an Element fails the
	 * cast.
	 */
	public static Element getElementByXPath(String fPath, String xPath){
		Element element = null;
		Document doc;
		SAXReader saxReader = createSaxReader();
		try {
			doc = saxReader.read(fPath);
			element = (Element) doc.selectSingleNode(xPath);
		} catch (DocumentException e) {
			logger.error("getElementByXPath error ",e);
		}
		return element;
	}
	
	/**
	 * 根据XPath,在xml文件中设置element下子element的值
	 *
	 * @param fPath       xml 文件路径
	 * @param parentXpath xpath 路径
	 * @param elementBean 子元素名字和值
	 * The whole file is read, one child's text is replaced, and everything is rewritten
	 * pretty-printed. All errors, including a missing parent or child, are logged rather than
	 * thrown.
	 */
	public static void setElementValue(String fPath,String parentXpath,SimpleElementBean elementBean){
		SAXReader saxReader = createSaxReader();
		Document doc = null;
		XMLWriter xmlWriter = null;
		try {
			Element parentElement = null;
			Element element = null;
			doc = saxReader.read(fPath);
			parentElement = (Element)doc.selectSingleNode(parentXpath);
			element = (Element)parentElement.selectSingleNode("./" + elementBean.getName());
			element.setText(elementBean.getValue());
			OutputFormat format = OutputFormat.createPrettyPrint();
			// Opening the stream truncates the file, so it happens only after the edit succeeded;
			// an earlier failure leaves the file as it was.
			xmlWriter = new XMLWriter(new FileOutputStream(fPath), format);
			xmlWriter.write(doc);
		} catch (Exception e) {
			logger.error(e);
		}finally{
			if(xmlWriter != null){
				try {
					xmlWriter.close();
				} catch (IOException e) {
					logger.error("xmlWriter close error ",e);
				}
			}
		}
	}
	
	/**
	 * 根据XPath,在xml文件中增加Element
	 *
	 * @param fPath       xml 文件路径
	 * @param parentXpath xpath 路径
	 * @param elementBean 新元素的名字、值和属性
	 * @return Element
	 * The new element is returned even when writing fails after it was added, so a non-null result
	 * does not prove it was saved.
	 */
	public static Element addElement(String fPath,String parentXpath,SimpleElementBean elementBean){
		SAXReader saxReader = createSaxReader();
		Document doc = null;
		XMLWriter xmlWriter = null;
		Element parentElement = null;
		Element childElement = null;
		try {
			doc = saxReader.read(fPath);
			parentElement = (Element)doc.selectSingleNode(parentXpath);
			// The new element is appended after any existing children of the first node matched by
			// parentXpath.
			childElement = parentElement.addElement(elementBean.getName());
			if (elementBean.getValue() != null) {
				childElement.addText(elementBean.getValue());
			}
			// Attributes are added in list order. A null or empty list adds none.
			if (elementBean.getXmlAttributeList() != null
					&& elementBean.getXmlAttributeList().size() != 0) {
				for (XmlAttributeBean xmlAttribute : elementBean.getXmlAttributeList()) {
					childElement.addAttribute(xmlAttribute.getName(),xmlAttribute.getValue());
				}
			}
			OutputFormat format = OutputFormat.createPrettyPrint();
			xmlWriter = new XMLWriter(new FileOutputStream(fPath), format);
			xmlWriter.write(doc);
		} catch (Exception e) {
			logger.error("addElement  error ",e);
		}finally{
			if(xmlWriter != null){
				try {
					xmlWriter.close();
				} catch (IOException e) {
					logger.error("xmlWriter close error ",e);
				}
			}
		}
		return childElement;
	}
	
	/**
	 * 在父元素下增加Element
	 * @param fPath xml 文件路径
	 * @param parentElement  父元素
	 * @param elementBean 新元素的名字、值和属性
	 * @return Element
	 */
	public static Element addElement(String fPath,Element parentElement,SimpleElementBean elementBean){
		SAXReader saxReader = createSaxReader();
		Document doc = null;
		XMLWriter xmlWriter = null;
		Element childElement = null;
		try {
			doc = saxReader.read(fPath);
			// The parent is found in the document just read by its path, so the child is written.
			parentElement = (Element) doc.selectSingleNode(parentElement.getUniquePath());
			childElement = parentElement.addElement(elementBean.getName());
			if (elementBean.getValue() != null) {
				childElement.addText(elementBean.getValue());
			}
			if (elementBean.getXmlAttributeList() != null
					&& elementBean.getXmlAttributeList().size() != 0) {
				for (XmlAttributeBean xmlAttribute : elementBean.getXmlAttributeList()) {
					childElement.addAttribute(xmlAttribute.getName(),xmlAttribute.getValue());
				}
			}
			OutputFormat format = OutputFormat.createPrettyPrint();
			xmlWriter = new XMLWriter(new FileOutputStream(fPath), format);
			xmlWriter.write(doc);
		} catch (Exception e) {
			logger.error("addElement error ",e);
		}finally{
			if(xmlWriter != null){
				try {
					xmlWriter.close();
				} catch (IOException e) {
					logger.error("xmlWriter close error ",e);
				}
			}
		}
		return childElement;
	}
	
	/**
	 * 根据XPath,在xml文件中增加Element
	 *
	 * @param fPath       xml 文件路径
	 * @param parentXpath  xpath 路径
	 * @param eleName String xml元素名字
	 * @param properties 子元素名字和值
	 * @return Element
	 */
	public static Element addElement(String fPath,String parentXpath,String eleName,Properties properties){
		SAXReader saxReader = createSaxReader();
		Document doc = null;
		XMLWriter xmlWriter = null;
		Element parentElement = null;
		Element childElement = null;
		try {
			doc = saxReader.read(fPath);
			parentElement = (Element)doc.selectSingleNode(parentXpath);
			childElement = parentElement.addElement(eleName);
			// Each property becomes one child element holding its value as text, in the Properties
			// iteration order.
			Iterator iterator = properties.entrySet().iterator();
			while(iterator.hasNext()){
				Map.Entry<Object, Object> entry = (Map.Entry<Object, Object>) iterator.next();
				Element element = childElement.addElement(entry.getKey().toString());
				element.setText(entry.getValue().toString());
			}
			OutputFormat format = OutputFormat.createPrettyPrint();
			// The document is written only after all children were added, so a failure partway
			// leaves the file unchanged.
			xmlWriter = new XMLWriter(new FileOutputStream(fPath), format);
			xmlWriter.write(doc);
		} catch (Exception e) {
			logger.error("addElement error ",e);
		}finally{
			if(xmlWriter != null){
				try {
					xmlWriter.close();
				} catch (IOException e) {
					logger.error("xmlWriter close error ",e);
				}
			}
		}
		return childElement;
	}

	public static Element addElement(String fPath, String parentXpath, String eleName, Map<String, String> attributeValueMap) {
		SAXReader saxReader = createSaxReader();
		XMLWriter xmlWriter = null;
		Document doc = null;
		FileOutputStream fileOutputStream = null;
		Element parentElement = null;
		Element childElement = null;
		try {
			doc = saxReader.read(fPath);
			parentElement = (Element) doc.selectSingleNode(parentXpath);
			childElement = parentElement.addElement(eleName);
			for (Map.Entry<String, String> entry : attributeValueMap.entrySet()) {
				// Attributes are added in the map's iteration order. An empty map yields an
				// element with no attributes.
				childElement.addAttribute(entry.getKey(), entry.getValue());
			}
			OutputFormat format = OutputFormat.createPrettyPrint();
			// Opening the stream truncates the file at once, so a failure during the write that
			// follows can leave it empty or partly written.
			fileOutputStream = new FileOutputStream(fPath);
			xmlWriter = new XMLWriter(fileOutputStream, format);
			xmlWriter.write(doc);
			xmlWriter.flush();
		} catch (Exception e) {
			logger.error("javaFilePath error ", e);
		} finally {
			// The writer is closed before the stream it wraps; the stream is then flushed and
			// closed on its own, so it is released even if closing the writer fails.
			if (xmlWriter != null) {
				try {
					xmlWriter.close();
				} catch (IOException e) {
					logger.error("javaFilePath error ", e);
				}
			}
			if (fileOutputStream != null) {
				try {
					fileOutputStream.flush();
					fileOutputStream.close();
				} catch (IOException e) {
					logger.error("javaFilePath error ", e);
				}
			}
		}
		return childElement;
	}

	public static Element addAttribute(String fPath, Element element, Map<String, String> attributeValueMap) {
		SAXReader saxReader = createSaxReader();
		XMLWriter xmlWriter = null;
		Document doc = null;
		try {
			doc = saxReader.read(fPath);
			// The element is found in the document just read by its path and given the attributes
			// there.
			element = (Element) doc.selectSingleNode(element.getUniquePath());
			for (Map.Entry<String, String> entry : attributeValueMap.entrySet()) {
				// An attribute whose name already exists on the element is overwritten rather than
				// duplicated.
				element.addAttribute(entry.getKey(), entry.getValue());
			}
			OutputFormat format = OutputFormat.createPrettyPrint();
			xmlWriter = new XMLWriter(new FileOutputStream(fPath), format);
			xmlWriter.write(doc);
			xmlWriter.flush();
		} catch (Exception e) {
			logger.error("javaFilePath error ", e);
		} finally {
			if (xmlWriter != null) {
				try {
					xmlWriter.close();
				} catch (IOException e) {
					logger.error("javaFilePath error ", e);
				}
			}
		}
		return element;
	}
}
