package com.galnovex.uat.datamanage;

import java.io.Serializable;

import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFDouble;

/** A value object of the test data: a number, a string and a date column of its table. */
public class SampleBill implements Serializable {
	/**
	 * Fixed so that serialized copies already stored stay readable after compatible field changes;
	 * changing it makes them unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private UFDouble amount;
	private String name;
	private UFDate billdate;

	public UFDouble getAmount() {
		return amount;
	}

	public void setAmount(UFDouble amount) {
		this.amount = amount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public UFDate getBilldate() {
		return billdate;
	}

	public void setBilldate(UFDate billdate) {
		this.billdate = billdate;
	}
}
