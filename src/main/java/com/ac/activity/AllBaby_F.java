/*
 * Inflates the cart_all_f layout as this fragment's whole view; the fragment holds no state or
 * logic of its own.
 */
package com.ac.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenriria.ghr.R;

/**
 * 订单页的标签页碎片，加在 show_cart_view 里，随标签切换显示或隐藏
 */
public class AllBaby_F extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View view = inflater.inflate(R.layout.cart_all_f, container, false);
		return view;
	}
}
