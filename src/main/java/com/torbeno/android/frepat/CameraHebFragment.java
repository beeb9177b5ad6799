/*
 * Shows the photo projects for one customer, taken from the fragment arguments, and the pictures
 * already saved for the chosen project. Choosing a project row makes it the current project, which
 * the gallery load and the take button both need. Until one is chosen, the take button only shows
 * a message. Taking a picture creates the project folder, names a file from the account and a
 * millisecond timestamp, and hands that file to the camera app. A successful return reloads both
 * the gallery and the project list.
 */
package com.torbeno.android.frepat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.torbeno.android.frepat.adapter.CameraGalleryAdapter;
import com.torbeno.android.frepat.adapter.OrderItem;
import com.torbeno.android.frepat.adapter.PhotoPicture;
import com.torbeno.android.frepat.adapter.PhotoProjectAdapter;
import com.torbeno.android.frepat.adapter.ProjectItem;
import com.torbeno.core.ContentFragment;
import com.torbeno.core.StringUtils;
import com.torbeno.core.storage.StorageLocations;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照作業: the photo projects of the customer under "CustomerBundleKey". Tapping a project shows
 * its photos of today in the gallery; the button asks the device's camera app for a new one, saved
 * as &lt;storage&gt;&lt;DisplayDir2&gt;yyyyMMdd/&lt;yearMonth&gt;/&lt;project&gt;/&lt;companyId&gt;/&lt;customer&gt;/&lt;account&gt;_&lt;time&gt;.jpg,
 * the folder CameraHebUploadFragment sends from.
 */
public class CameraHebFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    protected static final String TAG = CameraHebFragment.class.getName();

    public Gallery gallery;

    public TextView countView;

    PhotoProjectAdapter projectAdapter;

    CameraGalleryAdapter galleryAdapter;

    OrderItem customer;

    ProjectItem project;

    public static ContentFragment newInstance(int index) {
        CameraHebFragment f = new CameraHebFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.main_camera_heb, container, false);
        // The caller must store the customer under this key, because loadProjects reads its short
        // name straight away.
        customer = (OrderItem) getArguments().getSerializable("CustomerBundleKey");
        gallery = (Gallery) view.findViewById(R.id.main_camera_heb_gallery1);
        countView = (TextView) view.findViewById(R.id.main_camera_heb_textView1);
        view.findViewById(R.id.main_camera_heb_button1).setOnClickListener(this);

        projectAdapter = new PhotoProjectAdapter(activity, database);
        loadProjects();
        ListView listView = (ListView) view.findViewById(R.id.main_camera_heb_listView1);
        listView.setAdapter(projectAdapter);
        listView.setOnItemClickListener(this);

        // The adapter takes gallery and countView from this fragment, which is in
        // main_frameLayout1 by now.
        galleryAdapter = new CameraGalleryAdapter(activity, database);
        gallery.setAdapter(galleryAdapter);
        return view;
    }

    void loadProjects() {
        // Projects are filtered by the customer's short name and by the current company id given
        // as a string.
        projectAdapter.loadData(customer.getShortName(), String.valueOf(activity.companyInfo.getCompanyID()));
        projectAdapter.notifyDataSetChanged();
    }

    /**
     * The folder of the selected project for this customer, built as PhotoProjectAdapter does.
     */
    String getProjectDir() {
        // Needs project to be set: onClick checks for it, and loadPictures runs only after
        // onItemClick or a capture started from onClick. The name filter removes / * : ? " < > |
        // and line breaks or tabs, so "Shelf: A/B" becomes "Shelf AB".
        File root = (File) StorageLocations.getStorageDirs().get("externalSdCard");
        return root + activity.getString(R.string.DisplayDir2)
                + StringUtils.folderDateFormat.format(FrePatMainMenuActivity.getCurrentDate())
                + "/" + project.getYearMonth()
                + "/" + project.getName().replaceAll("[\\/*:?\"<>|\n\r\t]", "")
                + "/" + activity.companyInfo.getCompanyID() + "/" + customer.getShortName();
    }

    void loadPictures() {
        galleryAdapter.loadData(activity.userInfo.getAccountNo(), getProjectDir());
        galleryAdapter.notifyDataSetChanged();
        // For an empty folder last is -1, so nothing is selected and the file-name text is
        // cleared. With four pictures last is 3, and the fourth item in the adapter's order is
        // selected and its name shown.
        int last = galleryAdapter.getCount() - 1;
        if (last >= 0) {
            gallery.setSelection(last);
        }
        countView.setText(last >= 0 ? ((PhotoPicture) galleryAdapter.getItem(last)).getFileName() : "");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only one project carries the selected flag: the old one is cleared before the new one is
        // set, and notifyDataSetChanged redraws both rows.
        if (project != null) {
            project.setSelected(false);
        }
        project = (ProjectItem) projectAdapter.getItem(position);
        project.setSelected(true);
        projectAdapter.notifyDataSetChanged();
        loadPictures();
    }

    /**
     * The take button: the camera app writes the picture straight into the project folder.
     */
    @Override
    public void onClick(View v) {
        if (project == null) {
            buildMessageDialog(getString(R.string.camera_heb_message2), getString(R.string.Message27)).show();
            return;
        }
        File dir = new File(getProjectDir());
        // The return value is ignored, since after the first picture the folder already exists.
        dir.mkdirs();
        // The millisecond part keeps two pictures taken in the same second from sharing a name.
        // Locale.US keeps the digits ASCII whatever the device locale is.
        File picture = new File(dir, activity.userInfo.getAccountNo() + "_"
                + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date()) + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera app writes to this file, so the result needs no image data
        // and onActivityResult just rescans the folder.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picture));
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture returns a different code and leaves both lists as they were.
        if (resultCode == Activity.RESULT_OK) {
            loadPictures();
            loadProjects();
        }
    }
}
