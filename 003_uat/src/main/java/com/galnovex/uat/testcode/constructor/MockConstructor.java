/*
 * Generates mock-setup source for the objects a method body uses, built from the invocation map
 * that AnalyzeMethodBody extracts and from the text templates of MockObjectModel. genMockStr
 * covers an existing variable, and genNewMockInvocatStr covers the same calls rewritten onto a
 * mock named after the type. genNewMockStr drives both for objects created with new and registers
 * each type in GlobalParam's shared list.
 */
package com.galnovex.uat.testcode.constructor;

import com.galnovex.uat.testcode.analyze.AnalyzeMethodBody;
import com.galnovex.uat.testcode.conf.GlobalParam;
import com.galnovex.uat.testcode.func.UtilTools;
import com.galnovex.uat.testcode.model.MockObjectModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Statement;

public class MockConstructor {
	
	private MockObjectModel mom=new MockObjectModel();
	/**
	 * Holds the analysis of the method declaration given at construction; every generator here
	 * queries it.
	 */
	private AnalyzeMethodBody anMethodBody;
	
	public MockConstructor(MethodDeclaration methodDeclaration)
	{
		this.anMethodBody=new AnalyzeMethodBody(methodDeclaration);
	}
	
	public String genMockStr(String typeName,String paramName)
	{
		StringBuffer mockstr=new StringBuffer();
		// Keys are invocation statements on the variable, and values are their return-type
		// bindings. A null binding gets the string literal "expectReturn" as the expected result,
		// void gets a void-method expectation, and any other type gets the value from
		// UtilTools.initType.
		Map<String,ITypeBinding> invocations= anMethodBody.getInvocationMethod(paramName, typeName);
		mockstr.append(mom.getMockObjectDeepDef(paramName,typeName));
		
		
		for(String stement:invocations.keySet())
		{
			ITypeBinding binding=invocations.get(stement);
			if(invocations.get(stement)==null)
			{
				mockstr.append(mom.getMockMethodDef(stement, "\"expectReturn\""));
			}
			else if(invocations.get(stement).getName().equals("void"))
			{
				// Splits at the first dot; for example, a key dao.save(x) gives dao as the
				// receiver and .save(x) as the method part.
				String className=stement.substring(0,stement.indexOf("."));
				String methodName=stement.replace(className, "");
			    mockstr.append(mom.getMockVoidMethodDef(className,methodName));
			}
			else
			{
				mockstr.append(mom.getMockMethodDef(stement,UtilTools.initType(invocations.get(stement))));
			}
		}
		

		System.out.println("Methods:"+invocations.keySet().toString());
		System.out.println("mock： "+mockstr.toString());
		
		return mockstr.toString();
	}
	
	private String genNewMockInvocatStr(String varType,String varName)
	{
		StringBuffer mockstr=new StringBuffer();
		Map<String,ITypeBinding> invocations= anMethodBody.getInvocationMethod(varName, varType);
		
		for(String stement:invocations.keySet())
		{
			
			// Rewrites the receiver to the mock's name, so conn.close() with type Connection
			// becomes mockConnection.close(); unlike genMockStr, this writes no deep mock
			// definition.
			String tmpstatement=stement.replace(varName, "mock"+varType);
			System.out.println("tmpstatement = "+tmpstatement);
			
			if(invocations.get(stement)==null)
			{
				mockstr.append(mom.getMockMethodDef(tmpstatement, "\"expectReturn\""));
			}
			else if(invocations.get(stement).getName().equals("void"))
			{
				String className=tmpstatement.substring(0,tmpstatement.indexOf("."));
				String methodName=tmpstatement.replace(className, "");
			    mockstr.append(mom.getMockVoidMethodDef(className,methodName));
			}
			else
			{
				mockstr.append(mom.getMockMethodDef(tmpstatement,UtilTools.initType(invocations.get(stement))));
			}
		}

		System.out.println("Methods:"+invocations.keySet().toString());
		System.out.println("mock： "+mockstr.toString());
		
		return mockstr.toString();
	}
	
	public String genNewMockStr(List<Statement> stements)
	{
		String varName="";
		String varType="";
		String args="";
		String methods="";
		StringBuffer mockstr=new StringBuffer();
		
		if(stements==null||stements.isEmpty())
		{
			return "";
		}
				
		List<ArrayList<String>> newTypes=anMethodBody.findNewInstanceType(stements);
		if(newTypes.size()==0) return "";
		
		for(List<String> results:newTypes)
		{
			// A three-item result holds the name, the type and the constructor arguments; results
			// of any size other than three or four are ignored.
			if(results.size()==3)
			{
				varName=results.get(0);
				varType=results.get(1);
				args=results.get(2);
				
				// Array and generic suffixes are cut, so List<String> becomes List before the type
				// is registered and used in mock names.
				if(varType.contains("["))
				{
					varType=varType.substring(0,varType.indexOf("["));					
				}
				if(varType.contains("<"))
				{
					varType=varType.substring(0,varType.indexOf("<"));					
				}                  
					GlobalParam.addNewMockObject( varType);
					// The no-argument case uses the renamed invocations, while the argument case
					// uses genMockStr on the original variable name, which also writes a deep mock
					// definition. Both cases write the intermediate object first and the
					// new-object definition last.
					if(args.isEmpty()) 
					{
                        mockstr.append(mom.getMockNewMidObjStr(varType));
                        mockstr.append(genNewMockInvocatStr(varType,varName));
                        mockstr.append(mom.getMockNewObjectDefNoArgs(varType));
					}
					else 
					{
						 mockstr.append(mom.getMockNewMidObjStr(varType));
					     mockstr.append(genMockStr(varType,varName));
				  	   	 mockstr.append(mom.getMockNewObjectDefWithArgs(varType));
					}
			}
			// A four-item result adds a method chain, and its type is used without stripping
			// suffixes. A non-empty chain gets an expectation on mock plus type plus chain that
			// returns "expectReturn".
			if(results.size()==4)
			{
				varName=results.get(0);
				varType=results.get(1);
				args=results.get(2);
				methods=results.get(3);	
				
				GlobalParam.addNewMockObject( varType);
				mockstr.append(mom.getMockObjectDeepDef("mock"+varType, varType));

				if(!methods.isEmpty())  mockstr.append(mom.getMockMethodDef("mock"+varType+methods, "\"expectReturn\""));

				if(args.isEmpty()) 
					{
                        mockstr.append(mom.getMockNewMidObjStr(varType));
					   	mockstr.append(genMockStr(varType,varName));
				  	    mockstr.append(mom.getMockNewObjectDefNoArgs(varType));
					}
					else 
					{
						 mockstr.append(mom.getMockNewMidObjStr(varType));
						 mockstr.append(genMockStr(varType,varName));
				  	   	 mockstr.append(mom.getMockNewObjectDefWithArgs(varType));
					}	
			}
		}
		
		return mockstr.toString();
	}
}
