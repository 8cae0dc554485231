package com.galnovex.uat.util;

import java.io.Closeable;
import java.io.IOException;

public class IOUtil {

	/** Closes the stream if it is not null, and ignores a failure to close it. */
	public static void close(Closeable closeable) {
		// Null is accepted, so a finally block can call this without checking.
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
			// ignored, as the name says
		}
	}
}
