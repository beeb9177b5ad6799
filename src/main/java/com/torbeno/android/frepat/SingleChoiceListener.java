/*
 * Handles a pick in the phrase dialog. It takes the phrase at the picked position from the
 * PhraseAdapter, inserts it into the owner's barCodeEdit field at the cursor, then dismisses the
 * dialog.
 */
package com.torbeno.android.frepat;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

import com.torbeno.android.frepat.adapter.PhraseAdapter;
import com.torbeno.android.frepat.adapter.PhraseItem;

/**
 * Puts the chosen phrase into the note field at its cursor, then closes the phrase list.
 */
class SingleChoiceListener implements DialogInterface.OnClickListener
{
    final MainFragment owner;
    private final PhraseAdapter adapter;

    SingleChoiceListener(final MainFragment owner, final PhraseAdapter adapter)
    {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        String phrase = ((PhraseItem)adapter.getItem(which)).getDescription();
        Log.d(MainFragment.TAG, phrase + " selected!");
        EditText note = owner.barCodeEdit;
        int position = note.getSelectionStart();
        // getSelectionStart is -1 when the field has no cursor. The phrase then goes at the end;
        // for example, a 5-character text gets it at index 5.
        note.getText().insert(position < 0 ? note.length() : position, phrase);
        dialog.dismiss();
    }
}
