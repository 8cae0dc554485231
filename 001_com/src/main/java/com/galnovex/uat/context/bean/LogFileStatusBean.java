/*
 * Holds two maps from a string key to a long value, one named for line numbers and one for
 * positions; both are null until their setters run, and FileStatusSingleton shares one instance.
 */
package com.galnovex.uat.context.bean;

import java.util.Map;

/** 
* @className: LogFileStatusBean
* @description:日志状态  
*/
public class LogFileStatusBean {

	Map<String, Long> lineNumMap;
	
	Map<String, Long> positionMap;
	
	public Map<String, Long> getLineNumMap() {
		return lineNumMap;
	}

	public void setLineNumMap(Map<String, Long> lineNumMap) {
		this.lineNumMap = lineNumMap;
	}

	public Map<String, Long> getPositionMap() {
		return positionMap;
	}

	public void setPositionMap(Map<String, Long> positionMap) {
		this.positionMap = positionMap;
	}
}
