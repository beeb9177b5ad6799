/*
 * Feeds a gallery that shows one bulletin body per page for a company. loadData queries the
 * company's bulletins and looks up the company for each one by company id and user number. It
 * keeps only the bulletins whose lookup yields a rid of zero or more, copying them into
 * BulletinDetail entries in query order. getView then binds each entry's body text into a recycled
 * EditText row.
 */
package com.torbeno.android.frepat.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.Gallery;

import com.torbeno.android.frepat.FrePatMainMenuActivity;
import com.torbeno.android.frepat.R;
import com.torbeno.android.frepat.om.Bulletin;
import com.torbeno.core.DbHelper;
import com.torbeno.core.om.Company;
import com.torbeno.core.view.CountedListAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BulletinGalleryAdapter extends CountedListAdapter {

	public BulletinGalleryAdapter(FrePatMainMenuActivity activity,
			DbHelper dbHelper) {
		super(activity, dbHelper);
	}

	@Override
	public void loadData(String... args) {
		// The list is replaced rather than cleared, so each call drops the bulletins loaded for
		// the previous company.
		dataList = new ArrayList();
		Bulletin bulletin = new Bulletin();
		// args[0] must be a decimal company id; any other text makes Integer.parseInt throw
		// NumberFormatException before the query runs.
		bulletin.setCompanyID(Integer.parseInt(args[0]));
		List bulletinList = bulletin.getBulletinByCompanyID(dbHelper);
		Log.d("AppLog", "Bulletin size=" + bulletinList.size());
		for (Iterator i = bulletinList.iterator(); i.hasNext();) {
			Bulletin u = (Bulletin) i.next();
			Company company = new Company();
			company.setCompanyID(u.getCompanyID());
			// args[1] is the user number, used with the bulletin's company id as the key for the
			// company lookup.
			company.setUserNO(args[1]);
			company.getCompanyByKey(dbHelper);
			Log.d("AppLog", "Company getCompanyNM=" + company.getCompanyNM());
			Log.d("AppLog", "Company getCompanyID=" + company.getCompanyID());
			// Bulletins whose company lookup gives a negative rid are skipped, so dataList can
			// hold fewer entries than the query returned.
			if (company.getRid() >= 0) {
				BulletinDetail bulletinDetail = new BulletinDetail();
				bulletinDetail.setCompanyId(company.getCompanyID());
				bulletinDetail.setSerialId(u.getSerialID());
				bulletinDetail.setDateFrom(u.getDateFrom());
				bulletinDetail.setDateTo(u.getDateTo());
				bulletinDetail.setBuildDate(u.getBuildDate());
				bulletinDetail.setBulletinFrom(u.getBulletinFrom());
				bulletinDetail.setBulletinSubject(u.getBulletinSubject());
				bulletinDetail.setBulletinBody(u.getBulletinBody());
				bulletinDetail.setCompanyName(company.getCompanyNM());
				bulletinDetail.setBulletinId(u.getBulletinID());
				dataList.add(bulletinDetail);
			}
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		BulletinGalleryHolder holder = null;
		// A row is inflated only when the gallery has none to recycle, and its holder is stored as
		// the tag so later calls skip findViewById.
		if (row == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			row = inflater.inflate(R.layout.bulletin_gallery_body, null);
			// Filling the parent in both directions makes each bulletin body take up the whole
			// gallery cell.
			row.setLayoutParams(new Gallery.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			holder = new BulletinGalleryHolder();
			holder.editText = (EditText) row
					.findViewById(R.id.bulletin_gallery_body_editText1);
			row.setTag(holder);
		} else {
			holder = (BulletinGalleryHolder) row.getTag();
		}
		BulletinDetail bd = (BulletinDetail) dataList.get(position);
		holder.editText.setText(bd.getBulletinBody());
		Log.d(super.logTag, "setting data..." + holder.editText.getText());
		return row;
	}
}
