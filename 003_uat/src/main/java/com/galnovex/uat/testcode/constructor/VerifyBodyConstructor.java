/*
 * Builds the verification part of a generated test method as source text and appends it to a
 * method body. Which sections appear is read from TestCodeRule, and each section is enabled when
 * its rule value is 0. Each section starts with a marker declaration such as String CommonVerify;,
 * followed by code from VerifyModel. Common, object-file, database and log sections can all appear
 * in one body, in that order.
 */
package com.galnovex.uat.testcode.constructor;

import com.galnovex.uat.testcode.ast.ASTWriter;
import com.galnovex.uat.testcode.func.UtilTools;
import com.galnovex.uat.testcode.model.VerifyModel;
import com.galnovex.uat.testcode.rule.TestCodeRule;

import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.Type;

public class VerifyBodyConstructor extends ASTWriter {

    /**
     * Never cleared here, so each genVerifyBody call on the same instance adds to the text built
     * by earlier calls.
     */
    private StringBuffer verifyStatements = new StringBuffer();

    private VerifyModel verifyModel = new VerifyModel();


    /**
     * 所有验证body生成均由此而来
     *
     * @param block
     * @param returnType
     */
    public void genVerifyBody(Block block, Type returnType) {
        getVerifyStatement(returnType);
        if (verifyStatements.length() != 0) {
            UtilTools.addStatements(block, verifyStatements.toString());
        }
    }

    /**
     * 返回验证statement
     *
     * @param returnType
     */
    private void getVerifyStatement(Type returnType) {
        verifyStatements.append("String FormateVerify;\n");
        //验证模式为:通用验证/动态类验证；
        if (TestCodeRule.getVerify_Result_Rule() == 0) {
            verifyStatements.append("String CommonVerify;\n");
            // A dynamic common verify text for this return type takes precedence. After it is
            // used, the shared static slot is reset to null, so the next call falls back to
            // genCommonVerify unless something sets it again.
            if (VerifyModel.getDynamicCommonVerify(returnType) != null
                    && !"".equals(VerifyModel.getDynamicCommonVerify(returnType))) {
                verifyStatements.append(VerifyModel.getDynamicCommonVerify(returnType));
                // 每个叶子节点消费完后需要置空
                VerifyModel.setDynamicCommonVerify(null);
            } else {
                verifyStatements.append(verifyModel.genCommonVerify());
            }
        }
        //验证模式为:序列化验证
        if (TestCodeRule.getSave_Result_Rule() == 0 && UtilTools.isAppObject(returnType.resolveBinding())) {
            verifyStatements.append("String ObjectFileVerify;\n");
            verifyStatements.append(VerifyModel.getFileObjectVerify(instanceName));
        }
        //验证模式为:数据库验证
        if (TestCodeRule.getVerify_Db_Rule() == 0) {
            verifyStatements.append("String DBVerify;\n");
            // Data provider rule 2 selects the plain DB verify, and any other value uses the
            // data-provider variant.
            if (TestCodeRule.getUse_DataPrivod_Rule() == 2) {
                verifyStatements.append(verifyModel.genDBVerify());
            } else {
                verifyStatements.append(verifyModel.genDBVerifyWithDP());
            }
        }
        //验证模式为:日志验证
        if (TestCodeRule.getVerify_Log_Rule() == 0) {
            verifyStatements.append("String LogVerify;\n");
            verifyStatements.append(verifyModel.genLogVerify());
        }
    }

}
