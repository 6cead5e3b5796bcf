/*
 * Holds one rate entry as filled by XMLParserUtil: the rate, its date and its time, all kept as
 * raw text.
 */
package com.bm.gplat.left;

/**
 * 一种货币的汇率
 */
public class RateBean {
	private String rate;
	private String date;
	private String time;

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
