/*
 * Shows the user's bookmarked lamp products as collapsible groups and lets the user select them,
 * remove their bookmarks, or mail their PDF links. getData reads the bookmarked rows from the
 * local SQLite store into groupProList, a flat list of entries that each carry a group id and a
 * child id. addList then builds one GroupListGroupView per group and places them in
 * llBookmarkList. Callbacks from those views write check and expand state back into groupProList;
 * onSaveInstanceState parcels that list, and onStart reapplies it after reloading. Tapping a
 * product name opens a full-screen spec popup, and tapping a group title replaces this fragment
 * with a category listing.
 */
package com.dralevel.catalog.view;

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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dralevel.catalog.R;
import com.dralevel.catalog.common.CSQLite;
import com.dralevel.catalog.common.GroupListGroupView;
import com.dralevel.catalog.common.GroupProductPracel;
import com.dralevel.catalog.common.SpecPopUpItem;
import com.dralevel.catalog.common.Utility;

import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;

public class Bookmark extends Fragment implements TopMenuBar, GroupListGroupView.onChildViewCheckedChangeListener, GroupListGroupView.onChildViewTitleClickListener, GroupListGroupView.onChildViewButtonClickListener,GroupListGroupView.onChildViewVisibleListener,GroupListGroupView.onGroupTitleClickListener {
	/**
	 * Flat list in query order. Each entry's childId equals its index here, so the callbacks below
	 * use groupProList.get(childId) directly.
	 */
	private ArrayList<GroupProductPracel> groupProList = new ArrayList<GroupProductPracel>();
	/**
	 * One view per group, indexed by groupId. getData and addList both number groups 0, 1, 2… in
	 * the same row order, so groupViewList.get(groupId) finds the matching view.
	 */
	private ArrayList<GroupListGroupView >groupViewList= new ArrayList<GroupListGroupView>();
	private View view;
	private LinearLayout llBookmarkList;
	private LinearLayout ll_function_bar;
	/**
	 * Decides whether the next press of the uncheck button selects every entry (false) or clears
	 * every entry (true).
	 */
	private boolean isAllSelected = false;
	private int selectedCount = 0 ;
	private Button btn_fun_uncheck,btn_fun_delete,btn_fun_mail;
	private PopupWindow specPopUp;
	/**
	 * Part number of the product whose spec popup is open. It is saved so onCreate can reopen the
	 * same popup.
	 */
	private String specPrdouctCode;
	private String selectedTableName = "";
	private CSQLite csqLite;
	/**
	 * Filled by the second query in showProductSpec and handed to the TCO fragment.
	 */
	private String tco_displayname="";
	private String subtype,subsubtype;
	/**
	 * Language code of the current resources. It is saved so onCreate can reapply the same locale
	 * on restore.
	 */
	private String locationCode;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The entries are parcelled with their selection and expand flags, so the check and expand
		// state survives recreation.
		outState.putParcelableArrayList("GroupProductList", groupProList);
		outState.putString("specPrdouctCode", specPrdouctCode);
		outState.putBoolean("isAllSelected", isAllSelected);
		outState.putString("selectedTableName", selectedTableName);
		// Stored as the string "0" or "1"; onCreate compares it against "1". Dismissing the popup
		// here also runs its dismiss listener, which sets specPopUp to null.
		String b_showProductSpec = "0";
		if (specPopUp != null)
		{
			if ( specPopUp.isShowing() ){
				b_showProductSpec = "1";
				specPopUp.dismiss();				
			}
		}
		outState.putString("showProductSpec", b_showProductSpec);
		outState.putString("locationCode", locationCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ( savedInstanceState != null)
		{
			specPrdouctCode = savedInstanceState.getString("specPrdouctCode");
			isAllSelected = savedInstanceState.getBoolean("isAllSelected");
			selectedTableName = savedInstanceState.getString("selectedTableName");
			ArrayList<GroupProductPracel> plist = savedInstanceState.getParcelableArrayList("GroupProductList");
			// The restored list only replaces the current one when it holds at least one entry.
			if (plist.size() > 0 ){
				groupProList.clear();
				for (GroupProductPracel gp:  plist){
					groupProList.add(gp);
				}
			}
			// csqLite and view are still null at this point. showProductSpec creates the helper
			// itself and falls back to posting on the window.
			if ( savedInstanceState.getString("showProductSpec").equals("1")){
				showProductSpec(selectedTableName);
			}
			
			locationCode = savedInstanceState.getString("locationCode");
			
			// The saved language is applied to the base context's resources before any view is
			// inflated, so inflated strings use that language.
			Locale locale = new Locale(locationCode); 
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
		}
		
		// Read back from the activity's resources. After a restore, this is normally the language
		// that was just applied.
		locationCode = getActivity().getResources().getConfiguration().locale.getLanguage();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.bookmark, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTopMenu();
		// The helper is created here because onStart, which runs after this method, calls getData
		// through it.
		csqLite = new CSQLite(getActivity().getApplicationContext());
		llBookmarkList	= (LinearLayout)view.findViewById(R.id.ll_bookmarklist);
		ll_function_bar = (LinearLayout) view.findViewById(R.id.function_bar_uncheck_delete_mail);
		btn_fun_uncheck = (Button)view.findViewById(R.id.function_bar_uncheck);
		btn_fun_delete = (Button) view.findViewById(R.id.function_bar_delete);
		btn_fun_mail = (Button) view.findViewById(R.id.function_bar_mail);
		
		btn_fun_uncheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				allSeletedToggle();
			}
		});
		btn_fun_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateBookmarkList();
			}
		});
		btn_fun_mail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collects the trimmed, non-blank PDF links of the selected entries. The list may
				// be empty when no selected entry has a link.
				ArrayList<String> pdfLinkList = new ArrayList<String>();
				for (int i = 0 ; i < groupProList.size(); i++)
				{
					GroupProductPracel gp = groupProList.get(i);
					if ( gp.isSelected ) {
						if (! gp.pdfLik.trim().equals("") ){
							pdfLinkList.add(gp.pdfLik.trim());
						}
					}
				}
				Utility.sendMail(getActivity(), pdfLinkList);
			}
		});
		
		// The function bar stays hidden until a checkbox is ticked or select-all is used.
		ll_function_bar.setVisibility(View.GONE);

	}
	private void getData(){
		// Both lists are rebuilt from scratch: groupProList here, and groupViewList later in
		// addList.
		groupProList.clear();
		groupViewList.clear();
		String groupName="";
		int gpId=-1;
		int cpId=-1;
		int inGpCount=0;
		
		// Returns one row per part number (group by), ordered by etc_rank and then partnumber.
		// Group membership below depends on this order.
		String sql = String.format("select * from %s where etc_bookmark = '%s' group by partnumber order by etc_rank , partnumber","lamp","Y");
		csqLite.query(sql);
		while (csqLite.fetch()){
			csqLite.result("maintype");
			String subtype 		= csqLite.result("subtype");
			String subsubtype 	= csqLite.result("subsubtype");
			csqLite.result("displayname");
			String partnumber 	= csqLite.result("partnumber");
			String pdfname		= csqLite.result("etc_pdfname");
			boolean isNewGroup = false;
			// A new group starts whenever this text differs, ignoring case, from the previous
			// row's. For example, the rows A>X, A>X, B>Y get gpId 0, 0, 1 and cpId 0, 1, 2.
			// Because the text always contains " > ", the first row never matches the initial "",
			// so index 0 always starts a group.
			String tmpGroupName = String.format("%s > %s", subtype ,subsubtype);
			
			if (groupName.equalsIgnoreCase(tmpGroupName) == false ) {
				groupName = tmpGroupName;
				gpId++;
				isNewGroup = true;
				inGpCount=0;
			}
			// cpId counts every row, so childId equals the entry's index in groupProList.
			cpId++;
			inGpCount++;
			
			GroupProductPracel group = new GroupProductPracel();
			group.groupId = gpId;
			// At this point childCount is only the running position within the group. The pass
			// below replaces it with the group's total size.
			group.childCount = inGpCount;
			group.childId = cpId;
			group.groupName = groupName;
			group.isGroupStartItem = isNewGroup;
			group.isChildVisible = false;
			group.productName = partnumber;
			group.productCode = partnumber;
			group.pdfLik = pdfname;
			group.isInBookmark = true;
			group.isSelected = false;
			group.tableName = "lamp";
			groupProList.add(group);
		}
		
		// Sets every entry's childCount to the size of its group. At each group start the whole
		// list is counted for that groupId, and the entries that follow reuse the same count. With
		// A>X, A>X, B>Y, the counts are 2, 2, 1, and the final recount on the last entry gives the
		// same 1.
		int childcount = 0;
		//그룹별로 총 row수를 구한다. 하나의 그룹에 행이 몇개 있는가에 대한 정보를 저장하기 위해
		for ( int h = 0; h< groupProList.size(); h++)
		{
			GroupProductPracel gp = groupProList.get(h);
			if ( gp.isGroupStartItem ){
				childcount = 0;
				for ( int j = 0; j< groupProList.size(); j++)
				{
					GroupProductPracel tgp = groupProList.get(j);
					if ( tgp.groupId == gp.groupId){
						childcount++;
					}
				}
				gp.childCount = childcount;
			}
			else{
				gp.childCount = childcount;
			}
			if ( (groupProList.size()-1) == h) {
				childcount = 0;
				for ( int j = 0; j< groupProList.size(); j++)
				{
					GroupProductPracel tgp = groupProList.get(j);
					if ( tgp.groupId == gp.groupId){
						childcount++;
					}
				}
				gp.childCount = childcount;
			}
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		selectedCount = 0;
		ArrayList<GroupProductPracel> tempGroupList= new ArrayList<GroupProductPracel>();
		// A non-empty list means this is a return from the back stack or a restore. The old
		// entries are copied, the list is reloaded from the database, and each new entry takes
		// isSelected and isChildVisible from the old entry with the same table and product code.
		// Products that are no longer bookmarked simply drop out.
		if ( groupProList.size() > 0 ){
			for (int i = 0 ; i < groupProList.size(); i++ )
			{
				tempGroupList.add(groupProList.get(i));
			}
		
			getData();
			// 이전 목록의 선택 상태와 펼침 상태를 다시 적용한다.
			for (int i = 0 ; i < groupProList.size(); i++ )
			{
				GroupProductPracel gp = groupProList.get(i);	
				for (int k = 0 ; k < tempGroupList.size(); k++ )
				{
					GroupProductPracel tempGp = tempGroupList.get(k);	
					if ( tempGp.tableName.equalsIgnoreCase(gp.tableName)  ){
						if (tempGp.productCode.equalsIgnoreCase(gp.productCode)) {
							gp.isSelected = tempGp.isSelected;	
							gp.isChildVisible = tempGp.isChildVisible;
						}
					}
				}						
			}
				
			if ( groupProList.size() > 0 )
			{
				addList();
			}
			else
			{
				addBlankList();
			}
		}
		else {
			
			// First load: there is no earlier state to carry over.
			getData();		
			if ( groupProList.size() > 0 )
			{
				addList();
			}
			else
			{
				addBlankList();
			}
		}
	}
	
	
	/**
	 * Walks groupProList in order. Each group-start entry closes the previous group view with
	 * addToGroup and opens a new view numbered with the next groupID. Every entry becomes a child
	 * of the current view, and the last entry closes the final group. Because index 0 always
	 * starts a group, groupID is at least 0 before any child is added.
	 */
	private void addList(){
		
		int totalRowCount   = groupProList.size();
		int groupID			= -1;
		
		for (int i = 0; i < totalRowCount; i++) {
			if (groupProList.get(i).isGroupStartItem == true){
				
				boolean isChildvisible = groupProList.get(i).isChildVisible;
				
				if ( i != 0 ){			
					groupViewList.get(groupID).addToGroup(); 							//첫번째 그룹이 아니면 이전 그룹을 list View에 추가시킨다.
				}					
				
				groupID++;
				GroupListGroupView groupView = new GroupListGroupView(getActivity(), groupID);
				groupView.setGroupView();
				
				groupView.setGroupTitle(groupProList.get(i).groupName);
				groupView.setGroupTitleClickable(true);
				groupView.setOnGroupTitleClickListener(this);
				groupView.setOnChildViewCheckedChangeListener(this);				
				groupView.setOnChildViewTitleClickListener(this);
				groupView.setOnChildViewButtonClickListener(this);
				// Restores the saved expand state for this group.
				groupView.setChildVisible(isChildvisible);
				groupView.setOnChildViewVisibleListener(this);
				groupViewList.add(groupView);									// 그룹 정보를 저장하는 arraylist에 새로운 정보를 추가
			}
			
			groupViewList.get(groupID).addChildItem(groupProList.get(i).childCount, 
					groupProList.get(i).childId, 
					groupProList.get(i).isSelected, 
					groupProList.get(i).productName,
					groupProList.get(i).productCode,
					groupProList.get(i).isInBookmark,
					groupProList.get(i).pdfLik
					);
			
			if ( i == (totalRowCount -1)){
				groupViewList.get(groupID).addToGroup();
			}
		}

		addToResultList();
	}
	private void addToResultList(){
		// Clearing first keeps repeated rebuilds, such as the refresh after toggling selection,
		// from stacking duplicate views.
		llBookmarkList.removeAllViews();
		for (GroupListGroupView gv : groupViewList) {
			llBookmarkList.addView(gv.getGroupView());
		}
	}
	@Override
	public void onChildViewVisibleListener(int groupId, boolean isView) {
		
		// The expand flag is written to every entry of the group, so it survives a reload in
		// onStart and a save in onSaveInstanceState.
		for ( int i = 0; i < groupProList.size(); i++)
		{
			if ( groupProList.get(i).groupId == groupId){
				groupProList.get(i).isChildVisible = isView;
			}
		}
	}
	@Override
	public void onGroupTitleClickListener(View v, int groupId) {
		// Splits the title "subtype > subsubtype" on '>' and trims each part. For example, "MR >
		// Performer Range" yields subtype "MR" and subsubtype "Performer Range", which gives
		// m_menu 2 and selid 1.
		String groupname = groupViewList.get(groupId).txtTitle.getText().toString();		
		StringTokenizer tokenizer = new StringTokenizer(groupname,">");
		ArrayList<String> groupNameParts = new ArrayList<String>();
		while ( tokenizer.hasMoreTokens() ){
			groupNameParts.add(tokenizer.nextToken().trim());
		}
		String subtype = groupNameParts.get(0);
		String subsubtype = groupNameParts.get(1);
		// Names not listed below keep m_menu 0, selid 0 and a null p_parentCategory, so the lookup
		// below uses the _0 arrays and their first item.
		int m_menu=0;
		int selid=0;
		String p_parentCategory=null;
		String p_tableName = "lamp";
		
		if ( subtype.equals("Bulb (A60)")){
			m_menu =1;
			if (subsubtype.equals("Essential Range")){
				selid = 0;
				p_parentCategory=subtype;
			}
			else if(subsubtype.equals("Performer Range")){
				selid = 1;
				p_parentCategory=subtype;
			}
			else if(subsubtype.equals("Optimum Range")){
				selid = 2;
				p_parentCategory=subtype;
			}
		}
		else if ( subtype.equals("MR")){
			m_menu =2;
			if (subsubtype.equals("Essential Range")){
				selid = 0;
				p_parentCategory=subtype;
			}
			else if(subsubtype.equals("Performer Range")){
				selid = 1;
				p_parentCategory=subtype;
			}
			else if(subsubtype.equals("Optimum Range")){
				selid = 2;
				p_parentCategory=subtype;
			}
		}
		else if ( subtype.equals("PAR")){
			m_menu =3;
			if (subsubtype.equals("Essential Range")){
				selid = 0;
				p_parentCategory=subtype;
			}
			else if(subsubtype.equals("Performer Range")){
				selid = 1;
				p_parentCategory=subtype;
			}
			else if(subsubtype.equals("Optimum Range")){
				selid = 2;
				p_parentCategory=subtype;
			}
		}
		else if ( subtype.equals("BR")){
			m_menu =4;
			if (subsubtype.equals("BR30")){
				selid = 0;
				p_parentCategory=subtype;
			}
			else if(subsubtype.equals("BR40")){
				selid = 1;
				p_parentCategory=subtype;
			}
		}
		else if ( subtype.equals("AR")){
			m_menu =5;
			if (subsubtype.equals("AR111")){
				selid = 0;
				p_parentCategory=subtype;
			}
		}
		else if( subtype.equals("Deco")){
			m_menu =6;
			if (subsubtype.equals("Essential Range")){
				selid = 0;
				p_parentCategory=subtype;
			}
			else if(subsubtype.equals("Performer Range")){
				selid = 1;
				p_parentCategory=subtype;
			}
			else if(subsubtype.equals("Optimum Range")){
				selid = 2;
				p_parentCategory=subtype;
			}
		}
		else if( subtype.equals("LED Tube")){
			m_menu =7;
			if (subsubtype.equals("External Driver Type")){
				selid = 0;
				p_parentCategory = subtype;
			}
			else if(subsubtype.equals("AC Direct Type")){
				selid = 1;
				p_parentCategory = subtype;
			}
			else if(subsubtype.equals("Compatible Type")){
				selid = 2;
				p_parentCategory = subtype;
			}
		}
		
		else if( subtype.equals("Smart Lamp")){
			m_menu = 8;
			if (subsubtype.equals("Bluetooth")){
				selid = 0;
				p_parentCategory = subtype;
			}
		}
		
		// Array resources are found by name at runtime. The title and value arrays are indexed by
		// the same selid, so their orders must match.
		String strSubTitleRes = "category_menu_name_"+String.valueOf(m_menu);
		String strSubValueRes = "category_menu_value_"+String.valueOf(m_menu);
		
		int resId = getResources().getIdentifier(strSubTitleRes, "array", getActivity().getPackageName());
		String[] subTitle = getResources().getStringArray(resId);
		resId = getResources().getIdentifier(strSubValueRes, "array", getActivity().getPackageName());
		String[] subMenuValue = getResources().getStringArray(resId);
		
		String p_topTitle = getString(R.string.bookmark_title);
		
		ContentsFragment cFragment = new ContentsFragment();
		cFragment.setContents(subTitle[selid], subMenuValue[selid], p_topTitle, p_parentCategory, p_tableName, subtype, subTitle[selid]);
		// The replace is added to the back stack, so Back returns here and onStart reloads the
		// list.
		FragmentTransaction ft = this.getActivity().getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left, R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
		ft.replace(R.id.fragment_field, cFragment);
		ft.addToBackStack(null);
		ft.commit();
	}	
	
	 
	@Override
	public void onChildViewButtonClickListener(View v, int groupId, int childId) {
		// The button's tag is used as the PDF link.
		String link = v.getTag().toString();
		Utility.openPDF(getActivity(), link);
	}

	@Override
	public void onChildViewTitleClickListener(View v, int groupId, int childId) {
		// The tag is used as the part number. childId doubles as the index into groupProList for
		// the table name.
		specPrdouctCode = v.getTag().toString();
		selectedTableName = groupProList.get(childId).tableName;
		showProductSpec(selectedTableName);		
	}
	
	

	@Override
	public void onChildViewCheckedChangeListener(CompoundButton buttonView, int groupId, int childId, boolean isChecked) {
		// childId is the entry's index in groupProList, as assigned by getData.
		groupProList.get(childId).isSelected = isChecked;
		functionBar(isChecked);
	}

	/**
	 * selectedCount only moves by one per call. Visibility and isAllSelected come from a full
	 * recount of isSelected instead. For example, with 3 entries all checked, unchecking one gives
	 * 2 of 3, so isAllSelected becomes false and the bar stays visible.
	 */
	private void functionBar(boolean isChecked){
		if (isChecked == true ){
			selectedCount = selectedCount + 1;			
		}
		else {
			selectedCount = selectedCount - 1;
		}

		int scount =0 ;
		for (int i = 0 ; i < groupProList.size(); i++){
			if (groupProList.get(i).isSelected == true){
				scount++;
			}
		}
		// isAllSelected follows the recount, so after a box is cleared the next toggle selects
		// all again.
		isAllSelected = scount == groupProList.size();
		
		if ( scount > 0)
		{
			ll_function_bar.setVisibility(View.VISIBLE);	
		}
		else {
			ll_function_bar.setVisibility(View.GONE);
		}
		
	}
	
	private void addBlankList(){
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Placeholder row shown when no products are bookmarked.
		View v = inflater.inflate(R.layout.list_blank_view,null);
		TextView tv_blank = (TextView)v.findViewById(R.id.list_blank_text);
		tv_blank.setText(R.string.bookmark_null_msg);
		llBookmarkList.removeAllViews();
		llBookmarkList.addView(v); 
	}

	@Override
	public void setTopMenu() {
		// Configures the activity's shared top bar. Tapping the nav area pops the back stack, and
		// the title is set to a fixed literal.
		LinearLayout top_root =(LinearLayout) getActivity().findViewById(R.id.top_root);
		top_root.setVisibility(View.VISIBLE);
		
		LinearLayout top_nav =(LinearLayout) getActivity().findViewById(R.id.top_nav);
		top_nav.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				FragmentManager fm =  getFragmentManager();
				fm.popBackStack(); 
			}
		});
		TextView tv_nav_txt = (TextView)getActivity().findViewById(R.id.top_nav_txt);
		tv_nav_txt.setText("");
		TextView tv_title = (TextView) getActivity().findViewById(R.id.top_title);
		tv_title.setText("Bookmark");
	}
	
	/**
	 * 상세보기 화면 처리
	 * @param tableName
	 */
	private void showProductSpec(String tableName){
		// Loads every row for this part number from tableName. The table name also selects two
		// array resources, tableName for display labels and tableName+"_column" for column names,
		// which must have the same length and order.
		String sql = String.format("select * from %s where partnumber = '%s'",tableName,specPrdouctCode);
		if ( csqLite == null ){
			csqLite = new CSQLite(getActivity().getApplicationContext());
		}
		csqLite.query(sql);
		
		String title="";
		String tmpstring, status  = "";
		ArrayList<String> valueList = null;	
		ArrayList<ArrayList<String>> valueListList = new ArrayList<ArrayList<String>>();
		
		
		ArrayList<String>  columnNameList = null;
		ArrayList<String> columnNameDisplayList = null;
		
		
		int resId = getResources().getIdentifier(tableName, "array", getActivity().getPackageName());
		String[] displayList = getResources().getStringArray(resId);
		resId = getResources().getIdentifier(tableName+"_column", "array", getActivity().getPackageName());
		String[] columnList = getResources().getStringArray(resId);
		
		while (csqLite.fetch()){
				
			title = csqLite.result("partnumber");
			subtype = csqLite.result("subtype");
			// With several rows, title, subtype and status keep the last row's values.
			status = csqLite.result("status");
			valueList = new ArrayList<String>();
			columnNameList = new ArrayList<String>();
			columnNameDisplayList = new ArrayList<String>();
			 
			for (int i = 0; i < columnList.length; i++)
			{
				// columnNameDisplayList gets a label in both branches, so label i always pairs
				// with value i.
				tmpstring = csqLite.result(columnList[i]);
				// Empty values are kept as "", so every row's valueList lines up with columnList;
				// a column that is empty in every row is skipped below.
				if ( !tmpstring.equalsIgnoreCase("")) {
					
					columnNameDisplayList.add(displayList[i]);
					columnNameList.add( columnList[i]);					
					
					// Slashes become line breaks. For example, "A/B" is shown as "A" and "B" on
					// two lines.
					if ( columnList[i].equals("location")) {
						tmpstring = tmpstring.replace("/", "\n");
					}
					
					// The type value of the part numbers listed below gets a trailing "+".
					if ( columnList[i].equals("type")){
						if ( title.equals("SI-M8T07SBD0EU")||	
								title.equals("GD8WH5020DB1EU")	||				
								title.equals("GD8WH5020DD1EU")	||
								title.equals("SI-M8W07SBD0EU")	||
								title.equals("SI-M8W093BB1EU")	||
								title.equals("SI-M8W093BD1EU")	||
								title.equals("SI-M8V093BB1EU")	||
								title.equals("SI-M8V093BD1EU")	||
								title.equals("SI-P8W163BB1EU")	||
								title.equals("SI-P8W163BD1EU")	
								)
						{
							tmpstring = tmpstring + "+";
						}
					}
					valueList.add(tmpstring);					
				} else {
					columnNameDisplayList.add(displayList[i]);
					valueList.add(tmpstring);
				}
			}
			valueListList.add(valueList);
		}
		
		// TCO 화면에 넘길 값을 다시 읽는다.
		csqLite.query(sql);
		while (csqLite.fetch()){
			tco_displayname = csqLite.result("displayname");
			subtype = csqLite.result("subtype");
			subsubtype = csqLite.result("subsubtype");
		}
		
		final View anchor = View.inflate( getActivity().getApplicationContext(), R.layout.activity_main, null);
		View contentView = View.inflate( getActivity().getApplicationContext(), R.layout.popup_spec, null);
		TextView statusView = (TextView)contentView.findViewById(R.id.product_spec_status);
		View blankView = contentView.findViewById(R.id.product_spec_blank_view);
		TextView txtView = (TextView)contentView.findViewById(R.id.product_spec_title);
		txtView.setText(title);
		Button btn_close = (Button)contentView.findViewById(R.id.product_spec_close);
		LinearLayout llItemList = (LinearLayout)contentView.findViewById(R.id.ll_spec_popup_itemlist);
		Button btn_tco = (Button)contentView.findViewById(R.id.content_btn_tco);
		
		// Only the lamp table gets the TCO button and the status label. For other tables the TCO
		// button is hidden.
		if ( tableName.equals("lamp") )
		{
			btn_tco.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The popup is dismissed before the TCO fragment replaces this one.
					specPopUp.dismiss();
					TCO tFragment = new TCO();
					tFragment.setContents(subtype, subsubtype,tco_displayname,specPrdouctCode);
					FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
					ft.setCustomAnimations(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left, R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
					ft.replace(R.id.fragment_field, tFragment);
					ft.addToBackStack(null);
					ft.commit();
				}
			});
			
			// A status starting with "commingsoon" shows the status label in place of the blank
			// spacer.
			if ( status.startsWith("commingsoon") == true )
			{
				statusView.setVisibility(View.VISIBLE);
				blankView.setVisibility(View.GONE);	
			}
			else {
				statusView.setVisibility(View.GONE);
				blankView.setVisibility(View.VISIBLE);
			}

		}
		else
		{
			btn_tco.setVisibility(View.GONE);	
		}
		
		// Each row's valueList has one entry per column, so this is the column count.
		int arrayCount = valueList.size();
		for ( int i = 0 ; i < arrayCount; i++)
		{
			SpecPopUpItem sp = new SpecPopUpItem(getActivity().getApplicationContext());
			ArrayList<String> tmpValue = new ArrayList<String>();
			int cnt = 0;
			
			// Collects column i from every row and counts how many values equal the first row's.
			// For example, "5W","5W" gives cnt 2, equal to the size, so "5W" is shown once;
			// "5W","7W" gives cnt 1, so both values are shown.
			for ( int j = 0 ; j < valueListList.size(); j++)
			{
				ArrayList<String> rowValues = valueListList.get(j);
				tmpValue.add(rowValues.get(i));
				if ( tmpValue.get(0).equals(rowValues.get(i)) ){
					cnt++;
				}
			}
			// A column that is empty in every row is left out of the popup.
			if ( cnt == tmpValue.size() && tmpValue.get(0).equals("")){
				continue;
			}
			// 모든 행의 값이 같으면 하나만 표시한다.
			if ( cnt == tmpValue.size()){
				String commonValue = tmpValue.get(0);
				tmpValue.clear();
				tmpValue.add(commonValue);
			}
			// For LED Tube lamps, the second column (type) gets a fixed label instead of its
			// label from the resource array.
			if ( i == 1  && tableName.equalsIgnoreCase("lamp") && subtype.equalsIgnoreCase("LED Tube")){
				sp.setContentView("Type(= Overall Length)", tmpValue);
			}
			else{
				sp.setContentView(columnNameDisplayList.get(i), tmpValue);
			}
			
			llItemList.addView(sp.getView());
		}
		
		// Full-screen and focusable, so the popup takes input until it is dismissed.
		specPopUp = new PopupWindow(getActivity());
		
		specPopUp.setBackgroundDrawable(new BitmapDrawable());
		
		specPopUp.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		specPopUp.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		specPopUp.setFocusable(true);
		specPopUp.setOutsideTouchable(true);
		specPopUp.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		specPopUp.setContentView(contentView);
		
		specPopUp.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Clearing the field means a later onSaveInstanceState sees no popup and records
				// "0".
				specPopUp = null;	
			}
		});
		
		btn_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				specPopUp.dismiss();
			}
		});
		
		try {
			// Showing the popup is posted to the view's queue so that it happens after the current
			// layout pass. If posting fails (view is still null while onCreate restores the popup),
			// it is posted to the activity's window, which runs it once that window is attached,
			// and any error from that attempt is ignored.
			view.post(new Runnable() {
				@Override
				public void run() {					
					specPopUp.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);		
				}				
			});
		} catch (Exception e) {
			getActivity().getWindow().getDecorView().post(new Runnable() {
				@Override
				public void run() {
					try {
						specPopUp.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);	
					} catch (Exception e2) {
					}
				}				
			});
		}

	}
	
	private void allSeletedToggle()
	{
		// The flag is flipped after the data changes. refreshListView then rebuilds every group
		// view so the checkboxes match the new state.
		int count = groupProList.size();
		
		if ( isAllSelected == false )
		{
			for ( int i = 0 ; i < count; i++)
			{
				groupProList.get(i).isSelected = true;
			}
			
			refreshListView();
			isAllSelected = true;
			// Kept in step with the data, which now has every entry selected.
			selectedCount = count;
			
			ll_function_bar.setVisibility(View.VISIBLE);
			
		}
		else 
		{
			for ( int i = 0 ; i < count; i++)
			{
				groupProList.get(i).isSelected = false;
			}	
			refreshListView();		
			isAllSelected = false;
			selectedCount = 0;
			ll_function_bar.setVisibility(View.GONE);
		}
	}
	
	private void refreshListView(){
		// addList appends views and indexes them from groupID 0, so the old views must be cleared
		// first.
		groupViewList.clear();
		if ( groupProList.size() > 0 ){
			addList();
		}else{
			addBlankList();
		}
	}
	
	private void updateBookmarkList(){
		// Counts the selected entries for the confirmation message. No dialog is shown when
		// nothing is selected.
		int scount = 0;
		for (int i = 0 ; i < groupProList.size(); i++)
		{
			if ( groupProList.get(i).isSelected == true ){
				scount ++;
			}
		}

		if ( scount >= 1 )
		{
			String msg = String.format(getString(R.string.alert_msg_bookmark_delete), scount);
			// 2000 selects the delete-confirmation case in showAlertPopUp.
			showAlertPopUp(2000,msg);
		}
	}
	
	
	
	/**
	 * 알림창 화면 처리
	 * @param id
	 * @param msg
	 */
	private void showAlertPopUp(int id , String msg) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		// Only id 2000 adds a message and buttons. "No" does nothing beyond closing the dialog,
		// and "Yes" runs deleteBookmark.
		switch (id) {
		case 2000:
			builder.setMessage(msg);			
			builder.setNegativeButton(getString(R.string.alert_popup_no), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
			});
			builder.setPositiveButton(getString(R.string.alert_popup_yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				deleteBookmark();
			}
			});
			break;
		default:
			break;
		}
		builder.create();
		builder.show();
	}
	
	private void deleteBookmark(){
		if ( csqLite == null )
		{
			csqLite = new CSQLite(getActivity().getApplicationContext());
		}

		// Each selected entry's row is marked 'N' in its own table, so the reload below no longer
		// returns it.
		for (int i = 0 ; i < groupProList.size(); i++)
		{
			GroupProductPracel gp = groupProList.get(i);
			if ( gp.isSelected == true ){
				String sql = String.format("update %s set etc_bookmark = 'N' where partnumber = '%s'",gp.tableName,gp.productCode);
				csqLite.excute(sql);
			}
		}
		
		// After the reload, no entry is selected, since only the expand state is copied back. That
		// matches the zero count and the hidden bar.
		selectedCount = 0;
		ll_function_bar.setVisibility(View.GONE);
		
		ArrayList<GroupProductPracel> tempGroupList= new ArrayList<GroupProductPracel>();
		// An empty list means there is nothing to reload, so only the placeholder is shown.
		if ( groupProList.size() > 0 ){
			for (int i = 0 ; i < groupProList.size(); i++ )
			{
				tempGroupList.add(groupProList.get(i));
			}
			
			
			getData();
			
			// 이전 목록의 펼침 상태를 다시 적용한다.
			for (int i = 0 ; i < groupProList.size(); i++ )
			{
				GroupProductPracel gp = groupProList.get(i);	
				for (int k = 0 ; k < tempGroupList.size(); k++ )
				{
					GroupProductPracel tempGp = tempGroupList.get(k);	
					if ( tempGp.tableName.equalsIgnoreCase(gp.tableName)  ){
						if (tempGp.productCode.equalsIgnoreCase(gp.productCode)) {
							gp.isChildVisible = tempGp.isChildVisible;
						}
					}
				}						
			}
				
			// If every bookmark was removed, the reload is empty and the placeholder replaces the
			// list.
			if ( groupProList.size() > 0 )
			{
				addList();
			}
			else
			{
				addBlankList();
			}
		}
		else {
			addBlankList();
		}
		
		
	}
	
}
