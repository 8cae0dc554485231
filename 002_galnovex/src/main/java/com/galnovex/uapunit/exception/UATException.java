/*
 * Checked framework error identified by a message code. The constructor turns the code and its
 * arguments into text once, through MessageFormatter.getSimpleMessage, and stores both that bare
 * text and a full message prefixed with the code. The shorter constructors pass null for the
 * arguments and for the cause.
 */
package com.galnovex.uapunit.exception;

import com.galnovex.uapunit.message.MessageFormatter;

/**
 * ユーザー単位テストフレームワークが発生させる予め定義された検査型例外
 * 
 * 
 * @see      com.galnovex.uapunit.util - throw UATException
 */
public class UATException extends Exception {

	/**
	 * シリアライズ用のIDです。
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * メッセージコードです。
	 */
	private String messageCode;

	/**
	 * バインディングパラメータです。
	 */
	private Object[] args;

	/**
	 * メッセージです。
	 */
	private String message;

	/**
	 * メッセージコードを持たないメッセージです。
	 */
	private String simpleMessage;

	public UATException(String messageCode) {
		this(messageCode, null, null);
	}

	public UATException(String messageCode, Object[] args) {
		this(messageCode, args, null);
	}

	public UATException(String messageCode, Object[] args, Throwable cause) {

		super(cause);

		this.messageCode = messageCode;
		this.args = args;
		this.simpleMessage = MessageFormatter.getSimpleMessage(messageCode, args);
		// For example, code E0001 whose text is "X" gives "[E0001]X"; getMessage returns this
		// stored string rather than building it again.
		this.message = new StringBuilder().append("[").append(messageCode).append("]").append(simpleMessage).toString();

	}

	public final Object[] getArgs() {
		return args;
	}

	@Override
	public final String getMessage() {
		return message;
	}

	public final String getMessageCode() {
		return messageCode;
	}

	public final String getSimpleMessage() {
		return simpleMessage;
	}

	/**
	 * Only the full message changes here; the code, the arguments and the bare text stay as the
	 * constructor built them.
	 */
	protected void setMessage(String message) {
		this.message = message;
	}

}
