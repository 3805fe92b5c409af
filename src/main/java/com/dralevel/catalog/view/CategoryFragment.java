/*
 * Builds a category screen whose content depends on the menu id m_menu, from 1 to 8.
 * onActivityCreated picks the header image, title and table name, then loads parallel string
 * arrays named after the id and adds one row per entry to ll_category_list. Rows with a non-empty
 * sub-array get a nested list of buttons, and other rows open a ContentsFragment directly. Both
 * paths end in toContentsFragment, which replaces the fragment_field container and records the
 * change on the back stack. m_menu must come from setCategoryId or the saved bundle before the
 * views are built, because every resource lookup depends on it.
 */
package com.dralevel.catalog.view;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralevel.catalog.R;

public class CategoryFragment extends Fragment implements TopMenuBar  {

	private LinearLayout ll_category_list;
	private View view;
	/**
	 * Menu id, defaulting to 1; it drives the switch in onActivityCreated and is appended to
	 * resource names such as category_menu_name_1.
	 */
	private int m_menu = 1;
	/**
	 * Parallel arrays: index i of m_title, m_value and m_img describe the same row, so the value
	 * and image arrays need at least as many entries as m_title.
	 */
	private String[] m_title;
	private String[] m_value;
	private String[] m_img;
	private String mTopTitle;
	/**
	 * Taken from the db_table_name string for the current menu and handed to every
	 * ContentsFragment opened from here.
	 */
	private String tableName;

	public CategoryFragment() {
		// Required empty public constructor
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	/**
	 * Only m_menu and tableName are saved; titles and arrays are rebuilt from m_menu in
	 * onActivityCreated.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("m_menu", m_menu);
		outState.putString("tableName", tableName);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The bundle is null on first creation, so the default id or the one from setCategoryId
		// stays in place.
		if (savedInstanceState != null) {
			m_menu = savedInstanceState.getInt("m_menu");
			tableName = savedInstanceState.getString("tableName");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		view = inflater.inflate(R.layout.categorymenu, container, false);
		return view;
	}
	
	/**
	 * Must be called before onActivityCreated runs; a later call changes the id but does not
	 * rebuild the rows.
	 */
	public void setCategoryId(int id) {
		m_menu = id;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// view was stored by onCreateView, which runs before this callback, so these lookups
		// search the inflated layout.
		ll_category_list = (LinearLayout) view.findViewById(R.id.ll_category_list);
		ImageView cateImg = (ImageView) view.findViewById(R.id.category_title_img);
		TextView cateTitle = (TextView) view.findViewById(R.id.category_title_txt);
		
		// Only ids 1 to 8 assign mTopTitle, and the replace call below dereferences it, so the id
		// is expected to be in that range.
		switch (m_menu) {
		case 1:
			cateImg.setImageResource(R.drawable.subcategory_image_a);
			mTopTitle = getString(R.string.main_menu_title_1);
			tableName = getString(R.string.db_table_name_1);
			break;
		case 2:
			cateImg.setImageResource(R.drawable.subcategory_image_b);
			mTopTitle = getString(R.string.main_menu_title_2);
			tableName = getString(R.string.db_table_name_2);
			break;
		case 3:
			cateImg.setImageResource(R.drawable.subcategory_image_c);
			mTopTitle = getString(R.string.main_menu_title_3);
			tableName = getString(R.string.db_table_name_3);
			break;
		case 4:
			cateImg.setImageResource(R.drawable.subcategory_image_d);
			mTopTitle = getString(R.string.main_menu_title_4);
			tableName = getString(R.string.db_table_name_4);
			break;
		case 5:
			cateImg.setImageResource(R.drawable.subcategory_image_e);
			mTopTitle = getString(R.string.main_menu_title_5);
			tableName = getString(R.string.db_table_name_5);
			break;
		case 6:
			cateImg.setImageResource(R.drawable.subcategory_image_f);
			mTopTitle = getString(R.string.main_menu_title_6);
			tableName = getString(R.string.db_table_name_6);
			break;
		case 7:
			cateImg.setImageResource(R.drawable.subcategory_image_g);
			mTopTitle = getString(R.string.main_menu_title_7);
			tableName = getString(R.string.db_table_name_7);
			break;
		case 8:
			cateImg.setImageResource(R.drawable.subcategory_image_h);
			mTopTitle = getString(R.string.main_menu_title_8);
			tableName = getString(R.string.db_table_name_8);
			break;
		}
		// Titles may contain line breaks; they are flattened so the header shows one line, and
		// this flattened title is what later goes to ContentsFragment.
		mTopTitle = mTopTitle.replace("\n", " ");
		cateTitle.setText(mTopTitle);
		// setArray must fill the arrays before setCategoryMenu reads them.
		setTopMenu();
		setArray();
		setCategoryMenu();
	}

	private void setArray() {
		// Arrays are found by name at run time: with m_menu 3 the names are category_menu_name_3,
		// category_menu_value_3 and category_menu_image_3. getIdentifier returns 0 when no such
		// resource exists, and getStringArray then throws.
		int resId = getResources().getIdentifier(
				"category_menu_name_" + m_menu, "array",
				getActivity().getPackageName());
		m_title = getResources().getStringArray(resId);
		resId = getResources().getIdentifier("category_menu_value_" + m_menu, "array",
				getActivity().getPackageName());
		m_value = getResources().getStringArray(resId);
		resId = getResources().getIdentifier("category_menu_image_" + m_menu, "array",
				getActivity().getPackageName());
		m_img = getResources().getStringArray(resId);
	}

	private void setCategoryMenu() {
		// Both branches call addSingleMenu, so every id builds the same kind of list.
		switch (m_menu) {
		case 1:
			addSingleMenu();
			break;
		default:
			addSingleMenu();
			break;
		}
	}

	private boolean isLandMode() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
	
	/**
	 * scaledDensity is density times the user font scale, so this is true only when the product is
	 * exactly 1.0, for example an mdpi screen at default font size; a font scale of 1.1 on that
	 * screen gives false.
	 */
	private boolean isTabDevice() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		return (dm.scaledDensity == 1.0f);
	}
	
	/**
	 * True only when density times font scale is exactly 3.0, as on an xxhdpi screen at default
	 * font size.
	 */
	private boolean isXXhdpiDevice() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		return (dm.scaledDensity == 3.0f);
	}

	private void addSingleMenu() {

		if (m_title.length == 0)
			return;

		for (int i = 0; i < m_title.length; i++) {

			LinearLayout ll_category_wrap = new LinearLayout(getActivity());
			LinearLayout.LayoutParams llwrapParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Plain int sizes and margins are pixels, not dp, so they do not scale with density;
			// the device checks below swap in larger values for specific densities.
			llwrapParams.setMargins(0, 0, 0, 18);
			// In landscape the first row also gets a 53 px top margin; later rows keep only the 18
			// px bottom gap.
			if (isLandMode() && i == 0)	//land mode first item
				llwrapParams.setMargins(0, 53, 0, 18);
			ll_category_wrap.setLayoutParams(llwrapParams);
			ll_category_wrap.setBackgroundResource(R.drawable.style_btn_sub_menu_single);
			ll_category_wrap.setOrientation(LinearLayout.VERTICAL);
			// The wrapper takes on the pressed state of its children, so its selector background
			// reacts when the inner row is touched.
			ll_category_wrap.setAddStatesFromChildren(true); 

			LinearLayout ll_category = new LinearLayout(getActivity());
			LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			llParams.gravity = Gravity.TOP;
			ll_category.setLayoutParams(llParams);
			ll_category.setOrientation(LinearLayout.HORIZONTAL);

			TextView txt_category_title = new TextView(getActivity());
			LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(345,
					LayoutParams.WRAP_CONTENT);
			if (isXXhdpiDevice()) 
				txtParams = new LinearLayout.LayoutParams(530, LayoutParams.WRAP_CONTENT);
			// With weight 1 the text takes the row's leftover width and pushes the image to the
			// right end.
			txtParams.weight = 1;
			txtParams.setMargins(0, 0, 0, 0);
			txt_category_title.setLayoutParams(txtParams);
			txt_category_title.setPadding(85, 31, 5, 31);
			if (isXXhdpiDevice()) 
				txt_category_title.setPadding(100, 45, 50, 45);
			txt_category_title.setText(m_title[i]);
			txt_category_title.setTextScaleX(0.95f);
			txt_category_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			if (isTabDevice()) 
				txt_category_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
			ColorStateList textColor = getResources().getColorStateList(
					R.color.category_title);
			txt_category_title.setTextColor(textColor);

			ImageView img_title = new ImageView(getActivity());
			LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			imgParams.setMargins(0, 0, 0, 0);
			imgParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
			img_title.setLayoutParams(imgParams);
			img_title.setPadding(0, 0, 88, 0);
			// m_img holds drawable names that are resolved by name.
			img_title.setImageResource(getResources().getIdentifier(m_img[i], "drawable", getActivity().getPackageName()));
			img_title.setScaleType(ScaleType.CENTER);

			// The text follows the pressed state of ll_category, so the category_title color list
			// changes with the row.
			txt_category_title.setDuplicateParentStateEnabled(true);
			
			ll_category.addView(txt_category_title);
			ll_category.addView(img_title);
			ll_category_wrap.addView(ll_category);

			// A final copy of i lets the anonymous listener capture the index.
			final int selId = i;

			// Sub-array names are 1-based while i is 0-based: with m_menu 3 and i 1 this looks up
			// category_submenu_name_3_2.
			int resId = getResources().getIdentifier(
					"category_submenu_name_" + m_menu + "_" + (i + 1),
					"array", getActivity().getPackageName());
			String[] strArray = getResources().getStringArray(resId);

			// A non-empty sub-array adds a nested button list and leaves the row without a click
			// listener; an empty one makes the row open contents directly, passing m_value[i] both
			// as code and as subtype.
			if (strArray.length != 0) {
				ll_category_wrap.addView(addSubMenu(m_title[i], i + 1, m_value[i]));
			} else {
				ll_category.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						toContentsFragment(m_title[selId], m_value[selId],
								mTopTitle, null, m_value[selId], m_title[selId]);
					}
				});
			}
			
			ll_category_list.addView(ll_category_wrap);
		}
	}

	/**
	 * Builds one vertical list of buttons for row subId of the current menu from the
	 * category_submenu_name_ and category_submenu_value_ arrays with the same suffix. Returns null
	 * when the name array is empty; the only caller checks that case first.
	 */
	private LinearLayout addSubMenu(final String parentCategory, final int subId, final String subtypeTitle) {
		final LinearLayout ll_sub;

		int resId = getResources().getIdentifier(
				"category_submenu_name_" + m_menu + "_" + subId, "array", getActivity()
						.getPackageName());
		final String[] subTitle = getResources().getStringArray(resId);

		if (subTitle.length == 0) 
			return null;

		resId = getResources().getIdentifier(
				"category_submenu_value_" + m_menu + "_" + subId, "array", getActivity()
						.getPackageName());
		// Read at the same index as subTitle, so it needs at least as many entries.
		final String[] subMenuValue = getResources().getStringArray(resId);

		ll_sub = new LinearLayout(getActivity());
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The negative top margin of 7 px pulls the list up against the row above it.
		llParams.setMargins(0, -7, 0, 47);
		ll_sub.setLayoutParams(llParams);
		ll_sub.setOrientation(LinearLayout.VERTICAL);
		ll_sub.setAddStatesFromChildren(true);

		for (int i = 0; i < subTitle.length; i++) {

			Button btn_sub_menu = new Button(getActivity());
			LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, 74);
			btnParams.setMargins(86, 0, 76, 6);
			btn_sub_menu.setLayoutParams(btnParams);
			btn_sub_menu.setBackgroundResource(R.drawable.style_btn_sub_menu_sub);
			
			btn_sub_menu.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			btn_sub_menu.setPadding(37, 0, 0, 0);
			btn_sub_menu.setText(subTitle[i]);
			btn_sub_menu.setTextScaleX(0.95f);
			// The value is also kept as the tag, but the click handler reads it from subMenuValue.
			btn_sub_menu.setTag(subMenuValue[i]);

			ColorStateList btnTextColor = getResources().getColorStateList(
					R.color.sub_menu_title);
			btn_sub_menu.setTextColor(btnTextColor);
			btn_sub_menu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			if (isTabDevice())
				btn_sub_menu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);

			final int selId = i;

			btn_sub_menu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Sub buttons pass the parent row title as parentCategory, whereas top-level
					// rows pass null.
					toContentsFragment(subTitle[selId], subMenuValue[selId], mTopTitle,
							parentCategory, subtypeTitle, subTitle[selId]);
				}
			});

			ll_sub.addView(btn_sub_menu);
		}
		
		return ll_sub;
	}

	/**
	 * Creates a ContentsFragment for the chosen entry, hands it the strings plus this fragment's
	 * tableName, and swaps it into fragment_field with slide animations; popping the back stack,
	 * as the top bar does, brings this list back.
	 */
	private void toContentsFragment(String title, String code,
			String topTitle, String parentCategory, String subtype, String subsubtype) {

		ContentsFragment cFragment = new ContentsFragment();
		cFragment.setContents(title, code, topTitle, parentCategory, tableName, topTitle, subsubtype);
		
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left, R.anim.activity_slide_in_left, R.anim.activity_slide_out_right); // 애니메이션 설정
		ft.replace(R.id.fragment_field, cFragment);
		ft.addToBackStack(null);	//백스택에 넣는거라서, 백할경우 순차적으로 빠져나감. 
		ft.commit();
		
	}

	/**
	 * Reuses the activity's top bar: it is made visible, its nav area pops the back stack, and its
	 * labels are reset. The activity views exist by the time onActivityCreated calls this.
	 */
	@Override
	public void setTopMenu() 
	{
		getActivity().findViewById(R.id.top_root).setVisibility(View.VISIBLE);
		
		LinearLayout top_nav = (LinearLayout) getActivity().findViewById(R.id.top_nav);
		// Setting the listener replaces any earlier one on top_nav, so the bar always acts for the
		// fragment that set it up last.
		top_nav.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentManager fm = getFragmentManager();
				fm.popBackStack();
			}
		});
		((TextView) getActivity().findViewById(R.id.top_nav_txt)).setText("Home");
		((TextView) getActivity().findViewById(R.id.top_title)).setText("");
	}
}
