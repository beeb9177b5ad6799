/*
 * Robolectric tests of the note and sales-history screens opened by the home list's buttons 2 and
 * 3. Each test starts from OrderTabsTest.start(), which downloads master data and logs in as A001
 * with one order for customer 1001. The note test picks a phrase, appends text and saves, then
 * reads the note back both from Orders by serial id and from the reopened editor. The history
 * tests pick a date in the spinner and read its lines, and the last test checks that both buttons
 * refuse to open a screen when no order is selected.
 */
package com.torbeno.android.frepat;

import static com.torbeno.android.frepat.Steps.dialogMessage;
import static com.torbeno.android.frepat.Steps.pressOnFirstOrder;
import static com.torbeno.android.frepat.Steps.shown;
import static com.torbeno.android.frepat.Steps.text;
import static com.torbeno.android.frepat.Steps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;

import com.torbeno.android.frepat.om.Orders;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 9 and 10: order notes with a picked phrase (home button 2) and the customer's sales history
 * by date (home button 3), from the login with the master data downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class NotesHistoryTest {
    private FrePatMainMenuActivity menu;

    @Before
    public void downloadAndLogIn() throws Exception {
        menu = OrderTabsTest.start();
    }

    @Test
    public void noteFromAPhrasePlusTextIsSavedOnTheOrder() {
        // The phrase picker replaces the notes screen and returns to it with the first phrase in
        // the outgoing note field.
        pressOnFirstOrder(menu, R.id.queryfrepat_button2);
        SubAddNoteFragment notes = shown(menu);
        notes.getView().findViewById(R.id.add_note_button1).performClick();
        SelectPhraseFragment picker = shown(menu);
        ListView phrases = (ListView) picker.getView().findViewById(R.id.sub_selectphrase_listView1);
        phrases.performItemClick(phrases.getAdapter().getView(0, null, phrases), 0, 0);

        notes = shown(menu);
        EditText outGo = (EditText) notes.getView().findViewById(R.id.sub_addnote_note_editText1);
        assertEquals("Deliver in the morning", outGo.getText().toString());
        outGo.append(", ring twice");
        // Button 3 saves and goes back to the home list. The saved note is then loaded through the
        // serial id of the list's first OrderItem.
        notes.getView().findViewById(R.id.add_note_button3).performClick();

        QueryNotUploadFragment home = shown(menu);
        Orders saved = new Orders();
        saved.setSerialID(((com.torbeno.android.frepat.adapter.OrderItem) ((ListView) home.getView()
                .findViewById(R.id.queryfrepat_listView1)).getAdapter().getItem(0)).getSerialID());
        saved.queryBySerialID(FrePatMainMenuActivity.dbHelper);
        assertEquals("Deliver in the morning, ring twice", saved.getNote1());
        pressOnFirstOrder(menu, R.id.queryfrepat_button2);
        notes = shown(menu);
        assertEquals("Deliver in the morning, ring twice",
                text(notes.getView(), R.id.sub_addnote_note_editText1));
    }

    @Test
    public void notesShowTheirEditorAgainAfterTheSecondTabWasUsed() {
        pressOnFirstOrder(menu, R.id.queryfrepat_button2);
        SubAddNoteFragment notes = shown(menu);
        ((TabHost) notes.getView().findViewById(android.R.id.tabhost)).setCurrentTabByTag("InCome");
        notes.getView().findViewById(R.id.add_note_button4).performClick();

        pressOnFirstOrder(menu, R.id.queryfrepat_button2);
        notes = shown(menu);
        assertNotNull(notes.getView().findViewById(R.id.sub_addnote_note_editText1));
    }

    @Test
    public void historyListsTheDatesAndTheLinesOfTheChosenOne() {
        pressOnFirstOrder(menu, R.id.queryfrepat_button3);
        QueryHistoryFragment history = shown(menu);
        Spinner dates = (Spinner) history.getView().findViewById(R.id.queryhistory_spinner1);
        // The spinner holds two sale dates. Selecting position 1 through its listener loads that
        // date's two lines, and the second line's name column is then read.
        assertEquals(2, dates.getAdapter().getCount());
        assertEquals("2026/12/08", text(dates.getAdapter().getView(0, null, dates),
                R.id.queryhistory_selldate_textView1));

        dates.getOnItemSelectedListener().onItemSelected(dates, null, 1, 1);
        ListView lines = (ListView) history.getView().findViewById(R.id.queryhistory_listView1);
        assertEquals(2, lines.getAdapter().getCount());
        View line = lines.getAdapter().getView(1, null, lines);
        assertEquals("Rice cracker", text(line, R.id.queryhistory_row_textView2));
    }

    /** Sunny Shop's free line is named by its deal kind, a gift. */
    @Test
    public void historyNamesTheGiftLine() {
        // A second visit adds company 1's order for customer 1002. Row 1 of the home list is
        // chosen before button 3, and the third column of its first history line must read Gift.
        Steps.visit(2, 1002);
        menu = Steps.startMenu(Steps.logIn());
        QueryNotUploadFragment home = shown(menu);
        ListView list = (ListView) home.getView().findViewById(R.id.queryfrepat_listView1);
        list.performItemClick(row(list, 1), 1, 1);
        home.getView().findViewById(R.id.queryfrepat_button3).performClick();
        QueryHistoryFragment history = shown(menu);
        ListView lines = (ListView) history.getView().findViewById(R.id.queryhistory_listView1);
        assertEquals("Gift", text(lines.getAdapter().getView(0, null, lines), R.id.queryhistory_row_textView3));
    }

    @Test
    public void notesAndHistoryNeedASelectedOrder() {
        // With no row selected, both buttons show subaddnoteMessage1 and the home list stays
        // shown.
        QueryNotUploadFragment home = shown(menu);
        home.getView().findViewById(R.id.queryfrepat_button2).performClick();
        assertEquals(menu.getString(R.string.subaddnoteMessage1), dialogMessage());
        home.getView().findViewById(R.id.queryfrepat_button3).performClick();
        assertEquals(menu.getString(R.string.subaddnoteMessage1), dialogMessage());
        assertEquals(home, shown(menu));
    }
}
