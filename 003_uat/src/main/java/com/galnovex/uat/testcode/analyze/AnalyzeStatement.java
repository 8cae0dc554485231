/*
 * Walks a method body and sorts its statements into lists for later search. Expression statements
 * and variable declarations are kept as nodes, and if conditions and return expressions as
 * expressions. For and while headers and switch selectors are kept as text. Blocks, loop bodies,
 * if branches, switch bodies and try blocks are entered recursively, so nested statements land in
 * the same lists as top-level ones. All the work happens in the constructor, which prints a trace
 * to standard output, and the getters only hand the lists out.
 */
package com.galnovex.uat.testcode.analyze;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.EnhancedForStatement;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.ExpressionStatement;
import org.eclipse.jdt.core.dom.ForStatement;
import org.eclipse.jdt.core.dom.IfStatement;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.ReturnStatement;
import org.eclipse.jdt.core.dom.Statement;
import org.eclipse.jdt.core.dom.SwitchStatement;
import org.eclipse.jdt.core.dom.TryStatement;
import org.eclipse.jdt.core.dom.VariableDeclarationStatement;
import org.eclipse.jdt.core.dom.WhileStatement;

@SuppressWarnings("unchecked")
public class AnalyzeStatement {
	List<String> Invocations = new LinkedList<String>();

	List<String> ForStatements = new LinkedList<String>();

	List<String> WhileStatements = new LinkedList<String>();

	List<String> SwitchStatements = new LinkedList<String>();

	List<Expression> IfExpress = new LinkedList<Expression>();

	List<Expression> returnExpress = new LinkedList<Expression>();

	List<ExpressionStatement> ExpStements = new LinkedList<ExpressionStatement>();

	List<VariableDeclarationStatement> DecStements = new LinkedList<VariableDeclarationStatement>();

	public AnalyzeStatement(MethodDeclaration methodDeclaration) {

		Block methodBody = methodDeclaration.getBody();
		// An abstract or interface method has no body, which leaves every list empty.
		if (methodBody == null)
			return;
		List<Statement> statements = methodBody.statements();
		// Iterates an array copy of the body's statement list, one top-level statement at a time.
		for (Object obj : statements.toArray()) {
			Statement statement = (Statement) obj;
			System.out.println(statement.toString());
			System.out
					.println("========================AnalyzeStatement Begin=======================");
			this.analyzeStatement(statement);
			System.out
					.println("========================AnalyzeStatement End=========================");
		}
	}

	public void analyzeStatement(Statement statement) {
		// Kinds not listed, such as do-while, synchronized or throw, fall to default and are only
		// printed, so calls inside them reach no list.
		switch (statement.getNodeType()) {

		/************* BLOCK **************/
		case ASTNode.BLOCK:
			Block statementBlock = (Block) statement;
			for (Object substatement : statementBlock.statements().toArray()) {
				this.analyzeStatement((Statement) substatement);
			}
			break;

		/************* EXPRESSION_STATEMENT **************/
		case ASTNode.EXPRESSION_STATEMENT:

			ExpressionStatement estatement = (ExpressionStatement) statement;
			this.ExpStements.add(estatement);
			System.out.println("Analyze EXPRESSION_STATEMENT ="
					+ statement.toString());
			break;

		/************* FOR_STATEMENT **************/
		case ASTNode.FOR_STATEMENT:
			ForStatement forBody = (ForStatement) statement;
			// getExpression() is null for "for(;;)", so it is printed as "null".
			this.ForStatements.add(String.valueOf(forBody.getExpression()));
			this.analyzeStatement(forBody.getBody());
			System.out.println("Analyze FOR_STATEMENT ="
					+ forBody.getExpression());
			break;
		/************* ENHANCED_FOR_STATEMENT **************/
		case ASTNode.ENHANCED_FOR_STATEMENT:
			EnhancedForStatement enforBody = (EnhancedForStatement) statement;
			// Recorded as parameter:expression, e.g. "String s:names" for a loop over names with
			// element s.
			this.ForStatements.add(enforBody.getParameter().toString() + ":"
					+ enforBody.getExpression().toString());
			this.analyzeStatement(enforBody.getBody());
			System.out.println("Analyze ENHANCED_FOR_STATEMENT ="
					+ enforBody.getParameter().toString() + ":"
					+ enforBody.getExpression().toString());
			break;
		/************* IF_STATEMENT **************/
		case ASTNode.IF_STATEMENT:
			IfStatement ifstatement = (IfStatement) statement;
			// The condition is kept whole; an else-if chain is covered because its else part is
			// another IfStatement, which the recursion reaches.
			this.IfExpress.add(ifstatement.getExpression());
			if (ifstatement.getThenStatement() != null)
				this.analyzeStatement(ifstatement.getThenStatement());
			if (ifstatement.getElseStatement() != null)
				this.analyzeStatement(ifstatement.getElseStatement());
			System.out.println("Analyze IF_STATEMENT Expression ="
					+ ifstatement.getExpression().toString());
			break;

		/************* WHILE_STATEMENT **************/
		case ASTNode.WHILE_STATEMENT:
			WhileStatement whileBody = (WhileStatement) statement;
			this.WhileStatements.add(whileBody.getExpression().toString());
			this.analyzeStatement(whileBody.getBody());
			System.out.println("Analyze WHILE_STATEMENT ="
					+ whileBody.getExpression().toString());
			break;

		/************* VARIABLE_DECLARATION_STATEMENT **************/
		case ASTNode.VARIABLE_DECLARATION_STATEMENT:
			VariableDeclarationStatement vdstatement = (VariableDeclarationStatement) statement;
			this.DecStements.add(vdstatement);
			System.out.println("Analyze VARIABLE_DECLARATION_STATEMENT ="
					+ statement.toString());
			break;

		/************* SWITCH_STATEMENT **************/
		case ASTNode.SWITCH_STATEMENT:
			SwitchStatement switchBody = (SwitchStatement) statement;
			this.SwitchStatements.add(switchBody.getExpression().toString());
			// The switch body holds case labels mixed with statements; the labels are SwitchCase
			// nodes, so they fall to default and are only printed.
			for (Object switchStatement : switchBody.statements().toArray()) {
				this.analyzeStatement((Statement) switchStatement);
			}
			System.out.println("Analyze SWITCH_STATEMENT ="
					+ switchBody.getExpression().toString());
			break;

		/************* RETURN_STATEMENT **************/
		case ASTNode.RETURN_STATEMENT:
			ReturnStatement returnBody = (ReturnStatement) statement;
			// For a bare "return;" the expression is null and null is added; getInvocationStructor
			// returns at once on null.
			this.returnExpress.add(returnBody.getExpression());
			System.out.println("Analyze SWITCH_STATEMENT ="
					+ returnBody.getExpression());
			break;

		/************** TRY_STATEMENT ***********/
		case ASTNode.TRY_STATEMENT:
			TryStatement tryBody = (TryStatement) statement;
			// Only the try block is walked; catch clauses and the finally block are not visited.
			for (Object tryStatement : tryBody.getBody().statements().toArray()) {
				this.analyzeStatement((Statement) tryStatement);
			}
			break;

		default:
			System.out.println(statement.toString());
			System.out.println("don't be identified.");
			break;
		}

	}

	/**
	 * The getters return the fields themselves, so a caller's changes are seen by every other
	 * reader.
	 */
	public final List<String> getInvocations() {
		return Invocations;
	}

	public final List<String> getForStatements() {
		return ForStatements;
	}

	public final List<String> getWhileStatements() {
		return WhileStatements;
	}

	public final List<String> getSwitchStatements() {
		return SwitchStatements;
	}

	public final List<Expression> getIfExpress() {
		return IfExpress;
	}

	public final List<Expression> getReturnExpress() {
		return returnExpress;
	}

	public final List<ExpressionStatement> getExpStements() {
		return ExpStements;
	}

	public final List<VariableDeclarationStatement> getDecStements() {
		return DecStements;
	}

}
