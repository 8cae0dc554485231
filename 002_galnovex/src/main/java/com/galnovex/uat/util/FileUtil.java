package com.galnovex.uat.util;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtil {

	/**
	 * Returns the file at path, creating its parent directories if they are missing.
	 */
	public static File getFile(String path) {
		File file = new File(path);
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.exists()) {
			// The mkdirs result is ignored, and the file itself is never created.
			parent.mkdirs();
		}
		return file;
	}
}
