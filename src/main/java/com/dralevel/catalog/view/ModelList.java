/*
 * Lists the products of one category, read from the local SQLite database through CSQLite, as
 * collapsible groups of rows that share a display name, and lets the user filter, bookmark, mail
 * and inspect them. onStart either queries the rows into groupProList or reuses the restored list;
 * addList then turns that list into one GroupListGroupView per group and puts them into
 * llModelList. The filter popup collects one SQL fragment per chosen option in
 * filterPlusQueryArray, alongside the option's row index in filterOptionSetIndexArray; onConfirm
 * joins these fragments into a new query and rebuilds the list. onSaveInstanceState stores the
 * list, the filter state and which popups were open, and onCreate restores them and reopens those
 * popups. setParameter must be called before the fragment starts, because every query and the top
 * bar read the category fields.
 */
package com.dralevel.catalog.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dralevel.catalog.R;
import com.dralevel.catalog.common.CPopUpView;
import com.dralevel.catalog.common.CSQLite;
import com.dralevel.catalog.common.GroupListGroupView;
import com.dralevel.catalog.common.GroupProductPracel;
import com.dralevel.catalog.common.SpecPopUpItem;
import com.dralevel.catalog.common.Utility;

import java.util.ArrayList;
import java.util.Locale;

public class ModelList extends Fragment implements TopMenuBar, CPopUpView.OnBottomMenuListener, CPopUpView.OnPopUpWindowItemClick, GroupListGroupView.onChildViewCheckedChangeListener, GroupListGroupView.onChildViewTitleClickListener, GroupListGroupView.onChildViewButtonClickListener
{
	/**
	 * Root of the inflated layout; it stays null until onCreateView runs, which matters when
	 * showProductSpec is called from onCreate during restoration.
	 */
	private View view;
	
	// for ScreenOrentationChange
	private boolean isScreenOrentationChanged = false;
	
	// category parameter
	private String categoryName;
	/**
	 * Used as the table name in every query and as the prefix of the resource arrays looked up by
	 * name: tableName for labels, tableName_filter for filter types and tableName_column for
	 * column names.
	 */
	private String tableName;
	/**
	 * Together with subsubtype, restricts every query in this class to one category.
	 */
	private String subtype;
	private String subsubtype;
	
	// for bookmark
	private CSQLite csqLite;
	private Button btn_fun_bookmark;
	private Button btn_fun_mail;
	private LinearLayout ll_function_bar;
	/**
	 * Incremented or decremented on each checkbox change and reset to 0 in onStart and
	 * filtModelList; the function bar's visibility comes from a recount of isSelected instead.
	 */
	private int selectedCount = 0;
	/**
	 * Holds either the group views or the single blank "no result" view; both addToModelList and
	 * addBlankList empty it first.
	 */
	private LinearLayout llModelList;
	
	// filter
	private CPopUpView filterWindow;
	/**
	 * Display name of the last row returned by the spec query; it is handed to the TCO fragment.
	 */
	private String tco_displayname = "";
	
	/**
	 * Placeholder text for each filter row, "-" or the min/max string for range rows, built on the
	 * first showFilter call and restored by onReset.
	 */
	private String[] tempOptionDefaultValueArray;
	/**
	 * Current text of each filter row, indexed like the filter rows. It stays null until the first
	 * showFilter call, and that null state is what makes showFilter build the defaults.
	 */
	private String[] tempOptionValueArray;
	/**
	 * Assigned the same array object as tempOptionValueArray in showFilter and onConfirm.
	 */
	private String[] filterOptionValueArray;
	private String[] columnNameArray;
	/**
	 * Row index of the picker dialog that is currently open; the dialog's button handlers read it
	 * instead of capturing itemId.
	 */
	private int filterOptionId;
	/**
	 * Sorted option values of the open picker dialog; the picker's selected index is looked up in
	 * this array.
	 */
	private String[] tempArray;

	/**
	 * SQL " and ..." fragments, one for each filter row that has been set. Position i here and
	 * position i in filterOptionSetIndexArray, which holds the row index as a string, describe the
	 * same filter, so both lists are appended or cleared together.
	 */
	private ArrayList<String> filterPlusQueryArray = new ArrayList<String>();
	private ArrayList<String> filterOptionSetIndexArray = new ArrayList<String>();
	/**
	 * Set true by onConfirm when at least one fragment is applied; while true, getFilterOption
	 * refuses every row, and only onReset clears it.
	 */
	private boolean needResetFilter = false;
	
	// list group view
	private ArrayList<GroupProductPracel> groupProList = new ArrayList<GroupProductPracel>();
	/**
	 * One view per group, where a group's groupId is its index here; addList relies on this list
	 * being empty when it starts.
	 */
	private ArrayList<GroupListGroupView> groupViewList = new ArrayList<GroupListGroupView>();
	
	// product specification
	private PopupWindow specPopUp;
	/**
	 * Partnumber whose specification popup is shown or last shown; it is saved so the popup can be
	 * rebuilt after recreation.
	 */
	private String specPrdouctCode;
	
	private boolean isPopUpOpen =false;
	/**
	 * Filter option dialog currently created; onSaveInstanceState checks it to decide whether to
	 * save the pop_ fields.
	 */
	private AlertDialog mBuilder;
	/**
	 * The pop_ fields mirror the open option dialog (title, row, sorted options, selected index
	 * and, for ranges, the max index) so that onCreate can reopen it with the same picker
	 * positions.
	 */
	private String pop_dlgTitle;
	private int pop_itemId;
	private String[] pop_arrayDate;
	/**
	 * Follows the picker wheel as it turns; in a range dialog it is the min picker's index.
	 */
	private int pop_currentIndex = -1;
	private int pop_currentIndexMax = -1;
	private String pop_filtertype;
	private int pop_exceptindex = -1;
	
	/**
	 * Set true when the user goes from the bookmark alert to the Bookmark fragment, and carried
	 * through saved state.
	 */
	private boolean isNeedRefresh = false;
	
	/**
	 * Must run before the fragment reaches onStart; after recreation, onCreate restores the same
	 * four values from the bundle instead.
	 */
	public void setParameter(String categoryName, String tablename, String subtype, String subsubtype)
	{
		this.categoryName = categoryName;
		this.tableName = tablename;
		this.subtype = subtype;
		this.subsubtype = subsubtype;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}
	
	/**
	 * Saves the list with its selection and expansion state, the category and the filter state.
	 * Each popup that is open is recorded as a "1"/"0" flag and then dismissed; onCreate reopens
	 * those flagged "1".
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		
		outState.putParcelableArrayList("GroupProductList", groupProList);
		outState.putString("categoryName", categoryName);
		outState.putString("tableName", tableName);
		outState.putString("subtype", subtype);
		outState.putString("subsubtype", subsubtype);
		outState.putStringArray("tempOptionValueArray", tempOptionValueArray);
		outState.putStringArray("tempOptionDefaultValueArray", tempOptionDefaultValueArray);
		outState.putStringArrayList("filterPlusQueryArray", filterPlusQueryArray);
		outState.putStringArrayList("filterOptionSetIndexArray", filterOptionSetIndexArray);
		outState.putBoolean("needResetFilter", needResetFilter);
		outState.putString("specPrdouctCode", specPrdouctCode);
		
		if(specPopUp != null)
		{
			if(specPopUp.isShowing()==true)
			{
				outState.putString("showProductSpec", "1");
				specPopUp.dismiss();
				
			}
			else
			{
				outState.putString("showProductSpec", "0");
			}
		}
		else
		{
			outState.putString("showProductSpec", "0");
		}
		
		// Both the CPopUpView and its inner PopupWindow are checked, since the window field is
		// tested separately from the wrapper.
		if(filterWindow != null && filterWindow.mPopUpWindow != null)
		{
			if(filterWindow.mPopUpWindow.isShowing()==true)
			{
				outState.putString("showFilter", "1");
				filterWindow.mPopUpWindow.dismiss();
			}
			else
			{
				outState.putString("showFilter", "0");
			}
		}
		else
		{
			outState.putString("showFilter", "0");
		}
		
		outState.putBoolean("isNeedRefresh", isNeedRefresh);
		// Language code captured at the end of onCreate; onCreate reapplies it on restore.
		outState.putString("locationCode", locationCode);
		
		
		// The pop_ values are written only while the dialog is showing; otherwise the
		// "isPopUpOpen" key is absent and Bundle.getBoolean returns false when restoring.
		if(mBuilder != null)
		{
			if(mBuilder.isShowing())
			{
				isPopUpOpen = true;
				outState.putBoolean("isPopUpOpen", isPopUpOpen);
				outState.putString("pop_dlgTitle", pop_dlgTitle);
				outState.putInt("pop_itemId", pop_itemId);
				outState.putStringArray("pop_arrayDate", pop_arrayDate);
				outState.putInt("pop_currentIndex", pop_currentIndex);
				outState.putString("pop_filtertype", pop_filtertype);
				outState.putInt("pop_exceptindex", pop_exceptindex);
				outState.putInt("pop_currentIndexMax", pop_currentIndexMax);

				
				mBuilder.dismiss();
			}
		}
		
		
	}
	
	/**
	 * Language code of the current resource locale, taken from the activity's configuration.
	 */
	private String locationCode;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Restore path: the locale is reapplied before anything reads localized strings, so the
		// restored texts and filter placeholders come out in the saved language.
		if(savedInstanceState != null)
		{
			//multi_language
			locationCode = savedInstanceState.getString("locationCode");
			Locale locale = new Locale(locationCode);
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
			
			
			// Only a non-empty saved list is copied; an empty one leaves groupProList empty, so
			// onStart queries the database again.
			ArrayList<GroupProductPracel> plist = savedInstanceState.getParcelableArrayList("GroupProductList");
			if(plist.size() > 0)
			{
				groupProList.clear();
				for(GroupProductPracel gp : plist)
				{
					groupProList.add(gp);
				}
			}
			
			// Makes the next showFilter call use the default animation style once, so a popup
			// reopened after rotation uses that style instead of the filter animation.
			isScreenOrentationChanged = true;
			this.categoryName = savedInstanceState.getString("categoryName");
			this.tableName = savedInstanceState.getString("tableName");
			this.subtype = savedInstanceState.getString("subtype");
			this.subsubtype = savedInstanceState.getString("subsubtype");
			this.specPrdouctCode = savedInstanceState.getString("specPrdouctCode");
			
			tempOptionValueArray = savedInstanceState.getStringArray("tempOptionValueArray");
			tempOptionDefaultValueArray = savedInstanceState.getStringArray("tempOptionDefaultValueArray");
			filterPlusQueryArray = savedInstanceState.getStringArrayList("filterPlusQueryArray");
			filterOptionSetIndexArray = savedInstanceState.getStringArrayList("filterOptionSetIndexArray");
			isNeedRefresh = savedInstanceState.getBoolean("isNeedRefresh");
			needResetFilter = savedInstanceState.getBoolean("needResetFilter");
			
			// View is still null at this point, which is why showProductSpec falls back to posting
			// on the activity's window.
			if(savedInstanceState.getString("showProductSpec").equals("1"))
			{
				showProductSpec();
			}
			if(savedInstanceState.getString("showFilter").equals("1"))
			{
				showFilter();
			}
			
			// reopen the filter option dialog that was showing
			if(savedInstanceState.getBoolean("isPopUpOpen"))
			{
				pop_dlgTitle = savedInstanceState.getString("pop_dlgTitle");
				pop_itemId = savedInstanceState.getInt("pop_itemId");
				pop_arrayDate = savedInstanceState.getStringArray("pop_arrayDate");
				pop_currentIndex = savedInstanceState.getInt("pop_currentIndex");
				pop_currentIndexMax = savedInstanceState.getInt("pop_currentIndexMax");
				pop_filtertype = savedInstanceState.getString("pop_filtertype");
				pop_exceptindex = savedInstanceState.getInt("pop_exceptindex");
				
				// A range value is rebuilt as "min~max" from the two saved indices so that
				// showfilterOption can find both picker positions again; with options
				// {"10","20","30"} and indices 0 and 2 this gives "10~30".
				if(pop_filtertype.equals("range")){
					String currentValue = pop_arrayDate[pop_currentIndex] + "~" + pop_arrayDate[pop_currentIndexMax];
					showfilterOption(pop_dlgTitle, pop_itemId, pop_arrayDate, currentValue, pop_filtertype, pop_exceptindex);
				}else{
					showfilterOption(pop_dlgTitle, pop_itemId, pop_arrayDate, pop_arrayDate[pop_currentIndex], pop_filtertype, pop_exceptindex);
				}
			}
		}
		
		// Runs on both paths, so a restored locationCode is replaced by the language now in
		// effect, which is the one just applied.
		locationCode = getActivity().getResources().getConfiguration().locale.getLanguage();
		
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		view = inflater.inflate(R.layout.model_list, container, false);
		return view;
	}
	
	/**
	 * Wires up the views once the activity exists. The function bar starts hidden and is shown by
	 * functionBar when a row gets checked.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		setTopMenu();
		
		// Created here, but other methods create it again when it is null, because showProductSpec
		// and showFilter can run from onCreate before this point.
		csqLite = new CSQLite(getActivity().getApplicationContext());
		llModelList = (LinearLayout) view.findViewById(R.id.ll_modellist);
		ll_function_bar = (LinearLayout) view.findViewById(R.id.function_bar_bookmark_mail);
		btn_fun_bookmark = (Button) view.findViewById(R.id.function_bar_bookmark);
		btn_fun_mail = (Button) view.findViewById(R.id.function_bar_mail);

		btn_fun_bookmark.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				insertToBookmark();
			}
		});

		btn_fun_mail.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Collects the trimmed, non-empty PDF names of the selected products only and
				// passes them to Utility.sendMail.
				ArrayList<String> pdfLinkList = new ArrayList<String>();
				for(int i=0;i<groupProList.size();i++)
				{
					GroupProductPracel gp = groupProList.get(i);
					if(gp.isSelected)
					{
						if(!gp.pdfLik.trim().equals(""))
						{
							pdfLinkList.add(gp.pdfLik.trim());
						}
					}
				}
				Utility.sendMail(getActivity(), pdfLinkList);
			}
		});

		ll_function_bar.setVisibility(View.GONE);

		Button btn_filter = (Button) view.findViewById(R.id.modellist_btn_filter);
		btn_filter.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				showFilter();

			}
		});
		
		
	}

	/**
	 * If groupProList already has rows, because they were restored or the user came back through
	 * the back stack, only each product's bookmark flag is re-read and the views are rebuilt,
	 * which keeps selection, expansion and the filtered result. Otherwise the full category query
	 * runs.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		
		selectedCount = 0;
		// Returns one row per partnumber, ordered by rank; getData starts a new group each time
		// displayname changes, so only adjacent rows with equal names share a group.
		String sql = String.format("select subsubtype, displayname, partnumber, etc_bookmark , etc_pdfname from %s where subtype = '%s' and subsubtype = '%s' group by partnumber order by etc_rank , partnumber  ", tableName, subtype, subsubtype);
		if(groupProList.size()>0)
		{
			groupViewList.clear();
			for(int i = 0 ; i < groupProList.size() ; i++ )
			{
				GroupProductPracel gp = groupProList.get(i);
				// If several rows match, the last one fetched decides the flag.
				String query = String.format("select etc_bookmark from %s where subtype = '%s' and subsubtype = '%s' and partnumber = '%s'", tableName, subtype, subsubtype, gp.productCode);
				if (csqLite == null) { csqLite = new CSQLite(getActivity().getApplicationContext()); }
				csqLite.query(query);
				
				while(csqLite.fetch())
				{
					if(csqLite.result("etc_bookmark").equalsIgnoreCase("Y"))
					{
						gp.isInBookmark = true;
					}
					else
					{
						gp.isInBookmark = false;
					}
				}
				
			}
			
			addList();
		}
		else
		{
			
			getData(sql);
		}
		
		
	}

	/**
	 * Rebuilds groupProList from the query. Groups are runs of consecutive rows whose displayname
	 * is equal ignoring case, so a name that comes back later starts a second group. childId
	 * counts across all rows and equals the item's position in groupProList, which
	 * onChildViewCheckedChangeListener uses as a list index.
	 */
	private void getData(String sql)
	{
		groupProList.clear();
		groupViewList.clear();
		
		csqLite.query(sql);
		String groupName = "";
		int groupId = -1;
		int childId = -1;
		int childCount = 0;
		
		while(csqLite.fetch())
		{
			// The value is read but not used.
			csqLite.result("subsubtype");
			String displayname = csqLite.result("displayname");
			String partnumber = csqLite.result("partnumber");
			String etc_bookmark = csqLite.result("etc_bookmark");
			String etc_pdfname = csqLite.result("etc_pdfname");
			
			boolean inBookmark = false;
			if(etc_bookmark.equalsIgnoreCase("Y"))
			{
				inBookmark = true;
			}
			
			boolean isGroupstart = false;
			
			// Example: display names A, A, B give groupId 0, 0, 1, childId 0, 1, 2 and provisional
			// childCount 1, 2, 1.
			if(!groupName.equalsIgnoreCase(displayname))
			{
				groupName = displayname;
				groupId += 1;
				childCount = 0;
				isGroupstart = true;
			}
			childId += 1;
			childCount += 1;

			GroupProductPracel group = new GroupProductPracel();

			group.groupId = groupId;
			group.childCount = childCount;
			group.childId = childId;

			group.groupName = groupName;
			group.isGroupStartItem = isGroupstart;
			group.isChildVisible = false;
			group.productName = partnumber;
			group.productCode = partnumber;
			group.pdfLik = etc_pdfname;
			group.isInBookmark = inBookmark;
			group.isSelected = false;

			groupProList.add(group);
			

		}
		
		// Second pass: every item's childCount becomes the total size of its group. The first item
		// of a group counts all items with its groupId, and the items after it reuse that count,
		// so A, A, B becomes 2, 2, 1.
		int count = 0;
		for(int i=0;i<groupProList.size();i++)
		{
			GroupProductPracel gp = groupProList.get(i);
			
			if(gp.isGroupStartItem)
			{
				count = 0;
				for(int k=0;k<groupProList.size();k++)
				{
					GroupProductPracel gp2 = groupProList.get(k);
					if(gp2.groupId == gp.groupId)
					{
						count++;
					}
				}
				gp.childCount = count;
			}
			else
			{
				gp.childCount = count;
			}
			
			// The last item recounts its own group; because groups are contiguous, this gives the
			// same number it already carried.
			if(groupProList.size()-1 == i)
			{
				count = 0;
				for(int k=0;k<groupProList.size();k++)
				{
					GroupProductPracel gp2 = groupProList.get(k);
					if(gp2.groupId == gp.groupId)
					{
						count++;
					}
				}
				
				gp.childCount = count;
			}
		}
		
		if(groupProList.size()>0)
		{
			addList();
		}
		else
		{
			addBlankList();
		}
		
	}
	
	/**
	 * Builds one GroupListGroupView for each group-start item and adds the following items to it
	 * as children. A group is completed with addToGroup when the next group starts and after the
	 * last item. Indices into groupViewList are groupIds counted from -1, so the list must be
	 * empty on entry and groupProList must begin with a group-start item.
	 */
	private void addList()
	{
		int count = groupProList.size();
		int groupId = -1;
		
		for(int i =0;i<count;i++)
		{
			if(groupProList.get(i).isGroupStartItem)
			{
				boolean isChildvisible = groupProList.get(i).isChildVisible;
				if(i!= 0)
				{
					groupViewList.get(groupId).addToGroup();
				}
				
				groupId++;
				GroupListGroupView groupView = new GroupListGroupView(getActivity(), groupId);
				groupView.setGroupView();
				groupView.setGroupTitle(groupProList.get(i).groupName);
				groupView.setGroupTitleClickable(false);
				groupView.setOnChildViewCheckedChangeListener(this);
				groupView.setOnChildViewTitleClickListener(this);
				groupView.setOnChildViewButtonClickListener(this);
				groupView.setChildVisible(isChildvisible);
				// Stores expand/collapse state in the parcels of that group, so later rebuilds and
				// restored instances show the same groups open.
				groupView.setOnChildViewVisibleListener(new GroupListGroupView.onChildViewVisibleListener()
				{
					
					@Override
					public void onChildViewVisibleListener(int groupId, boolean isView)
					{
						
						for(int i=0;i<groupProList.size();i++)
						{
							if(groupProList.get(i).groupId == groupId)
							{
								groupProList.get(i).isChildVisible = isView;
							}
						}
					}
				});
				
				groupViewList.add(groupView);
			}
			
			groupViewList.get(groupId).addChildItem(groupProList.get(i).childCount, groupProList.get(i).childId, groupProList.get(i).isSelected, groupProList.get(i).productName, groupProList.get(i).productCode , groupProList.get(i).isInBookmark , groupProList.get(i).pdfLik);
			if(i == count-1)
			{
				groupViewList.get(groupId).addToGroup();
			}
			
			
		}

		
		addToModelList();
	}
	
	/**
	 * Uses the tag of the clicked view as the link passed to Utility.openPDF.
	 */
	@Override
	public void onChildViewButtonClickListener(View v, int groupId, int childId)
	{
		String link = v.getTag().toString();
		Utility.openPDF(getActivity(), link);
	}
	
	/**
	 * The tag of the clicked title is taken as the product code whose specification is shown.
	 */
	@Override
	public void onChildViewTitleClickListener(View v, int groupId, int childId)
	{
		specPrdouctCode = v.getTag().toString();
		showProductSpec();
	}
	
	/**
	 * childId is used directly as an index into groupProList, which is valid because getData makes
	 * each childId equal to the item's position.
	 */
	@Override
	public void onChildViewCheckedChangeListener(CompoundButton buttonView, int groupId, int childId, boolean isChecked)
	{
		groupProList.get(childId).isSelected = isChecked;
		
		functionBar(isChecked);
	}
	
	private void addToModelList()
	{
		llModelList.removeAllViews();
		
		for(GroupListGroupView gv: groupViewList)
		{
			llModelList.addView(gv.getGroupView());
		}
	}
	
	/**
	 * The bar is visible only when at least one parcel is selected, found by counting isSelected
	 * over the whole list on each change.
	 */
	private void functionBar(boolean isChecked)
	{
		if (isChecked)
		{
			selectedCount += 1;
		}
		else
		{
			selectedCount -= 1;
		}
		
		int scount = 0;
		for(int i = 0; i< groupProList.size() ; i++)
		{
			if(groupProList.get(i).isSelected)
			{
				scount +=1;
			}
			
		}
		
		if (scount > 0)
		{
			ll_function_bar.setVisibility(View.VISIBLE);
		}
		else
		{
			ll_function_bar.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns true only when scaledDensity is exactly 1.0; showFilter then gives the popup the
	 * full screen height.
	 */
	private boolean isTabDevice()
	{
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (dm.scaledDensity == 1.0f)
			return true;
		else
			return false;
	}
	
	
	
	/**
	 * Shows the activity's shared top bar, makes its navigation area pop the back stack, shows the
	 * category name and clears the title.
	 */
	@Override
	public void setTopMenu()
	{
		getActivity().findViewById(R.id.top_root).setVisibility(View.VISIBLE);
		
		LinearLayout top_nav = (LinearLayout) getActivity().findViewById(R.id.top_nav);
		top_nav.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				FragmentManager fm = getFragmentManager();
				fm.popBackStack();
			}
		});
		
		TextView top_nav_txt = (TextView) getActivity().findViewById(R.id.top_nav_txt);
		top_nav_txt.setText(categoryName);
		
		TextView title = (TextView) getActivity().findViewById(R.id.top_title);
		title.setText("");

	}

	
	/**
	 * Builds a new filter popup on every call, with one row per entry of the tableName label
	 * array. The popup is 50 pixels shorter than the screen unless isTabDevice is true. Label and
	 * type arrays come from resources and share positions.
	 */
	private void showFilter()
	{
		filterWindow = new CPopUpView(getActivity());
		filterWindow.setAnchorView(R.layout.activity_main);

		filterWindow.setContentView(R.layout.popupwindow_filter);

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		int height = dm.heightPixels;

		filterWindow.setYPoint(0);
		filterWindow.setHeight(height - 50);

		if (isTabDevice())
		{
			filterWindow.setYPoint(0);
			filterWindow.setHeight(height);
		}
		
		if(isScreenOrentationChanged)
		{
			filterWindow.setAnimationStyle(R.style.filter_anim_default_style);
			isScreenOrentationChanged = false;
		}
		else
		{
			filterWindow.setAnimationStyle(R.style.filter_anim_style);
		}

		filterWindow.initPopUpWindow();
		filterWindow.showPopUpWindow(view);

		filterWindow.setOnBottomMenuListener(this);

		int resId = getResources().getIdentifier(tableName, "array", getActivity().getPackageName());
		String[] displayList = getResources().getStringArray(resId);
		resId = getResources().getIdentifier(tableName+"_filter", "array", getActivity().getPackageName());
		String[] filterTypeList = getResources().getStringArray(resId);

		// For LED Tube lamps, two labels are dropped, and both arrays shrink by two together so
		// that their positions stay paired.
		if(tableName.equals("lamp") && subtype.equals("LED Tube"))
		{
			String[] tubeDisplayList = new String[displayList.length - 2];
			String[] tubeFilterTypeList = new String[displayList.length - 2];
			
			int k = 0;
			for(int i = 0; i< displayList.length ; i++)
			{
				String s = displayList[i];
				
				if(!s.equals("Beam Angle(\u02da)") && !s.equals("Dimmable"))
				{
					tubeDisplayList[k] = displayList[i];
					tubeFilterTypeList[k] = filterTypeList[i];
					k++;
				}
			}
			displayList = tubeDisplayList;
			filterTypeList = tubeFilterTypeList;
		}

		int arrayCount = displayList.length;
		
		// First call: the new arrays start with null entries, so every row shows its placeholder,
		// the min/max string for range types and "-" otherwise, and that text is kept as the row's
		// default for onReset.
		if(tempOptionValueArray == null)
		{
			tempOptionValueArray = new String[arrayCount];
			filterOptionValueArray = new String[arrayCount];
			tempOptionDefaultValueArray = new String[arrayCount];
			for (int i = 0; i < arrayCount; i++)
			{
				String tmpValue = tempOptionValueArray[i];
				String type = filterTypeList[i];
	
				if (tmpValue == null || tmpValue.equalsIgnoreCase("")) {
					if (type.equals("range"))
						tmpValue = getString(R.string.filter_min_max);
					else
						tmpValue = "-";
				}
				tempOptionDefaultValueArray[i] = tmpValue;
				// Row 1 gets a fixed label for LED Tube; showProductSpec uses the same label for
				// its row 1.
				if (i == 1 && tableName.equalsIgnoreCase("lamp") && subtype.equalsIgnoreCase("LED Tube"))
				{
					filterWindow.addItem(i, "Type(= Overall Length)", tmpValue, this);
				}
				else
				{
					filterWindow.addItem(i, displayList[i], tmpValue, this);
				}
				
			}
		}
		else
		{
			filterOptionValueArray = tempOptionValueArray;
			for (int i = 0; i < arrayCount; i++)
			{
				String tmpValue = tempOptionValueArray[i];
				String type = filterTypeList[i];
				
				if (tmpValue == null || tmpValue.equalsIgnoreCase("")) {
					if (type.equals("range"))
						tmpValue = getString(R.string.filter_min_max);
					else
						tmpValue = "-";
				}
				
				if (i == 1 && tableName.equalsIgnoreCase("lamp") && subtype.equalsIgnoreCase("LED Tube"))
				{
					filterWindow.addItem(i, "Type(= Overall Length)", tmpValue, this);
				}
				else
				{
					
					filterWindow.addItem(i, displayList[i], tmpValue, this);
					
				}
				
				
			}
		}
		filterWindow.addBlankItem();
		
	}

	@Override
	public void onPopUpWindowItemClick(int itemId)
	{
		getFilterOption(itemId);
		

	}
	
	/**
	 * Puts every row back to its default text and drops all SQL fragments; the list itself is
	 * queried again only on the next confirm.
	 */
	@Override
	public void onReset()
	{
		int itemCount = filterWindow.getItemCount();
		for (int i = 0; i < itemCount; i++)
		{
			filterWindow.setOptionButtonValue(i, tempOptionDefaultValueArray[i]);
			tempOptionValueArray[i] = tempOptionDefaultValueArray[i];
		}

		filterPlusQueryArray.clear();
		filterOptionSetIndexArray.clear();
		needResetFilter = false;
	}

	/**
	 * Copies the button texts into tempOptionValueArray and queries again. needResetFilter is set
	 * afterwards, so once any filter is applied no row can be changed until onReset.
	 */
	@Override
	public void onConfirm()
	{
		int itemCount = filterWindow.getItemCount();
		for (int i = 0; i < itemCount; i++)
		{
			tempOptionValueArray[i] = filterWindow.getOptionButtonValue(i);
		}
		filterOptionValueArray = tempOptionValueArray;
		filterWindow.closeWindow();
		filtModelList();
		if(filterPlusQueryArray.size()>0){needResetFilter = true;}else{needResetFilter = false;}
	}
	
	private void setOptionValue(int itemId, String value) 
	{
		filterWindow.setOptionButtonValue(itemId, value);
		tempOptionValueArray[itemId] = value;
	}
	
	/**
	 * Queries the distinct values that a filter row can take under the other filters already set,
	 * then opens the picker. Column names come from tableName_column; for LED Tube the columns
	 * beamangle and dimmable are removed so positions match the rows shown by showFilter.
	 */
	private void getFilterOption(int itemId)
	{
		

		if (needResetFilter)
		{
			Toast.makeText(getActivity(), getString(R.string.filter_error_reset), 300).show();
		}
		else
		{
			int resId = getResources().getIdentifier(tableName + "_column", "array", getActivity().getPackageName());
			String[] columnList = getResources().getStringArray(resId);
			resId = getResources().getIdentifier(tableName + "_filter", "array", getActivity().getPackageName());
			String[] filterTypeList = getResources().getStringArray(resId);
			
			resId = getResources().getIdentifier(tableName, "array", getActivity().getPackageName());
			String[] displayList = getResources().getStringArray(resId);
			
			
			if(tableName.equals("lamp") && subtype.equals("LED Tube"))
			{
				String[] tubeColumnList = new String[columnList.length - 2];
				String[] tubeFilterTypeList = new String[columnList.length - 2];
				String[] tubeDisplayList = new String[columnList.length - 2];
				int k = 0;
				for(int i = 0; i< columnList.length ; i++)
				{
					String s = columnList[i];
					
					if(!s.equals("beamangle") && !s.equals("dimmable"))
					{
						tubeColumnList[k] = columnList[i];
						tubeFilterTypeList[k] = filterTypeList[i];
						tubeDisplayList[k] = displayList[i];
						k++;
					}
				}
				columnList = tubeColumnList;
				filterTypeList = tubeFilterTypeList;
				displayList = tubeDisplayList;
			}
			
			String column = columnList[itemId];
			String plusquery = "";
			
			int exceptIndex = -1;
			boolean isLastIndex = false;
			// exceptIndex is this row's position in filterOptionSetIndexArray if it has been set
			// before. Only the most recently set row may be edited again: after rows 3 then 5 are
			// set, row 5 gives exceptIndex 1 and isLastIndex true, while row 3 is refused with the
			// reset toast.
			if (filterOptionSetIndexArray.size()>0)
			{
				for(int i = 0; i< filterOptionSetIndexArray.size(); i++)
				{
					int index = Integer.parseInt(filterOptionSetIndexArray.get(i));

					if(itemId == index)
					{
						exceptIndex = i;
						if(i==filterOptionSetIndexArray.size()-1)
						{
							isLastIndex = true;
						}
					}
				}

			}

			// The option query applies every fragment except this row's own, so a row set last can
			// move to any value still allowed by the earlier rows.
			if (exceptIndex <= -1 || isLastIndex)
			{
				
				if (filterPlusQueryArray.size() > 0)
				{
					for (int i = 0; i < filterPlusQueryArray.size(); i++)
					{
						if (i != exceptIndex)
						{
							plusquery += filterPlusQueryArray.get(i);
						}
					}
				}
				
				// Grouping by the column returns each distinct value once.
				String sql = String.format("select %s from %s where subtype = '%s' and subsubtype = '%s' %s group by %s ", column, tableName, subtype, subsubtype, plusquery, column);
				if (csqLite == null) { csqLite = new CSQLite(getActivity().getApplicationContext()); }
				csqLite.query(sql);
				ArrayList<String> tmp_optionArr = new ArrayList<String>();
				int optionCount = 0;
				while(csqLite.fetch())
				{
					String optionvalue = csqLite.result(column);
					
					// Empty values are skipped, and for LED Tube with the External Driver Type
					// subsubtype, the value "Yellow" is also left out of the cct options.
					if(!optionvalue.equals("") && !(subtype.equals("LED Tube") && subsubtype.equals("External Driver Type") && column.equals("cct") && optionvalue.equals("Yellow")))
					{
						tmp_optionArr.add(optionvalue);
						optionCount++;
					}
					
				}
				
				String[] optionArray = new String[tmp_optionArr.size()];
				for(int j=0;j<tmp_optionArr.size();j++)
				{
					optionArray[j] = tmp_optionArr.get(j);
				}
				
				if(optionCount>0)
				{
					showfilterOption(displayList[itemId], itemId, optionArray, tempOptionValueArray[itemId], filterTypeList[itemId], exceptIndex);
				}
				else
				{
					Toast.makeText(getActivity(), getString(R.string.filter_error_no_value), 300).show();
				}

			}
			else
			{
				Toast.makeText(getActivity(), getString(R.string.filter_error_reset), 300).show();
			}
		}
		
		
	}
	
	/**
	 * Opens a picker dialog for one filter row: one wheel for plain values, or min and max wheels
	 * for "range". On Set, the row text is updated and a SQL fragment is recorded. exceptIndex
	 * above -1 replaces that slot in filterPlusQueryArray; -1 appends to both parallel lists.
	 */
	@SuppressLint(
	{ "NewApi", "NewApi" })
	private void showfilterOption(String dlgtitle, int itemId, String[] arrayData, String currentValue, String type, final int exceptIndex)
	{
		if (filterWindow != null)
		{
			int resId = getResources().getIdentifier(tableName + "_column", "array", getActivity().getPackageName());
			String[] columnList = getResources().getStringArray(resId);
			
			if(tableName.equals("lamp") && subtype.equals("LED Tube"))
			{
				String[] tubeColumnList = new String[columnList.length - 2];
				int k = 0;
				for(int i = 0; i< columnList.length ; i++)
				{
					String s = columnList[i];
					
					if(!s.equals("beamangle") && !s.equals("dimmable"))
					{
						tubeColumnList[k] = columnList[i];
						k++;
					}
				}
				columnList = tubeColumnList;
			}
			
			
			// Column lists are shortened the same way as in getFilterOption so that itemId picks
			// the same column.
			final String column = columnList[itemId];
			
			// Picker indices refer to this sorted array, so both the saved pop_ indices and
			// tempArray use it, not arrayData.
			final String[] sortedOptions = Utility.getFilterSortingValue(arrayData);
			filterOptionId = itemId;
			tempArray = sortedOptions;
			if(!type.equals("range"))
			{
				View optionView = LayoutInflater.from(getActivity()).inflate(R.layout.option_picker_view, null);
				final NumberPicker np = (NumberPicker) optionView.findViewById(R.id.option_picker);

				np.setTag("year");
				// getFilterOption calls this only with at least one option, so the max value is at
				// least 0.
				np.setMaxValue(sortedOptions.length - 1);
				np.setMinValue(0);
				int currentvalueindex = 0;
				// If the current value is not among the options, as with the "-" placeholder, the
				// picker starts at index 0; with duplicates, the last match wins.
				for (int i = 0; i < sortedOptions.length; i++)
				{
					if (sortedOptions[i].equals(currentValue))
					{
						currentvalueindex = i;
					}
				}

				pop_dlgTitle = dlgtitle;
				pop_itemId = itemId;
				pop_arrayDate = sortedOptions;
				pop_currentIndex = currentvalueindex;
				pop_filtertype = type;
				
				np.setValue(currentvalueindex);

				np.setWrapSelectorWheel(false);
				np.setDisplayedValues(sortedOptions);
				np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
				np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
				{
					
					@Override
					public void onValueChange(NumberPicker picker, int oldVal, int newVal)
					{
						pop_currentIndex = newVal;
					}
				});
				
				
				// Set writes the picked value to the row and records " and column = 'value'" for
				// filtModelList to join into its query.
				mBuilder = new AlertDialog.Builder(getActivity()).setTitle(dlgtitle).setView(optionView).setPositiveButton(getString(R.string.alert_popup_set), new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						int npvalue = np.getValue();
						
						setOptionValue(filterOptionId, tempArray[npvalue]);
						
						String plusQuery = String.format(" and %s = '%s'", column, tempArray[npvalue]);
						if (exceptIndex > -1)
						{
							filterPlusQueryArray.set(exceptIndex, plusQuery);
						}
						else
						{
							filterPlusQueryArray.add(plusQuery);
							filterOptionSetIndexArray.add(String.valueOf(filterOptionId));
						}
					}
				}).setNegativeButton(getString(R.string.alert_popup_cancel), new DialogInterface.OnClickListener()
				{
					
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				}).create();
				mBuilder.show();
			}
			else
			{
				
				// Range dialog with separate min and max wheels over the same sorted options.
				View optionView = LayoutInflater.from(getActivity()).inflate(R.layout.filter_range_picker_view, null);
				final NumberPicker np_min = (NumberPicker) optionView.findViewById(R.id.range_picker_min);
				final NumberPicker np_max = (NumberPicker) optionView.findViewById(R.id.range_picker_max);

				np_min.setTag("year");
				np_max.setTag("year");

				np_min.setMaxValue(sortedOptions.length - 1);
				np_max.setMaxValue(sortedOptions.length - 1);
				np_min.setMinValue(0);
				np_max.setMinValue(0);
				int min_currentvalueindex = 0;
				int max_currentvalueindex = 0;
				
				
				// A current value of "min~max" is split to place both wheels; for example "10~30"
				// with options {"10","20","30"} gives indices 0 and 2. Placeholders leave both
				// wheels at 0.
				if(currentValue !=null && !currentValue.equals(getString(R.string.filter_min_max)) && !currentValue.equals("-"))
				{
					String[] currenValueArray = currentValue.split("~");
	
					for (int i = 0; i < sortedOptions.length; i++)
					{
						if (sortedOptions[i].equals(currenValueArray[0]))
						{
							min_currentvalueindex = i;
						}
					}
					
					for (int i = 0; i < sortedOptions.length; i++)
					{
						if (sortedOptions[i].equals(currenValueArray[1]))
						{
							max_currentvalueindex = i;
						}
					}
				}
				
				
				pop_dlgTitle = dlgtitle;
				pop_itemId = itemId;
				pop_arrayDate = sortedOptions;
				pop_currentIndex = min_currentvalueindex;
				pop_currentIndexMax = max_currentvalueindex;
				pop_filtertype = type;
				
				np_min.setValue(min_currentvalueindex);
				np_min.setWrapSelectorWheel(false);
				np_min.setDisplayedValues(sortedOptions);
				np_min.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
				
				np_min.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
				{
					
					@Override
					public void onValueChange(NumberPicker picker, int oldVal, int newVal)
					{
						pop_currentIndex = newVal;
					}
				});
				
				
				np_max.setValue(max_currentvalueindex);
				np_max.setWrapSelectorWheel(false);
				np_max.setDisplayedValues(sortedOptions);
				np_max.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
				
				np_max.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
				{
					
					@Override
					public void onValueChange(NumberPicker picker, int oldVal, int newVal)
					{
						pop_currentIndexMax = newVal;
					}
				});
				
				
				// the positive button gets its own click listener below so the dialog stays open on invalid input
				mBuilder = new AlertDialog.Builder(getActivity()).setTitle(dlgtitle).setView(optionView).setPositiveButton("Set", new DialogInterface.OnClickListener()
				{
					
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener()
				{
					
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				}).create();
				mBuilder.show();
				
				// getButton returns the button only after show(), so this listener is attached
				// after the dialog is shown.
				mBuilder.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
							int npMinValue = np_min.getValue();
							int npMaxValue = np_max.getValue();
							String min = tempArray[npMinValue];
							String max = tempArray[npMaxValue];
		
							// Rejects a placeholder or empty min before max is looked at, so only
							// one error toast is shown per tap.
							if (min == null || min.equals("") || min.equals("-"))
							{
								Toast.makeText(getActivity(), getString(R.string.filter_error_min), 300).show();
							}
							else
							{
								if (max == null || max.equals("") || max.equals("-"))
								{
									Toast.makeText(getActivity(), getString(R.string.filter_error_max), 300).show();
								}
								else
								{
									// The check compares the values as floats, so min "9" with max
									// "10" passes even though the strings sort the other way;
									// values that do not parse as numbers throw here.
									float minf = Float.parseFloat(min);
									float maxf = Float.parseFloat(max);
									if (minf > maxf)
									{
										Toast.makeText(getActivity(), getString(R.string.filter_error_minmax), 300).show();
									}
									else
									{
										String rangeValue = min + "~" + max;
										
										// The fragment bounds the column on both sides, both ends
										// included.
										String plusQuery = String.format(" and %s >= '%s' and %s <= '%s'", column, min, column, max);

										if (exceptIndex > -1)
										{
											filterPlusQueryArray.set(exceptIndex, plusQuery);
										}
										else
										{
											filterPlusQueryArray.add(plusQuery);
											filterOptionSetIndexArray.add(String.valueOf(filterOptionId));
										}
										
										mBuilder.dismiss();
										
										
										setOptionValue(filterOptionId, rangeValue);
									}
		
								}
		
							}
					}
				});
			}
		}

	}


	/**
	 * Joins every fragment onto the category query and rebuilds the list; the new parcels start
	 * unselected, so the selection count and function bar are reset first.
	 */
	private void filtModelList()
	{
		String sqlPlus = "";
		if (filterPlusQueryArray.size() > 0)
		{
			for (int i = 0; i < filterPlusQueryArray.size(); i++)
			{
				sqlPlus += filterPlusQueryArray.get(i);
			}
		}

		String sql = String.format("select * from %s where subtype = '%s' and subsubtype = '%s' %s group by partnumber order by etc_rank , partnumber", tableName, subtype, subsubtype, sqlPlus);

		selectedCount = 0;
		ll_function_bar.setVisibility(View.GONE);

		getData(sql);

	}
	
	/**
	 * This builds one value list per matching row, with "" for a column empty in that row, so the
	 * rows line up; a column empty in every row is not shown.
	 */
	private void showProductSpec()
	{
		// Reads every row for this partnumber; more than one row can match, and each becomes one
		// column of values in the popup.
		String sql = String.format("select * from %s where subtype = '%s' and subsubtype = '%s' and partnumber = '%s'", tableName, subtype, subsubtype, specPrdouctCode);
		if (csqLite == null) { csqLite = new CSQLite(getActivity().getApplicationContext()); }
		csqLite.query(sql);

		String title = "";
		String status = "";
		ArrayList<String> valueList = null;
		ArrayList<ArrayList<String>> valueListList = new ArrayList<ArrayList<String>>();
		ArrayList<String> columnNameDisplayList = null;


		int resId = getResources().getIdentifier(tableName, "array", getActivity().getPackageName());
		String[] displayList = getResources().getStringArray(resId);

		resId = getResources().getIdentifier(tableName + "_column", "array", getActivity().getPackageName());
		String[] columnList = getResources().getStringArray(resId);

		// For each row, valueList gets one entry per column in tableName_column order.
		// columnNameDisplayList is rebuilt on each row, so the one from the last row is used
		// below.
		while (csqLite.fetch())
		{
			title = csqLite.result("partnumber");
			status = csqLite.result("status");
			valueList = new ArrayList<String>();
			ArrayList<String> columnNameList = new ArrayList<String>();
			columnNameDisplayList = new ArrayList<String>();
			for (int i = 0; i < columnList.length; i++)
			{
				String value = csqLite.result(columnList[i]);
				
				if(!value.equalsIgnoreCase(""))
				{
					columnNameDisplayList.add(displayList[i]);
					columnNameList.add(columnList[i]);
					
					if (columnList[i].equals("location"))
					{
						// Slashes become line breaks so each part of the location is shown on its
						// own line.
						value = value.replace("/", "\n");
					}
					if(columnList[i].equals("type"))
					{
						// For these listed part numbers, "+" is appended to the type value.
						if(title.equals("SI-M8W07SBD0EU")	||  title.equals("SI-M8T07SBD0EU")	||	title.equals("SI-M8W093BB1EU")
								||  title.equals("SI-M8W093BD1EU")	|| 	title.equals("SI-M8V093BB1EU")
								||  title.equals("SI-M8V093BD1EU"))
						{
							value = value + "+";
						}
					}
					
					valueList.add(value);
				}
				else
				{
					// kept as "" so that every row's list lines up with columnList
					columnNameDisplayList.add(displayList[i]);
					valueList.add(value);
				}
				
			}
			valueListList.add(valueList);
		}

		// Runs the same query again only to read displayname; the last row's value is kept.
		csqLite.query(sql);
		while (csqLite.fetch())
		{
			tco_displayname = csqLite.result("displayname");
		}

		final View anchor = View.inflate(getActivity().getApplicationContext(), R.layout.activity_main, null);
		View contentView = View.inflate(getActivity().getApplicationContext(), R.layout.popup_spec, null);

		TextView statusView = (TextView) contentView.findViewById(R.id.product_spec_status);

		View blankView = contentView.findViewById(R.id.product_spec_blank_view);

		TextView txtView = (TextView) contentView.findViewById(R.id.product_spec_title);
		txtView.setText(title);

		Button btn_close = (Button) contentView.findViewById(R.id.product_spec_close);

		LinearLayout llItemList = (LinearLayout) contentView.findViewById(R.id.ll_spec_popup_itemlist);

		Button btn_tco = (Button) contentView.findViewById(R.id.content_btn_tco);

		// Only lamp products get the TCO button, which opens the TCO fragment in the shared
		// fragment container and adds it to the back stack. Their status value selects an
		// availability text or keeps the blank spacer.
		if (tableName.equals("lamp"))
		{
			btn_tco.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					specPopUp.dismiss();
					TCO tFragment = new TCO();
					tFragment.setContents(subtype, subsubtype, tco_displayname, specPrdouctCode);
					FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
					ft.setCustomAnimations(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left, R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
					ft.replace(R.id.fragment_field, tFragment);
					ft.addToBackStack(null);
					ft.commit();
				}
			});

			if(status.equals("commingsoon1"))
			{
				statusView.setVisibility(View.VISIBLE);
				blankView.setVisibility(View.GONE);
				statusView.setText("Available in October.");
			}
			else if(status.equals("commingsoon2"))
			{
				statusView.setVisibility(View.VISIBLE);
				blankView.setVisibility(View.GONE);
				statusView.setText("Available in November.");
			}
			else
			{
				statusView.setVisibility(View.GONE);
				blankView.setVisibility(View.VISIBLE);
			}

		}
		else
		{
			btn_tco.setVisibility(View.GONE);

		}

		// valueList is the last row's list; every row adds one entry per column, so its size is
		// the column count and i indexes every row's list and the label list alike.
		int arrayCount = valueList.size();
		for (int i = 0; i < arrayCount; i++)
		{
			SpecPopUpItem sp = new SpecPopUpItem(getActivity().getApplicationContext());
			ArrayList<String> tmpValue = new ArrayList<String>();
			int cnt = 0;
			// cnt counts the rows equal to the first row's value. Example: rows "5","5" give cnt
			// 2, which equals the row count, so "5" is shown once; rows "5","7" show both values.
			for(int j =0;j<valueListList.size(); j++)
			{
				ArrayList<String> rowValues = valueListList.get(j);
				tmpValue.add(rowValues.get(i));
				
				if(tmpValue.get(0).equals(rowValues.get(i)))
				{
					cnt +=1;
				}
			}
			
			// a column empty in every row is not shown
			if(cnt==tmpValue.size() && tmpValue.get(0).equals(""))
			{
				continue;
			}
			// identical values across all rows are shown only once
			if(cnt==tmpValue.size())
			{
				String commonValue = tmpValue.get(0);
				tmpValue.clear();
				tmpValue.add(commonValue);
			}
			
			// Same fixed row 1 label as in showFilter for LED Tube lamps.
			if (i == 1 && tableName.equalsIgnoreCase("lamp") && subtype.equalsIgnoreCase("LED Tube"))
			{
				sp.setContentView("Type(= Overall Length)", tmpValue);
			}
			else
			{
				sp.setContentView(columnNameDisplayList.get(i), tmpValue);
			}
			llItemList.addView(sp.getView());
		}

		specPopUp = new PopupWindow(getActivity());
		// A background drawable is set; without one, PopupWindow on older platform versions does
		// not close on outside touches or the back key.
		specPopUp.setBackgroundDrawable(new BitmapDrawable());

		specPopUp.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		specPopUp.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		specPopUp.setFocusable(true);
		specPopUp.setOutsideTouchable(true);
		specPopUp.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		specPopUp.setContentView(contentView);
		// Clearing the field lets onSaveInstanceState record "0" once the popup has closed by any
		// means.
		specPopUp.setOnDismissListener(new PopupWindow.OnDismissListener()
		{

			@Override
			public void onDismiss()
			{
				specPopUp = null;
			}
		});

		btn_close.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				specPopUp.dismiss();
			}
		});

		try
		{
			// Showing is posted so that it runs after the fragment's view is attached. Calls from
			// onCreate during restoration, when view is still null, post to the activity's window.
			view.post(new Runnable()
			{
				public void run()
				{
					specPopUp.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
				}
			});
		}
		catch (Exception e)
		{
			getActivity().getWindow().getDecorView().post(new Runnable()
			{
				public void run()
				{
					try
					{
						specPopUp.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
					}
					catch (Exception e)
					{

					}
				}
			});
		}

	}
	
	/**
	 * Replaces the list with a single "no result" message view.
	 */
	private void addBlankList()
	{
		LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View groupView = vi.inflate(R.layout.list_blank_view, null);
		((TextView) groupView.findViewById(R.id.list_blank_text)).setText(R.string.filter_result_null_msg);
		llModelList.removeAllViews();
		llModelList.addView(groupView);
	}
	
	/**
	 * Marks as bookmarked only the selected products not yet marked; the update matches on
	 * partnumber alone within the table. The alert is shown even when nothing was updated.
	 */
	private void insertToBookmark()
	{
		if (csqLite == null) { csqLite = new CSQLite(getActivity().getApplicationContext()); }

		for(int i=0;i<groupProList.size();i++)
		{
			GroupProductPracel gp = groupProList.get(i);
			
			if(gp.isSelected)
			{
				if(!gp.isInBookmark)
				{
					String sql = String.format("update %s set etc_bookmark = 'Y' where partnumber = '%s'", tableName, gp.productCode);
					csqLite.excute(sql);
					groupProList.get(i).isInBookmark = true;
				}
			}
		}
		
		
		
		showAlertPopUp();
		
		
	}
	
	/**
	 * OK opens the Bookmark fragment through the back stack. Cancel rebuilds the group views from
	 * groupProList so the new bookmark flags appear.
	 */
	private void showAlertPopUp()
	{
		AlertDialog builder = new AlertDialog.Builder(getActivity()).setMessage(R.string.alert_msg_modellist_bookmark).setPositiveButton(getString(R.string.alert_popup_ok), new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				isNeedRefresh = true;
				Bookmark bFragment = new Bookmark();
				FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
				ft.setBreadCrumbShortTitle("bookmark");
				ft.replace(R.id.fragment_field, bFragment);
				ft.addToBackStack(null);
				ft.commit();

			}
		}).setNegativeButton(getString(R.string.alert_popup_cancel), new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// addList indexes groupViewList by groupId from zero, so the old views must be
				// dropped first.
				groupViewList.clear();

				if (groupProList.size() > 0)
				{
					addList();
				}
				else
				{
					addBlankList();
				}

			}
		}).create();
		builder.show();

	}
}
