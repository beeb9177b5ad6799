package com.torbeno.android.frepat;

import android.content.DialogInterface;
import android.util.Log;

import com.torbeno.android.frepat.om.PrdtUnits;

import java.util.List;

/**
 * Handles a pick in a unit dialog. The clicked index selects both the label that is logged and the
 * PrdtUnits handed to the owner's addProductUnit, and then the dialog is dismissed.
 */
class UnitDialogClickListener implements DialogInterface.OnClickListener
{
    
    
    final BaseFragment owner;
    private final String[] items;
    private final List units;
    
    
    UnitDialogClickListener(final BaseFragment owner, final String[] items, final List units)
    {
        this.owner = owner;
        this.items = items;
        this.units = units;
    }
    
    @Override
    public void onClick(final DialogInterface dialog, final int index)
    {
        String msg = items[index];
        
        Log.d(owner.getClass().getName(), msg + " selected!");
        // The same index reads items and units, so both must list the units in the same order and
        // have the same length.
        PrdtUnits prdtUnit = (PrdtUnits)units.get(index);
        
        // reload record
        owner.addProductUnit(prdtUnit);
        
        dialog.dismiss();
    }
}
