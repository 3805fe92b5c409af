/*
 * Runs the home screen: nine menu tiles and a language button, plus a language dialog that opens
 * on its own while no language code is stored. A language confirmed in the dialog is written to
 * the "language" preferences file under "langCode" and applied to the activity's resources by
 * setLanguage. onActivityCreated reads the stored code, applies it, and reopens the dialog if it
 * was showing when state was saved. onSaveInstanceState records the dialog's indices and closes
 * it. Tiles 1 to 8 replace this fragment with a CategoryFragment for that number, and tile 9 with
 * SalesNetwork, each on the back stack; the shared top bar is hidden here.
 */
package com.dralevel.catalog.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dralevel.catalog.R;

import java.util.Locale;

public class HomeFragment extends Fragment implements OnClickListener, TopMenuBar{

	// [S] Dialog variables
	private static final CharSequence langs[] = {"English", "Korean", "Chinese"};
	private static final CharSequence langCode[] = {"en", "kr", "zh"};
	/**
	 * The language dialog last built; showLocationPopUp replaces it each time it runs.
	 */
	private AlertDialog mBuilder;
	private boolean isPopUpOpen = false;
	/**
	 * langIndex is the language in effect, selectedIndex the row ticked in an open dialog that has
	 * not yet been confirmed with OK.
	 */
	private int langIndex = 0;
	private int selectedIndex = 0;
	/**
	 * Holds the dialog's saved indices while a reopen is pending; null when the dialog was not
	 * showing at save time.
	 */
	private Bundle mBundle = null;
	// [E] Dialog variables
	private final String LANGUAGE = "language";
	private final String LANGCODE = "langCode";
	
	// inflate and decorate activity
	private View view;
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);	
		// The keys are written only while the dialog is visible, so a bundle with isPopUpOpen true
		// always carries both indices.
		if(mBuilder != null && mBuilder.isShowing()){
			isPopUpOpen = true;
			outState.putBoolean("isPopUpOpen", isPopUpOpen);
			outState.putInt("langIndex", langIndex);
			outState.putInt("selectedIndex", selectedIndex);
			// The dialog is bound to the current activity and is closed here; onActivityCreated
			// builds a new one from the saved indices.
			mBuilder.dismiss();
			// Kept on the instance as well, so an instance that stays alive can reopen the dialog
			// from mBundle in onActivityCreated.
			mBundle = outState;
		} else{
			// Clearing these stops an old bundle from reopening the dialog on a later
			// onActivityCreated.
			isPopUpOpen = false;
			mBundle = null;
		}
	}
	
	@Override
	public void onAttach(final Activity act) {
		super.onAttach(act);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		
		// Inflate the layout for this fragment
		view = inflater.inflate(R.layout.home, container, false);
		
		return view;
	}

	@Override
	public void onActivityCreated(
			Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// A new instance made from saved state (not the retained one) takes the dialog's state
		// from savedInstanceState.
		if(mBundle == null && savedInstanceState != null && savedInstanceState.getBoolean("isPopUpOpen")){
			mBundle = savedInstanceState;
			isPopUpOpen = true;
		}
		
		// An empty result means no language has been confirmed yet, which leads to the first-run
		// dialog below.
		String lang = getLocationCode();
		
		if(lang != null && !lang.equals("")){
			// Example: stored "zh" matches at i = 2, so both indices become 2 and
			// setLanguage("zh") runs. A code that matches no entry leaves the indices unchanged, 0
			// at first, so English is applied.
			for(int i=0; i<langCode.length; i++){
				if(langCode[i].equals(lang)){
					langIndex = i;
					selectedIndex = i;
				}
			}
			setLanguage(langCode[langIndex].toString());
			
			// The saved indices replace the ones just taken from preferences, so a reopened dialog
			// shows the row that was ticked but not yet confirmed.
			if(mBundle != null){
				langIndex = mBundle.getInt("langIndex");
				selectedIndex = mBundle.getInt("selectedIndex");
				if( isPopUpOpen ){
					showLocationPopUp(selectedIndex);
				}
			}
		}else{
			// First run: the dialog opens with English ticked. Nothing is stored until OK, so
			// cancelling brings the dialog back the next time this method runs.
			showLocationPopUp(0);
		}
		
		Button btnLocation = (Button) view.findViewById(R.id.btn_main_menu_location);
		
		LinearLayout main_menu_layout_1 = (LinearLayout) view.findViewById(R.id.main_menu_layout_1);
		LinearLayout main_menu_layout_2 = (LinearLayout) view.findViewById(R.id.main_menu_layout_2);
		LinearLayout main_menu_layout_3 = (LinearLayout) view.findViewById(R.id.main_menu_layout_3);
		LinearLayout main_menu_layout_4 = (LinearLayout) view.findViewById(R.id.main_menu_layout_4);
		LinearLayout main_menu_layout_5 = (LinearLayout) view.findViewById(R.id.main_menu_layout_5);
		LinearLayout main_menu_layout_6 = (LinearLayout) view.findViewById(R.id.main_menu_layout_6);
		LinearLayout main_menu_layout_7 = (LinearLayout) view.findViewById(R.id.main_menu_layout_7);
		LinearLayout main_menu_layout_8 = (LinearLayout) view.findViewById(R.id.main_menu_layout_8);
		LinearLayout main_menu_layout_9 = (LinearLayout) view.findViewById(R.id.main_menu_layout_9);
		
		// The button and all nine tiles share onClick, which tells them apart by view id.
		btnLocation.setOnClickListener(this);
		
		main_menu_layout_1.setOnClickListener(this);
		main_menu_layout_2.setOnClickListener(this);
		main_menu_layout_3.setOnClickListener(this);
		main_menu_layout_4.setOnClickListener(this);
		main_menu_layout_5.setOnClickListener(this);
		main_menu_layout_6.setOnClickListener(this);
		main_menu_layout_7.setOnClickListener(this);
		main_menu_layout_8.setOnClickListener(this);
		main_menu_layout_9.setOnClickListener(this);
		
		setTopMenu();
	}

	/**
	 * commit() writes synchronously, so a getLocationCode call made right after this returns the
	 * new code.
	 */
	private void saveLocationSetting(String langCode) {
	
		SharedPreferences prefs =getActivity().getSharedPreferences(LANGUAGE, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putString(LANGCODE, langCode);
		ed.commit();

	}
	
	private String getLocationCode() {
	
		SharedPreferences prefs = getActivity().getSharedPreferences(LANGUAGE, Context.MODE_PRIVATE);
		// The default "" stands for no stored language.
		String localeCode = prefs.getString(LANGCODE, "");
		
		return localeCode;
	}
	
	/**
	 * Builds and shows the language dialog with row index ticked. Row taps only record the choice;
	 * OK applies and stores it, and cancel changes nothing.
	 */
	private void showLocationPopUp(final int index){
		// The pending choice starts from the shown one, so OK on an untouched dialog does not apply
		// a choice left over from a cancelled one.
		selectedIndex = index;
		mBuilder = new AlertDialog.Builder(getActivity())
				.setTitle(getString(R.string.home_select_language))
				.setSingleChoiceItems(langs, index,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								selectedIndex = which;
							}
						})
				.setPositiveButton(getString(R.string.alert_popup_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Example: Korean ticked (selectedIndex 1) makes langIndex 1,
								// stores "kr", then applies locale "kr". Views that are already
								// inflated keep their old text; only resources loaded afterwards
								// use the new locale.
								isPopUpOpen = false;
								langIndex = selectedIndex;
								saveLocationSetting(langCode[selectedIndex].toString());
								setLanguage(langCode[selectedIndex].toString());
								
							}
						})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling leaves langIndex and the stored preference as they were.
						isPopUpOpen = false;
					}})
				.create();
		mBuilder.show();
	}

	/**
	 * Sets both the JVM default locale and the base context's resource configuration, so later
	 * string lookups resolve in the chosen language.
	 */
	private void setLanguage(String langCode){
		Locale locale = new Locale(langCode);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
	}
	
	@Override
	public void onClick(final View v) {
		int id = v.getId();
		// 0 means no tile was pressed; the language button leaves it at 0, so no navigation
		// follows.
		int sel_menu = 0;
		
		switch (id) {
		case R.id.main_menu_layout_1: 
			sel_menu = 1; break;
		case R.id.main_menu_layout_2:
			sel_menu = 2; break;
		case R.id.main_menu_layout_3:
			sel_menu = 3; break;
		case R.id.main_menu_layout_4:
			sel_menu = 4; break;
		case R.id.main_menu_layout_5:
			sel_menu = 5; break;
		case R.id.main_menu_layout_6:
			sel_menu = 6; break;
		case R.id.main_menu_layout_7:
			sel_menu = 7; break;
		case R.id.main_menu_layout_8:
			sel_menu = 8; break;
		case R.id.main_menu_layout_9:
			sel_menu = 9; break;
		case R.id.btn_main_menu_location :
			showLocationPopUp(langIndex);
			break;
		}
		
		// Tile numbers 1 to 8 become the category id, so tile 3 opens CategoryFragment with
		// setCategoryId(3); tile 9 opens SalesNetwork instead.
		if(sel_menu != 0 && sel_menu != 9) {
			CategoryFragment cFragment = new CategoryFragment();
			cFragment.setCategoryId(sel_menu);
			FragmentTransaction ft = this.getActivity().getSupportFragmentManager().beginTransaction();
			// The four animations are enter, exit, pop-enter and pop-exit, so going back slides
			// the screens in the opposite direction.
			ft.setCustomAnimations(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left, R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
			ft.replace(R.id.fragment_field, cFragment);
			// Putting the replace on the back stack lets back navigation return to this screen.
			ft.addToBackStack(null);
			ft.commit();
		} else if(sel_menu == 9){
			SalesNetwork sFragement = new SalesNetwork();
			FragmentTransaction ft = this.getActivity().getSupportFragmentManager().beginTransaction();
			ft.setCustomAnimations(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left, R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
			ft.replace(R.id.fragment_field, sFragement);
			ft.addToBackStack(null);
			ft.commit();			
		}
	}

	@Override
	public void setTopMenu() {
		LinearLayout rootView = (LinearLayout) getActivity().findViewById(R.id.top_root);
		// INVISIBLE hides the top bar but keeps its space in the layout.
		rootView.setVisibility(View.INVISIBLE);
	}
}
