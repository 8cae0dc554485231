package com.galnovex.uapunit.data.db;

/**
 *  从数据库中获取数据的DataProvider
 * */
public class DBDataProvider {

}
