/*
 * Plain serializable record of the allowance fields; nothing here computes or checks them.
 */
package com.nortavo.platform.model;

import java.io.Serializable;

/**
 * One user's play allowance: seconds left, the period's first day (yyyyMMdd), and the config
 * (days, totalTime in seconds) it was made for.
 */
public final class AntiAddictionInfo implements Serializable {
	/**
	 * Fixed so stored copies still deserialize after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	public long remainingTime;
	public long lastDate;
	public long days;
	public long totalTime;
}
