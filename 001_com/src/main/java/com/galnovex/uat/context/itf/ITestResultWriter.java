/*
 * Declares the three writes of test output: a run header, then each case's information and its
 * result.
 */
package com.galnovex.uat.context.itf;

import com.galnovex.uat.context.bean.TestCaseInfoBean;
import com.galnovex.uat.context.bean.TestCaseResultBean;
import com.galnovex.uat.context.bean.TestInfoBean;

/**
 * 写测试结果
 */
public interface ITestResultWriter {

    void writeResultHeader(TestInfoBean testInfo);
    
    void writeCaseInfo(TestCaseInfoBean caseInfo);
    
    void writeCaseResult(TestCaseResultBean caseResult);
}
