/*
 * Shows a product's description and, if a photo file exists on external storage, that photo, with
 * a back button and a radio pair that change how the photo is displayed. onCreateView calls the
 * base class and then builds everything in createProductView. That method reads the item number
 * and info text from the fragment arguments, attaches BackButtonListener and
 * ProductImageCheckListener, and decodes the image from a path built from the item number.
 */
package com.torbeno.android.frepat;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torbeno.core.ContentFragment;

import java.io.File;

public class ProductImageFragment extends BaseFragment {
	protected static final String TAG = ProductImageFragment.class.getName();
	
	private View createProductView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View rootView = inflater.inflate(R.layout.product_image, container, false);
		SharedPreferences preferences;
		preferences = activity.getPreferences(Context.MODE_PRIVATE);
		
		TextView textView1 = (TextView)rootView.findViewById(R.id.product_image_textView1);
		Bundle bundle = getArguments();
		// The item number becomes the file name stem of the image path built below.
		String productItemNo=bundle.getString("roductItemNoBundleKey");
		textView1.setText(bundle.getString("roductInfoBundleKey"));
		
		ImageView imageView1 = (ImageView)rootView.findViewById(R.id.product_image_imageView1);
		ImageView imageView2 = (ImageView)rootView.findViewById(R.id.product_image_imageView2);
		
		Button button1=(Button)rootView.findViewById(R.id.product_image_button1);
		button1.setOnClickListener(new BackButtonListener(this, button1));
		
		RadioGroup radioGroup1 = (RadioGroup) rootView.findViewById(R.id.product_image_radioGroup1);
		RadioButton radio0 = (RadioButton) rootView.findViewById(R.id.product_image_radio0);
		RadioButton radio1 = (RadioButton) rootView.findViewById(R.id.product_image_radio1);
		radioGroup1.setOnCheckedChangeListener(new ProductImageCheckListener(this, radio0, imageView2, imageView1, radio1));
		
		String ProductImageDir = getResources().getString(R.string.ProductImageDir);
		String ProductImageFileExt = getResources().getString(R.string.ProductImageFileExt);
		// Path = external storage root + configured directory + item number + configured
		// extension; e.g. root /sdcard, directory /images/, item A123 and extension .jpg give
		// /sdcard/images/A123.jpg. Plain concatenation adds no separators, so the directory string
		// must carry its own.
		String imagePath = Environment.getExternalStorageDirectory()+ProductImageDir+productItemNo+ProductImageFileExt;
		File file = new File(imagePath);
		// When the file is missing, nothing is decoded and both image views and the second text
		// view stay as the layout defines them.
		if (file.exists()){
			Log.d(TAG, "image file found, showing image...");
			
			// One decoded bitmap backs both image views, so the radio buttons only change how it
			// is shown, never reload it.
			Bitmap bm = BitmapFactory.decodeFile(imagePath);
			imageView1.setImageBitmap(bm);
			imageView1.setVisibility(View.VISIBLE);
			imageView2.setImageBitmap(bm);
			TextView textView2 = (TextView)rootView.findViewById(R.id.product_image_textView2);
			textView2.setVisibility(View.INVISIBLE);
		}
		
		return rootView;
	}
	
	/**
	 * Stores only the index under "index"; the item number and info keys read in createProductView
	 * are not set here and must be added to the returned fragment's arguments.
	 */
	public static ContentFragment newInstance3(int index) {
		Log.v(TAG, "in ProductImageFragment newInstance("+index+")");
		ProductImageFragment f = new ProductImageFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        f.setArguments(args);
        return f;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView start!");
		// The base class view is discarded; the layout built in createProductView is what gets
		// returned.
		super.onCreateView(inflater, container, savedInstanceState);
		return createProductView(inflater, container, savedInstanceState);
	}
}
