/*
 * Activity that hosts every screen as a fragment in fragment_field and routes the bottom buttons
 * and the options menu to those fragments. Before each push, the breadcrumb short title of the top
 * back-stack entry is read, and nothing is added if the requested screen is already on top. A
 * search popup collects a query and pushes a SearchResult, replacing an earlier result instead of
 * stacking it. Whether the popup was open, and its typed text, are kept in fields.
 * onSaveInstanceState dismisses the popup and saves both values, and onCreate or onRestart shows
 * it again with that text.
 */
package com.dralevel.catalog.view;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dralevel.catalog.MainActivity;
import com.dralevel.catalog.R;
import com.dralevel.catalog.common.DBManager;

public class BaseActivity extends FragmentActivity implements View.OnClickListener
{
	private Button btn_home, btn_ledintro, btn_bookmark, btn_search;
	private LinearLayout bottom_ll_home, bottom_ll_ledintro, bottom_ll_bookmark, bottom_ll_search;
	
	/**
	 * Created by DBInit on every onCreate, before any view or fragment is set up.
	 */
	public DBManager dbHelper;
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	//  define variable for saveing search focus for android activity life cycle
	//  
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private boolean isshowingSearchPopup = false;
	/**
	 * Kept equal to the popup's input by its TextWatcher, so the last typed text can be saved and
	 * restored.
	 */
	private String txtshowingSearchPopup = "";
	/**
	 * Null whenever no popup exists, because the dismiss listener clears it.
	 */
	private PopupWindow serachPopUp;

	
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	//  method definition for saving state of search focus
	//  
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    
	    // The keys are written only when a popup reference exists; otherwise onCreate's getBoolean
	    // returns false and nothing is shown again.
	    if (serachPopUp != null)
		{
			isshowingSearchPopup = false;
			if (serachPopUp.isShowing() == true)
			{
				// dismiss runs the dismiss listener right away, which resets the flag and the
				// reference; setting the flag after this call keeps the saved value true.
				serachPopUp.dismiss();
				isshowingSearchPopup = true;
			}
	    	outState.putBoolean("isshowingSearchPopup", isshowingSearchPopup) ;
	    	outState.putString("txtshowingSearchPopup", txtshowingSearchPopup);
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// The activity came back without being recreated, so onCreate does not show again the
		// popup that onSaveInstanceState dismissed.
		if (isshowingSearchPopup)
		{
			showSearchBar(txtshowingSearchPopup);
		}
	}
 

	///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	//  default initialization of activity, and add basic fragment, home view
	//  
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		
		// The database is checked and updated before any fragment can query it.
		DBInit();
		 
		bottom_ll_home = (LinearLayout) findViewById(R.id.bottom_ll_home);
		bottom_ll_ledintro = (LinearLayout) findViewById(R.id.bottom_ll_ledintro);
		bottom_ll_bookmark = (LinearLayout) findViewById(R.id.bottom_ll_bookmark);
		bottom_ll_search = (LinearLayout) findViewById(R.id.bottom_ll_search);

		btn_home = (Button)findViewById(R.id.bottom_btn_home);
		btn_home.setOnClickListener(this);

		btn_ledintro  = (Button)findViewById(R.id.bottom_btn_ledintro);
		btn_ledintro.setOnClickListener(this);

		btn_bookmark  = (Button)findViewById(R.id.bottom_btn_bookmark);
		btn_bookmark.setOnClickListener(this);

		btn_search  = (Button)findViewById(R.id.bottom_btn_search);
		btn_search.setOnClickListener(this);

		// A restored activity gets its fragments back from the fragment manager, so only the
		// search popup is restored here; getString yields null if the key was never written, which
		// showSearchBar accepts.
		if (savedInstanceState != null)
		{
			//...retrieve previous search view if activity is paused before
			isshowingSearchPopup = savedInstanceState.getBoolean("isshowingSearchPopup");
			txtshowingSearchPopup = savedInstanceState.getString("txtshowingSearchPopup");
			if (isshowingSearchPopup == true)
			{				
				showSearchBar(txtshowingSearchPopup);
			}
		}else
		{
			// Added without addToBackStack, so home is the stack's root and Back from it leaves
			// the activity.
			HomeFragment homeFragment = new HomeFragment();
			homeFragment.setRetainInstance(true);

			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			// Arguments are enter, exit, pop-enter and pop-exit; the home screen's own entry has
			// no animation.
			ft.setCustomAnimations(0, R.anim.activity_slide_out_left, R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
			ft.add(R.id.fragment_field, homeFragment);
			ft.commit();
		}
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////
	//
	//  descript DBInit method for buliding process
	//  
	///////////////////////////////////////////////////////////////////////////////////////////
	private void DBInit()
	{
		///////////////////////////////////////////////////////
		//
		//////// process for DB initialize
		//////////////////////////////////////////////////////
		dbHelper = new DBManager(getApplicationContext());
		// The database is opened and closed once; the version from getNewDBVersion is then passed
		// to checkUpdateDB.
		dbHelper.openDatabase();
		dbHelper.closeDatabase();
		
		int dbversion = dbHelper.getNewDBVersion();
		dbHelper.checkUpdateDB(dbversion);
	}
 
	
	////////////////////////////////////////////////////////////////////////////////////////////
	//
	//  define onclick event for homa, led intro, booksmark, search buttons
	//  
	///////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onClick(View v) 
	{
		// The short title stays "" when the back stack is empty or its top entry has no title, so
		// every equals check below then fails and the screen is pushed.
		FragmentManager fm = getSupportFragmentManager();
		int backentrycount = fm.getBackStackEntryCount();
		String strBreadCrumbShortTitle = "";
		if (backentrycount != 0) {
			FragmentManager.BackStackEntry backEntry = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1);
			if(backEntry.getBreadCrumbShortTitle() != null){
				strBreadCrumbShortTitle = backEntry.getBreadCrumbShortTitle().toString();
			}
		}
		
		switch (v.getId())
		{
		case R.id.bottom_btn_home:
			// Home does not pop the stack; it ends this activity and starts MainActivity with
			// m_int set to 1 and the "pass" extra.
			finish();
			MainActivity.m_int = 1;
    	    Intent intent = new Intent(BaseActivity.this, MainActivity.class);
    	    intent.putExtra("pass", true);
    	    startActivity(intent);
    	    overridePendingTransition(R.anim.activity_in_out, R.anim.activity_in_out);
			break;
		case R.id.bottom_btn_ledintro:
			
			// Tapping LED intro twice pushes one entry: the second tap finds "ledintro" on top and
			// does nothing.
			if ( strBreadCrumbShortTitle.equals( "ledintro") == false)
			{
				AboutFragment aboutFragment = new AboutFragment();
				aboutFragment.setAboutType(1);
				aboutFragment.setRetainInstance(true);
				
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.setBreadCrumbShortTitle("ledintro");
				ft.replace(R.id.fragment_field, aboutFragment);
				ft.addToBackStack(null);
				ft.commit();
			}
			break;
		case R.id.bottom_btn_bookmark:			
			if ( strBreadCrumbShortTitle.equals( "bookmark") == false)
			{
				Bookmark bFragment = new Bookmark();
				
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.setBreadCrumbShortTitle("bookmark");
				ft.replace(R.id.fragment_field, bFragment);
				ft.addToBackStack(null);
				ft.commit();
			}
			break;
		case R.id.bottom_btn_search:
			// Null means the popup opens with an empty input.
			showSearchBar(null);
			break;
		default:
			break;
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	//  show search input popup
	//  
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	private void showSearchBar(String serchtext)
	{
		// The activity's own fragment field is the anchor for showAtLocation and gives it the
		// window token once the activity's window is attached.
		final View anchor = findViewById(R.id.fragment_field);
		// A new popup and content view are built on every call, and the new instance replaces any
		// earlier reference in serachPopUp.
		final View contentView = View.inflate(this, R.layout.search_input_bar_view, null);
		final EditText searchInput = (EditText) contentView.findViewById(R.id.search_bar_edit);
		final Button actionButton = (Button) contentView.findViewById(R.id.search_bar_btn);
		final LinearLayout ll_search_root = (LinearLayout) contentView.findViewById(R.id.search_input_root);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int height = dm.heightPixels;
		
		// Create the PopupWindow
		serachPopUp = new PopupWindow(anchor.getContext());
		serachPopUp.setBackgroundDrawable(new BitmapDrawable());
		serachPopUp.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// The popup is the screen height minus 50 pixels, or the full height when scaledDensity is
		// 1.0f; a 1280-pixel screen gives 1230 or 1280.
		serachPopUp.setHeight( height - 50 /*pixels, */ );
	    if (dm.scaledDensity == 1.0f) {
            serachPopUp.setHeight(height);
	    }
		// Focusable lets the EditText receive keys, outside touches dismiss the popup, and the
		// soft keyboard is asked to stay visible.
		serachPopUp.setFocusable(true);
		serachPopUp.setOutsideTouchable(true);
		serachPopUp.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		
		// Set content view
		serachPopUp.setContentView(contentView);
		serachPopUp.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// The reference and the flag are cleared on every dismissal, so neither
				// onSaveInstanceState nor onRestart brings back a popup the user closed.
				serachPopUp = null;
				isshowingSearchPopup = false;
			}
		});
		
		// InSearch bar default text set
		if (serchtext != null && serchtext.equals("") == false)
		{
			searchInput.setText(serchtext);
		}
		
		// Search input text change listener
		searchInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { 
			}			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Updates on every edit, so onSaveInstanceState always stores the current text.
				txtshowingSearchPopup = searchInput.getText().toString();
			}
		});

		// Search popup close listener
		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() { 
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Any editor action closes the popup, but only IME_ACTION_SEARCH with non-empty
				// text starts a search.
				serachPopUp.dismiss();
				//Search action
				if (actionId == EditorInfo.IME_ACTION_SEARCH) { 
					// The length check runs before trim, so input of only spaces passes it and is
					// searched as an empty string.
					if (v.getText().length() >0)
					{
						toSearchResult(v.getText().toString().trim());
					}
				}
				return true;
			}
		});
		
		//if pressed outside of searchbar input, then search view closes
		ll_search_root.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// A tap on the root layout around the input closes the popup without searching.
				serachPopUp.dismiss();
			}
		});
		
		searchInput.requestFocus();

		//Search buton click listener
		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button searches first and then dismisses; with an empty input it does
				// nothing and the popup stays open.
				if (searchInput.getText().length() >0)
				{
					toSearchResult(searchInput.getText().toString().trim());
					serachPopUp.dismiss();
				}
			}
		});

		FrameLayout fl = (FrameLayout) findViewById(R.id.fragment_field);
		try {
			// Posting delays showAtLocation until the field's current message has been handled;
			// the popup appears 50 pixels from the top.
			fl.post(new Runnable() {
				public void run() {
					serachPopUp.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 50);
					
				}
			});
		}catch (Exception e)
		{
			// If posting on the field throws, the same show is posted on the popup's content view.
			contentView.post(new Runnable() {
				public void run() {
					serachPopUp.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 50); 
				}
			});
		}
	}

	
	private void toSearchResult(String query)
	{		
		// Same top-entry check as onClick; when a result is on top, it is popped before the new
		// one is pushed.
		FragmentManager fm = getSupportFragmentManager();
		int backentrycount = fm.getBackStackEntryCount();
		String strBreadCrumbShortTitle = "";
		if (backentrycount != 0) {
			FragmentManager.BackStackEntry backEntry = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1);
			if(backEntry.getBreadCrumbShortTitle() != null){
				strBreadCrumbShortTitle = backEntry.getBreadCrumbShortTitle().toString();
			}
		}
		
		//search result page doesn't stack for several search
		if ( strBreadCrumbShortTitle.equals( "searchresult") == true)
		{
			//use popBackStack
			fm.popBackStack();
		}
		
		// popBackStack is queued and runs before the commit below, so after three searches the
		// stack holds one "searchresult" entry, not three.
		SearchResult sFragment = new SearchResult();

		sFragment.setSearchQuery(query);
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setBreadCrumbShortTitle("searchresult");
		ft.replace(R.id.fragment_field, sFragment);
		ft.addToBackStack(null);
		ft.commit();
	}
	
	
	//////////////////////////////////////////////////////////////////////////////////////////////////
	//
	//  define option action, when user click contents icon of activity headear bar of back
	//
	/////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Every handled item returns true, whether or not a screen was pushed; unknown items go to
		// the superclass.
		boolean result;

		FragmentManager fm = getSupportFragmentManager();
		int backentrycount = fm.getBackStackEntryCount();
		String strBreadCrumbShortTitle = "";
		if (backentrycount != 0) {
			FragmentManager.BackStackEntry backEntry = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1);
			if(backEntry.getBreadCrumbShortTitle() != null){
				strBreadCrumbShortTitle = backEntry.getBreadCrumbShortTitle().toString();
			}
		}
		switch (item.getItemId())
		{
		case R.id.menu_home:
			finish();
			MainActivity.m_int = 1;
    	    Intent intent = new Intent(BaseActivity.this, MainActivity.class);
    	    intent.putExtra("pass", true);
    	    startActivity(intent);
    	    overridePendingTransition(R.anim.activity_in_out, R.anim.activity_in_out);
			result = true;
			break;

			//about samsung
		case R.id.menu_about_samsung:
			// Uses a separate "aboutsamsung" title, so choosing this item while the LED intro is
			// on top still pushes a second AboutFragment, this time with type 2.
			if ( strBreadCrumbShortTitle.equals( "aboutsamsung") == true)
				result =true;
			else
			{
				AboutFragment aboutFragment = new AboutFragment();
				aboutFragment.setAboutType(2);
				aboutFragment.setRetainInstance(true);
	
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.setBreadCrumbShortTitle("aboutsamsung");
				ft.replace(R.id.fragment_field, aboutFragment);
				ft.addToBackStack(null);
				ft.commit();
				result = true;
			}
			break;

			//bookmark
		case R.id.menu_bookmark:
			if ( strBreadCrumbShortTitle.equals( "bookmark") == true)
				result =true;
			else
			{
				Bookmark bFragment = new Bookmark();
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.setBreadCrumbShortTitle("bookmark");
				ft.replace(R.id.fragment_field, bFragment);
				ft.addToBackStack(null);
				ft.commit();
				result = true;
			}
			break;

			//application info
		case R.id.menu_app_info:
			if ( strBreadCrumbShortTitle.equals( "appinfo") == true)
				result =true;
			else
			{
				ApplicationInfo applicationInfoFragment = new ApplicationInfo();
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.setBreadCrumbShortTitle("appinfo");
				ft.replace(R.id.fragment_field, applicationInfoFragment);
				ft.addToBackStack(null);
				ft.commit();
				result = true;
			}
			break;
		default:
			// Items this menu does not define, such as the home/up item, get the default handling.
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
}
