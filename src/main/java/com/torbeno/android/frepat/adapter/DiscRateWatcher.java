/*
 * Validates and applies a discount rate typed into the owner's suggestEdit field.
 * beforeTextChanged saves the old text. While that field has focus, afterTextChanged puts the
 * saved text back when the whole-number part or the decimals run too long, then switches the
 * suggestion adapter. It then parses the rate, recomputes the line amount and writes the order
 * detail to the database. On success it refreshes the row tag, the amount cell, the rate label and
 * the fragment totals, all reached through shared state on the owner and its main fragment.
 */
package com.torbeno.android.frepat.adapter;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeno.android.frepat.FrePatMainMenuActivity;
import com.torbeno.android.frepat.R;
import com.torbeno.android.frepat.om.OrderDetail;
import com.torbeno.core.StringUtils;

import java.text.ParseException;

class DiscRateWatcher implements TextWatcher {

  final SubDetailListAdapter owner;

  String previousText;

  DiscRateWatcher(SubDetailListAdapter owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count,
      int after) {
    // Saved before every edit so afterTextChanged can restore it when the new text fails
    // validation.
    previousText = s.toString();
  }

  @Override
  public void afterTextChanged(Editable s) {

    // The length checks run only while suggestEdit holds focus, as recorded in focusedId by the
    // focus listeners.
    if (owner.suggestEdit != null
        && owner.mainFragment.focusedId == owner.suggestEdit
            .getId()) {
      Resources res =
          owner.activity.getResources();
      int max =
          res.getInteger(R.integer.main_takeorder_etDiscRate_max_length);

      int dotPosition = s.toString().indexOf(".");

      // Example with max 3: "1234" has no dot and length 4, so it is rejected. "123.5" has its dot
      // at index 3, which is not above 3, so it passes.
      if (dotPosition > max
              || (dotPosition < 0 && s.toString()
                  .length() > max)) {

        // setText fires this watcher again with the restored text, and the cursor then moves to
        // the end.
        owner.suggestEdit.setText(previousText);
        owner.suggestEdit
            .setSelection(owner.suggestEdit.getText().length());
        return;
      }

      // too many decimal places: restore the previous text
      if (dotPosition != -1
          && s.toString().length() - dotPosition - 1 > ((FrePatMainMenuActivity) owner.activity)
              .settings.getAmountDigits()) {
        owner.suggestEdit.setText(previousText);
        owner.suggestEdit
            .setSelection(owner.suggestEdit.getText().length());
        return;
      }
    }

    Log.d(SubDetailListAdapter.logTag, "currentInputFocus="
        + owner.mainFragment.focusedId);
    Log.d(SubDetailListAdapter.logTag,
        "et1_1.getId()=" + owner.suggestEdit.getId());
    Log.d(SubDetailListAdapter.logTag, "s.toString()=" + s.toString());
    Log.d(SubDetailListAdapter.logTag, "isInputDiscRateAllowed="
        + owner.mainFragment.isInputDiscRateAllowed);
    Log.d(SubDetailListAdapter.logTag, "isDiscRateSelected="
        + owner.mainFragment.isDiscRateSelected);
    Log.d(SubDetailListAdapter.logTag,
        "Constant.isEmpty(s.toString())="
            + StringUtils.isEmpty(s.toString()));
    if (owner.mainFragment.isInputDiscRateAllowed
        && owner.mainFragment.isDiscRateSelected) {

      if (owner.mainFragment.focusedId == owner.suggestEdit
              .getId() && !StringUtils.isEmpty(s.toString())) {
        // A focused, non-empty field drops the suggestion adapter; in every other case the owner's
        // suggestionAdapter is put back.
        if (owner.suggestEdit.getAdapter() != null) {
          owner.suggestEdit.setAdapter(null);
        }
        Log.d(SubDetailListAdapter.logTag, "set");
      } else {
        if (owner.suggestEdit.getAdapter() == null)
          owner.suggestEdit
              .setAdapter(owner.suggestionAdapter);
      }
    }
    OrderDetailTag omview =
        (OrderDetailTag) owner.suggestEdit.getTag();
    double discountRate;

    if (!StringUtils.isEmpty(owner.suggestEdit.getText().toString())) {
      try {
        discountRate =
            Double.parseDouble(owner.suggestEdit.getText()
                .toString());
      } catch (NumberFormatException e) {
        // When the text cannot be parsed, a message dialog is shown and nothing is stored.
        String operatorFail =
            owner.activity
                .getResources()
                .getString(R.string.takeorderMessage10);
        owner.buildMessageDialog(owner.activity.getResources()
            .getString(R.string.takeorderMessage1a), operatorFail).show();
        return;
      }
    } else {
      // An empty field counts as 100, which is stored as a null rate.
      discountRate = 100.0;
    }

    if (omview != null) {
      OrderDetail omdtl = new OrderDetail();
      omdtl.setTabletSerialNO(omview.getTabletSerialNo());
      omdtl.setOrderID(omview.getOrderID());
      omdtl.setCompanyID(omview.getCompanyID());
      omdtl.setOrderSEQ(omview.getOrderSEQ());
      omdtl.getOrderDetailByKey(owner.dbHelper);

      if (omdtl.getRid() >= 0) {
        double oldDiscountRate =
            omdtl.getDiscRate() == null ? 100.0
                : omdtl.getDiscRate();

        omdtl.setDiscRate(discountRate == 100.0 ? null
            : discountRate);
        // Example: QTY11 5 and unit cost 20 give an amount of 100, and a rate of 85 then gives
        // 85.0 before rounding. A null unit cost counts as 0.
        double amount =
            omdtl.getQTY11()
                * (omdtl.getUnitCost() == null ? 0.0 :
                    omdtl.getUnitCost());
        double d;
        d =
            (omdtl.getDiscRate() == null ? 100.0
                : omdtl.getDiscRate()) * amount / 100;

        try {
          // Formatting and parsing back rounds d to the amount format's precision; after a
          // ParseException the unrounded value stays.
          d = owner.mainFragment.amountFormat.parse(
              owner.mainFragment.amountFormat.format(d))
              .doubleValue();
        } catch (ParseException e) {
          // keep the unrounded value
        }
        // Only lines whose versionNo equals the first order kind label keep the computed amount;
        // all others get 0.
        if (!omdtl.getVersionNo().equals(
            owner.orderKindLabels[0])) {
          omdtl.setAmount(0.0);
        } else {
          omdtl.setAmount(d);
        }

        // The row is written only when the rate differs from the stored one, with a null stored
        // rate read as 100.
        if (oldDiscountRate != discountRate) {
          omdtl.doUpdate(owner.dbHelper);

          // A non-negative rid after doUpdate is taken as success.
          if (omdtl.getRid() >= 0) {
            omview.setDiscount(discountRate == 100.0 ? null
                : discountRate);
            omview.setAmount(omdtl.getAmount());
            Log.d(SubDetailListAdapter.logTag,
                "Amount=" + omview.getAmount());

            ViewGroup rowView =
                (ViewGroup) owner.suggestEdit
                    .getParent();

            int position =
                owner.indexOfChildId(rowView,
                    R.id.sub_detail_row_textView9);
            Log.d(SubDetailListAdapter.logTag, "position=" + position);
            // The textView9 cell shows the new amount when the row contains it.
            if (position != -1) {
              TextView discountTv =
                  (TextView) rowView.getChildAt(position);
              discountTv
                  .setText(owner.mainFragment.amountFormat
                      .format(omview.getAmount()));
            }
            owner.rateClickListener
                .getTextView()
                .setText(
                    discountRate == 100.0 ? ""
                        : owner.mainFragment.qtyFormat
                            .format(discountRate));
            owner.mainFragment.refreshTotals();

            Log.i(SubDetailListAdapter.logTag,
                "OrderDetail DiscRate updated to "
                    + omdtl.getDiscRate());
          } else {
            Log.w(SubDetailListAdapter.logTag,
                "OrderDetail DiscRate update failed!");
          }
        } else {
          Log.i(SubDetailListAdapter.logTag,
              "DiscRate not changed, update skipped!");
        }
      } else {
        Log.w(SubDetailListAdapter.logTag, "OrderDetail not found!");
      }
    } else {
      Log.w(SubDetailListAdapter.logTag, "omview is null!");
    }

  }

}
