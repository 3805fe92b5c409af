/*
 * Shows an about screen inside the activity's fragment field. Two HTML strings are rendered with
 * tappable links, and a button opens ApplicationInfo as a back-stack entry. Two rows either e-mail
 * or open the same PDF link through Utility. The activity's shared top bar is set up through the
 * TopMenuBar callback. The language code is saved with the instance state and re-applied as the
 * default locale when the fragment is recreated. In onActivityCreated, setTopMenu must run before
 * the title is written, because it is what assigns topTitle.
 */
package com.dralevel.catalog.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralevel.catalog.R;
import com.dralevel.catalog.common.Utility;

import java.util.ArrayList;
import java.util.Locale;

public class AboutFragment extends Fragment implements TopMenuBar{
	/**
	 * Language code written under the "locationCode" key in onSaveInstanceState and read back in
	 * onCreate on recreation.
	 */
	private String locationCode;
	private boolean isAboutLed;
	private TextView topTitle, tabCatalog, tabSamsung, tabLed;
	private LinearLayout ll_led;
	private int aboutType;
	private View view;

	/**
	 * BaseActivity sets this before the transaction: 1 from the bottom LED intro button, 2 from
	 * the About Samsung menu item.
	 */
	public void setAboutType(int type) {
		this.aboutType = type;
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("locationCode", this.locationCode);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on recreation: the saved language becomes the JVM default locale, and the base
		// context's resources are reconfigured so later getString calls resolve in that language.
		if (savedInstanceState != null) {
			locationCode = savedInstanceState.getString("locationCode");

			Locale locale = new Locale(locationCode);
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
		}
		// Runs in both cases, so locationCode always holds the activity configuration's current
		// language, which is what the next onSaveInstanceState stores.
		locationCode = getActivity().getResources().getConfiguration().locale.getLanguage();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager inserts the returned view into the
		// container itself.
		view = inflater.inflate(R.layout.about_led_and_samsung, container, false);

		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must come first: it shows the top bar and assigns topTitle, which the last line of this
		// method writes to.
		setTopMenu();

		ll_led = (LinearLayout)view.findViewById(R.id.about_ll_led);

		TextView ledContents = (TextView)view.findViewById(R.id.about_led_content);
		TextView ledContents2 = (TextView)view.findViewById(R.id.about_led_content_2);
		
		// Html.fromHtml turns the string's markup into spans, and LinkMovementMethod makes their
		// links respond to taps.
		CharSequence charSequence = Html.fromHtml(this.getString(R.string.about_led_contents_1));
		ledContents.setText(charSequence);
		ledContents.setMovementMethod(LinkMovementMethod.getInstance());
		
		charSequence = Html.fromHtml(this.getString(R.string.about_led_content_2));
		ledContents2.setText(charSequence);
		ledContents2.setMovementMethod(LinkMovementMethod.getInstance());
		
		Button appInfoLed = (Button)view.findViewById(R.id.about_led_app_info);
		
		appInfoLed.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// a fresh transaction per click, since a transaction can be committed only once
				ApplicationInfo applicationInfoFragment = new ApplicationInfo();
				FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
				// Added to the back stack, so Back returns to this screen rather than leaving it.
				ft.replace(R.id.fragment_field, applicationInfoFragment);
				ft.addToBackStack(null);
				ft.commit();
			}
		});
		
		LinearLayout llSend = (LinearLayout) view.findViewById(R.id.about_led_send_catalog);
		LinearLayout llView = (LinearLayout) view.findViewById(R.id.about_led_view_catalog);
		
		llSend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both rows use the same about_led_pdflink string; one e-mails it and the other
				// opens it.
				sendMail( getString(R.string.about_led_pdflink));
				
			}
		});
		
		llView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Utility.openPDF( getActivity(), getString(R.string.about_led_pdflink));
			}
		});
		
 

		topTitle.setText("About Samsung");
	}

	
	///////////////////////////////////////////////////////////////////////////////////////////
	//
	//  check for tablet device by scaled density
	//	
	///////////////////////////////////////////////////////////////////////////////////////////
	private boolean isTabDevice()
	{
		// Returns true exactly when scaledDensity equals 1.0f; for example, a display reporting
		// 2.0f gives false.
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		
	    if (dm.scaledDensity == 1.0f) return true;
	    else return false;
	}

	////////////////////////////////////////////////////////////////////
	//
	//  E-mail about led PDF file
	//	
	///////////////////////////////////////////////////////////////////
	private void sendMail(String pdfName) {
		
		// Utility.sendMail takes a list, so the single link is wrapped in a one-element list.
		ArrayList<String> pdfList = new ArrayList<String>();
		pdfList.add(pdfName);
		Utility.sendMail(getActivity(), pdfList);
	}
 

	
	///////////////////////////////////////////////////////////////////////////////////////////
	//
	//  define implement of TopMenuBar
	//	
	///////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void setTopMenu() {
		// The views are looked up in the activity's layout, not in this fragment's view, so the
		// activity's content must already be set, as it is by onActivityCreated.
		LinearLayout top_root = (LinearLayout) getActivity().findViewById(R.id.top_root);
		top_root.setVisibility(View.VISIBLE);

		LinearLayout top_nav = (LinearLayout) getActivity().findViewById(R.id.top_nav);
		top_nav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pops this fragment's own manager, returning to whatever screen was replaced to
				// show it.
				FragmentManager fm = getFragmentManager();
				fm.popBackStack();
			}
		});
		TextView topNavText = (TextView) getActivity().findViewById(R.id.top_nav_txt);
		// Clears any back label that an earlier screen left in the shared bar.
		topNavText.setText("");

		topTitle = (TextView) getActivity().findViewById(R.id.top_title);
	}
}
