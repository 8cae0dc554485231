package com.galnovex.uat.util;

import com.galnovex.uat.plugin.Activator;
import com.galnovex.uat.util.bean.SimpleElementBean;
import com.galnovex.uat.util.bean.XmlAttributeBean;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.xml.sax.SAXException;

public class XmlUtils {

	private static ILog log = Activator.getDefault().getLog();

	/**
	 * If the parser rejects either feature, the reader is still returned with its default entity
	 * handling.
	 */
	private static SAXReader createSaxReader() {
		SAXReader saxReader = new SAXReader();
		try {
			// Turning off external general and parameter entities keeps parsing from fetching or
			// inlining content that the XML names from outside the file.
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// the underlying parser does not support these features
		}
		return saxReader;
	}

	/**
	 * Returns null when the file cannot be read or parsed. The failure is logged at INFO level
	 * only.
	 */
	public static List<Element> getElementsByXPath(String fPath, String xPath) {
		List<Element> elementList = null;
		SAXReader saxReader = createSaxReader();
		Document doc = null;
		try {
			doc = saxReader.read(fPath);
			elementList = doc.selectNodes(xPath);
		} catch (DocumentException e) {
			log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin", 1, "javaFilePath error", null));
		}
		return elementList;
	}

	/**
	 * Returns null when the file cannot be read or when no node matches the XPath.
	 */
	public static Element getElementByXPath(String fPath, String xPath) {
		Element element = null;
		SAXReader saxReader = createSaxReader();
		try {
			Document doc = saxReader.read(fPath);
			element = (Element) doc.selectSingleNode(xPath);
		} catch (DocumentException e) {
			log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin", 1, "javaFilePath error", null));
		}
		return element;
	}

	/**
	 * Replaces the text of the parent's first child with the bean's name, then rewrites the file.
	 */
	public static void setElementValue(String fPath, String parentXpath, SimpleElementBean elementBean) {
		SAXReader saxReader = createSaxReader();
		XMLWriter xmlWriter = null;
		Document doc = null;
		try {
			Element parentElement = null;
			Element element = null;
			doc = saxReader.read(fPath);
			parentElement = (Element) doc.selectSingleNode(parentXpath);
			// The child is looked up relative to the parent, and only its first match is changed.
			// A missing parent or child throws inside the try, and the file is then left as it
			// was.
			element = (Element) parentElement.selectSingleNode("./" + elementBean.getName());
			element.setText(elementBean.getValue());
			OutputFormat format = OutputFormat.createPrettyPrint();
			// The whole document is rewritten with pretty-print formatting, so the original
			// whitespace and layout of the file are not kept.
			xmlWriter = new XMLWriter(new FileOutputStream(fPath), format);
			xmlWriter.write(doc);
		} catch (Exception e) {
			// failures are silently ignored
		} finally {
			if (xmlWriter != null) {
				try {
					xmlWriter.close();
				} catch (IOException e) {
					log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin", 1, "javaFilePath error", null));
				}
			}
		}
	}

	/**
	 * Returns the new child even if the write failed. It is null if the parent XPath matched
	 * nothing.
	 */
	public static Element addElement(String fPath, String parentXpath, SimpleElementBean elementBean) {
		SAXReader saxReader = createSaxReader();
		XMLWriter xmlWriter = null;
		Document doc = null;
		Element parentElement = null;
		Element childElement = null;
		try {
			doc = saxReader.read(fPath);
			parentElement = (Element) doc.selectSingleNode(parentXpath);
			childElement = parentElement.addElement(elementBean.getName());
			// A null value adds no text node, so the element is written empty.
			if (elementBean.getValue() != null) {
				childElement.addText(elementBean.getValue());
			}
			// A null or empty attribute list adds no attributes.
			if (elementBean.getXmlAttributeList() != null && elementBean.getXmlAttributeList().size() != 0) {
				for (XmlAttributeBean xmlAttribute : elementBean.getXmlAttributeList()) {
					childElement.addAttribute(xmlAttribute.getName(), xmlAttribute.getValue());
				}
			}
			OutputFormat format = OutputFormat.createPrettyPrint();
			xmlWriter = new XMLWriter(new FileOutputStream(fPath), format);
			xmlWriter.write(doc);
		} catch (Exception e) {
			log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin", 1, "javaFilePath error", null));
		} finally {
			if (xmlWriter != null) {
				try {
					xmlWriter.close();
				} catch (IOException e) {
					log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin", 1, "javaFilePath error", null));
				}
			}
		}
		// A non-null result does not mean the file on disk was updated.
		return childElement;
	}

	public static Element addElement(String fPath, Element parentElement, SimpleElementBean elementBean) {
		SAXReader saxReader = createSaxReader();
		XMLWriter xmlWriter = null;
		Document doc = null;
		Element childElement = null;
		try {
			doc = saxReader.read(fPath);
			// The new child is added to the element passed in, not to any node of the document
			// read just above.
			childElement = parentElement.addElement(elementBean.getName());
			if (elementBean.getValue() != null) {
				childElement.addText(elementBean.getValue());
			}
			if (elementBean.getXmlAttributeList() != null && elementBean.getXmlAttributeList().size() != 0) {
				for (XmlAttributeBean xmlAttribute : elementBean.getXmlAttributeList()) {
					childElement.addAttribute(xmlAttribute.getName(), xmlAttribute.getValue());
				}
			}
			OutputFormat format = OutputFormat.createPrettyPrint();
			xmlWriter = new XMLWriter(new FileOutputStream(fPath), format);
			xmlWriter.write(doc);
		} catch (Exception e) {
			log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin", 1, "javaFilePath error", null));
		} finally {
			if (xmlWriter != null) {
				try {
					xmlWriter.close();
				} catch (IOException e) {
					log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin", 1, "javaFilePath error", null));
				}
			}
		}
		return childElement;
	}

	public static Element addElement(String fPath, String parentXpath, String eleName, Properties properties) {
		SAXReader saxReader = createSaxReader();
		XMLWriter xmlWriter = null;
		Document doc = null;
		Element parentElement = null;
		Element childElement = null;
		try {
			doc = saxReader.read(fPath);
			parentElement = (Element) doc.selectSingleNode(parentXpath);
			childElement = parentElement.addElement(eleName);
			// Each property becomes a nested child element named by its key, with its value as
			// text. Entry order follows the Properties table, not insertion order.
			for (Map.Entry<Object, Object> key : properties.entrySet()) {
				Element element = childElement.addElement(key.getKey().toString());
				element.setText(key.getValue().toString());
			}
			OutputFormat format = OutputFormat.createPrettyPrint();
			xmlWriter = new XMLWriter(new FileOutputStream(fPath), format);
			xmlWriter.write(doc);
		} catch (Exception e) {
			log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin", 1, "javaFilePath error", null));
		} finally {
			if (xmlWriter != null) {
				try {
					xmlWriter.close();
				} catch (IOException e) {
					log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin", 1, "javaFilePath error", null));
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
			log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin", 1, "javaFilePath error", null));
		} finally {
			// The writer is closed before the stream it wraps; the stream is then flushed and
			// closed on its own, so it is released even if closing the writer fails.
			if (xmlWriter != null) {
				try {
					xmlWriter.close();
				} catch (IOException e) {
					log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin", 1, "javaFilePath error", null));
				}
			}
			if (fileOutputStream != null) {
				try {
					fileOutputStream.flush();
					fileOutputStream.close();
				} catch (IOException e) {
					log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin", 1, "javaFilePath error", null));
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
			// The element is detached from the freshly read document, given the attributes, then
			// added back before the write.
			doc.remove(element);
			for (Map.Entry<String, String> entry : attributeValueMap.entrySet()) {
				// An attribute whose name already exists on the element is overwritten rather than
				// duplicated.
				element.addAttribute(entry.getKey(), entry.getValue());
			}
			doc.add(element);
			OutputFormat format = OutputFormat.createPrettyPrint();
			xmlWriter = new XMLWriter(new FileOutputStream(fPath), format);
			xmlWriter.write(doc);
			xmlWriter.flush();
		} catch (Exception e) {
			log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin", 1, "javaFilePath error", null));
		} finally {
			if (xmlWriter != null) {
				try {
					xmlWriter.close();
				} catch (IOException e) {
					log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin", 1, "javaFilePath error", null));
				}
			}
		}
		return element;
	}
}
