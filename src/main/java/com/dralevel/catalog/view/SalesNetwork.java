/*
 * Lists four sales regions. Tapping one opens a SalesNetworkContact loaded with that region's
 * title and an index from 0 to 3. The shared top bar is shown with a fixed title and a back
 * control that pops the back stack. The current language code is saved with the state, and on
 * recreation it is applied to the resources before any view is inflated.
 */
package com.dralevel.catalog.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralevel.catalog.R;

import java.util.Locale;

public class SalesNetwork extends Fragment implements TopMenuBar, OnClickListener{

	private View view;
	// [S] For multi-language
	private String locationCode;
	// [E] For multi-language
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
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
			// After recreation the saved language is applied again here, before onCreateView, so
			// the inflated strings use it.
			locationCode = savedInstanceState.getString("locationCode");
	
			Locale locale = new Locale(locationCode);
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
		}
		// Reads the language now in effect, so the next save stores it; after Korean is applied
		// this gives "kr".
		locationCode = getActivity().getResources().getConfiguration().locale.getLanguage();
		// [E] For multi-language
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		
		// Inflate the layout for this fragment
		view = inflater.inflate(R.layout.salesnetwork, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(
			Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

    	setTopMenu();
    	
    	LinearLayout ll_01 = (LinearLayout) view.findViewById(R.id.sales_network_01);
    	LinearLayout ll_02 = (LinearLayout) view.findViewById(R.id.sales_network_02);
    	LinearLayout ll_03 = (LinearLayout) view.findViewById(R.id.sales_network_03);
    	LinearLayout ll_04 = (LinearLayout) view.findViewById(R.id.sales_network_04);
		
    	ll_01.setOnClickListener(this);
    	ll_02.setOnClickListener(this);
    	ll_03.setOnClickListener(this);
    	ll_04.setOnClickListener(this);
	}

	@Override
	public void setTopMenu() {
		LinearLayout rootView = (LinearLayout) getActivity().findViewById(R.id.top_root);
		rootView.setVisibility(View.VISIBLE);
		LinearLayout top_nav = (LinearLayout) getActivity().findViewById(R.id.top_nav);
    	// Each fragment that calls setTopMenu replaces this listener; here it pops the transaction
    	// that showed this screen.
    	top_nav.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				final FragmentManager fm = getFragmentManager();
        		fm.popBackStack();
			}});
    	
    	TextView subView = (TextView) getActivity().findViewById(R.id.top_nav_txt);
		subView.setText("");
		TextView mainTitle = (TextView) getActivity().findViewById(R.id.top_title);
		mainTitle.setText("Sales Network");
	}

	@Override
	public void onClick(final View v) {
		
		SalesNetworkContact sFragment = new SalesNetworkContact();
		
		// The index passed to the contact screen picks its layout there: 0 Asia, 1 North America,
		// 2 Europe, 3 Middle East and Africa. Only these four views have this listener.
		switch (v.getId()) {
			case R.id.sales_network_01 :
				sFragment.setTopTitle(getString(R.string.salesnetwork_asia),0);
				break;
			case R.id.sales_network_02 :
				sFragment.setTopTitle(getString(R.string.salesnetwork_northamerica),1);
				break;
			case R.id.sales_network_03 :
				sFragment.setTopTitle(getString(R.string.salesnetwork_europe),2);
				break;
			case R.id.sales_network_04 :
				sFragment.setTopTitle(getString(R.string.salesnetwork_middleeast_africa),3);
				break;
		}
		
		FragmentTransaction ft = this.getActivity().getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left, R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
		// Put on the back stack so the contact screen's back control returns here.
		ft.replace(R.id.fragment_field, sFragment);
		ft.addToBackStack(null);
		ft.commit();
	}
	
}
