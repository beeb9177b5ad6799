/*
 * Keeps AllotFragment.allotKind in step with the in/out radio pair. A change on radio0 sets
 * KIND_IN and a change on radio1 sets KIND_OUT, each only while that button is checked, and the
 * button's label is logged. A change reported for any other id returns before logging.
 */
package com.torbeno.android.frepat;

import android.util.Log;
import android.widget.RadioGroup;

import com.torbeno.android.frepat.om.Allot;

class AllotRadioListener implements RadioGroup.OnCheckedChangeListener
{
    
    
    final AllotFragment owner;
    
    
    AllotRadioListener(final AllotFragment owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onCheckedChanged(final RadioGroup arg0, final int checkId)
    {
        String msg = "";
        switch (checkId)
        {
            case R.id.allot_radio0:
                msg = owner.inRadio.getText().toString();
                // If the reported button is not checked, allotKind keeps its previous value.
                if (owner.inRadio.isChecked())
                {
                    owner.allotKind = Allot.KIND_IN;
                }
                
                break;
            case R.id.allot_radio1:
                msg = owner.outRadio.getText().toString();
                if (owner.outRadio.isChecked())
                {
                    owner.allotKind = Allot.KIND_OUT;
                }
                
                break;
            default:
                return;
        }
        Log.d(AllotFragment.TAG, "onCheckedChanged:" + msg + ",selectedKind="
            + owner.allotKind);
        
    }
    
}
