/*
 * Hosts one order-list fragment, chosen by the "where" string extra of the launching intent: "1"
 * gives Order_F, "2" Order_F_clubs and "3" Order_F_train, placed in R.id.show_layout. onCreate
 * registers the activity with SysApplication and reads the extra. On a fresh start it adds and
 * then shows the chosen fragment. When restored, it returns early. Any other value shows nothing.
 */
package com.ac.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.example.utils.SysApplication;
import com.zenriria.ghr.R;

public class MyOrders extends FragmentActivity {

	private Order_F cart_F;
	private Order_F_clubs cart_F_clubs;
	private Order_F_train cart_F_train;
	/**
	 * Read in onCreate and again in showFragment, so it must be set before any fragment is shown.
	 * The launching intent must carry it in its extras.
	 */
	String where;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		SysApplication.getInstance().addActivity(this); // 在Activity管理中添加该Activity
		setContentView(R.layout.myorders);
		where = this.getIntent().getExtras().getString("where");
		if (arg0 != null) {// 重建时碎片管理器已恢复先前的碎片，不再另加一个
			return;
		}
		if(where.equals("1")){
			if (cart_F == null) {
				cart_F = new Order_F();
				addFragment(cart_F);
				showFragment(cart_F);
			} else {
				showFragment(cart_F);
			}
		}else if(where.equals("2")){
			if (cart_F_clubs == null) {
				cart_F_clubs = new Order_F_clubs();
				addFragment(cart_F_clubs);
				showFragment(cart_F_clubs);
			} else {
				showFragment(cart_F_clubs);
			}
		}else if(where.equals("3")){
			if (cart_F_train == null) {
				cart_F_train = new Order_F_train();
				addFragment(cart_F_train);
				showFragment(cart_F_train);
			} else {
				showFragment(cart_F_train);
			}
		}
	}
	public void addFragment(Fragment fragment) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.show_layout, fragment);
		ft.commit();
	}
	
	public void removeFragment(Fragment fragment) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.remove(fragment);
		ft.commit();
	}
	
	/**
	 * Hides the fragment field that matches where, then shows the argument in the same
	 * transaction. Each activity creates only one fragment, so both refer to the same object and
	 * the later show leaves it visible.
	 */
	public void showFragment(Fragment fragment) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if(where.equals("1")){
			if (cart_F != null) {
				ft.hide(cart_F);
			}
		}else if(where.equals("2")){
			if (cart_F_clubs != null) {
				ft.hide(cart_F_clubs);
			}
		}else if(where.equals("3")){
			if (cart_F_train != null) {
				ft.hide(cart_F_train);
			}
		}
		ft.show(fragment);
		ft.commitAllowingStateLoss();
	}
	
}
