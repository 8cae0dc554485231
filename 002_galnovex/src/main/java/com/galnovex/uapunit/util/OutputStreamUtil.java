package com.galnovex.uapunit.util;

import com.galnovex.uapunit.exception.IORuntimeException;

import java.io.IOException;
import java.io.OutputStream;

/**
 * OutputStreamの工作クラス
 * 
 * 
 * @see      com.galnovex.uapunit.util - class  OutputStreamUtil
 */
public class OutputStreamUtil {

	/**
	 * OutputStreamを閉じます
	 * 
	 * @param out	OutputStreamストリーム
	 * @throws IORuntimeException 
	 */
	public static void close(OutputStream out) throws IORuntimeException {

		// A null stream is ignored, so callers can close in a finally block without checking.
		if (out == null) {
			return;
		}

		try {

			out.close();

		} catch (IOException e) {
			// Wrapped unchecked so callers do not need to declare IOException.
			throw new IORuntimeException(e);
		}

	}

	/**
	 * OutputStreamをフラッシュします
	 * 
	 * @param out	OutputStreamストリーム
	 * @throws IORuntimeException 
	 */
	public static void flush(OutputStream out) {

		// A null stream is ignored, as in close.
		if (out == null) {
			return;
		}

		try {

			out.flush();

		} catch (IOException e) {
			throw new IORuntimeException(e);
		}

	}

}
