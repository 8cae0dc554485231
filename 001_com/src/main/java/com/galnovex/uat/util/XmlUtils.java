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


    private static final Logger logger = Logger.getLogger(XmlUtils.class);

    /**
     * 创建不解析外部实体的 SAXReader
     *
     * @return SAXReader
     */
    private static SAXReader newSaxReader() {
        // External general and parameter entities and external DTD loading are turned off so
        // parsing reads only the given file.
        SAXReader saxReader = new SAXReader();
        try {
            saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            // If the parser rejects a feature, the reader is still returned with the defaults that
            // remain.
            logger.warn("SAXReader feature setting error ", e);
        }
        return saxReader;
    }

    /**
     * 根据XPath,在xml文件中查找element列表
     *
     * @param fPath xml 文件路径
     * @param xPath xpath 路径
     * @return Element list
     */
    public static List<Element> getElementsByXPath(String fPath, String xPath) {
        List<Element> elementList = null;
        SAXReader saxReader = newSaxReader();
        try {
            Document doc = saxReader.read(fPath);
            // On a parse failure the method returns null rather than an empty list, so callers
            // must check for null.
            elementList = doc.selectNodes(xPath);
        } catch (DocumentException e) {
            e.printStackTrace();
            logger.error("getElementByXPath error ", e);
        }
        return elementList;
    }

    /**
     * 根据XPath,在xml文件中查找element
     *
     * @param fPath xml 文件路径
     * @param xPath xpath 路径
     * @return Element
     */
    public static Element getElementByXPath(String fPath, String xPath) {
        Element element = null;
        SAXReader saxReader = newSaxReader();
        try {
            Document doc = saxReader.read(fPath);
            // Returns null both when the file cannot be parsed and when the XPath selects nothing.
            element = (Element) doc.selectSingleNode(xPath);
        } catch (DocumentException e) {
            e.printStackTrace();
            logger.error("getElementByXPath error ", e);
        }
        return element;
    }


    /**
     * 根据XPath,在xml文件中设置element下子element的值
     *
     * @param fPath       xml 文件路径
     * @param parentXpath xpath 路径
     * @param elementBean 子元素名字和值
     */
    public static void setElementValue(String fPath, String parentXpath, SimpleElementBean elementBean) {
        SAXReader saxReader = newSaxReader();
        XMLWriter xmlWriter = null;
        Document doc = null;
        Element parentElement = null;
        Element element = null;
        try {
            doc = saxReader.read(fPath);
            parentElement = (Element) doc.selectSingleNode(parentXpath);
            // The child is looked up relative to the parent by name; a missing parent or child
            // throws, and the exception is only printed, leaving the file as it was.
            element = (Element) parentElement.selectSingleNode("./" + elementBean.getName());
            element.setText(elementBean.getValue());

            OutputFormat format = OutputFormat.createPrettyPrint();
            // The whole document is rewritten in pretty-print format to the same path it was read
            // from; opening the stream truncates the file before writing.
            xmlWriter = new XMLWriter(new FileOutputStream(fPath), format);
            xmlWriter.write(doc);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The writer is closed only if it was created, so a failure before that point leaves
            // nothing to close.
            if (xmlWriter != null) {
                try {
                    xmlWriter.close();
                } catch (IOException e) {
                    logger.error("xmlWriter close error ", e);
                    e.printStackTrace();
                }
            }
        }
        return;
    }



    /**
     * 根据XPath,在xml文件中增加Element
     *
     * @param fPath       xml 文件路径
     * @param parentXpath xpath 路径
     * @param elementBean 新元素的名字、值和属性
     * @return Element
     */
    public static Element addElement(String fPath, String parentXpath, SimpleElementBean elementBean) {
        SAXReader saxReader = newSaxReader();
        XMLWriter xmlWriter = null;
        Document doc = null;
        Element parentElement = null;
        Element childElement = null;
        try {
            doc = saxReader.read(fPath);
            parentElement = (Element) doc.selectSingleNode(parentXpath);
            // The new element is appended after any existing children of the first node matched by
            // parentXpath.
            childElement = parentElement.addElement(elementBean.getName());
            if (elementBean.getValue() != null) {
                childElement.addText(elementBean.getValue());
            }
            // Attributes are added in list order; a null or empty list adds none.
            if (elementBean.getXmlAttributeList() != null && elementBean.getXmlAttributeList().size() != 0) {
                for (XmlAttributeBean xmlAttribute : elementBean.getXmlAttributeList()) {
                    childElement.addAttribute(xmlAttribute.getName(), xmlAttribute.getValue());
                }
            }

            OutputFormat format = OutputFormat.createPrettyPrint();
            xmlWriter = new XMLWriter(new FileOutputStream(fPath), format);
            xmlWriter.write(doc);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (xmlWriter != null) {
                try {
                    xmlWriter.close();
                } catch (IOException e) {
                    logger.error("xmlWriter close error ", e);
                    e.printStackTrace();
                }
            }
        }
        // On any failure this may still return the detached or partly built child, or null if the
        // parent lookup failed.
        return childElement;
    }

    /**
     * 在父元素下增加Element
     * @param fPath xml 文件路径
     * @param parentElement  父元素
     * @param elementBean 新元素的名字、值和属性
     * @return Element
     */
    public static Element addElement(String fPath, Element parentElement, SimpleElementBean elementBean) {
        SAXReader saxReader = newSaxReader();
        XMLWriter xmlWriter = null;
        Document doc = null;
        Element childElement = null;
        try {
            doc = saxReader.read(fPath);
            // The child is added to parentElement's own tree; what gets written is the document
            // just read from fPath, so the child appears in the file only when parentElement
            // belongs to that document.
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
            logger.error("xmlWriter write error ", e);
            e.printStackTrace();
        } finally {
            if (xmlWriter != null) {
                try {
                    xmlWriter.close();
                } catch (IOException e) {
                    logger.error("xmlWriter close error ", e);
                    e.printStackTrace();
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
    public static Element addElement(String fPath, String parentXpath, String eleName, Properties properties) {
        SAXReader saxReader = newSaxReader();
        XMLWriter xmlWriter = null;
        Document doc = null;
        Element parentElement = null;
        Element childElement = null;

        try {
            doc = saxReader.read(fPath);
            parentElement = (Element) doc.selectSingleNode(parentXpath);

            childElement = parentElement.addElement(eleName);
            // Each property becomes one child element named by its key with its value as text, in
            // the Properties iteration order, which is not defined.
            for (Iterator iterator = properties.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<Object, Object> key = (Map.Entry<Object, Object>) iterator.next();
                Element element = childElement.addElement(key.getKey().toString());
                element.setText(key.getValue().toString());
            }

            OutputFormat format = OutputFormat.createPrettyPrint();
            xmlWriter = new XMLWriter(new FileOutputStream(fPath), format);
            xmlWriter.write(doc);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (xmlWriter != null) {
                try {
                    xmlWriter.close();
                } catch (IOException e) {
                    logger.error("xmlWriter close error ", e);
                    e.printStackTrace();
                }
            }
        }
        return childElement;
    }


}
