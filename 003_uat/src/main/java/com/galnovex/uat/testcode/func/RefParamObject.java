package com.galnovex.uat.testcode.func;

/*
 * 参考参数,需要为参考参数分配一个对象
 */
public class RefParamObject {

}
