/*
 * Lists the checks of one order in seven columns and lets each cell be edited in place. loadData
 * turns the order's OrderCheck records into RowState rows in dataList, and getView binds each row,
 * tagging every cell with its RowState. Check number, amount, bank and account cells share one
 * editor each, swapped in by ViewSwapListener and swapped back by resetView. Date cells open a
 * DatePickerDialog from createDatePicker, whose DateSetHandler saves the date. Click handlers call
 * resetView before selectRow, which records the selected row in mainFragment and subFragment and
 * copies its note into the barcode field.
 */
package com.torbeno.android.frepat.adapter;

import android.app.DatePickerDialog;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.frepat.BaseFragment;
import com.torbeno.android.frepat.FrePatMainMenuActivity;
import com.torbeno.android.frepat.MainFragment;
import com.torbeno.android.frepat.R;
import com.torbeno.android.frepat.SubCheckFragment;
import com.torbeno.android.frepat.om.OrderCheck;
import com.torbeno.core.DbHelper;
import com.torbeno.core.HostActivity;
import com.torbeno.core.StringUtils;
import com.torbeno.core.util.IdGenerator;
import com.torbeno.core.om.Phrase;
import com.torbeno.core.view.CountedListAdapter;
import com.torbeno.core.view.LikEditText;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The adapter of Check information ListView
 */
public class SubCheckAdapter extends CountedListAdapter {
    /**
     * TAG for LogCat
     */
    protected static final String TAG = SubCheckAdapter.class.getName();
    
    /**
     * Host activity, used for resources, settings, the layout inflater and as the dialogs'
     * context.
     */
    FrePatMainMenuActivity activity;
    
    /**
     * Set up in the constructor with equal minimum and maximum fraction digits, so with 2 digits
     * 1234.5 shows as 1,234.50 in an English locale.
     */
    NumberFormat amountFormat = NumberFormat.getInstance();
    
    /**
     * Gives each shared editor its view id.
     */
    IdGenerator idGenerator = IdGenerator.getInstance();
    
    /**
     * Shown for a blank check number, bank, account number or note, and for a zero amount.
     * createDatePicker skips parsing when a date cell shows this text.
     */
    String emptyText;
    
    /**
     * Shown in a date cell whose due or cash date is null.
     */
    String nullDateText;
    
    /**
     * Set only when the fragment in main_frameLayout1 is a MainFragment; it holds the customer,
     * the barcode field, the amount layout and the selected row.
     */
    MainFragment mainFragment;
    
    /**
     * Set only when mainFragment's sub fragment is a SubCheckFragment; it holds the list view, the
     * selected position, the cash-day options and refreshValidState.
     */
    SubCheckFragment subFragment;
    
    /**
     * Each editable column has a focus listener, a text watcher, one editor and a ViewSwapListener
     * that puts the editor in place of a clicked cell; one set serves every row.
     */
    FieldFocusListener checkNoFocusListener;
    CheckNoWatcher checkNoWatcher;
    EditText checkNoEdit;
    ViewSwapListener checkNoClickListener;
    
    FieldFocusListener amountFocusListener;
    AmountWatcher amountWatcher;
    EditText amountEdit;
    ViewSwapListener amountClickListener;
    
    FieldFocusListener bankFocusListener;
    BankNameWatcher bankWatcher;
    AutoCompleteTextView bankEdit;
    /**
     * Bank suggestions for the bank editor; BankClickListener attaches or detaches it depending on
     * whether the editor's text is blank.
     */
    public BankAdapter bankAdapter;
    ViewSwapListener bankClickListener;
    
    FieldFocusListener accountFocusListener;
    AccountNoWatcher accountWatcher;
    EditText accountNoEdit;
    ViewSwapListener accountClickListener;

    /**
     * Constructor
     * 
     * @param context
     *            the Activity object (Context)
     * @param dbHelper
     *            Data Access Object
     */
    public SubCheckAdapter(FrePatMainMenuActivity context, DbHelper dbHelper) {
        // Seven columns, matching the seven cell views that getView binds.
        super(context, dbHelper);
        setColumnCount(7);
        
        activity = context;
        amountFormat.setMinimumFractionDigits(context.settings.getAmountDigits());
        amountFormat.setMaximumFractionDigits(context.settings.getAmountDigits());
        
        // Both placeholder texts are read from resources once here.
        emptyText = context.getResources().getString(R.string.subdetailDialogMessage1a);
        nullDateText = context.getResources().getString(R.string.subdetailDialogMessage1);
        
        // The adapter reaches both fragments through the fragment in main_frameLayout1; if that is
        // not a MainFragment, mainFragment and subFragment stay null.
        BaseFragment fragment = (BaseFragment) context.getFragmentManager().findFragmentById(R.id.main_frameLayout1);
        if(fragment instanceof MainFragment) {
        	mainFragment = (MainFragment) fragment;
        	if(mainFragment.subFragment instanceof SubCheckFragment) {
        		subFragment = (SubCheckFragment) mainFragment.subFragment;
        	}
        }
    	
        // check number editor
        checkNoFocusListener = new FieldFocusListener(this);
    	checkNoWatcher = new CheckNoWatcher(this);
        // The editors are built once here and reused for whichever row is edited, so their styling
        // is set only at this point.
        checkNoEdit = new EditText(context);
        checkNoEdit.setId(idGenerator.nextId());
        checkNoEdit.setSingleLine(true);
        checkNoEdit.setTextColor(context.getResources().getColor(R.color.blue));
        checkNoEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_large));
        checkNoEdit.setTypeface(null, Typeface.BOLD);
        checkNoEdit.setOnFocusChangeListener(checkNoFocusListener);
        checkNoEdit.addTextChangedListener(checkNoWatcher);
    	checkNoClickListener = new ViewSwapListener(this, checkNoEdit);

        // amount editor
    	amountFocusListener = new FieldFocusListener(this);
    	amountWatcher = new AmountWatcher(this);
    	amountEdit = new LikEditText(context);
    	amountEdit.setId(idGenerator.nextId());
    	amountEdit.setSingleLine(true);
    	amountEdit.setTextColor(context.getResources().getColor(R.color.blue));
    	amountEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_large));
    	amountEdit.setTypeface(null, Typeface.BOLD);
    	amountEdit.setOnFocusChangeListener(amountFocusListener);
       	amountEdit.addTextChangedListener(amountWatcher);
    	amountClickListener = new ViewSwapListener(this, amountEdit);

        // bank editor
    	bankFocusListener = new FieldFocusListener(this);
    	bankWatcher = new BankNameWatcher(this);
    	bankEdit = new AutoCompleteTextView(context);
    	bankEdit.setId(idGenerator.nextId());
    	bankEdit.setSingleLine(true);
    	bankEdit.setTextColor(context.getResources().getColor(R.color.blue));
    	bankEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_large));
    	bankEdit.setTypeface(null, Typeface.BOLD);
    	bankEdit.setOnFocusChangeListener(bankFocusListener);
       	bankEdit.addTextChangedListener(bankWatcher);
       	// Android applies a threshold of 1 when given 0 or less, so suggestions start with the
       	// first typed character; the drop-down spans the parent's width.
       	bankEdit.setThreshold(0);
       	bankEdit.setDropDownWidth(ViewGroup.LayoutParams.MATCH_PARENT);	
    	
		bankAdapter = new BankAdapter(context, dbHelper);
		// Bank suggestions are filtered by the company id from settings, the current customer's id
		// and the user's account number, in that order.
		bankAdapter.setQueryArgs(new String[]{String.valueOf(context.settings.getCompanyID()),
				String.valueOf(mainFragment.customer.getCustomerID()), 
				context.userInfo.getAccountNo()});
    	bankEdit.setAdapter(bankAdapter);
		// Tapping opens or closes suggestions; picking one only logs its bank number.
		bankEdit.setOnClickListener(new BankClickListener(this));
		bankEdit.setOnItemClickListener(new BankItemClickListener(this));
    	bankClickListener = new ViewSwapListener(this, bankEdit);

        // account number editor
    	accountFocusListener = new FieldFocusListener(this);
    	accountWatcher = new AccountNoWatcher(this);
    	accountNoEdit = new EditText(context);
    	accountNoEdit.setId(idGenerator.nextId());
    	accountNoEdit.setSingleLine(true);
    	accountNoEdit.setTextColor(context.getResources().getColor(R.color.blue));
    	accountNoEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_large));
    	accountNoEdit.setTypeface(null, Typeface.BOLD);
    	accountNoEdit.setOnFocusChangeListener(accountFocusListener);
       	accountNoEdit.addTextChangedListener(accountWatcher);
       	accountClickListener = new ViewSwapListener(this, accountNoEdit);
    }
    
    /**
     * Search a view from the specified parent ViewGroup by the specified view ID.
     * 
     * @param vg		the parent ViewGroup object
     * @param viewId	the View ID
     * @return			the index of the matched view; -1 if not found
     */
    int findChildIndex(ViewGroup vg, int viewId) {
		// Linear scan returning the first child with a matching id; for example, an id held by the
		// third child gives 2, and an empty group gives -1.
		int index = -1;
    	
    	for(int i=0; i<vg.getChildCount(); i++) {
    		View view = vg.getChildAt(i);
    		if(view.getId() == viewId) {
    			index = i;
    			break;
    		}
    	}
    	
    	return index;
    }
    
    /**
     * Create a Date Picker Dialog initialised with the date shown in the view,
     * or with the current date when none can be parsed.
     * @param title        dialog title
     * @param message      dialog message
     * @param view         the clicked date TextView
     * @param aState       the row data of the clicked view
     * @param columnIndex  1 for the due date, 2 for the cash date
     * @return the dialog
     */
	DatePickerDialog createDatePicker(String title, String message, View view, final RowState aState, int columnIndex) {
    	final View v = view;
    	final RowState state = aState;
    	final int idx = columnIndex;

		// The handler receives the clicked view, its row and the column kind, so it knows which
		// cell and which date to change.
		DateSetHandler callBack = new DateSetHandler(this, v, idx, state);

    	TextView tv = (TextView)v;
        // Defaults to the current date when the cell text is null, equals emptyText, or cannot be
        // parsed with dateFormat.
        Date set = HostActivity.getCurrentDate();
        if(tv.getText()!=null && !tv.getText().toString().equals(emptyText)) {
        	Date date = StringUtils.parseDate(tv.getText().toString(), dateFormat);
        	if(date != null)
        		set = date;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(set);
        // Calendar months are zero-based, and DatePickerDialog takes them the same way, so no
        // shift is needed.
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        // Callers set the title and message and call show; this method only builds the dialog.
        DatePickerDialog dialog = new DatePickerDialog(activity, callBack, mYear, mMonth, mDay);
        
        return dialog;
    }

    /**
     * Mark the row of the clicked view as the selected row.
     * @param view the clicked cell
     */
    void selectRow(View view) {
		// The tag is the row's RowState, set in getView; a cell without one leaves the selection
		// unchanged.
		RowState state = (RowState) view.getTag();
		if(state != null) {
			int selected = 0;
			Log.d(TAG, "old ssf.lastSelectedLVposition="+subFragment.selectedPosition);
			
			// Only visible rows are walked, mapping child i to adapter position first-visible plus
			// i; for example, with row 5 on top, child 2 is position 7. Each visible row is
			// disabled and deactivated, and the row with the clicked record id becomes the
			// selected position, which stays 0 if none match.
			for(int i=0; i<subFragment.listView.getChildCount(); i++) {
				ViewGroup vg = (ViewGroup)subFragment.listView.getChildAt(i);
				RowState data = (RowState)subFragment.listView.getItemAtPosition(subFragment.listView.getFirstVisiblePosition() + i);
				data.setEnabled(false);
				vg.dispatchSetActivated(false);
				if(state.getRecordId() == data.getRecordId())
					selected = subFragment.listView.getFirstVisiblePosition() + i;
			}

			// The cells tracked by the four swap listeners are deactivated as well.
			if(checkNoClickListener!=null && checkNoClickListener.getTextView()!=null) {
				checkNoClickListener.getTextView().setActivated(false);
			}
			if(amountClickListener!=null && amountClickListener.getTextView()!=null) {
				amountClickListener.getTextView().setActivated(false);
			}
			if(bankClickListener!=null && bankClickListener.getTextView()!=null) {
				bankClickListener.getTextView().setActivated(false);
			}
			if(accountClickListener!=null && accountClickListener.getTextView()!=null) {
				accountClickListener.getTextView().setActivated(false);
			}
			
			// The enabled flag is what getView uses to show a row as activated after it is
			// rebound.
			state.setEnabled(true);
			
			// The selected row's note is copied into the barcode field. The amount layout stays
			// hidden until ShowEditorClickListener shows it.
			mainFragment.selectedCheckRow = state;
			mainFragment.barCodeEdit.setText(state.getNote());
			mainFragment.amountLayout.setVisibility(View.GONE);
			
			subFragment.selectedPosition = selected;
			Log.d(TAG, "new ssf.lastSelectedLVposition="+subFragment.selectedPosition);
			ViewGroup vg = (ViewGroup)view.getParent();
			// The clicked cell's parent is its row container, which is activated as a whole.
			vg.dispatchSetActivated(true);
		}
	}
	
    /**
     * Puts every shared editor back: any editor that has a parent is removed, and the cell its
     * swap listener tracks is re-added at the index it came from. Non-blank bank text is first
     * looked up as a phrase of kind 12 by its description; when none is found a message dialog is
     * shown, but the editor is swapped back either way.
     */
    public void resetView() {
		Log.d(TAG, "resetView called!");
		
    	// A null parent means that editor is not on screen, so nothing is done for it.
    	ViewGroup vg = (ViewGroup)checkNoEdit.getParent();
		if(vg != null) {
			vg.removeView(checkNoEdit);
			vg.addView(checkNoClickListener.getTextView(), checkNoClickListener.getIndex());
		}

    	vg = (ViewGroup)amountEdit.getParent();
		if(vg != null) {
			vg.removeView(amountEdit);
			vg.addView(amountClickListener.getTextView(), amountClickListener.getIndex());
		}

    	vg = (ViewGroup)bankEdit.getParent();
		if(vg != null) {
			String str = bankEdit.getText().toString().trim();
			if(!str.equals("")) {
				Phrase p = new Phrase();
				p.setPhkindNO(12);
				p.setPhraseDESC(str);
				p.findByDesc(dbHelper);
				if(p.getRid() < 0) {
					String name1 = activity.getResources().getString(R.string.takeorderMessage1a);
					String msg1 = activity.getResources().getString(R.string.takeorderMessage25);
					buildMessageDialog(name1, msg1).show();
				}
			}
				
			vg.removeView(bankEdit);
			vg.addView(bankClickListener.getTextView(), bankClickListener.getIndex());
		}

    	vg = (ViewGroup)accountNoEdit.getParent();
		if(vg != null) {
			vg.removeView(accountNoEdit);
			vg.addView(accountClickListener.getTextView(), accountClickListener.getIndex());
		}
	}
    
    /**
     * Load orderCheck records into rows List.
     * @param strings  parameters
     */
    @Override
    public void loadData(String... strings) {
    	// strings[0] must parse as an int order serial id, or parseInt throws; the list is cleared
    	// first so a reload replaces the rows.
    	int orderSerialId = Integer.parseInt(strings[0]);
    	dataList.clear();
    	

    	// load check list by current OrdersSerialID
		OrderCheck om = new OrderCheck();
		om.setOrdersSerialID(orderSerialId);
		// An order with no checks leaves dataList empty.
		List<OrderCheck> ltOC = om.queryByOrdersSerialID(dbHelper);
		Log.d(TAG, "ltOC.size()="+ltOC.size());

		Iterator<OrderCheck> itOC = ltOC.iterator();
		while(itOC.hasNext()) {
			RowState sub = new RowState();
			OrderCheck item = itOC.next();
			// Each OrderCheck field goes to the RowState field of the same name. DateSetHandler
			// reads them back to insert the check.
			sub.setRecordId(item.getSerialID());
			sub.setCompanyId(item.getCompanyID());
			sub.setCustomerId(item.getCustomerID());
			sub.setCheckNo(item.getCheckNo());
			sub.setDueDate(item.getDueDate());
			sub.setCashDate(item.getCashDate());
			sub.setAmount(item.getAmount());
			sub.setBank(item.getBank());
			sub.setAccountNo(item.getAccountNo());
			sub.setOrdersSerialId(item.getOrdersSerialID());
			sub.setNote(item.getNote());
			
			// Rows keep the order the query returns.
			dataList.add(sub);
		}
    }
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
    	RowViews2 holder = null;
    	
    	// A new row inflates the layout and caches its seven cells in a RowViews2 tag; a recycled
    	// row reuses them.
    	if (convertView == null) {
    		convertView = activity.getLayoutInflater().inflate(R.layout.sub_check_row, null);
    		holder = new RowViews2();
    		holder.textViews[0] = (TextView) convertView.findViewById(R.id.sub_check_row_textView1);
    		holder.textViews[1] = (TextView) convertView.findViewById(R.id.sub_check_row_textView2);
    		holder.textViews[2] = (TextView) convertView.findViewById(R.id.sub_check_row_textView3);
    		holder.textViews[3] = (TextView) convertView.findViewById(R.id.sub_check_row_textView4);
    		holder.textViews[4] = (TextView) convertView.findViewById(R.id.sub_check_row_textView5);
    		holder.textViews[5] = (TextView) convertView.findViewById(R.id.sub_check_row_textView6);
    		holder.textViews[6] = (TextView) convertView.findViewById(R.id.sub_check_row_textView7);
    		convertView.setTag(holder);
    	} else {
    		holder = (RowViews2) convertView.getTag();
    	}

    	// remove all textViews from the row layout and add by columnOrder
    	ViewGroup vg = (ViewGroup) holder.textViews[1].getParent();
    	vg.removeAllViews();
		Iterator<Integer> itCO = columnOrder.iterator();
		while(itCO.hasNext()) {
			int index = itCO.next();
			switch(index) {
			case 0 :
	    		vg.addView(holder.textViews[index]);
				break;
			case 1 :
	    		vg.addView(holder.textViews[index]);
				break;
			case 2 :
	    		vg.addView(holder.textViews[index]);
				break;
			case 3 :
	    		vg.addView(holder.textViews[index]);
				break;
			case 4 :
	    		vg.addView(holder.textViews[index]);
				break;
			case 5 :
	    		vg.addView(holder.textViews[index]);
				break;
			case 6 :
	    		vg.addView(holder.textViews[index]);
				break;
			}
		}

		// Widths are applied per column index; the cast requires the row container to be a
		// LinearLayout.
		Iterator<Integer> itCW = columnWidths.keySet().iterator();
		while(itCW.hasNext()) {
			int index = itCW.next();
			int width = (Integer) columnWidths.get(index);
			
			// a width of 0 leaves the column's layout width unchanged
			if(width != 0) {
				switch(index) {
				case 0 :
					LinearLayout.LayoutParams lp0 = (LinearLayout.LayoutParams)holder.textViews[index].getLayoutParams();
					lp0.width = width;
					break;
				case 1 :
					LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams)holder.textViews[index].getLayoutParams();
					lp1.width = width;
					break;
				case 2 :
					LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams)holder.textViews[index].getLayoutParams();
					lp2.width = width;
					break;
				case 3 :
					LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams)holder.textViews[index].getLayoutParams();
					lp3.width = width;
					break;
				case 4 :
					LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams)holder.textViews[index].getLayoutParams();
					lp4.width = width;
					break;
				case 5 :
					LinearLayout.LayoutParams lp5 = (LinearLayout.LayoutParams)holder.textViews[index].getLayoutParams();
					lp5.width = width;
					break;
				case 6 :
					LinearLayout.LayoutParams lp6 = (LinearLayout.LayoutParams)holder.textViews[index].getLayoutParams();
					lp6.width = width;
					break;
				}
			}
		}
    	
		((RowState) dataList.get(position)).setContainer(vg);

		// Every cell is tagged with its RowState so the click handlers and selectRow can read the
		// row from the view.
		holder.textViews[0].setTag(dataList.get(position));

        // The editor click listeners are shared by all rows. The date and note listeners are
        // created per bind because they hold this holder.
        holder.textViews[0].setOnClickListener(checkNoClickListener);

        // A blank check number shows emptyText.
        if(!StringUtils.isBlank(((RowState) dataList.get(position)).getCheckNo())) {
    		holder.textViews[0].setText(((RowState) dataList.get(position)).getCheckNo());
    	} else {
    		holder.textViews[0].setText(emptyText);
    	}
    	
		holder.textViews[1].setTag(dataList.get(position));

		// due date picker (kind 1)
        holder.textViews[1].setOnClickListener(new DueDateClickListener(this, holder));

        // Dates use the settings' date format; a null date shows nullDateText.
        if(((RowState)dataList.get(position)).getDueDate() != null) {
        	holder.textViews[1].setText(StringUtils.formatDate(((RowState)dataList.get(position)).getDueDate(), activity.settings.getDateFormat()));
        } else {
        	holder.textViews[1].setText(nullDateText); 
        }

		holder.textViews[2].setTag(dataList.get(position));

		// cash date picker (kind 2)
        holder.textViews[2].setOnClickListener(new CashDateClickListener(this, holder));

        if(((RowState)dataList.get(position)).getCashDate() != null) {
        	holder.textViews[2].setText(StringUtils.formatDate(((RowState)dataList.get(position)).getCashDate(), activity.settings.getDateFormat()));
        } else {
        	holder.textViews[2].setText(nullDateText);
        }

		holder.textViews[3].setTag(dataList.get(position));

        holder.textViews[3].setOnClickListener(amountClickListener);

        // An amount of exactly 0 shows emptyText; any other value, negative included, is
        // formatted, for example -5 as -5.00 with 2 digits.
        if(((RowState) dataList.get(position)).getAmount() != 0) {
    		holder.textViews[3].setText(amountFormat.format(((RowState) dataList.get(position)).getAmount()));
    	} else {
    		holder.textViews[3].setText(emptyText);
    	}
    	
		holder.textViews[4].setTag(dataList.get(position));

        holder.textViews[4].setOnClickListener(bankClickListener);

        if(!StringUtils.isBlank(((RowState) dataList.get(position)).getBank())) {
    		holder.textViews[4].setText(((RowState) dataList.get(position)).getBank());
    	} else {
    		holder.textViews[4].setText(emptyText);
    	}
    	
		holder.textViews[5].setTag(dataList.get(position));

        holder.textViews[5].setOnClickListener(accountClickListener);

        if(!StringUtils.isBlank(((RowState) dataList.get(position)).getAccountNo())) {
    		holder.textViews[5].setText(((RowState) dataList.get(position)).getAccountNo());
    	} else {
    		holder.textViews[5].setText(emptyText);
    	}

		holder.textViews[6].setTag(dataList.get(position));

        holder.textViews[6].setOnClickListener(new ShowEditorClickListener(this, holder));

        // Only a null note shows emptyText. An empty note shows as empty.
        if(((RowState)dataList.get(position)).getNote() != null) {
        	holder.textViews[6].setText(((RowState)dataList.get(position)).getNote());
        } else {
        	holder.textViews[6].setText(emptyText); 
        }

        // Activation follows the stored enabled flag on every bind, so a recycled view does not
        // keep another row's highlight.
        if(((RowState) dataList.get(position)).isEnabled()) {
			for(int i = 0; i < 7; i++)
		    	holder.textViews[i].setActivated(true);
		} else {
			for(int i = 0; i < 7; i++)
		    	holder.textViews[i].setActivated(false);
		}
    	
		// The click listeners log this as the row index.
		holder.count = position;

		return convertView;
	}
}
