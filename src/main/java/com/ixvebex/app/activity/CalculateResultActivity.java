/*
 * Shows the result of a mortgage calculation passed in the Intent extras. The loan type chooses
 * which of the commercial, provident-fund or combined fields are read and shown: 0 is commercial,
 * 1 is fund, and any other value is combined. The repayment type chooses the method: 0 is equal
 * monthly installments, 1 is equal principal with a per-month schedule in a ListView. Loan amounts
 * arrive as strings in units of 10,000 and rates as annual percentages. The totals and the
 * interest are derived from these inputs and set into the views, and tapping the first or last
 * repayment row toggles the schedule.
 */
package com.ixvebex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.adapter.RepayAdapter;
import com.ixvebex.app.util.StringUtils;
import com.ixvebex.app.util.ViewUtils;
import com.ixvebex.app.widget.LvScrollView;

public class CalculateResultActivity extends BaseActivity {
	private Bundle mBundle = null;
	private LinearLayout llayBusiloanTotal,llayBusiloanRate,
						llayFundloanTotal,llayFundloanRate,
						llayRepayAverage,llayRepayPrincipal;
	private TextView txtTitle,txtBusiLoanTotal,txtBusiLoanRate,txtLoanMonth,
						txtFundloanTotal,txtFundloanRate,
						txtRepayTotal,txtInterest,
						txtRepayAverage,txtFirstRepay,txtLastRepay;
	private ScrollView svCalculateResult;
	private ListView lvMonthRepay;
	private String busiLoanTotal, busiLoanRate, fundLoanTotal, fundLoanRate;
	/**
	 * loanMonth is the month count, and stays 0 until onCreate converts the "years" extra.
	 */
	private int currentLoanType,currentRepay, loanMonth;
	private double monthAverage;
	/**
	 * Filled only for equal-principal repayment; it backs the schedule adapter.
	 */
	private double[] everyMonth;
	private RepayAdapter mRepayAdapter = null;
	
	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
	        super.onCreate(savedInstanceState);  
	        setContentView(R.layout.calculate_result);
	        setPageId(29);
	        mBundle = getIntent().getExtras();
	        currentLoanType = mBundle.getInt("currentLoanType");
	        currentRepay = mBundle.getInt("currentRepay");
	        loanMonth = mBundle.getInt("years");
	        // Years become months here, before any calculation: 20 years gives 240 monthly rows.
	        loanMonth = loanMonth * 12;
	        calculateResultInit();
	        setResultAndView();
	}


	private void calculateResultInit(){
		svCalculateResult = ViewUtils.getView(R.id.sv_calculate_result);
		txtTitle = ViewUtils.getView(R.id.txt_title);
		txtTitle.setText("计算结果");
		txtBusiLoanTotal = ViewUtils.getView(R.id.txt_busiloan_total);
		txtBusiLoanRate = ViewUtils.getView(R.id.txt_busiloan_rate);
		txtLoanMonth = ViewUtils.getView(R.id.txt_loan_month);
		txtFundloanTotal = ViewUtils.getView(R.id.txt_fundloan_total);
		txtFundloanRate = ViewUtils.getView(R.id.txt_fundloan_rate);
		llayBusiloanTotal = ViewUtils.getView(R.id.llay_busiloan_total);
		llayFundloanTotal = ViewUtils.getView(R.id.llay_fundloan_total);
		llayBusiloanRate = ViewUtils.getView(R.id.llay_busiloan_rate);
		llayFundloanRate = ViewUtils.getView(R.id.llay_fundloan_rate);
		llayRepayAverage = ViewUtils.getView(R.id.llay_repay_average);
		llayRepayPrincipal = ViewUtils.getView(R.id.llay_repay_principal);
		txtRepayTotal = ViewUtils.getView(R.id.txt_repay_total);
		txtInterest = ViewUtils.getView(R.id.txt_interest);
		txtRepayAverage = ViewUtils.getView(R.id.txt_repay_average);
		txtFirstRepay = ViewUtils.getView(R.id.txt_first_repay);
		txtLastRepay = ViewUtils.getView(R.id.txt_last_repay);
		lvMonthRepay = ViewUtils.getView(R.id.lv_month_repay);
	}
	
	/**
	 * All rows are shown first, then the branch hides the ones that do not apply to the chosen
	 * loan and repayment type. The views must already be bound by calculateResultInit.
	 */
	private void setResultAndView(){
		ViewUtils.visible(llayBusiloanTotal);
		ViewUtils.visible(llayFundloanTotal);
		ViewUtils.visible(llayBusiloanRate);
		ViewUtils.visible(llayFundloanRate);
		ViewUtils.visible(llayRepayAverage);
		ViewUtils.visible(llayRepayPrincipal);
		double tempPayTotal = 0;//月供总额
		double tempLoanTotal = 0;//贷款总额
		txtLoanMonth.setText(String.valueOf(loanMonth));
		if(currentLoanType == 0){
			ViewUtils.gone(llayFundloanTotal);
			ViewUtils.gone(llayFundloanRate);
			busiLoanTotal = mBundle.getString("busiLoanTotal");
			busiLoanRate = mBundle.getString("busiLoanRate");
			txtBusiLoanTotal.setText(busiLoanTotal);
			txtBusiLoanRate.setText(busiLoanRate);
			// Amounts are entered in units of 10,000, so "50" becomes 500000 for the interest
			// calculation.
			tempLoanTotal = 10000 * Double.parseDouble(busiLoanTotal);
			if(currentRepay == 0){ //等额本息
				monthAverage = calculateAverage(busiLoanTotal,busiLoanRate,loanMonth);
				txtRepayAverage.setText(StringUtils.format(monthAverage));
				tempPayTotal = monthAverage * loanMonth;
				ViewUtils.gone(llayRepayPrincipal);
			}
			else if(currentRepay == 1){ //等额本金
				// Each month is calculated separately and summed, so the total paid is exact for
				// the declining schedule.
				everyMonth = new double[loanMonth];
				for (int i = 0; i < loanMonth; i++) {
					everyMonth[i] = calculateEveryMonth(busiLoanTotal,busiLoanRate,loanMonth,i);
					tempPayTotal += everyMonth[i];
				}
				txtFirstRepay.setText(StringUtils.format(everyMonth[0]));
				txtLastRepay.setText(StringUtils.format(everyMonth[loanMonth - 1]));
				
				mRepayAdapter = new RepayAdapter(everyMonth);
				lvMonthRepay.setAdapter(mRepayAdapter);
				LvScrollView.setHeight(lvMonthRepay);
				ViewUtils.gone(llayRepayAverage);
			}
		}
		else if(currentLoanType == 1){ //公积金贷款
			
			ViewUtils.gone(llayBusiloanTotal);
			ViewUtils.gone(llayBusiloanRate);
			fundLoanTotal = mBundle.getString("fundLoanTotal");
			fundLoanRate = mBundle.getString("fundLoanRate");
			txtFundloanTotal.setText(fundLoanTotal);
			txtFundloanRate.setText(fundLoanRate);
			tempLoanTotal = 10000 * Double.parseDouble(fundLoanTotal);
			if(currentRepay == 0){ //等额本息
				monthAverage = calculateAverage(fundLoanTotal,fundLoanRate,loanMonth);
				txtRepayAverage.setText(StringUtils.format(monthAverage));
				tempPayTotal = monthAverage * loanMonth;
				ViewUtils.gone(llayRepayPrincipal);
			}
			else if(currentRepay == 1){ //等额本金
				everyMonth = new double[loanMonth];
				for (int i = 0; i < loanMonth; i++) {
					everyMonth[i] = calculateEveryMonth(fundLoanTotal,fundLoanRate,loanMonth,i);
					tempPayTotal += everyMonth[i];
				}
				txtFirstRepay.setText(StringUtils.format(everyMonth[0]));
				txtLastRepay.setText(StringUtils.format(everyMonth[loanMonth - 1]));
				mRepayAdapter = new RepayAdapter(everyMonth);
				lvMonthRepay.setAdapter(mRepayAdapter);
				LvScrollView.setHeight(lvMonthRepay);
				ViewUtils.gone(llayRepayAverage);
			}
		}
		else{ //组合贷款
			busiLoanTotal = mBundle.getString("busiLoanTotal");
			busiLoanRate = mBundle.getString("busiLoanRate");
			fundLoanTotal = mBundle.getString("fundLoanTotal");
			fundLoanRate = mBundle.getString("fundLoanRate");
			txtBusiLoanTotal.setText(busiLoanTotal);
			txtBusiLoanRate.setText(busiLoanRate);
			txtFundloanTotal.setText(fundLoanTotal);
			txtFundloanRate.setText(fundLoanRate);
			// For a combined loan, the principal is the sum of both parts, each converted from
			// units of 10,000.
			tempLoanTotal = 10000 * Double.parseDouble(busiLoanTotal) + 10000 * Double.parseDouble(fundLoanTotal);
			if(currentRepay == 0){ //等额本息
				// The two parts are amortized separately at their own rates and their monthly
				// payments added.
				monthAverage = calculateAverage(busiLoanTotal,busiLoanRate,loanMonth) + calculateAverage(fundLoanTotal,fundLoanRate,loanMonth);
				
				txtRepayAverage.setText(StringUtils.format(monthAverage));
				tempPayTotal = monthAverage * loanMonth;
				ViewUtils.gone(llayRepayPrincipal);
			}
			else if(currentRepay == 1){ //等额本金
				everyMonth = new double[loanMonth];
				for (int i = 0; i < loanMonth; i++) {
					everyMonth[i] = calculateEveryMonth(busiLoanTotal,busiLoanRate,loanMonth,i) + calculateEveryMonth(fundLoanTotal,fundLoanRate,loanMonth,i);
					tempPayTotal += everyMonth[i];
				}
				txtFirstRepay.setText(StringUtils.format(everyMonth[0]));
				txtLastRepay.setText(StringUtils.format(everyMonth[loanMonth - 1]));
				mRepayAdapter = new RepayAdapter(everyMonth);
				lvMonthRepay.setAdapter(mRepayAdapter);
				LvScrollView.setHeight(lvMonthRepay);
				ViewUtils.gone(llayRepayAverage);
			}
		}
		
		txtRepayTotal.setText(StringUtils.format(tempPayTotal));
		// Interest is the total paid minus the principal.
		txtInterest.setText(StringUtils.format(tempPayTotal - tempLoanTotal));
	}
	
	/**
	 * Equal-installment formula P·r·(1+r)^n / ((1+r)^n − 1), with r the annual percentage divided
	 * by 1200. Example: "1" and "12%" over 12 months gives r = 0.01 and (1.01)^12 ≈ 1.126825, so
	 * 10000 × 0.01 × 1.126825 / 0.126825 ≈ 888.49.
	 */
	private double calculateAverage(String loanTotal,String loanRate,int monthCount) {
    	double rate = Double.parseDouble(loanRate.replace("%", "")) / 1200;
		double principal = Math.pow(1 + rate, monthCount);
		double monthlyPay = 10000 * Double.parseDouble(loanTotal) * rate * principal / (principal-1);
		return monthlyPay;
	}


	/**
	 * Equal-principal payment for zero-based month i: a fixed principal share plus interest on the
	 * balance left after i shares. Example: "1" at "12%" over 12 months gives 10000 × (1 × 0.01 +
	 * 1/12) ≈ 933.33 for i = 0, and 10000 × (1/12 × 0.01 + 1/12) ≈ 841.67 for i = 11.
	 */
	private double calculateEveryMonth(String loanTotal,String loanRate,int monthCount, int i) {
		double rate = Double.parseDouble(loanRate.replace("%", "")) / 1200;
		double avg_pay = Double.parseDouble(loanTotal) / (double)monthCount;
		double monthlyPay = 10000 * ((Double.parseDouble(loanTotal) - i * avg_pay) * rate + avg_pay);
		return monthlyPay;
	}


	@Override
	 public void onViewClick(View v) {
		// The parent call keeps the shared back-button handling.
		super.onViewClick(v);
		switch(v.getId()){
			// These rows exist only in the equal-principal layout, where the list and its adapter
			// have been set up.
			case R.id.rlay_first_repay:
				if(lvMonthRepay.getVisibility() == View.VISIBLE){
					ViewUtils.gone(lvMonthRepay);
                }else{
                	ViewUtils.visible(lvMonthRepay);
				}
				lvMonthRepay.setSelection(0);
				break;
			case R.id.rlay_last_repay:
				if(lvMonthRepay.getVisibility() == View.VISIBLE){
					ViewUtils.gone(lvMonthRepay);
                }else{
                	ViewUtils.visible(lvMonthRepay);
				}
				// Posted so the scroll to the bottom runs after the visibility change has been
				// laid out; an immediate call would measure the old height.
				svCalculateResult.post(new Runnable() {
					@Override
					public void run() {
						 svCalculateResult.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
				// Selects the position just past the last row so the list shows its end, matching
				// the last-repayment row that was tapped.
				lvMonthRepay.setSelection(mRepayAdapter.getCount());
				break;
		}
	}
}
