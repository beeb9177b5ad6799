package com.torbeno.android.frepat;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.torbeno.android.frepat.adapter.OrderItem;
import com.torbeno.core.ContentFragment;

import java.io.IOException;
import java.util.List;

/**
 * Menu id 31, opened from the map cell of a home row: the customer under
 * "MapFragment.CustomerBundleKey" on the map, at its address when the address can be found,
 * else around the last known position of the device.
 */
public class MapFragment extends BaseFragment {
    private static final String TAG = MapFragment.class.getName();

    public static ContentFragment newInstance(int index) {
	MapFragment f = new MapFragment();
	Bundle bundle = new Bundle();
	bundle.putInt("index", index);
	f.setArguments(bundle);
	return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	super.onCreateView(inflater, container, savedInstanceState);
	View view = inflater.inflate(R.layout.main_map, container, false);
	OrderItem customer = (OrderItem) getArguments().getSerializable("MapFragment.CustomerBundleKey");
	((TextView) view.findViewById(R.id.map_textView1)).setText(customer.getShortName() + (customer.getAddress() == null ? "" : "  " + customer.getAddress()));
	final MapView mapView = (MapView) view.findViewById(R.id.map_mapView1);
	activity.mapView = mapView;
	mapView.getController().setZoom(16);
	Location last = activity.lastLocation;
	if (last != null)
	    mapView.getController().setCenter(new GeoPoint((int) (last.getLatitude() * 1e6), (int) (last.getLongitude() * 1e6)));
	final String address = customer.getAddress();
	final Geocoder geocoder = new Geocoder(activity);
	// The lookup may go over the network, so it runs off the UI thread and the map is moved
	// there afterwards.
	new Thread(new Runnable() {
	    public void run() {
		try {
		    List<Address> found = address == null ? null : geocoder.getFromLocationName(address, 1);
		    if (found != null && found.size() > 0) {
			final GeoPoint point = new GeoPoint((int) (found.get(0).getLatitude() * 1e6), (int) (found.get(0).getLongitude() * 1e6));
			mapView.post(new Runnable() {
			    public void run() {
				mapView.getController().setCenter(point);
				mapView.addPoint(point);
			    }
			});
		    }
		} catch (IOException e) {
		    Log.w(TAG, "address not found: " + e);
		}
	    }
	}).start();
	return view;
    }
}
