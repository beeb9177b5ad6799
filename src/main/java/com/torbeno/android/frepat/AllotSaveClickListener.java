/*
 * Saves the quantity input of AllotFragment. Each of the three quantity fields must parse as a
 * double and at least one must be non-zero, otherwise a dialog is shown and nothing changes. The
 * fragment in the tab content then picks the path. In the add tab, the chosen stock item goes to
 * addProductToAllot. In the detail tab, the selected detail is reloaded, checked against stock,
 * moved under an Allot built from the selected date, current kind and warehouse, and updated, and
 * its old Allot is deleted if it has no details left. Every path that does not return early ends
 * with resetFields.
 */
package com.torbeno.android.frepat;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.util.Log;
import android.view.View;

import com.torbeno.android.frepat.adapter.ListItem;
import com.torbeno.android.frepat.adapter.OrderDetailTag;
import com.torbeno.android.frepat.adapter.SubDetailListAdapter;
import com.torbeno.android.frepat.om.Allot;
import com.torbeno.android.frepat.om.AllotDetail;
import com.torbeno.core.om.DailySequence;

import java.util.List;

class AllotSaveClickListener implements View.OnClickListener
{
    
    
    final AllotFragment owner;
    
    
    AllotSaveClickListener(final AllotFragment owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onClick(final View v)
    {
        // This first pass only tests parsing. Empty fields count as valid and are read as 0 later.
        // Example: "1.5", "" and "abc" set inputError because of the third field only.
        boolean inputError = false;
        // input validation-->qty1
        if (!owner.qty1Input.getText().toString().equals(""))
        {
            try
            {
                Double.parseDouble(owner.qty1Input.getText().toString());
            }
            catch (NumberFormatException e)
            {
                inputError = true;
            }
        }
        // qty2
        if (!owner.qty2Input.getText().toString().equals(""))
        {
            try
            {
                Double.parseDouble(owner.qty2Input.getText().toString());
            }
            catch (NumberFormatException e)
            {
                inputError = true;
            }
        }
        // qty3
        if (!owner.qty3Input.getText().toString().equals(""))
        {
            try
            {
                Double.parseDouble(owner.qty3Input.getText().toString());
            }
            catch (NumberFormatException e)
            {
                inputError = true;
            }
        }
        // A parse failure is reported both in the activity's status text and in a dialog, and the
        // method returns before any value is used.
        if (inputError)
        {
            Log.d(AllotFragment.TAG, "data input error!");
            // message:Please input correct value!
            owner.activity.statusText.setVisibility(View.VISIBLE);
            owner.activity.statusText
                .setText(owner
                    .getResources()
                    .getString(
                        R.string.takeorderMessage10));
            
            AlertDialog alertDialog = owner
                .buildMessageDialog(
                    owner.getResources()
                        .getString(
                            R.string.takeorderMessage1a),
                    owner.getResources()
                        .getString(
                            R.string.takeorderMessage10));
            alertDialog.show();
            return;
        }
        // These parses cannot throw, because the same non-empty strings passed the checks above.
        double qty1 = owner.qty1Input.getText().toString().equals("") ? 0 : Double
            .parseDouble(owner.qty1Input.getText().toString());
        double qty2 = owner.qty2Input.getText().toString().equals("") ? 0 : Double
            .parseDouble(owner.qty2Input.getText().toString());
        double qty3 = owner.qty3Input.getText().toString().equals("") ? 0 : Double
            .parseDouble(owner.qty3Input.getText().toString());
        // Empty, "0" and "0.0" all count as zero here, so at least one field must hold a non-zero
        // number. A negative value passes this check.
        if (qty1 == 0 && qty2 == 0 && qty3 == 0)
        {
            Log.d(AllotFragment.TAG, "quantity not set!");
            AlertDialog alertDialog = owner
                .buildMessageDialog(
                    owner.getResources()
                        .getString(
                            R.string.takeorderMessage1a),
                    owner.getResources()
                        .getString(R.string.takeorderMessage4));
            alertDialog.show();
            return;
        }
        final FragmentManager fragmentManager = owner.getFragmentManager();
        // The fragment currently in android.R.id.tabcontent chooses the save path. If it is
        // neither subtype, nothing is saved but the fields are still reset at the end.
        final Fragment subFragment = fragmentManager.findFragmentById(android.R.id.tabcontent);
        if (subFragment instanceof SubAddFragment)
        {
            // stockItemView stays null until a stock row has been picked in the add tab.
            if (owner.stockItemView == null)
            {
                // message,not selected!
                Log.d(AllotFragment.TAG, "not selected!");
                AlertDialog alertDialog = owner
                    .buildMessageDialog(
                        owner.getResources()
                            .getString(
                                R.string.takeorderMessage1a),
                        owner.getResources()
                            .getString(R.string.takeorderMessage2));
                alertDialog.show();
                return;
            }
            // add product into list
            owner.addProductToAllot(owner.stockItemView);
        }
        else if (subFragment instanceof SubAllotDetailFragment)
        {
            // Editing needs a detail row picked in the detail tab. Without one, a dialog is shown
            // and the method returns.
            if (owner.selectedAllotDetail == null)
            {
                // message,not selected!
                Log.d(AllotFragment.TAG, "not selected!");
                AlertDialog alertDialog = owner
                    .buildMessageDialog(
                        owner.getResources()
                            .getString(
                                R.string.takeorderMessage1a),
                        owner.getResources()
                            .getString(R.string.takeorderMessage7));
                alertDialog.show();
                return;
            }
            // 保存修改=>更新數量
            AllotDetail omAD = new AllotDetail();
            // The detail is reloaded by its full key (company, PDA, allot ID, sequence), so the
            // old quantities and item number come from the database rather than from the selected
            // row.
            omAD.setCompanyID(owner.selectedAllotDetail.getCompanyID());
            omAD.setPdaId(owner.selectedAllotDetail.getPdaId());
            omAD.setAllotID(owner.selectedAllotDetail.getAllotID());
            omAD.setAllotSEQ(owner.selectedAllotDetail.getAllotSeq());
            omAD.findByKey(owner.database);
            
            Log.d(AllotFragment.TAG, "omAD.getRid()=" + omAD.getRid());
            
            // get old allot record
            Allot omAllot = new Allot();
            omAllot.setCompanyID(omAD.getCompanyID());
            omAllot.setPdaId(omAD.getPdaId());
            omAllot.setAllotID(omAD.getAllotID());
            
            omAllot.findByKey(owner.database);
            int oldKind = omAllot.getKind();
            String oldQTY1 = "";
            // The old quantities are kept as text in the display format, only for refilling the
            // fields on rollback. With zero quantity decimals, 3.0 becomes "3"; otherwise it stays
            // "3.0".
            if (owner.activity.settings.getQtyDecimals() == 0)
            {
                oldQTY1 = String.valueOf((int)omAD.getQTY1());
            }
            else
            {
                oldQTY1 = String.valueOf(omAD.getQTY1());
            }
            String oldQTY2 = "";
            if (owner.activity.settings.getQtyDecimals() == 0)
            {
                oldQTY2 = String.valueOf((int)omAD.getQTY2());
            }
            else
            {
                oldQTY2 = String.valueOf(omAD.getQTY2());
            }
            String oldQTY3 = "";
            if (owner.activity.settings.getQtyDecimals() == 0)
            {
                oldQTY3 = String.valueOf((int)omAD.getQTY3());
            }
            else
            {
                oldQTY3 = String.valueOf(omAD.getQTY3());
            }
            
            // The new quantities go onto omAD, and the new kind onto omAllot, before
            // calculateStockChange. The stock change is therefore computed from the edited values.
            // Nothing has been written to the database at this point.
            omAD.setQTY1(owner.qty1Input.getText().toString().equals("") ? 0 : Double
                .parseDouble(owner.qty1Input.getText().toString()));
            omAD.setQTY2(owner.qty2Input.getText().toString().equals("") ? 0 : Double
                .parseDouble(owner.qty2Input.getText().toString()));
            omAD.setQTY3(owner.qty3Input.getText().toString().equals("") ? 0 : Double
                .parseDouble(owner.qty3Input.getText().toString()));
            
            // 1.calculate allotDetail sum
            omAllot.setKind(owner.allotKind);
            
            double sum = owner.calculateStockChange(omAllot, omAD);
            Log.d(AllotFragment.TAG, "sum=" + sum);
            // 2.check stock valid
            SubDetailListAdapter subDetailAdapter = new SubDetailListAdapter(
                owner.activity, owner.database);
            // The tag passes the detail's item number, its stock unit (as both description and
            // price unit) and its stock quantity to computeStockText. Display text is left null.
            OrderDetailTag tag = new OrderDetailTag();
            tag.setItemNo(omAD.getItemID());
            tag.setDescription(owner.selectedAllotDetail.getStockUnit());
            tag.setTotalAmount(owner.selectedAllotDetail.getStockQty());
            tag.setDisplayText(null);
            tag.setPriceUnit(owner.selectedAllotDetail.getStockUnit());
            
            String stock = subDetailAdapter.computeStockText(tag, sum, -1, omAD.getSerialID());
            Log.d(AllotFragment.TAG, "stock=" + stock);
            
            // A stock text beginning with "-" is treated as not enough stock. The fields and the
            // in/out radio are put back to the stored values, and zeros show as empty: an old QTY2
            // of "0" refills as "", while "2" stays "2". No database write has happened on this
            // path.
            if (stock.startsWith("-"))
            {
                // rollback qty field
                owner.qty1Input.setText(Double.parseDouble(oldQTY1) == 0 ? "" : oldQTY1);
                owner.qty2Input.setText(Double.parseDouble(oldQTY2) == 0 ? "" : oldQTY2);
                owner.qty3Input.setText(Double.parseDouble(oldQTY3) == 0 ? "" : oldQTY3);
                // rollback radio check state
                if (oldKind == Allot.KIND_IN)
                {
                    owner.inRadio.setChecked(true);
                }
                else
                {
                    owner.outRadio.setChecked(true);
                }
                // message:not enough product!
                String msg = owner.getResources().getString(R.string.allotMessage1);
                AlertDialog alertDialog = owner.buildMessageDialog(
                    owner.getResources().getString(R.string.takeorderMessage1a), msg);
                alertDialog.show();
                return;
            }
            // 3.set the target Allot's key
            Allot omAD1 = new Allot();
            omAD1.setCompanyID(owner.selectedAllot.getYear());
            omAD1.setPdaId(owner.selectedAllot.getMonth());
            omAD1.setAllotDate(owner.selectedAllot.getDate());
            
            // in or out
            omAD1.setKind(owner.allotKind);
            
            // get warehouse code
            omAD1.setWarehouseID(((ListItem)owner.warehouseSpinner.getSelectedItem()).getIndex());
            
            // 4.Allot is exists?if not ,insert
            if (omAD1.isNeedAdd(owner.database))
            {
                // key not exists
                omAD1.setAllotID(new DailySequence("ALLOTSEQ").getSequence(owner.database));
                omAD1.setUserNO(owner.activity.userInfo.getAccountNo());
                omAD1.setUploadFlag(Allot.UPLOADFLAG_N);
                // A new Allot takes its ID from the ALLOTSEQ daily sequence, the user's account
                // number and upload flag N. Its view order is one past the current maximum, for
                // example 7 when the largest is 6.
                omAD1.setViewOrder(omAD1.getMaxViewOrder(owner.database) + 1);
                
                omAD1.doInsert(owner.database);
                
            }
            // The old allot ID is kept before the detail is pointed at the target Allot's ID. It
            // is needed afterwards to see whether the Allot the detail left still has any details.
            int oldAllotID = omAD.getAllotID();
            omAD.setAllotID(omAD1.getAllotID());
            omAD.setQTY1(owner.qty1Input.getText().toString().equals("") ? 0 : Double
                .parseDouble(owner.qty1Input.getText().toString()));
            omAD.setQTY2(owner.qty2Input.getText().toString().equals("") ? 0 : Double
                .parseDouble(owner.qty2Input.getText().toString()));
            omAD.setQTY3(owner.qty3Input.getText().toString().equals("") ? 0 : Double
                .parseDouble(owner.qty3Input.getText().toString()));
            omAD.doUpdate(owner.database);
            // A non-negative rid after doUpdate is taken as success. Only then are the list
            // reloaded, the old Allot checked and live stock refreshed. On failure only a warning
            // is logged, and the fields are still reset.
            if (omAD.getRid() >= 0)
            {
                
                Log.i(AllotFragment.TAG, "Allot/AllotDetail updated!" + "AllotSEQ="
                    + omAD.getAllotSEQ() + ",ViewOrder=" + omAD.getViewOrder());
                
                // reload adapter
                ((SubAllotDetailFragment)subFragment).adapter.loadData(String
                    .valueOf(owner.activity.companyInfo.getCompanyID()),
                    owner.activity.userInfo.getAccountNo());
                ((SubAllotDetailFragment)subFragment).adapter.notifyDataSetChanged();
                
                // A 300 ms vibration confirms the save.
                owner.vibrator.vibrate(300);
                
                // check dummy existence
                AllotDetail tmpAd = new AllotDetail();
                tmpAd.setCompanyID(omAD.getCompanyID());
                tmpAd.setPdaId(omAD.getPdaId());
                tmpAd.setAllotID(oldAllotID);
                
                // All details still under the old allot ID are fetched. If the detail stayed under
                // the same Allot, it is in this list, so nothing is deleted.
                List<AllotDetail> detailList = tmpAd.getAllotDetailByAllotKey(owner.database);
                
                Log.i(AllotFragment.TAG, "in remove dummy, AllotDetail size="
                    + detailList.size());
                
                // An empty list means the old Allot lost its last detail in this move, so the
                // Allot loaded earlier is deleted.
                if (detailList.size() == 0)
                {
                    // delete Allot dummy
                    
                    omAllot.doDelete(owner.database);
                    if (omAllot.getRid() >= 0)
                    {
                        Log.i(AllotFragment.TAG, "dummy Allot removed!");
                    }
                    else
                    {
                        Log.w(AllotFragment.TAG, "dummy Allot remove failed!");
                    }
                    
                }
                
                // Live stock for the item is refreshed after the detail and Allot rows have
                // changed.
                subDetailAdapter.refreshLiveStock(owner.activity.companyInfo.getCompanyID(),
                    omAD.getItemID());
                
            }
            else
            {
                Log.w(AllotFragment.TAG, "Allot/AllotDetail update failed!");
            }
            
        }
        
        // after saved,reset input fields
        owner.resetFields();
    }
    
}
