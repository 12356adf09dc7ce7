/*
 * Holds two lists of Rate, busi and fund; the fields are public, so code can read or replace them
 * without the getters and setters.
 */
package com.ixvebex.app.bean.rate;

import java.util.ArrayList;

public class LoanRates {
	
	public ArrayList<Rate> busi;
	public ArrayList<Rate> fund;
	
	public ArrayList<Rate> getBusi() {
		return busi;
	}
	public ArrayList<Rate> getFund() {
		return fund;
	}
	public void setBusi(ArrayList<Rate> busi) {
		this.busi = busi;
	}
	public void setFund(ArrayList<Rate> fund) {
		this.fund = fund;
	}
	
}
