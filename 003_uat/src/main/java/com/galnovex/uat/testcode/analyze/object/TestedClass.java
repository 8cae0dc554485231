/*
 * Models a class under test by its name, with accessors for modifier flags and declared methods.
 */
package com.galnovex.uat.testcode.analyze.object;

import java.util.List;

/**
 * 带测试代码的类模型 
 */
public class TestedClass {
    //类名
    String ClassName = "";
    
    public int getModifyFlag(){
        return 0;
    }
    
    
    public List<MethodInfo> getDeclareMethods(){
        return null;
    }
    
    public String getName(){
        return ClassName;
    }
}
