/*
 * Builds the source text that assigns the tested instance in a before-class setup body. The
 * statement written depends on TestCodeRule.getObject_Construct_Rule() and on the analysed class
 * in ASTWriter.classInfo. Rule 2 or an interface gives a lookup call. Otherwise the code calls a
 * chosen method whose type code is 0, with parameter setup from ParamBodyConsturctor and exception
 * wrapping from UtilTools.genExcepStatement.
 */
package com.galnovex.uat.testcode.constructor;

import com.galnovex.uat.testcode.analyze.object.MethodInfo;
import com.galnovex.uat.testcode.analyze.object.Parameter;
import com.galnovex.uat.testcode.ast.ASTWriter;
import com.galnovex.uat.testcode.func.UtilTools;
import com.galnovex.uat.testcode.rule.TestCodeRule;

/**
 * BeforeClass方法构造类
 */
public class BeforeClassConstructor extends ASTWriter{
	
	private String testedClassName="";
	private String testedInstanceName="";
	/**
	 * Set by the selection loop in consturctBeforeClassBody and read by the branches that follow
	 * it.
	 */
	private MethodInfo tmpMethod = null;
	private ParamBodyConsturctor pbc = new ParamBodyConsturctor();
	
	public BeforeClassConstructor(){
	}
	
	public StringBuffer consturctBeforeClassBody()
	{
		String paramStr = "";
	    int count = 0;
	    int paramNum = 0;
	    
	    
		int rule = TestCodeRule.getObject_Construct_Rule();
		testedInstanceName = ASTWriter.getInstanceName();
		testedClassName=super.getTestedClassName();
		StringBuffer beforeClassBody = new StringBuffer();

		// An interface takes this branch whatever the rule is, because an interface cannot be
		// instantiated with new.
		if (rule == 2 || classInfo.getIsInterface()) { // 使用NCLocator生成测试对象
			String tmpStr = testedInstanceName + " = NCLocator.getInstance().lookup( " + testedClassName + ".class);\n";
			beforeClassBody.append(tmpStr);
		}else {
	        	for (MethodInfo methodInfo : ASTWriter.classInfo.getMethodInfos()) {
			        	
		            int pNum = methodInfo.getParameters().size();
		            if (methodInfo.getMethodType() != 0) {
		                continue;
		            }
		            // Rule 0 keeps the candidate with the fewest parameters and rule 1 (the next
		            // check) keeps the one with the most; the strict comparison keeps the earliest
		            // candidate on a tie. For rule 0 with candidates of 2, 0 and 1 parameters, the
		            // first is taken because count is 0. The second replaces it because 2 > 0, and
		            // the third is rejected because 0 > 1 is false.
		            if (rule == 0 && (count == 0 || paramNum > pNum)) {
		                count++;
		                paramNum = pNum;
		                tmpMethod = methodInfo;
		            }
		            if (rule == 1 && (count == 0 || paramNum < pNum)) {
		                count++;
		                paramNum = pNum;
		                tmpMethod = methodInfo;
		            }	
	        }
        
			// Parameter names are joined with commas and the trailing comma removed, e.g. a and b
			// give "a,b"; parameter setup code is emitted before the constructor or factory call.
			if (tmpMethod != null && tmpMethod.getParameters().size() > 0) {
				for (Parameter paramInfo : tmpMethod.getParameters()) {
					paramStr = paramStr + paramInfo.getName() + ",";
				}
				paramStr = paramStr.substring(0, paramStr.lastIndexOf(","));
				// A method name that contains the class name is written as a constructor call; any
				// other name is written as a static call. For example, class Foo and method
				// create(a, b) give inst = Foo.create(a,b);
				String tmpStr = testedInstanceName+ " = " + (tmpMethod.getMethodName().contains(testedClassName) ? "new " + testedClassName : testedClassName + "." + tmpMethod.getMethodName()) + "(" 
							+ paramStr + ");";
				beforeClassBody.append(pbc.consturctCMParamBody(tmpMethod));
				beforeClassBody.append(UtilTools.genExcepStatement(tmpStr,tmpMethod.getExceptions()));
			}
			
			// This branch and the next handle zero-parameter candidates; they exclude each other
			// and the branch above, so at most one of the three appends.
			if (tmpMethod != null && tmpMethod.getParameters().size() == 0 && tmpMethod.getMethodName().contains(testedClassName)) {
				String tmpStr = testedInstanceName+ " =  new "+testedClassName + "();";
				beforeClassBody.append(pbc.consturctCMParamBody(tmpMethod));
				beforeClassBody.append(UtilTools.genExcepStatement(tmpStr,tmpMethod.getExceptions()));
			}
			
			if (tmpMethod != null && tmpMethod.getParameters().size() == 0 && !tmpMethod.getMethodName().contains(testedClassName)  ) {
				String tmpStr = testedInstanceName+ " = " +testedClassName + "."+ tmpMethod.getMethodName()+"();";
				beforeClassBody.append(pbc.consturctCMParamBody(tmpMethod));
				beforeClassBody.append(UtilTools.genExcepStatement(tmpStr,tmpMethod.getExceptions()));
			}
			
			// When no candidate was selected, the code falls back to a no-argument constructor
			// with no declared exceptions.
			if (tmpMethod == null) {
				String tmpStr = instanceName + " = new "+testedClassName + "();\n";
				beforeClassBody.append(UtilTools.genExcepStatement(tmpStr,null));
			}
			
			
		}
		
		return beforeClassBody;
	}
	
	
	
}
