package com.galnovex.uapunit.slf4j;

/**
 * 
 * ロガーシステムの最上位のインタフェースです。
 * 
 * 
 */
public interface Logger {

	/**
	 * 内蔵のRootロガーの名前です。
	 */
	public final String ROOT_LOGGER_NAME = "ROOT";

	/**
	 * このロガーの名前を返します。
	 * 
	 * @return 名前
	 */
	public String getName();

	/**
	 * 'TRACE'レベルが有効かを返します。
	 * 
	 * @return <code>TRACE</code>レベルが有効な場合は真です。
	 */
	public boolean isTraceEnabled();

	/**
	 * 'TRACE'レベルのメッセージを書き込みます。
	 * 
	 * @param msg	メッセージ
	 */
	public void trace(String msg);

	/**
	 * 'DEBUG'レベルが有効かを返します。
	 * 
	 * @return <code>DEBUG</code>レベルが有効な場合は真です。
	 */
	public boolean isDebugEnabled();

	/**
	 * 'DEBUG'レベルのメッセージを書き込みます。
	 * 
	 * @param msg	メッセージ
	 */
	public void debug(String msg);

	/**
	 * メッセージコードに対応するメッセージを記録します。
	 * 
	 * @param msg	メッセージコード
	 * @param t		例外やエラーオブジェクト
	 * @param args	バインディングパラメータ
	 */
	public void log(String msg, Throwable t, Object... args);

	/**
	 * メッセージコードに対応するメッセージを記録します。
	 * 
	 * @param msg	メッセージコード
	 * @param args	バインディングパラメータ
	 * @param t		例外やエラーオブジェクト
	 */
	public void log(String msg, Object[] args, Throwable t);

	/**
	 * メッセージコードに対応するメッセージを記録します。
	 * 
	 * @param msg	メッセージコード
	 * @param args	バインディングパラメータ
	 */
	public void log(String msg, Object... args);

	/**
	 * メッセージコードに対応するメッセージを記録します。
	 * 
	 * @param msg	メッセージコード
	 * @param t		例外やエラーオブジェクト
	 */
	public void log(String msg, Throwable t);

	/**
	 * 'INFO'レベルが有効かを返します。
	 * 
	 * @return <code>INFO</code>レベルが有効な場合は真です。
	 */
	public boolean isInfoEnabled();

	/**
	 * 'INFO'レベルのメッセージを書き込みます。
	 * 
	 * @param msg	メッセージ
	 */
	public void info(String msg);

	/**
	 * 'WARN'レベルが有効かを返します。
	 * 
	 * @return <code>WARN</code>レベルが有効な場合は真です。
	 */
	public boolean isWarnEnabled();

	/**
	 * 'WARN'レベルのメッセージを書き込みます。
	 * 
	 * @param msg	メッセージ
	 */
	public void warn(String msg);

	/**
	 * 'ERROR'レベルが有効かを返します。
	 * 
	 * @return <code>ERROR</code>レベルが有効な場合は真です。
	 */
	public boolean isErrorEnabled();

	/**
	 * 'ERROR'レベルのメッセージを書き込みます。
	 * 
	 * @param msg	メッセージ
	 */
	public void error(String msg);

}
