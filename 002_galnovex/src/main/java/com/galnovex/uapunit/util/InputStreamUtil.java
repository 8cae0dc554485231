package com.galnovex.uapunit.util;

import com.galnovex.uapunit.exception.IORuntimeException;

import java.io.IOException;
import java.io.InputStream;

/**
 * InputStream helpers.
 * 
 * 
 * @see      com.galnovex.uapunit.util - class  InputStreamUtil
 */
public class InputStreamUtil {

	/**
	 * Closes the stream; a null stream is ignored.
	 * 
	 * @param in	the stream
	 * @throws IORuntimeException 
	 */
	public static void close(InputStream in) throws IORuntimeException {

		if (in == null) {
			return;
		}

		try {

			in.close();

		} catch (IOException e) {
			// Rethrown unchecked so callers need no catch, while the close failure still reaches
			// them.
			throw new IORuntimeException(e);
		}

	}

}
