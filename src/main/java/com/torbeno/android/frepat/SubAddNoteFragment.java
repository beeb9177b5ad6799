/*
 * Screen for editing an order's two notes, one per tab, "OutGo" and "InCome". Both tabs share
 * android.R.id.tabcontent, and onTabChanged swaps a SubAddNoteOutGoFragment or
 * SubAddNoteInComeFragment into it through the activity's fragment manager. SharedPreferences
 * under the "SubAddNoteFragment." keys is the state shared with the pages and click listeners:
 * createView copies the passed customer's serial ID, notes and short name there, the pages save
 * text and cursor there when they stop, and onStop saves the selected tab.
 */
package com.torbeno.android.frepat;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.torbeno.android.frepat.adapter.OrderItem;
import com.torbeno.core.ContentFragment;

/**
 * 訂單備註
 */
public class SubAddNoteFragment extends BaseFragment implements OnTabChangeListener {

	static final String TAG = SubAddNoteFragment.class.getName();
	private View view;

	/**
	 *
	 * 存取 customer 資料的物件
	 *
	 */
	OrderItem customer;

	private TabHost tabHost;

	/**
	 * Set when the OutGo tab is first shown and kept afterwards; listeners read its EditText
	 * whenever it is non-null.
	 */
	SubAddNoteOutGoFragment outGoFragment;

	SubAddNoteInComeFragment inComeFragment;
	/**
	 * tab 被選中的 tab tag
	 */
	private String selectedTabTag = null;

	/**
	 * 上一次被選中的 tab tag
	 */
	String lastSelectedTabTag = null;

	/**
	 * Phrase 的內容
	 */
	String phrase = null;


	/**
	 * The arguments must be present, since getSerializable is called on them directly; newInstance
	 * always sets them.
	 */
	private View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.sub_addnote, container, false);

		Bundle b = getArguments();

		SharedPreferences sp = activity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		/**
		 * 從 SharedPreferences 中讀取 lastSelectedTabTag, 如果沒有就給預設值 OutGo
		 */
		lastSelectedTabTag = sp.getString("SubAddNoteFragment.NoteLastSelectedTabTagKey", "OutGo");

		/**
		 * 從bundle取得 customer value
		 */
		customer = (OrderItem) b.getSerializable("CustomerBundleKey");

		// Without a customer, the keys keep the values an earlier visit stored, so the screen
		// keeps showing and saving that order.
		if (customer != null) {
			editor.putLong("SubAddNoteFragment.OrdersSerialIDKey", customer.getSerialID());
			editor.putString("SubAddNoteFragment.NoteOutGoKey", customer.getNote1());
			editor.putString("SubAddNoteFragment.NoteInComeKey", customer.getNote2());
			editor.putString("SubAddNoteFragment.CustomerShortNameKey", customer.getShortName());
		}
		editor.commit();


		TextView txtCustomerShortName = (TextView) view.findViewById(R.id.add_note_textView2);
		txtCustomerShortName.setText(sp.getString("SubAddNoteFragment.CustomerShortNameKey", ""));

		Button btn = (Button) view.findViewById(R.id.add_note_button1);
		btn.setOnClickListener(new SelectPhraseClickListener(this));

		btn = (Button) view.findViewById(R.id.add_note_button2);
		btn.setOnClickListener(new ClearNotesClickListener(this));

		btn = (Button) view.findViewById(R.id.add_note_button3);
		btn.setOnClickListener(new SaveNotesClickListener(this));

		btn = (Button) view.findViewById(R.id.add_note_button4);
		btn.setOnClickListener(new MainMenuClickListener(this));

		tabHost = (TabHost) view.findViewById(android.R.id.tabhost);
		setupTabs();

		return view;
	}

	/**
	 * Builds one tab with a custom indicator inflated from R.layout.tab; both tabs get the same
	 * content id, so their content is whatever page showFragment puts there.
	 */
	private TabSpec buildTab2(String tabName, int labelId, int contentId) {
		Log.d(TAG, "buildTab(): tag=" + tabName);

		View tabview = LayoutInflater.from(getActivity()).inflate(R.layout.tab,
				(ViewGroup) view.findViewById(android.R.id.tabs), false);
		TextView textView = (TextView) tabview.findViewById(R.id.text);
		textView.setText(labelId);
		TabSpec ret = tabHost.newTabSpec(tabName);
		ret.setIndicator(tabview);
		ret.setContent(contentId);
		return ret;
	}


	/**
	 * Only "index" is stored, so a screen built here has no customer and no phrase argument.
	 */
	public static ContentFragment newInstance(int index) {
		Log.v(TAG, "in SubAddNoteFragment newInstance(" + index + ")");
		SubAddNoteFragment m = new SubAddNoteFragment();
		// Supply index input as an argument.
		Bundle args = new Bundle();
		args.putInt("index", index);
		m.setArguments(args);
		return m;
	}


	private void setupTabs() {

		// setup() must run before addTab when the TabHost was found with findViewById; the first
		// addTab makes OutGo current before any listener is set.
		tabHost.setup();
		tabHost.addTab(buildTab2("OutGo", R.string.subaddnoteTab1, android.R.id.tabcontent));
		tabHost.addTab(buildTab2("InCome", R.string.subaddnoteTab2, android.R.id.tabcontent));

	}

	public void showFragment(Fragment fragment) {
		Log.v(TAG, "about to run FragmentTransaction...");
		FragmentTransaction tran = getFragmentManager().beginTransaction();
		tran.setTransition(4099);
		// In order, as before API 26: reordered, the page the opening tab switch adds and replaces
		// at once is never started, stays in the manager and is found by id on the next visit.
		if (android.os.Build.VERSION.SDK_INT >= 26) tran.setReorderingAllowed(false);
		tran.replace(android.R.id.tabcontent, fragment);
		tran.commit();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setRetainInstance(true);

		// The listener is set before the switches below so that they reach onTabChanged.
		tabHost.setOnTabChangedListener(this);

		phrase = getArguments().getString("Phrase");

		if (lastSelectedTabTag != null) {

			if (lastSelectedTabTag.equals("OutGo")) {
				// TabHost ignores a switch to the tab that is already current, and OutGo is
				// current after setupTabs, so it switches to InCome and back to make onTabChanged
				// load the OutGo page.
				tabHost.setCurrentTabByTag("InCome");
				tabHost.setCurrentTabByTag("OutGo");
			} else if (lastSelectedTabTag.equals("InCome")) {
				// OutGo is current at this point, so one switch is enough to fire onTabChanged.
				tabHost.setCurrentTabByTag("InCome");
			}

		} else {

			tabHost.setCurrentTabByTag("InCome");
			tabHost.setCurrentTabByTag("OutGo");
		}

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		return createView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		Log.d(TAG, "onDestroyView called!");

		Fragment currentChildrenFragment;

		// The pages were added through getFragmentManager, so they are not removed with this
		// fragment's view; the visible note page is dropped explicitly here.
		currentChildrenFragment = getFragmentManager().findFragmentById(android.R.id.tabcontent);

		if (currentChildrenFragment != null
				&& (currentChildrenFragment instanceof SubAddNoteOutGoFragment
						|| currentChildrenFragment instanceof SubAddNoteInComeFragment)) {

			FragmentTransaction xFragmentTransaction = getFragmentManager().beginTransaction();
			xFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			xFragmentTransaction.remove(currentChildrenFragment);
			// commitAllowingStateLoss lets this run even after the activity's state has been
			// saved.
			xFragmentTransaction.commitAllowingStateLoss();

		}


	}

	@Override
	public void onStop() {
		super.onStop();

		SharedPreferences sp = activity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		// Saving the current tab lets the next createView reopen it and route an incoming phrase
		// into that tab's note.
		lastSelectedTabTag = selectedTabTag;
		editor.putString("SubAddNoteFragment.NoteLastSelectedTabTagKey", lastSelectedTabTag);
		editor.commit();

	}


	@Override
	public void onTabChanged(String tabId) {

		Log.d(TAG, "onTabChanged(): tabId=" + tabId);

		selectedTabTag = tabId;

		Fragment tabFragment = null;

		tabFragment = getFragmentManager().findFragmentById(android.R.id.tabcontent);

		if ("OutGo".equals(tabId)) {
			Log.d(TAG, "tabFragment == null?" + (tabFragment == null)
					+ ", tabFragment instanceof SubAddNoteOutGoFragment?"
					+ (tabFragment instanceof SubAddNoteOutGoFragment));

			// A new page is created only when the container does not already hold an OutGo page,
			// so one already there is kept rather than replaced.
			if (tabFragment == null || !(tabFragment instanceof SubAddNoteOutGoFragment)) {


				this.outGoFragment = new SubAddNoteOutGoFragment(this);
				showFragment(outGoFragment);

				TextView txt3 = (TextView) view
						.findViewById(R.id.add_note_textView3);
				txt3.setText(getResources().getString(
						R.string.subaddnoteTextView1));

			}

		} else if ("InCome".equals(tabId)) {

			if (tabFragment == null || !(tabFragment instanceof SubAddNoteInComeFragment)) {

				this.inComeFragment = new SubAddNoteInComeFragment(this);
				showFragment(inComeFragment);

				TextView txt3 = (TextView) view
						.findViewById(R.id.add_note_textView3);
				txt3.setText(getResources().getString(
						R.string.subaddnoteTextView2));

			}

		}
	}

}
