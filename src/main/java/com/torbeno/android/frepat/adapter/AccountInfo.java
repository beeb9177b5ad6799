package com.torbeno.android.frepat.adapter;

/**
 * One bank account of the customer (a CustBank row): the bank name and its BankNo, which is the
 * account number written on a cheque.
 */
public class AccountInfo {
	private String bank;
	private String accountNo;
	private boolean isDefault;

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getAccountNo() {
		return accountNo;
	}

	/** The CustBank BankNo, the same value as the account number. */
	public String getBankNo() {
		return accountNo;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	/** The dropdown of the bank editor shows and completes the bank name. */
	@Override
	public String toString() {
		return bank;
	}
}
