/*
 * Helpers behind the test-generation actions. getMethods collects the methods of a selected
 * compilation unit, and setTestCodeRule turns option labels from IRulesInfo into numeric codes on
 * TestCodeRule. updateClasspath rewrites an Eclipse .classpath file so that each source folder
 * below a subproject directory compiles into out/<subproject> and those entries are grouped first.
 * getSrcBelong supplies the subproject name from a source path.
 */
package com.galnovex.uat.plugin.util;

import com.google.common.collect.Lists;
import com.galnovex.uat.testcode.rule.TestCodeRule;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;

public class Utils {
	
	public static List<IMethod> getMethods(JavaElement javaElement){
		final List<IMethod> method_Elements = Lists.newArrayList();
		if (javaElement.compilationUnit != null) {
			final ICompilationUnit cu = javaElement.compilationUnit;
			try {
				// getTypes returns only top-level types, so methods of nested types are not
				// listed. A null compilation unit gives an empty list, and a model error returns
				// what was gathered so far.
				for (final IType type : cu.getTypes()) {
					for (final IMethod iMethod : type.getMethods()) {
						method_Elements.add(iMethod);
					}
				}
			} catch (JavaModelException e1) {
				return method_Elements;
			}
		}
		return method_Elements;
	}
	public static void setTestCodeRule(Map<String,String> constructionRules){
		// Each pair sets one rule code, which is the position of its value in the option list:
		// Param Constructor with Mock sets 3, and Verify Log with Yes sets 0. Unknown labels or
		// values are ignored and leave the earlier setting in place.
		for(Map.Entry<String, String> entry : constructionRules.entrySet()){
			String labelName = entry.getKey();
			String labelValue = entry.getValue();
			if(IRulesInfo.Object_Constructor_Label.equals(labelName)){
				if(IRulesInfo.Simple_Constructor_Label.equals(labelValue)){
					TestCodeRule.setObject_Construct_Rule(0);
				}else if(IRulesInfo.Complex_Constructor_Label.equals(labelValue)){
					TestCodeRule.setObject_Construct_Rule(1);
				}else if(IRulesInfo.Lookup_Constructor_Label.equals(labelValue)){
					TestCodeRule.setObject_Construct_Rule(2);
				}
				
			}
			else if(IRulesInfo.Param_Constructor_Label.equals(labelName)){
				if(IRulesInfo.Spring_IOC_Label.equals(labelValue)){
					TestCodeRule.setParam_Construct_Rule(0);
				}else if(IRulesInfo.Instance_Label.equals(labelValue)){
					TestCodeRule.setParam_Construct_Rule(1);
				}else if(IRulesInfo.Objectfile_Label.equals(labelValue)){
					TestCodeRule.setParam_Construct_Rule(2);
				}else if(IRulesInfo.Mock_Label.equals(labelValue)){
					TestCodeRule.setParam_Construct_Rule(3);
				}else if(IRulesInfo.DateBase_Label.equals(labelValue)){
					TestCodeRule.setParam_Construct_Rule(4);
				}
				
			}
			else if(IRulesInfo.Use_Privod_Label.equals(labelName)){
				if(IRulesInfo.Excel_DataPrivod_Label.equals(labelValue)){
					TestCodeRule.setUse_DataPrivod_Rule(0);
				}else if(IRulesInfo.DB_DataPrivod_Label.equals(labelValue)){
					TestCodeRule.setUse_DataPrivod_Rule(1);
				}else if(IRulesInfo.falseString.equals(labelValue)){
					TestCodeRule.setUse_DataPrivod_Rule(2);
				}
			}
			else if(IRulesInfo.Save_Result_Label.equals(labelName)){
				if(IRulesInfo.trueString.equals(labelValue)){
					TestCodeRule.setSave_Result_Rule(0);
				}else if(IRulesInfo.falseString.equals(labelValue)){
					TestCodeRule.setSave_Result_Rule(1);
				}
			}
			else if(IRulesInfo.Verify_Log_Label.equals(labelName)){
				if(IRulesInfo.trueString.equals(labelValue)){
					TestCodeRule.setVerify_Log_Rule(0);
				}else if(IRulesInfo.falseString.equals(labelValue)){
					TestCodeRule.setVerify_Log_Rule(1);
				}
			}
			else if(IRulesInfo.Verify_Result_Label.equals(labelName)){
				if(IRulesInfo.trueString.equals(labelValue)){
					TestCodeRule.setVerify_Result_Rule(0);
				}else if(IRulesInfo.falseString.equals(labelValue)){
					TestCodeRule.setVerify_Result_Rule(1);
				}
			}
			else if(IRulesInfo.Verify_Db_Label.equals(labelName)){
				if(IRulesInfo.trueString.equals(labelValue)){
					TestCodeRule.setVerify_Db_Rule(0);
				}else if(IRulesInfo.falseString.equals(labelValue)){
					TestCodeRule.setVerify_Db_Rule(1);
				}
			}
			else if(IRulesInfo.Spring_SetIOC_Label.equals(labelName)){
				if(IRulesInfo.trueString.equals(labelValue)){
					TestCodeRule.setGet_Set_IOC(0);
				}else if(IRulesInfo.falseString.equals(labelValue)){
					TestCodeRule.setGet_Set_IOC(1);
				}
			}
		}
	}
	
	 public static void updateClasspath(File classpath) throws Exception{
		  SAXReader reader= new SAXReader();
		  // 不解析外部实体和外部 DTD
		  reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		  reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		  reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		  Document  document= reader.read(classpath);
		  List<?> nodes= document.selectNodes("//classpathentry[@kind='src']");
		  for(Object node:nodes){
			  Element  element= (Element)node;
			  String subProject= getSrcBelong(element);
			  if(subProject!=null){
			     // A path such as orders/src/main/java belongs to orders and gets output
			     // out/orders; addAttribute replaces any output value already present.
			     element.addAttribute("output", "out/" + subProject);
			     Attribute kindAttr= element.attribute("kind");
			     Attribute pathAttr= element.attribute("path");
			     Attribute outputAttr= element.attribute("output");
			     // Removing and re-adding the three attributes fixes their written order as kind,
			     // path, output.
			     element.remove(kindAttr);
			     element.remove(pathAttr);
			     element.remove(outputAttr);
			     element.add(kindAttr);
			     element.add(pathAttr);
			     element.add(outputAttr);
		         // The entry is detached here and put back later with its group; the nodes list
		         // still holds it, so the second pass can find it.
		         element.getParent().remove(element);
			  }
			  else{
				  // Top-level source folders such as src lose any output attribute and so use the
				  // default output.
				  Attribute outputAttr= element.attribute("output");
				  if(outputAttr!= null){
				     element.remove(outputAttr);
				  }
			  }
		  }
		  Map<String, List<Element>> sort= new HashMap<String,List<Element>>();
		  for(Object node:nodes){
			  Element  element= (Element)node;
			  String subProject= getSrcBelong(element);
			  if(subProject!=null){
			     List<Element> list= sort.get(subProject);
			     if(list== null){
			        list= new ArrayList<Element>();
			     }
			     list.add(element);
		         sort.put(subProject,list);
			  }
		  }
		  // dom4j's elements() is a live list, so inserting into it puts the detached entries back
		  // into the document, ahead of all other children.
		  List elements= document.getRootElement().elements();
		  int index= 0;
		  // HashMap key order decides the order of the groups, which can differ from the file;
		  // entries within a group keep their document order, and the index advances so that the
		  // groups sit one after another.
		  for(String subProject:sort.keySet()){
			  List<Element> list= sort.get(subProject);
			  elements.addAll(index, list);
			  index+= list.size();
		  }
		  // The file must contain an entry of kind output; its path becomes out/bin.
		  Element defaulBinNode= (Element)document.selectSingleNode("//classpathentry[@kind='output']");
		  defaulBinNode.attribute("path").setValue("out/bin");
		  FileWriter writer= new FileWriter(classpath);
		  XMLWriter xmlWriter = new XMLWriter(writer,OutputFormat.createPrettyPrint());
		  xmlWriter.write(document);
		  xmlWriter.close();
	 }
	 
	 public static String getSrcBelong(Element srcElement){
		 String srcPath= srcElement.attributeValue("path");
		 // A name comes back only when src appears after the first character: orders/src/main/java
		 // has src at index 7 and yields orders, and a/b/src yields a/b, while src/main/java, with
		 // src at 0, yields null.
		 if(srcPath.indexOf("src")>0){
		    return srcPath.substring(0, srcPath.indexOf("src")-1);
		 }
		 return null;
	 }
	 
}
