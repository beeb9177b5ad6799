/*
 * Switches between two displays of the same product picture as the user picks a radio button. The
 * first choice shows the second image view unscaled and centered and hides the first. The second
 * choice shows the first image view scaled down to fit and hides the second. The listener only
 * toggles visibility and scale type, then logs the picked label.
 */
package com.torbeno.android.frepat;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

class ProductImageCheckListener implements OnCheckedChangeListener {
	final ProductImageFragment fragment;
	private final RadioButton radio0;
	private final ImageView imageView2;
	private final ImageView imageView1;
	private final RadioButton radio1;

	/**
	 * The image views arrive in the order the fragment passes them, so imageView3 is the layout's
	 * second image view and imageView4 its first.
	 */
	ProductImageCheckListener(ProductImageFragment productImageFragment,
			RadioButton radioButton, ImageView imageView3,
			ImageView imageView4, RadioButton radioButton2) {
		fragment = productImageFragment;
		radio0 = radioButton;
		imageView2 = imageView3;
		imageView1 = imageView4;
		radio1 = radioButton2;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		String name="";
		switch (checkedId) {
		case (R.id.product_image_radio0):
			name = radio0.getText().toString();
			if (radio0.isChecked()) {
				imageView2.setScaleType(ScaleType.CENTER);
				imageView1.setVisibility(View.INVISIBLE);
				imageView2.setVisibility(View.VISIBLE);
			}
			break;
		case (R.id.product_image_radio1):
			name = radio1.getText().toString();
			if (radio1.isChecked()) {
				imageView1.setScaleType(ScaleType.CENTER_INSIDE);
				imageView1.setVisibility(View.VISIBLE);
				imageView2.setVisibility(View.INVISIBLE);
			}
			break;
		// Any other id returns before logging, including the -1 that RadioGroup passes when the
		// selection is cleared.
		default:
			return;
		}
		Log.d(ProductImageFragment.TAG, "onCheckedChanged:"+name);
	}
}
