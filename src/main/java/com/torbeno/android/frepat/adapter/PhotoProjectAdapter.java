/*
 * Lists the photo projects of the current company and user, and marks those whose folder already
 * holds photos for this account. loadData queries the projects and builds a folder path for each
 * one. The path is the storage root, the DisplayDir2 string, today's folder date, the year-month,
 * the cleaned project name, args[1] and then args[0]. A project whose folder contains any file
 * that AccountFileFilter accepts gets hasFile, its directory and the current month. The items are
 * then re-sorted through ProjectComparator. getView shows the year-month and name, colored blue
 * when the project has files and black otherwise, and marks the row activated when it is selected.
 */
package com.torbeno.android.frepat.adapter;

import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeno.android.frepat.FrePatMainMenuActivity;
import com.torbeno.android.frepat.R;
import com.torbeno.android.frepat.om.PhotoProject;
import com.torbeno.core.DbHelper;
import com.torbeno.core.StringUtils;
import com.torbeno.core.storage.StorageLocations;
import com.torbeno.core.view.CountedListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

public class PhotoProjectAdapter extends CountedListAdapter {
	protected static final String logTag = PhotoProjectAdapter.class.getName();
	FrePatMainMenuActivity activity;
	/**
	 * Used only to read the month of the current date; Calendar.MONTH is zero-based.
	 */
	protected Calendar calendar = Calendar.getInstance(Locale.CHINESE);

	public PhotoProjectAdapter(FrePatMainMenuActivity activity,
			DbHelper dbHelper) {
		super(activity, dbHelper);
		this.activity = activity;
	}

	@Override
	public void loadData(String... args) {
		dataList = new ArrayList();
		// The TreeSet orders projects by ProjectComparator and drops any project whose key equals
		// one already added.
		TreeSet<ProjectItem> ht = new TreeSet<ProjectItem>(new ProjectComparator(this));
		PhotoProject photoProject = new PhotoProject();
		photoProject.setCompanyID(activity.companyInfo.getCompanyID());
		photoProject.setUserNO(activity.userInfo.getAccountNo());
		List companyList = photoProject.getProjects(dbHelper);
		Log.d(logTag, "lt size=" + companyList.size());
		for (Iterator i = companyList.iterator(); i.hasNext();) {
			PhotoProject photoProject2 = (PhotoProject) i.next();

			ProjectItem project = new ProjectItem();
			project.setName(photoProject2.getName());
			project.setYearMonth(photoProject2.getYearMonth());
			project.setRemark(photoProject2.getRemark());
			Log.d(logTag, "ProjectName=" + photoProject2.getName());
			dataList.add(project);
		}
		// The same date feeds both the month value and the folder-date part of every path, so all
		// projects are checked against one day.
		Date curDate = FrePatMainMenuActivity.getCurrentDate();
		calendar.setTime(curDate);
		// Adds 1 to the zero-based month, e.g. March gives 2 + 1 = 3, stored later as the string
		// "3".
		int curMonth = calendar.get(Calendar.MONTH) + 1;

		Map fileSystem = StorageLocations.getStorageDirs();
		File externalSdCardDir = (File) fileSystem.get("externalSdCard");
		Log.d(logTag, "externalSdCard=" + externalSdCardDir);
		for (Iterator i = dataList.iterator(); i.hasNext();) {
			ProjectItem project = (ProjectItem) i.next();
			StringBuffer buffer = new StringBuffer();
			String timeFormat = null;
			// Prefers the external SD card when StorageLocations reports one, otherwise the
			// platform's primary external storage.
			if (externalSdCardDir != null) {
				buffer.append(externalSdCardDir);
			} else {
				buffer.append(Environment.getExternalStorageDirectory());
			}
			buffer.append(activity
					.getString(R.string.DisplayDir2));
			timeFormat = StringUtils.folderDateFormat.format(curDate);
			buffer.append(timeFormat);
			buffer.append("/").append(project.getYearMonth());
			// Strips / * : ? " < > | and newline, carriage return and tab from the name, so
			// "A/B:C" becomes "ABC"; a backslash is not removed.
			buffer.append("/").append(project.getName().replaceAll("[\\/*:?\"<>|\n\r\t]", ""));
			// args[1] comes before args[0] in the path, so with args ("x", "y") the path ends in
			// /y/x.
			buffer.append("/").append(args[1]);
			buffer.append("/").append(args[0]);
			File projectDir = new File(buffer.toString());
			// listFiles returns null for a missing folder, which the null check below treats the
			// same as an empty one.
			File[] files = projectDir.listFiles(new AccountFileFilter(this));
			Log.d(logTag, "dir=" + buffer);
			// A project counts as having files only if at least one name passes the account
			// filter; otherwise hasFile, directory and month stay unset.
			if (files != null && files.length > 0) {
				Log.d(logTag, "hasfile=" + buffer);
				project.setHasFile(true);
				project.setDirectory(buffer.toString());
				project.setMonth(new Integer(curMonth).toString());
			}
			ht.add(project);
		}

		// The list is rebuilt from the sorted set, so projects without files come before those
		// with files and duplicate keys are gone.
		dataList = new ArrayList();
		for (ProjectItem project : ht) {
			dataList.add(project);
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		CameraRowHolder holder = null;
		if (row == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			row = inflater.inflate(R.layout.main_camera_heb_list,
					null);
			holder = new CameraRowHolder();
			holder.textViews[0] = (TextView) row
					.findViewById(R.id.camera_heb_list_row_textView1);
			row.setTag(holder);
		} else {
			holder = (CameraRowHolder) row.getTag();
		}
		holder.textViews[0].setText(new StringBuilder().append(
				((ProjectItem) dataList.get(position)).getYearMonth()).append(" ")
				.append(((ProjectItem) dataList.get(position)).getName()).toString());

		// Blue marks projects whose folder already holds this account's photos, and black marks
		// all others.
		if (((ProjectItem) dataList.get(position)).hasFile()) {
			holder.textViews[0].setTextColor(activity.getResources()
					.getColor(R.color.blue));
		} else {
			holder.textViews[0].setTextColor(activity.getResources()
					.getColor(R.color.black));
		}
		// The activated state is set both ways on every bind, so a recycled row does not keep the
		// selection of its previous project.
		if (((ProjectItem) dataList.get(position)).isSelected()) {
			for (int i = 0; i < holder.textViews.length; i++) {
				holder.textViews[i].setActivated(true);
			}
		} else {
			for (int i = 0; i < holder.textViews.length; i++) {
				holder.textViews[i].setActivated(false);
			}
		}

		return row;
	}
}
