/*
 * Builds the view for one title and value line of a product spec popup and returns it through
 * getView. A single value, given either as a String or as a one-element list, uses the simple item
 * layout; a list of any other size uses a layout whose value area gets one generated
 * right-aligned, bold italic text view per value, each with an icon and text color chosen by its
 * position. getView returns null until a setContentView overload has run.
 */
package com.dralevel.catalog.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralevel.catalog.R;

import java.util.ArrayList;

public class SpecPopUpItem {
	private Context mContext;
	private View mContentView;
	public SpecPopUpItem(Context context) {
		mContext = context;
	}
	
	/**
	 * Each call replaces the previously built view; only the last one is kept.
	 */
	public void setContentView(String title, String value) {
		mContentView = View.inflate(mContext, R.layout.product_spec_item_view, null);
		TextView specTitleView = (TextView)mContentView.findViewById(R.id.spec_popup_item_txt_title);
		TextView specValueView = (TextView)mContentView.findViewById(R.id.spec_popup_item_txt_value);
		specTitleView.setText(title);
		specValueView.setText(value);
	}
	
	public void setContentView(String title, ArrayList<String> valueList) {
		
		int count = valueList.size();
		// Zero values also take the multi-value branch, which then leaves the value area empty.
		if (count == 1) {
			mContentView = View.inflate(mContext, R.layout.product_spec_item_view, null);
			TextView specTitleView = (TextView)mContentView.findViewById(R.id.spec_popup_item_txt_title);
			TextView specValueView = (TextView)mContentView.findViewById(R.id.spec_popup_item_txt_value);
			specTitleView.setText(title);
			specValueView.setText(valueList.get(0));
		} else {
			mContentView = View.inflate(mContext, R.layout.product_spec_view, null);
			TextView specTitleView = (TextView)mContentView.findViewById(R.id.spec_popup_item_txt_title);
			specTitleView.setText(title);
			
			LinearLayout specValueView = (LinearLayout)mContentView.findViewById(R.id.ll_spec_popup_item_value);
			
			for (int i = 0; i < count; i++) {
				
				TextView valueView = new TextView(mContext);
				
				LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				
				txtParams.weight = 1.0f;
				txtParams.setMargins(0, 0, 0, 0);
				
				valueView.setLayoutParams(txtParams);
				valueView.setGravity(Gravity.RIGHT);
				valueView.setTypeface(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
				valueView.setText(valueList.get(i));
				valueView.setTextScaleX(0.95f);
				// Size is in raw pixels, so it does not scale with screen density or user font
				// settings.
				valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35);
				
				// 항목 순서에 따라 이미지와 글자색을 달리함
				int resID = 0;
				// Positions 0, 1 and 2 get distinct icon and color pairs; a fourth or later value
				// reuses the pair of position 0.
				switch(i)
				{
				
					case 0: 
							resID = R.drawable.depth_popup_info_match_a;
							valueView.setTextColor(Color.parseColor("#734d90"));
							break;
					case 1: 
							resID = R.drawable.depth_popup_info_match_b;
							valueView.setTextColor(Color.parseColor("#5d7513"));
							break;
					case 2: 
							resID = R.drawable.depth_popup_info_match_c;
							valueView.setTextColor(Color.parseColor("#d6632c"));
							break;
					default: 	
							resID = R.drawable.depth_popup_info_match_a;
							valueView.setTextColor(Color.parseColor("#734d90"));
							break;
				}
				
				
				Resources res = mContext.getResources();
				Drawable d = res.getDrawable(resID);
				
				// setCompoundDrawables uses the drawable's bounds as they are, so they are set to
				// its minimum size here; without this the icon would not show.
				d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
				
				valueView.setCompoundDrawables(d, null, null, null);
				
				specValueView.addView(valueView);
			}
		}
	}
	
	public View getView() {
		return mContentView;
	}
}
