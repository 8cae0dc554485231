/*
 * Collects, for one method body, the calls made on a named parameter, and separately picks out
 * statements that create objects with "new". The constructor builds an AnalyzeStatement, which
 * sorts the body into if conditions, return expressions, expression statements and declarations.
 * getInvocationMethod stores the parameter name in a field, then walks those lists through
 * findParamMethodStement, analyzeVDStatement and the recursive getInvocationStructor. These fill
 * an insertion-ordered map from call text to return type binding. The static findNewInstanceType,
 * findNewMethodStement and analyzeMethodInvocation work on any statement list and read none of the
 * instance state.
 */
package com.galnovex.uat.testcode.analyze;

import com.galnovex.uat.plugin.Activator;
import com.galnovex.uat.testcode.func.UtilTools;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.Assignment;
import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.ClassInstanceCreation;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.ExpressionStatement;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.MethodInvocation;
import org.eclipse.jdt.core.dom.Statement;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;
import org.eclipse.jdt.core.dom.VariableDeclarationStatement;

@SuppressWarnings("unchecked")
public class AnalyzeMethodBody {

	MethodDeclaration methodDeclaration;

	/**
	 * Built once in the constructor; its four lists are the only input getInvocationMethod reads.
	 */
	AnalyzeStatement analyzStatement;

	/**
	 * Call texts in the order getInvocationStructor finds them; nothing here clears it, so it
	 * keeps repeats and grows across calls to getInvocationMethod.
	 */
	List<String> Invocations = new LinkedList<String>();

	List<String> ReturnType = new LinkedList<String>();

	/**
	 * Maps a call's text to its return type binding, or to null when the binding cannot be
	 * resolved; it stays null until getInvocationMethod creates it, so the private helpers must
	 * run only from there.
	 */
	Map<String, ITypeBinding> InvocationReturn = null;

	List<String> ForStatements = new LinkedList<String>();

	List<String> WhileStatements = new LinkedList<String>();

	List<String> SwitchStatements = new LinkedList<String>();

	List<Expression> IfExpress = new LinkedList<Expression>();

	List<Expression> returnExpress = new LinkedList<Expression>();

	List<ExpressionStatement> ExpStements = new LinkedList<ExpressionStatement>();

	List<VariableDeclarationStatement> DecStements = new LinkedList<VariableDeclarationStatement>();

	/**
	 * Prefix that a call's printed text must start with to be recorded; getInvocationMethod sets
	 * it before any helper reads it.
	 */
	String paramName = "";

	String paramType = "";

	/**
	 * Fetched once, when the class loads, from the plugin activator's shared instance.
	 */
	private static ILog log = Activator.getDefault().getLog();

	public AnalyzeMethodBody(MethodDeclaration methodDeclaration) {
		this.analyzStatement = new AnalyzeStatement(methodDeclaration);
	}

	public Map<String, ITypeBinding> getInvocationMethod(String paramName,
			String ParamType) {
		
		// A new map for each call, so results from an earlier parameter name are not mixed into
		// this one's.
		InvocationReturn = new LinkedHashMap<String, ITypeBinding>();
		this.paramName = paramName;
		// If conditions and return expressions are searched directly, while expression statements
		// and declarations first pass the text filter in findParamMethodStement.
		for (Expression express : this.analyzStatement.getIfExpress()) {
			findParamMethodExpression(express);
		}
		for (Expression express : this.analyzStatement.getReturnExpress()) {
			findParamMethodExpression(express);
		}
		for (ExpressionStatement expressStatement : this.analyzStatement
				.getExpStements()) {
			findParamMethodStement(expressStatement);
		}
		for (VariableDeclarationStatement vds : this.analyzStatement
				.getDecStements()) {
			findParamMethodStement(vds);
		}
		// Visiting these expressions again puts the same keys again, which leaves the map's
		// entries and their order unchanged.
		for (Expression express : this.analyzStatement.getReturnExpress()) {
			findParamMethodExpression(express);
		}
		return InvocationReturn;
	}
	
	public List<String> getReturnType(){
		return ReturnType;
	}

	private void findParamMethodExpression(Expression expression) {
		getInvocationStructor(expression);

	}

	private void findParamMethodStement(Statement statement) {

		// Statements whose printed text lacks the name followed by a dot are skipped, so foo(p),
		// which only passes p along, yields nothing.
		if (statement.toString().indexOf(paramName + ".") == -1)
			return;
		switch (statement.getNodeType()) {
		/************* EXPRESSION_STATEMENT **************/
		case ASTNode.EXPRESSION_STATEMENT:
			ExpressionStatement estatement = (ExpressionStatement) statement;
			Expression expression = estatement
					.getExpression();
			getInvocationStructor(expression);

			break;

		/************* VARIABLE_DECLARATION_STATEMENT **************/
		case ASTNode.VARIABLE_DECLARATION_STATEMENT:
			this.analyzeVDStatement((VariableDeclarationStatement) statement);
			break;

		default:
			break;
		}

	}

	private void analyzeVDStatement(VariableDeclarationStatement statement) {
		List<VariableDeclarationFragment> vdfs = statement.fragments();
		for (VariableDeclarationFragment vdf : vdfs) {
			// getInitializer() is null for a fragment declared without "=", such as "int a;", which
			// holds no call.
			if (vdf.getInitializer() == null)
				continue;
			if (vdf.getInitializer().getNodeType() == ASTNode.CLASS_INSTANCE_CREATION) {
				ClassInstanceCreation cic = (ClassInstanceCreation) vdf
						.getInitializer();
				UtilTools.isAppObject(cic.getType().toString().trim());
			}

			// Only initializers that are themselves calls are searched; in "int n = p.size() + 1"
			// the initializer is an addition, so p.size() is not recorded.
			if (vdf.getInitializer().getNodeType() == ASTNode.METHOD_INVOCATION) {
				this.getInvocationStructor(vdf.getInitializer());
			}

		}
	}

	/**
	 * Records each call whose text starts with paramName, then recurses down the receiver chain.
	 * Tracing "p.a().b()": the receiver p.a() is recorded and searched, and there, having no
	 * arguments, it is recorded again before its receiver p ends the search. Back at the top, b()
	 * has no arguments, so "p.a().b()" is recorded too. The map ends with keys p.a() and
	 * p.a().b(), while Invocations holds p.a() twice.
	 */
	private void getInvocationStructor(Expression expression) {
		if (expression == null)
			return;
		if (expression != null
				&& expression.getNodeType() == ASTNode.METHOD_INVOCATION) {
			MethodInvocation mi = (MethodInvocation) expression;
			List<Expression> Expresses = mi.arguments();
			// The receiver is itself a call, as p.a() in p.a().b(...); it is recorded under its
			// own text and searched for deeper calls.
			if (mi.getExpression() != null
					&& mi.getExpression().getNodeType() == ASTNode.METHOD_INVOCATION) {
				/* METHOD_INVOCATION */
				if (mi.getExpression().toString().trim().startsWith(paramName)) {
					log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin", 1,
							"METHOD_INVOCATION = "
									+ mi.getExpression().toString(), null));
					MethodInvocation tmpMethod = (MethodInvocation) mi
							.getExpression();
					this.Invocations.add(tmpMethod.toString().trim());
					if (tmpMethod.resolveMethodBinding() != null)
						InvocationReturn.put(mi.getExpression().toString()
								.trim(), tmpMethod.resolveMethodBinding()
								.getReturnType());
					else
						InvocationReturn.put(tmpMethod.toString().trim(), null);
					getInvocationStructor(tmpMethod);
				}
			}
			// Each argument that is a call on the parameter, as p.get() in list.add(p.get()), is
			// recorded; the recursion after it walks the outer call's receiver.
			if (!Expresses.isEmpty()) {
				for (Expression express : Expresses) {
					if (express.getNodeType() == ASTNode.METHOD_INVOCATION) {
						if (express.toString().trim().startsWith(paramName)) {
							log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin",
									1, "METHOD_INVOCATION = "
											+ express.toString(), null));
							MethodInvocation tmpMethod = (MethodInvocation) express;
							this.Invocations.add(tmpMethod.toString().trim());
							if (tmpMethod.resolveMethodBinding() != null)
								InvocationReturn.put(express.toString().trim(),
										tmpMethod.resolveMethodBinding()
												.getReturnType());
							else
								InvocationReturn.put(tmpMethod.toString()
										.trim(), null);
							getInvocationStructor(mi.getExpression());
						}
					}
				}
			} else if (mi.getNodeType() == ASTNode.METHOD_INVOCATION) {
				if (mi.toString().trim().startsWith(paramName)) {
					log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin", 1,
							"METHOD_INVOCATION = " + mi.toString(), null));
					this.Invocations.add(mi.toString().trim());
					if (mi.resolveMethodBinding() != null)
						InvocationReturn.put(mi.toString().trim(), mi
								.resolveMethodBinding().getReturnType());
					else
						InvocationReturn.put(mi.toString().trim(), null);
					getInvocationStructor(mi.getExpression());
				}
			}
		}
		// A plain "=" with a new object on the right is only logged; any other assignment,
		// compound ones such as "+=" included, has its right side searched, so "x = p.get()"
		// records p.get().
		if (expression != null&&expression.getNodeType() == ASTNode.ASSIGNMENT) {
			Assignment assignment= (Assignment)expression;
			if(assignment.getOperator() == Assignment.Operator.ASSIGN
					 && assignment.getRightHandSide().getNodeType() == ASTNode.CLASS_INSTANCE_CREATION){
				log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin", 1,
						"ASSIGNMENT = " + assignment.getLeftHandSide(), null));
			}else{
				getInvocationStructor(assignment.getRightHandSide());
			}
			
		}

	}
	
	/**
	 * Each statement is analysed twice, once for the test and once for the kept result, so its log
	 * lines appear twice; statements with no match add no entry.
	 */
	public List<ArrayList<String>> findNewInstanceType(List<Statement> stements) {
		List<ArrayList<String>> newInstances = new ArrayList<ArrayList<String>>();
		for (Statement statement : stements) {
			if (findNewMethodStement(statement).size() != 0) {
				newInstances.add(findNewMethodStement(statement));
			}
		}
		return newInstances;
	}

	/**
	 * 
	 * @param estatement
	 * @return List<String> :variable's name , variable's type ,constructor's
	 *         parameters .
	 */
	@SuppressWarnings("unchecked")
	private static ArrayList<String> findNewMethodStement(Statement estatement) {
		ArrayList<String> result = new ArrayList<String>();
		String varName = "";
		String varType = "";
		String args = "";
		// Each qualifying fragment appends three entries, so "T a=new T(1), b=new T(2)" gives [a,
		// T, 1, b, T, 2] when UtilTools.isAppObject accepts T.
		if (estatement.getNodeType() == ASTNode.VARIABLE_DECLARATION_STATEMENT) {
			// A quick text test on the printed statement; only statements whose printed form
			// contains "=new " go on to the node checks.
			if (estatement.toString().indexOf("=new ") != -1) {

				VariableDeclarationStatement vds = (VariableDeclarationStatement) estatement;
				List<VariableDeclarationFragment> vdfs = vds.fragments();
				for (VariableDeclarationFragment vdf : vdfs) {
					if (vdf.getInitializer() != null && vdf.getInitializer().getNodeType() == ASTNode.CLASS_INSTANCE_CREATION) {
						ClassInstanceCreation cic = (ClassInstanceCreation) vdf
								.getInitializer();
						if (UtilTools.isAppObject(cic.getType().toString()
								.trim())) {
							varName = vdf.getName().getIdentifier();
							varType = cic.getType().toString().trim();
							// arguments() prints as a bracketed list, so stripping the brackets
							// turns [1, "x"] into 1, "x".
							args = cic.arguments().toString()
									.replace("[", "").replace("]", "");
							result.add(varName);
							result.add(varType);
							result.add(args);
							log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin", 1,
									"varName:"+varName+" VarType ="+varType, null));
							log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin", 1,
									"CLASS_INSTANCE_CREATION Type = "
											+ cic.getType().toString(), null));
							log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin", 1,
									"CLASS_INSTANCE_CREATION args = "
											+ cic.arguments().toString(), null));

						}
					}
				}
			}
		}

		if (estatement.getNodeType() == ASTNode.EXPRESSION_STATEMENT) {
			if (estatement.toString().indexOf("=new ") != -1) {
				ExpressionStatement expressStatement = (ExpressionStatement) estatement;
				if (expressStatement.getExpression().getNodeType() == ASTNode.ASSIGNMENT) {
					Assignment assignment = (Assignment) expressStatement
							.getExpression();
					if (assignment.getRightHandSide().getNodeType() == ASTNode.CLASS_INSTANCE_CREATION) {
						ClassInstanceCreation cic = (ClassInstanceCreation) assignment
								.getRightHandSide();
						if (UtilTools.isAppObject(cic.getType().toString()
								.trim())) {
							// The left side's printed text is kept as it stands, so a field target
							// keeps its qualifier, as this.x.
							varName = assignment.getLeftHandSide().toString();
							varType = cic.getType().toString();
							args = cic.arguments().toString()
									.replace("[", "").replace("]", "");
							result.add(varName);
							result.add(varType);
							result.add(args);
							log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin", 1,
									"varName:"+varName+" VarType ="+varType, null));
							log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin", 1,
									"CLASS_INSTANCE_CREATION Type = "
											+ cic.getType().toString(), null));
							log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin", 1,
									"CLASS_INSTANCE_CREATION args = "
											+ cic.arguments().toString(), null));
						}
					}
					// A call chain that starts with "new" adds four entries and skips the
					// UtilTools.isAppObject check; the fourth entry holds the chained calls.
					if (assignment.getRightHandSide().getNodeType() == ASTNode.METHOD_INVOCATION) {
						if (assignment.getRightHandSide().toString()
								.startsWith("new ")) {
							varName = assignment.getLeftHandSide().toString();
							// The three parts come from splitting analyzeMethodInvocation's text
							// on ":". For new String("test").getClass() that text is
							// String:"test"):getClass(), so args keeps the trailing ")".
							varType = analyzeMethodInvocation(
									(MethodInvocation) assignment
											.getRightHandSide()).split(":")[0];
							args = analyzeMethodInvocation(
									(MethodInvocation) assignment
											.getRightHandSide()).split(":")[1];
							String methods = analyzeMethodInvocation(
									(MethodInvocation) assignment
											.getRightHandSide()).split(":")[2];
							result.add(varName);
							result.add(varType);
							result.add(args);
							result.add(methods);
						}

					}
				}

				// Logged for every expression statement whose text contains "=new ", whether or
				// not anything was added.
				log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin", 1,
						"NewInstance_EXPRESSION_STATEMENT = "
								+ expressStatement.getExpression().toString(),
						null));
			}
		}

		return result;
	}

	/*** format:Type:args):method(args).method(args) ***/
	@SuppressWarnings("unused")
	public static String analyzeMethodInvocation(MethodInvocation mi) {
		// Builds the text from the inside out. It starts with this call's name(args) and puts the
		// receiver chain's text before it. A creation at the chain's start adds "Type:args):"
		// before the call. A receiver that is neither a call nor a creation, as list in
		// list.size(), leaves just size().
		String methodStr = mi.getName() + "("
				+ mi.arguments().toString().replace("[", "").replace("]", "")
				+ ")";
		if (mi.getExpression().getNodeType() == ASTNode.METHOD_INVOCATION) {
			// The receiver's text goes before this call's text, so "new T().a().b()" gives
			// "T:):a().b()".
			methodStr = analyzeMethodInvocation((MethodInvocation) mi
					.getExpression()) + "." + methodStr;
		}
		// A creation receiver ends the chain, so the type and its arguments are written once, in
		// front of the first call.
		if (mi.getExpression().getNodeType() == ASTNode.CLASS_INSTANCE_CREATION) {
			ClassInstanceCreation classInstanceCreation = (ClassInstanceCreation) mi
					.getExpression();
			methodStr = classInstanceCreation.getType().toString() + ":"
					+ classInstanceCreation.arguments().toString().replace("[", "")
							.replace("]", "") + ")" + ":" +methodStr;
			log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin", 1,
					"CLASS_INSTANCE_CREATION Type = "
							+ classInstanceCreation.getType().toString(), null));
			log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin", 1,
					"CLASS_INSTANCE_CREATION args = "
							+ classInstanceCreation.arguments().toString(), null));
			return methodStr;

		}
		return methodStr;

	}

	public List<String> findStatement(List<Statement> stements) { 

		return null;
	}
	/**
	 * Parses one statement with UtilTools.getASTNode in statement mode and runs
	 * findNewMethodStement on it. The result, [testObject, String, "test"), getClass()], is
	 * dropped, so only the log shows it.
	 */
	public static void main(String args[]){
		String statements = "testObject = new String(\"test\").getClass();\n";

		Block statementsBlock = (Block)UtilTools.getASTNode(ASTParser.K_STATEMENTS, statements);
		Statement statement = (Statement)statementsBlock.statements().get(0);
		
		findNewMethodStement(statement);
	}

}
