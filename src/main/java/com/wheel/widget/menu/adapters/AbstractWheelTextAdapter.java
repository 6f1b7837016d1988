/*
 * Supplies wheel items as text views: a subclass gives the item count and the text for each index,
 * and getItem builds or reuses a view, finds its TextView and fills it. When no layout resource is
 * given, each item is a bare TextView made in code and styled by configureTextView with the
 * current textSize. Items from an inflated layout keep their own layout's styling. A textSize
 * change only reaches items styled after it, so it is normally set before any item is built.
 */
package com.wheel.widget.menu.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 滚轮的适配器：每一项是一个带文字的View。
 * 子类给出项数（getItemsCount）和每项的文字（getItemText）；
 * 可以用自己的布局（itemResource）并指定其中显示文字的TextView（itemTextResource），
 * 不给布局时每项就是一个TextView。
 */
public abstract class AbstractWheelTextAdapter {

	/** 不用布局，直接用一个TextView作为一项 */
	public static final int TEXT_VIEW_ITEM_RESOURCE = -1;

	/**
	 * Opaque dark grey as an ARGB int, with the top byte giving full alpha.
	 */
	public static final int DEFAULT_TEXT_COLOR = 0xFF333333;
	public static final int DEFAULT_TEXT_SIZE = 20; // sp

	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResourceId;
	protected int itemTextResourceId;
	/**
	 * Read each time configureTextView styles an item, so a change applies only to items bound
	 * afterward.
	 */
	private int textSize = DEFAULT_TEXT_SIZE;

	protected AbstractWheelTextAdapter(Context context) {
		// No layout plus text id 0 makes getTextView return the item view itself, which getView
		// creates as a TextView.
		this(context, TEXT_VIEW_ITEM_RESOURCE, 0);
	}

	/**
	 * @param itemResource 每项的布局，TEXT_VIEW_ITEM_RESOURCE表示用TextView
	 * @param itemTextResource 布局里显示文字的TextView的id，0表示布局本身就是TextView
	 */
	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		itemResourceId = itemResource;
		itemTextResourceId = itemTextResource;
		inflater = LayoutInflater.from(context);
	}

	/** 项数 */
	public abstract int getItemsCount();

	/** 第index项的文字 */
	protected abstract CharSequence getItemText(int index);

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	/** 文字大小，单位sp */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/**
	 * 第index项的View；convertView不为空时复用它
	 */
	public View getItem(int index, View convertView, ViewGroup parent) {
		// An out-of-range index yields null instead of a view; e.g. index 12 when getItemsCount is
		// 12.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		if (convertView == null) {
			convertView = getView(itemResourceId, parent);
		}
		// With a custom layout and text id 0, no TextView is found unless the inflated root is
		// one, and the item comes back without text.
		TextView textView = getTextView(convertView, itemTextResourceId);
		if (textView != null) {
			CharSequence text = getItemText(index);
			// Null text is shown as empty, so a reused view never keeps the previous item's text.
			textView.setText(text == null ? "" : text);
			// Styling runs on every bind, reused views included, and only in the plain TextView
			// case.
			if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
				configureTextView(textView);
			}
		}
		return convertView;
	}

	/**
	 * 默认TextView项的样式：居中、深灰色
	 */
	protected void configureTextView(TextView view) {
		view.setTextColor(DEFAULT_TEXT_COLOR);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		view.setLines(1);
		// 8 dp in pixels; at density 3.0 this gives 24 px above and below the text.
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		view.setPadding(0, padding, 0, padding);
		view.setBackgroundColor(Color.TRANSPARENT);
	}

	private TextView getTextView(View view, int textResource) {
		if (textResource == 0 && view instanceof TextView) {
			return (TextView) view;
		} else if (textResource != 0) {
			// findViewById returns null when the id is absent, and getItem then skips setting
			// text.
			return (TextView) view.findViewById(textResource);
		}
		return null;
	}

	private View getView(int resource, ViewGroup parent) {
		if (resource == TEXT_VIEW_ITEM_RESOURCE) {
			return new TextView(context);
		}
		return inflater.inflate(resource, parent, false);
	}
}
