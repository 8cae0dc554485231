/*
 * Relative path of the Spring XML file, built with the platform's file separator.
 */
package com.galnovex.uat.plugin.util;

import java.io.File;

public interface ProjecInfo {
	public static final String SpringXML_Path="resources"+File.separator+"data"+File.separator+"spring"+File.separator+"spring.xml";
}
