package com.galnovex.uat.dao;

/**
 * 常用的驱动名称
 */
public interface IDBDriverName
{
    // Oracle的驱动
    public String Oracle_Driver = "oracle.jdbc.driver.OracleDriver";
    // Mysql的驱动
    public String MySql_Driver = "org.gjt.mm.mysql.Driver";
    // SqlServer的驱动
    public String SQLServer_Driver = "com.microsoft.jdbc.sqlserver.SQLServerDriver";
    // DB2的驱动
    public String DB2_Driver = "Com.ibm.db2.jdbc.net.DB2Driver";
    // Sybase的驱动
    public String Sybase_Driver = "com.sybase.jdbc2.jdbc.SybDriver";

}
