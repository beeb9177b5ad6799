/*
 * Reads all of the user's messages from InstantMessages, builds one text row per message and, in
 * the same loop, marks each unread one as read. It then stops the IM button's animation and hides
 * the button. The view returned is a plain ListView built in code rather than an inflated layout.
 */
package com.torbeno.android.frepat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torbeno.android.frepat.om.InstantMessages;
import com.torbeno.core.ContentFragment;
import com.torbeno.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu item 34, instant messages: the user's messages, oldest first, one a row as
 * "publish time sender: content". The messages shown are marked read and the IM badge cleared.
 */
public class InstantMessagesFragment extends BaseFragment {

    public static ContentFragment newInstance(int index) {
	InstantMessagesFragment f = new InstantMessagesFragment();
	Bundle bundle = new Bundle();
	bundle.putInt("index", index);
	f.setArguments(bundle);
	return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	super.onCreateView(inflater, container, savedInstanceState);
	InstantMessages messages = new InstantMessages();
	messages.setUserNo(activity.userInfo.getAccountNo());
	List<String> rows = new ArrayList<String>();
	// Rows keep the order getAllMessages returns. A message is updated only when its flag is not
	// "Y", so a null flag also counts as unread.
	for (Object o : messages.getAllMessages(database)) {
	    InstantMessages m = (InstantMessages) o;
	    rows.add(StringUtils.formatDate(m.getPublishTime(), "yyyy/MM/dd HH:mm") + " " + m.getSender() + ": " + m.getContent());
	    if (!"Y".equals(m.getReadFlag()))
		m.updateReadFlag(database);
	}
	// Done after the loop, once every message shown has been marked read.
	activity.imButton.clearAnimation();
	activity.imButton.setVisibility(View.GONE);
	ListView listView = new ListView(activity);
	listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
	return listView;
    }
}
