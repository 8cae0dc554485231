/*
 * Holds the fixed relative paths of the configuration files that UATResources resolves under the
 * test class directory, plus the name of a temporary directory.
 */
package com.galnovex.uapunit.conf;

/**
 * 常量类，存放系统中的常量
 * */
public class UATConstant {

    public static final String RESOURCE_GLOBLE_CONF_SPRING = "resources/configure/UATApplicationContext.xml";
    public static final String RESOURCE_GLOBLE_CONF_UAT = "resources/configure/uat.properties";
    public static final String RESOURCE_SPRING_CONF = "resources/configure/uat_spring_conf.xml";
    public static final String RESOURCE_DATASOURCE_CONF = "resources/configure/test_data_source.xml";

    public static final String UAT_TEMP_DIR = "UAPUNIT";
}
