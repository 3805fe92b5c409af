/*
 * Inflates the application-info layout and, once the host activity exists, takes over the
 * activity's shared top bar. It shows the bar, clears the back-label text, sets the title and
 * makes the navigation area pop the fragment back stack. The top bar is set up in
 * onActivityCreated because it looks up views in the activity, not in this fragment's own layout.
 */
package com.dralevel.catalog.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralevel.catalog.R;

/**
 * Screen with the application's version information, shown in R.id.fragment_field from the
 * options menu and from the about screen.
 */
public class ApplicationInfo extends Fragment implements TopMenuBar {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing false leaves attaching the view to the container to the fragment manager.
		return inflater.inflate(R.layout.applicationinfo, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTopMenu();
	}

	@Override
	public void setTopMenu() {
		getActivity().findViewById(R.id.top_root).setVisibility(View.VISIBLE);

		LinearLayout top_nav = (LinearLayout) getActivity().findViewById(R.id.top_nav);
		// Popping the back stack returns to whatever screen added this fragment, such as the about
		// screen.
		top_nav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStack();
			}
		});
		((TextView) getActivity().findViewById(R.id.top_nav_txt)).setText("");
		((TextView) getActivity().findViewById(R.id.top_title)).setText(R.string.about_led_application_info);
	}
}
