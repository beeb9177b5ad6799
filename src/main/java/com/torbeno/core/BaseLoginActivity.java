package com.torbeno.core;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.torbeno.android.frepat.R;
import com.torbeno.core.om.Account;
import com.torbeno.core.om.Company;
import com.torbeno.core.om.SysProfile;
import com.torbeno.core.view.CompanyItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 登錄頁面: the account, then one of its companies, against the downloaded tables. Before the
 * first download (no accounts at all) any account is let in with company 0, whose main menu
 * opens the download screen. Subclasses create dbHelper before super.onCreate and start the main
 * menu in startMainMenu().
 */
public abstract class BaseLoginActivity extends Activity {
	protected DbHelper dbHelper;
	protected SysProfile sysProfile;
	protected Account account;
	protected CompanyItem companyId;

	private EditText accountText;
	private Spinner companySpinner;
	private TextView statusText;

	/** Starts the main menu with sysProfile, account and companyId. */
	public abstract void startMainMenu();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Globals.sharedDbHelper = dbHelper;
		setContentView(R.layout.login);
		accountText = (EditText) findViewById(R.id.login_account);
		companySpinner = (Spinner) findViewById(R.id.login_company);
		statusText = (TextView) findViewById(R.id.login_status);
		accountText.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				loadCompanies(s.toString().trim());
			}
		});
		((Button) findViewById(R.id.login_button)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				login();
			}
		});
	}

	/** Fills the company chooser with the companies of this account. */
	private void loadCompanies(String accountNo) {
		List<CompanyItem> companies = new ArrayList<CompanyItem>();
		Cursor c = dbHelper.getDatabase().query(Company.TABLE_NAME, new String[] { "CompanyID", "CompanyNM" },
				"UserNO=?", new String[] { accountNo }, null, null, "CompanyID");
		try {
			while (c.moveToNext()) {
				companies.add(new CompanyItem(c.getInt(0), c.getString(1)));
			}
		} finally {
			c.close();
		}
		ArrayAdapter<CompanyItem> adapter = new ArrayAdapter<CompanyItem>(this,
				android.R.layout.simple_spinner_item, companies);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		companySpinner.setAdapter(adapter);
	}

	private void login() {
		String accountNo = accountText.getText().toString().trim();
		if (accountNo.length() == 0) {
			statusText.setText(R.string.login_noAccount);
			return;
		}
		Account found = new Account(accountNo);
		if (found.count(dbHelper) == 0) {
			// First run: nothing downloaded yet.
			account = found;
			companyId = new CompanyItem(0, "");
			sysProfile = new SysProfile(0);
			startMainMenu();
			return;
		}
		found.findByKey(dbHelper);
		if (found.getRid() < 0) {
			statusText.setText(R.string.login_unknownAccount);
			return;
		}
		CompanyItem company = (CompanyItem) companySpinner.getSelectedItem();
		if (company == null) {
			statusText.setText(R.string.login_noCompany);
			return;
		}
		account = found;
		companyId = company;
		sysProfile = new SysProfile(company.getCompanyID()).findByKey(dbHelper);
		startMainMenu();
	}
}
