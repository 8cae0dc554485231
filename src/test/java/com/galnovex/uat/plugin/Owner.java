package com.galnovex.uat.plugin;

/** A class with a constructor argument and a field of another application class. */
public class Owner {
	private final String title;
	private Account account;

	/**
	 * The only constructor, so the Spring file passes title as constructor argument 0.
	 */
	public Owner(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public Account getAccount() {
		return account;
	}

	public void setAccount(Account account) {
		this.account = account;
	}
}
