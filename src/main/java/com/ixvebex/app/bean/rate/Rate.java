package com.ixvebex.app.bean.rate;

/**
 * One entry of a loan rate table: its id (sent back as the rate style), its name, and the rate
 * shown for shorter terms ("one") and for terms from year index 6 on ("six").
 */
public class Rate {

	private int rateId;
	private String text;
	/**
	 * Rates kept as text as sent; nothing here converts or checks them, so they must be parsed
	 * before any arithmetic.
	 */
	private String one;
	private String six;

	public int getRateId() {
		return rateId;
	}

	public void setRateId(int rateId) {
		this.rateId = rateId;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getOne() {
		return one;
	}

	public void setOne(String one) {
		this.one = one;
	}

	public String getSix() {
		return six;
	}

	public void setSix(String six) {
		this.six = six;
	}
}
