/*
 * Shows the contacts for one sales region and opens the phone dialer for a tapped row. The region
 * index and title come from setTopTitle before the fragment is added, or from saved state when it
 * is recreated. The index chooses one of four layouts and how many phone rows get a listener: 8,
 * 2, 12 or 5. Like SalesNetwork, it saves the language code and applies it again in onCreate
 * before inflation.
 */
package com.dralevel.catalog.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralevel.catalog.R;

import java.util.Locale;

public class SalesNetworkContact extends Fragment implements TopMenuBar, OnClickListener{
	private View view;
	/**
	 * topTitle is the text shown in the top bar; mContactId is the region index 0 to 3 that picks
	 * the layout and the rows to wire.
	 */
	private String topTitle;
	private int mContactId;
	// [S] For multi-language
	private String locationCode;
	// [E] For multi-language
	
	public void setTopTitle(String title, int salesId){
		topTitle = title;
		mContactId = salesId;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {	
		super.onSaveInstanceState(outState);
		// A fragment recreated by the system is built through its no-argument constructor without
		// setTopTitle, so the region must come back from this bundle.
		outState.putString("topTitle", topTitle);
		outState.putInt("mContactId", mContactId);
		// [S] For multi-language
		outState.putString("locationCode", locationCode);
		// [E] For multi-language
	}
	
	@Override
	public void onAttach(final Activity act) {
		super.onAttach(act);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// [S] For multi-language
		if(savedInstanceState!=null){
			topTitle = savedInstanceState.getString("topTitle");
			mContactId = savedInstanceState.getInt("mContactId");
			locationCode = savedInstanceState.getString("locationCode");
	
			// The saved language is applied before onCreateView, so the layout inflates in that
			// language.
			Locale locale = new Locale(locationCode);
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
		}
		// Records the language now in effect for the next save.
		locationCode = getActivity().getResources().getConfiguration().locale.getLanguage();
		// [E] For multi-language
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		
		// Inflate the layout for this fragment
		int mResourceCode = 0;
		
		// Example: mContactId 2 inflates salesnetwork_contact_03. Any value outside 0 to 3 falls
		// back to the first layout.
		switch (mContactId) {
		case 0:
			mResourceCode = R.layout.salesnetwork_contact_01;
			break;
		case 1:
			mResourceCode = R.layout.salesnetwork_contact_02;
			break;
		case 2:
			mResourceCode = R.layout.salesnetwork_contact_03;
			break;
		case 3:
			mResourceCode = R.layout.salesnetwork_contact_04;
			break;
		default:
			mResourceCode = R.layout.salesnetwork_contact_01;
			break;
		}
		
		view = inflater.inflate(mResourceCode, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(
			Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	   	setTopMenu();
	   	
	   	// Every id looked up here must exist in the layout chosen in onCreateView, or findViewById
	   	// returns null and setOnClickListener throws. The same id names phone1, phone2 and so on
	   	// are reused across the four layouts.
	   	switch (mContactId) {
		case 0:
			LinearLayout btn01 = (LinearLayout) view.findViewById(R.id.salesnetwork_btn_phone1);
			LinearLayout btn02 = (LinearLayout) view.findViewById(R.id.salesnetwork_btn_phone2);
			LinearLayout btn03 = (LinearLayout) view.findViewById(R.id.salesnetwork_btn_phone3);
			LinearLayout btn04 = (LinearLayout) view.findViewById(R.id.salesnetwork_btn_phone4);
			LinearLayout btn05 = (LinearLayout) view.findViewById(R.id.salesnetwork_btn_phone5);
			LinearLayout btn06 = (LinearLayout) view.findViewById(R.id.salesnetwork_btn_phone6);
			LinearLayout btn07 = (LinearLayout) view.findViewById(R.id.salesnetwork_btn_phone7);
			LinearLayout btn08 = (LinearLayout) view.findViewById(R.id.salesnetwork_btn_phone8);
			
			btn01.setOnClickListener(this);
			btn02.setOnClickListener(this);
			btn03.setOnClickListener(this);
			btn04.setOnClickListener(this);
			btn05.setOnClickListener(this);
			btn06.setOnClickListener(this);
			btn07.setOnClickListener(this);
			btn08.setOnClickListener(this);
			break;
		case 1:
			LinearLayout btn11 = (LinearLayout) view.findViewById(R.id.salesnetwork_btn_phone1);
			LinearLayout btn12 = (LinearLayout) view.findViewById(R.id.salesnetwork_btn_phone2);
			
			btn11.setOnClickListener(this);
			btn12.setOnClickListener(this);
			
			break;
		case 2:
			LinearLayout btn21 = (LinearLayout) view.findViewById(R.id.salesnetwork_btn_phone1);
			LinearLayout btn22 = (LinearLayout) view.findViewById(R.id.salesnetwork_btn_phone2);
			LinearLayout btn23 = (LinearLayout) view.findViewById(R.id.salesnetwork_btn_phone3);
			LinearLayout btn24 = (LinearLayout) view.findViewById(R.id.salesnetwork_btn_phone4);
			LinearLayout btn25 = (LinearLayout) view.findViewById(R.id.salesnetwork_btn_phone5);
			LinearLayout btn26 = (LinearLayout) view.findViewById(R.id.salesnetwork_btn_phone6);
			LinearLayout btn27 = (LinearLayout) view.findViewById(R.id.salesnetwork_btn_phone7);
			LinearLayout btn28 = (LinearLayout) view.findViewById(R.id.salesnetwork_btn_phone8);
			LinearLayout btn29 = (LinearLayout) view.findViewById(R.id.salesnetwork_btn_phone9);
			LinearLayout btn210 = (LinearLayout) view.findViewById(R.id.salesnetwork_btn_phone10);
			LinearLayout btn211 = (LinearLayout) view.findViewById(R.id.salesnetwork_btn_phone11);
			LinearLayout btn212 = (LinearLayout) view.findViewById(R.id.salesnetwork_btn_phone12);
			btn21.setOnClickListener(this);
			btn22.setOnClickListener(this);
			btn23.setOnClickListener(this);
			btn24.setOnClickListener(this);
			btn25.setOnClickListener(this);
			btn26.setOnClickListener(this);
			btn27.setOnClickListener(this);
			btn28.setOnClickListener(this);
			btn29.setOnClickListener(this);
			btn210.setOnClickListener(this);
			btn211.setOnClickListener(this);
			btn212.setOnClickListener(this);
			break;
		case 3:
			LinearLayout btn31 = (LinearLayout) view.findViewById(R.id.salesnetwork_btn_phone1);
			LinearLayout btn32 = (LinearLayout) view.findViewById(R.id.salesnetwork_btn_phone2);
			LinearLayout btn33 = (LinearLayout) view.findViewById(R.id.salesnetwork_btn_phone3);
			LinearLayout btn34 = (LinearLayout) view.findViewById(R.id.salesnetwork_btn_phone4);
			LinearLayout btn35 = (LinearLayout) view.findViewById(R.id.salesnetwork_btn_phone5);
			
			btn31.setOnClickListener(this);
			btn32.setOnClickListener(this);
			btn33.setOnClickListener(this);
			btn34.setOnClickListener(this);
			btn35.setOnClickListener(this);
			break;
			
			default :
				break;
		}
     	
	}

	@Override
	public void setTopMenu() {
		LinearLayout rootView = (LinearLayout) getActivity().findViewById(R.id.top_root);
		rootView.setVisibility(View.VISIBLE);
		LinearLayout top_nav = (LinearLayout) getActivity().findViewById(R.id.top_nav);
    	top_nav.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				final FragmentManager fm = getFragmentManager();
        		fm.popBackStack();
			}});
    	
    	TextView subView = (TextView) getActivity().findViewById(R.id.top_nav_txt);
		subView.setText("");
		TextView mainTitle = (TextView) getActivity().findViewById(R.id.top_title);
		// Comes from setTopTitle or from the restored state in onCreate.
		mainTitle.setText(topTitle);
		
	}
	
	@Override
	public void onClick(final View v) {
		// The number is the row's tag turned into a string, so a tag of "123" gives "tel:123".
		// ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
		final Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+v.getTag()));
		startActivity(callIntent);
	}
	
	
}
