/*
 * Locates the UAP installation and its ierp/bin/prop.xml in one of two ways. At runtime it uses
 * the location of the jar that NCLocator was loaded from; statically it uses the nc_home entry in
 * UATProperties. The runtime lookup throws a bare RuntimeException when the location cannot be
 * found. The static lookups throw InvalidSettingRuntimeException naming nc_home.
 */
package com.galnovex.uapunit.util;

import com.galnovex.uapunit.conf.UATProperties;
import com.galnovex.uapunit.exception.InvalidSettingRuntimeException;

import java.io.File;

/**
 * ミドル/UAPの共通クラス
 * 
 * 
 * @see com.galnovex.uapunit.util - class MiddlewareUtil
 */
public class MiddlewareUtil {

	/** ルートパスの検出に使うNCLocatorのクラス名です。 */
	private static String NCLOCATOR = "nc.bs.framework.common.NCLocator";

	/**
	 * デフォルトの構造体
	 */
	protected MiddlewareUtil() {
	}

	/**
	 * 現在のUAPのルートフォルダ「UAP_HOME」を取得します。 （絶対パス）
	 *
	 * @return UAP_HOME絶対パス
	 */
	public static String getRuntimeUAPHomePath() {

		// The lookup depends on the thread's context class loader being able to see NCLocator. A
		// missing class, or a path without the fwpub.jar marker, both end in the RuntimeException
		// below.
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();

		try {
			//NCLOCATORを取得します。
			Class<?> clazz = classLoader.loadClass(NCLOCATOR);
			//NCLOCATORのパッケージのパス
			String ncLocatorPath = clazz.getResource("").getPath();

			// パスインデックスを検索します。
			int index = ncLocatorPath.indexOf("external/lib/fwpub.jar!/nc/bs/framework/common/");

			// substring(5) removes the leading "file:"; for example
			// "file:/home/uap/external/lib/..." gives "/home/uap/".
			if (index != -1) {
				// 先頭の"file:/"を除きます。
				return ncLocatorPath.substring(5, index);
			}

		} catch (ClassNotFoundException e) {
		}

		throw new RuntimeException();

	}

	/**
	 * 現在UAPの起動時prop.xmlの絶対パスを取得します。
	 *
	 * @return ファイルのフルパス
	 */
	public static String getRuntimePropXMLPath() {

		// The runtime home path ends in a slash, so plain appending is enough: "/home/uap/" gives
		// "/home/uap/ierp/bin/prop.xml".
		return new StringBuilder().append(getRuntimeUAPHomePath()).append("ierp/bin/prop.xml").toString();

	}

	/**
	 * nc_home設定によって指定フォルダを取得します。
	 * 
	 * <p>フォルダが存在しない場合は例外を投げます。</p>
	 *
	 * @return フォルダ絶対パス
	 */
	public static String getStaticUAPHomePath() {

		String uapHome = UATProperties.getUATProperty(UATProperties.NC_HOME);

		//nc_homeのフォルダが存在しない場合は例外を投げます。
		File uapHomeFile = new File(uapHome);
		if (!uapHomeFile.exists()) {
			throw new InvalidSettingRuntimeException("nc_home");
		}

		return uapHome;

	}

	/**
	 * uat.propertiesのnc_home設定項目の場所に基づいて、prop.xmlの絶対パスを取得します。
	 *
	 * @return prop.xml絶対パス
	 */
	public static String getStaticPropXMLPath() {

		// UAPのnc_homeのパスを取得します。
		String uapHome = getStaticUAPHomePath();

		// nc_homeに基づいてprop.xmlファイルを検出します。
		File propFile = new File(uapHome, "ierp/bin/prop.xml");

		// 存在しない場合は例外を投げます。
		if (!propFile.exists()) {

			// The same setting name is reported whether nc_home itself or the prop.xml under it is
			// missing, so callers cannot tell the two cases apart.
			throw new InvalidSettingRuntimeException("nc_home");

		} else {
			
			// 絶対パスを取得します。
			return propFile.getAbsolutePath();
		}

	}

}
