/*
 * Searches a local SQLite lamp table for a text query and shows each matching part number under a
 * "subtype > subsubtype > displayname" heading. getSearchResult fills groupProList, a flat list
 * where each entry carries its group id and its position as childId. addList then builds one
 * GroupListGroupView per group into groupViewList, and addToResultList puts those views on screen.
 * The child callbacks index groupProList by childId, so the two lists must stay in step.
 * onSaveInstanceState and onCreate carry the list, the query, the language and the open spec popup
 * across recreation; onStart either refreshes bookmark flags on a kept list or runs the search.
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
import android.util.Log;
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

public class SearchResult extends Fragment implements TopMenuBar,
		GroupListGroupView.onGroupTitleClickListener,
		GroupListGroupView.onChildViewCheckedChangeListener,
		GroupListGroupView.onChildViewTitleClickListener,
		GroupListGroupView.onChildViewButtonClickListener,
		GroupListGroupView.onChildViewVisibleListener {

	// TableName
	private static final String TABLENAME_LAMP = "lamp";

	// DB Utility Object
	private CSQLite csqLite;
	// Scroll Root
	private LinearLayout llSearchResultList;

	/**
	 * One entry per matching part, in query order; entries of a group are contiguous because a new
	 * groupId starts whenever the heading changes, so a heading that reappears later becomes a
	 * separate group.
	 */
	private ArrayList<GroupProductPracel> groupProList = new ArrayList<GroupProductPracel>();
	/**
	 * Indexed by groupId from 0; addList only appends, so it must be cleared before every rebuild.
	 */
	private ArrayList<GroupListGroupView> groupViewList = new ArrayList<GroupListGroupView>();
	/**
	 * Read only by getSearchResult; it is also saved and restored under "query".
	 */
	private String query;

	/**
	 * Null whenever no spec popup exists, because the dismiss listener clears it;
	 * onSaveInstanceState reads it to decide whether to reopen the popup.
	 */
	private PopupWindow specPopUp;
	/**
	 * Part number for the spec popup, taken from the tapped child view's tag and passed on to the
	 * TCO screen.
	 */
	private String specPrdouctCode;
	private String selectedTableName = "";

	// Bookmark
	private LinearLayout ll_function_bar;
	private Button btn_fun_bookmark;
	private Button btn_fun_mail;

	/**
	 * Filled by showProductSpec from the last fetched row and read by the TCO button's click
	 * handler.
	 */
	private String tco_displayname = "";
	private String subtype, subsubtype;

	private View view;
	/**
	 * Moved up and down by functionBar and reset in onStart and on bookmark confirmation; the
	 * function bar's visibility is decided by recounting selected entries, not by this counter.
	 */
	private int selectedCount = 0;

	/**
	 * Language code written into the saved state so onCreate can restore the same Locale.
	 */
	private String locationCate;

	/**
	 * Must be called before the fragment starts with an empty list, because getSearchResult reads
	 * the query during onStart.
	 */
	public void setSearchQuery(String query) {
		this.query = query;
	}

	/**
	 * The entry list is stored as parcelables, so a recreated fragment can rebuild its views
	 * without querying again; the popup is stored only as a "1"/"0" flag plus the part and table
	 * needed to reopen it.
	 */
	public void onSaveInstanceState(Bundle outstate) {
		super.onSaveInstanceState(outstate);
		outstate.putString("query", query);
		outstate.putParcelableArrayList("GroupProductList", groupProList);
		outstate.putString("specPrdouctCode", specPrdouctCode);
		outstate.putString("selectedTableName", selectedTableName);

		boolean isSpecPopUp = false;
		if (specPopUp != null) {
			isSpecPopUp = specPopUp.isShowing();
		}
		String b_showProductSpec = "0";
		if (isSpecPopUp) {
			b_showProductSpec = "1";
			// Dismissing also runs the dismiss listener, which sets specPopUp to null.
			specPopUp.dismiss();
		}
		outstate.putString("showProductSpec", b_showProductSpec);
		outstate.putString("locationCode", locationCate);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Restores state before views exist; the saved language is applied first so string resources
	 * read later, including in the spec popup, use it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			locationCate = savedInstanceState.getString("locationCode");
			// Sets both the JVM default Locale and the base context's resource configuration to
			// the saved language.
			Locale myLocale = new Locale(locationCate);
			Locale.setDefault(myLocale);
			Configuration config = new Configuration();
			config.locale = myLocale;
			getActivity().getBaseContext()
					.getResources()
					.updateConfiguration(
							config,
							getActivity().getBaseContext().getResources()
									.getDisplayMetrics());
			query = savedInstanceState.getString("query");
			specPrdouctCode = savedInstanceState.getString("specPrdouctCode");
			selectedTableName = savedInstanceState
					.getString("selectedTableName");
			ArrayList<GroupProductPracel> plist = savedInstanceState
					.getParcelableArrayList("GroupProductList");
			// An empty saved list leaves groupProList empty, so onStart runs the search again
			// instead of showing restored entries.
			if (plist.size() > 0) {
				groupProList.clear();
				for (GroupProductPracel gp : plist) {
					groupProList.add(gp);
				}
			}
			// Reopens the spec popup for the saved part and table; the popup is shown later
			// through post, as explained in showProductSpec.
			if (savedInstanceState.getString("showProductSpec").equals("1")) {
				showProductSpec(selectedTableName);
			}
		}
		// Runs on every create, so locationCate always holds the language currently in effect, and
		// that is what the next save stores.
		locationCate = getActivity().getResources().getConfiguration().locale
				.getLanguage();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.serach_result, container, false);
		return view;
	}

	/**
	 * Wires the top bar, the database helper and the bookmark/mail bar; the bar starts hidden and
	 * functionBar shows it once any entry is selected.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTopMenu();
		csqLite = new CSQLite(getActivity().getApplicationContext());
		llSearchResultList = (LinearLayout) view
				.findViewById(R.id.ll_searchlist);

		ll_function_bar = (LinearLayout) view
				.findViewById(R.id.function_bar_bookmark_mail);
		btn_fun_bookmark = (Button) view.findViewById(R.id.function_bar_bookmark);
		btn_fun_mail = (Button) view.findViewById(R.id.function_bar_mail);
		
		btn_fun_bookmark.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				insertToBookmark();
			}
		});
		btn_fun_mail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Collects the trimmed PDF link of each selected entry whose link is not blank;
				// the list passed to sendMail may be empty.
				ArrayList<String> pdfLinkList = new ArrayList<String>();
				for (int i = 0; i < groupProList.size(); i++) {
					GroupProductPracel gp = groupProList.get(i);
					if (gp.isSelected && !gp.pdfLik.trim().equals("")) {
						pdfLinkList.add(gp.pdfLik.trim());
					}
				}
				Utility.sendMail(getActivity(), pdfLinkList);
			}
		});

		ll_function_bar.setVisibility(View.GONE);
	}

	/**
	 * Matches the query as a substring of five columns, keeps one row per part number, and orders
	 * rows by etc_rank, then part number. Example: rows with headings G1, G1, G2 give groupId 0,
	 * 0, 1, childId 0, 1, 2 and isGroupStartItem true, false, true.
	 */
	private void getSearchResult() {

		groupProList.clear();
		groupViewList.clear();

		String groupName = "";
		int groupId = -1;
		int childId = -1;
		int childCount = 0;
		boolean isGroupstart = false;
		// quotes doubled so the search text stays inside the SQL literals
		String safeQuery = query != null ? query.replace("'", "''") : null;
		String sql = "select * from "
				+ TABLENAME_LAMP
				+ " where maintype like '%"
				+ safeQuery
				+ "%' "
				+ "or subtype like '%"
				+ safeQuery
				+ "%' "
				+ "or subsubtype like '%"
				+ safeQuery
				+ "%' "
				+ "or displayname like '%"
				+ safeQuery
				+ "%' "
				+ "or partnumber like '%"
				+ safeQuery
				+ "%' group by partnumber order by etc_rank , partnumber";
		csqLite.query(sql);
		while (csqLite.fetch()) {
			csqLite.result("maintype");
			String subtype = csqLite.result("subtype");
			String subsubtype = csqLite.result("subsubtype");
			String displayname = csqLite.result("displayname");
			String partnumber = csqLite.result("partnumber");
			String etc_bookmark = csqLite.result("etc_bookmark");
			String etc_pdfname = csqLite.result("etc_pdfname");
			boolean inBookmark = false;
			// Any case of "Y" marks the part as already bookmarked.
			if (etc_bookmark.equalsIgnoreCase("Y")) {
				inBookmark = true;
			}
			String tempGroupName = String.format("%s > %s > %s", subtype,
					subsubtype, displayname);

			// groupName starts empty and the formatted heading always contains " > ", so the first
			// row always starts group 0. Headings are compared ignoring case.
			if (!groupName.equalsIgnoreCase(tempGroupName)) {
				groupName = tempGroupName;
				groupId++;
				childCount = 0;
				isGroupstart = true;
			} else {
				isGroupstart = false;
			}
			// childId counts across all groups, so it equals the entry's index in groupProList;
			// the title and checkbox callbacks rely on this.
			childId = childId + 1;
			childCount = childCount + 1;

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
			group.tableName = TABLENAME_LAMP;
			groupProList.add(group);
		}
		// Replaces the running per-row count with the full group size: each start entry counts
		// every entry sharing its groupId, and the entries after it copy that total. Example: G1,
		// G1, G2 end with childCount 2, 2, 1.
		int count = 0;
		for (int i = 0; i < groupProList.size(); i++) {
			GroupProductPracel gp = groupProList.get(i);
			if (gp.isGroupStartItem) {
				count = 0;
				for (int k = 0; k < groupProList.size(); k++) {
					if (groupProList.get(k).groupId == gp.groupId) {
						count++;
					}
				}

				gp.childCount = count;
			} else {
				gp.childCount = count;
			}
			if (groupProList.size() - 1 == i) {
				count = 0;
				for (int k = 0; k < groupProList.size(); k++) {
					if (groupProList.get(k).groupId == gp.groupId) {
						count++;
					}
				}

				gp.childCount = count;
			}
		}
		// No match shows the blank message and a count of "0" instead of the grouped list.
		if (groupProList.size() > 0) {
			addList();
		} else {
			addBlankList();
		}
	}

	/**
	 * Replaces whatever the result list holds with one placeholder view and sets the title from
	 * the count resource with "0".
	 */
	private void addBlankList() {
		View groupView;
		LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		groupView = vi.inflate(R.layout.list_blank_view, null);
		TextView tv = (TextView) groupView.findViewById(R.id.list_blank_text);
		tv.setText(R.string.search_result_null_msg);
		llSearchResultList.removeAllViews();
		llSearchResultList.addView(groupView);
		String title = String.format(getString(R.string.search_result_count),
				"0");
		setTopTitle(title);
	}

	/**
	 * A filled list means the fragment is coming back from another screen or a restore, so only
	 * bookmark flags are re-read, because they can change elsewhere. Selections stay on the
	 * entries, while selectedCount starts again at 0.
	 */
	@Override
	public void onStart() {
		super.onStart();
		selectedCount = 0;
		if (groupProList.size() > 0) {
			groupViewList.clear();
			for (int i = 0; i < groupProList.size(); i++) {
				GroupProductPracel gp = groupProList.get(i);
				String sql = String
						.format("select etc_bookmark from %s where partnumber = '%s'",
								gp.tableName, gp.productCode);
				if (csqLite == null) {
					csqLite = new CSQLite(getActivity()
							.getApplicationContext());
				}
				csqLite.query(sql);
				// A part number with no row in its table keeps its previous isInBookmark value.
				while (csqLite.fetch()) {
					String bookmark = csqLite.result("etc_bookmark");
					if (bookmark.equalsIgnoreCase("Y")) {
						gp.isInBookmark = true;
					} else {
						gp.isInBookmark = false;
					}

				}
			}
			addList();
		} else {
			getSearchResult();
		}

	}

	/**
	 * Walks the flat list once. At each group start it finishes the previous group with
	 * addToGroup, then creates the next view with the fragment as every listener and the start
	 * entry's expand state. Requires an empty groupViewList and a first entry that starts a group.
	 * Example: G1, G1, G2 give view 0 titled "G1(2)" and view 1 titled "G2(1)".
	 */
	private void addList() {
		int count = groupProList.size();
		boolean isChildvisible = false;
		int groupId = -1;
		int childCount = 0;
		for (int i = 0; i < count; i++) {
			if (groupProList.get(i).isGroupStartItem) {
				isChildvisible = groupProList.get(i).isChildVisible;
				// The first group has no previous view to finish; childCount is already 0 there.
				if (i != 0) {
					groupViewList.get(groupId).addToGroup();
					childCount = 0;
				}
				groupId++;
				GroupListGroupView groupView = new GroupListGroupView(
						getActivity(), groupId);
				groupView.setGroupView();
				groupView.setGroupTitle(groupProList.get(i).groupName);

				groupView.setGroupTitleClickable(true);
				groupView.setOnGroupTitleClickListener(this);
				groupView.setOnChildViewCheckedChangeListener(this);
				groupView.setOnChildViewTitleClickListener(this);
				groupView.setOnChildViewButtonClickListener(this);

				groupView.setChildVisible(isChildvisible);
				groupView.setOnChildViewVisibleListener(this);
				groupViewList.add(groupView);
			}
			// The view's groupId here is counted separately from the entries' groupId; the two
			// agree because groups are contiguous and start at 0.
			groupViewList.get(groupId).addChildItem(
					groupProList.get(i).childCount,
					groupProList.get(i).childId,
					groupProList.get(i).isSelected,
					groupProList.get(i).productName,
					groupProList.get(i).productCode,
					groupProList.get(i).isInBookmark,
					groupProList.get(i).pdfLik);
			childCount++;
			// The last entry also closes the last group, since no later group start will call
			// addToGroup for it.
			if (i == count - 1) {
				String displayGourpName = groupProList.get(i).groupName + "("
						+ childCount + ")";
				groupViewList.get(groupId).setGroupTitle(displayGourpName);
				groupViewList.get(groupId).addToGroup();
				childCount = 0;
			} else {
				// The title is rewritten after every entry, so it ends with the group's final
				// count.
				String displayGourpName = groupProList.get(i).groupName + "("
						+ childCount + ")";
				groupViewList.get(groupId).setGroupTitle(displayGourpName);
			}
		}

		addToResultList();
	}

	/**
	 * The title shows the number of entries, not the number of groups.
	 */
	private void addToResultList() {
		llSearchResultList.removeAllViews();
		for (GroupListGroupView gv : groupViewList) {
			llSearchResultList.addView(gv.getGroupView());
		}
		String title = String.format("Search Result (%s)", groupProList.size());
		setTopTitle(title);

	}

	/**
	 * Writes the expand state on every entry of the group; addList reads it only from the group's
	 * start entry when it rebuilds.
	 */
	@Override
	public void onChildViewVisibleListener(int groupId, boolean isView) {
		for (int i = 0; i < groupProList.size(); i++) {

			if (groupProList.get(i).groupId == groupId) {
				groupProList.get(i).isChildVisible = isView;
			}
		}
	}

	/**
	 * Parses the tapped group's title back into subtype and subsubtype. The "(n)" suffix is
	 * attached to the last part, so the first two parts stay clean. Example: "MR > Performer Range
	 * > X(3)" gives m_menu 2 and selid 1, so element 1 of the arrays category_menu_name_2 and
	 * category_menu_value_2 is opened.
	 */
	@Override
	public void onGroupTitleClickListener(View v, int groupId) {
		// Move Contents

		String groupname = groupViewList.get(groupId).txtTitle.getText().toString();
		StringTokenizer tokenizer = new StringTokenizer(groupname, ">");
		ArrayList<String> groupNameParts = new ArrayList<String>();
		while (tokenizer.hasMoreTokens()) {
			groupNameParts.add(tokenizer.nextToken().trim());
		}

		// Needs at least two parts; headings built by getSearchResult always have three.
		String subtype = groupNameParts.get(0);
		String subsubtype = groupNameParts.get(1);

		// A subtype or subsubtype matched by no branch keeps m_menu 0, selid 0 and a null parent
		// category, so arrays for index 0 must exist as well.
		int m_menu = 0, selid = 0;
		String p_parentCategory = null;
		final String p_tableName = TABLENAME_LAMP;
		if (subtype.equals("Bulb (A60)")) {

			m_menu = 1;
			if (subsubtype.equals("Essential Range")) {
				selid = 0;
				p_parentCategory = subtype;
			} else if (subsubtype.equals("Performer Range")) {
				selid = 1;
				p_parentCategory = subtype;
			} else if (subsubtype.equals("Optimum Range")) {
				selid = 2;
				p_parentCategory = subtype;
			}
		} else if (subtype.equals("MR")) {
			m_menu = 2;
			if (subsubtype.equals("Essential Range")) {
				selid = 0;
				p_parentCategory = subtype;
			} else if (subsubtype.equals("Performer Range")) {
				selid = 1;
				p_parentCategory = subtype;
			} else if (subsubtype.equals("Optimum Range")) {
				selid = 2;
				p_parentCategory = subtype;
			}
		} else if (subtype.equals("PAR")) {
			m_menu = 3;
			if (subsubtype.equals("Essential Range")) {
				selid = 0;
				p_parentCategory = subtype;
			} else if (subsubtype.equals("Performer Range")) {
				selid = 1;
				p_parentCategory = subtype;
			} else if (subsubtype.equals("Optimum Range")) {
				selid = 2;
				p_parentCategory = subtype;
			}
		} else if (subtype.equals("BR")) {
			m_menu = 4;
			if (subsubtype.equals("BR30")) {
				selid = 0;
				p_parentCategory = subtype;
			} else if (subsubtype.equals("BR40")) {
				selid = 1;
				p_parentCategory = subtype;
			}
		} else if (subtype.equals("AR")) {
			m_menu = 5;
			if (subsubtype.equals("AR111")) {
				selid = 0;
				p_parentCategory = subtype;
			}
		} else if (subtype.equals("Deco")) {
			m_menu = 6;
			if (subsubtype.equals("Essential Range")) {
				selid = 0;
				p_parentCategory = subtype;
			} else if (subsubtype.equals("Performer Range")) {
				selid = 1;
				p_parentCategory = subtype;
			} else if (subsubtype.equals("Optimum Range")) {
				selid = 2;
				p_parentCategory = subtype;
			}
		} else if (subtype.equals("LED Tube")) {
			m_menu = 7;
			if (subsubtype.equals("External Driver Type")) {
				selid = 0;
				p_parentCategory = subtype;
			} else if (subsubtype.equals("AC Direct Type")) {
				selid = 1;
				p_parentCategory = subtype;
			} else if (subsubtype.equals("Compatible Type")) {
				selid = 2;
				p_parentCategory = subtype;
			}
		} else if (subtype.equals("Smart Lamp")) {
			m_menu = 8;
			if (subsubtype.equals("Bluetooth")) {
				selid = 0;
				p_parentCategory = subtype;
			}
		}

		String strSubTitleRes = "category_menu_name_" + String.valueOf(m_menu);
		String strSubValueRes = "category_menu_value_"
				+ String.valueOf(m_menu);
		int resId = getResources().getIdentifier(strSubTitleRes, "array",
				getActivity().getPackageName());
		final String[] subTitle = getResources().getStringArray(resId);

		resId = getResources().getIdentifier(strSubValueRes, "array",
				getActivity().getPackageName());
		final String[] subMenuValue = getResources().getStringArray(resId);

		String p_topTitle = getString(R.string.search_title);

		// Opens the category contents in the shared fragment area on the back stack, so Back
		// returns here and onStart refreshes the bookmark flags.
		ContentsFragment cFragment = new ContentsFragment();
		cFragment.setContents(subTitle[selid], subMenuValue[selid],
				p_topTitle, p_parentCategory, p_tableName, subtype,
				subTitle[selid]);
		FragmentTransaction ft = getActivity().getSupportFragmentManager()
				.beginTransaction();
		ft.setCustomAnimations(R.anim.activity_slide_in_right,
				R.anim.activity_slide_out_left,
				R.anim.activity_slide_in_left,
				R.anim.activity_slide_out_right);
		ft.replace(R.id.fragment_field, cFragment);
		ft.addToBackStack(null);
		ft.commit();

	}

	@Override
	public void onChildViewButtonClickListener(View v, int groupId, int childId) {
		// The tapped button's tag is passed to openPDF as the link.
		String link = v.getTag().toString();
		Utility.openPDF(getActivity(), link);
	}

	@Override
	public void onChildViewTitleClickListener(View v, int groupId, int childId) {
		specPrdouctCode = v.getTag().toString();
		// childId is used as an index into groupProList, which holds because childId equals the
		// entry's position.
		selectedTableName = groupProList.get(childId).tableName;
		showProductSpec(selectedTableName);
	}

	@Override
	public void onChildViewCheckedChangeListener(CompoundButton buttonView,
			int groupId, int childId, boolean isChecked) {
		// Selection lives on the entry, so it survives view rebuilds and is what bookmarking and
		// mailing read.
		groupProList.get(childId).isSelected = isChecked;
		functionBar(isChecked);
	}

	/**
	 * Visibility comes from a full recount of selected entries, not from selectedCount. Example:
	 * two checked and one unchecked leave one selected entry, so the bar stays visible.
	 */
	private void functionBar(boolean isChecked) {
		if (isChecked) {
			selectedCount = selectedCount + 1;
		} else {
			selectedCount = selectedCount - 1;
		}
		int scount = 0;
		for (int i = 0; i < groupProList.size(); i++) {
			if (groupProList.get(i).isSelected) {
				scount++;
			}
		}
		if (scount > 0) {
			ll_function_bar.setVisibility(View.VISIBLE);
		} else {
			ll_function_bar.setVisibility(View.GONE);
		}
	}

	/**
	 * Works on views owned by the activity layout, so it needs the top_root, top_nav and
	 * top_nav_txt ids to exist there.
	 */
	@Override
	public void setTopMenu() {
		LinearLayout top_root = (LinearLayout) getActivity().findViewById(R.id.top_root);
		top_root.setVisibility(View.VISIBLE);

		final LinearLayout top_nav = (LinearLayout) getActivity().findViewById(R.id.top_nav);
		top_nav.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				/* normal: it will pop back stack to previous fragment */
				 FragmentManager fm = getFragmentManager();
				 fm.popBackStack();
			}
		});

		TextView top_nav_txt = (TextView) getActivity().findViewById(R.id.top_nav_txt);
		top_nav_txt.setText("");
	}

	private void setTopTitle(String title) {
		TextView mainTitle = (TextView) getActivity().findViewById(R.id.top_title);
		mainTitle.setText(title);
	}

	/**
	 * Reads every row of tableName for specPrdouctCode. The array resource named after the table
	 * gives the labels and the "_column" array gives the column names, and both are read at the
	 * same index, so they need equal lengths. Each row becomes one valueList in column order, and
	 * valueListList collects the rows.
	 */
	private void showProductSpec(String tableName) {
		String sql = String.format(
				"select * from %s where partnumber = '%s'", tableName,
				specPrdouctCode);
		if (csqLite == null) {
			csqLite = new CSQLite(getActivity().getApplicationContext());
		}
		Log.d("info", "SQL:" + sql);
		csqLite.query(sql);
		String title = "";
		String status = "";
		ArrayList<String> valueList = null;
		ArrayList<ArrayList<String>> valueListList = new ArrayList<ArrayList<String>>();
		ArrayList<String> columnNameDisplayList = null;

		int resId = getResources().getIdentifier(tableName, "array",
				getActivity().getPackageName());
		String[] displayList = getResources().getStringArray(resId);
		resId = getResources().getIdentifier(tableName + "_column", "array",
				getActivity().getPackageName());
		String[] columnList = getResources().getStringArray(resId);

		while (csqLite.fetch()) {
			title = csqLite.result("partnumber");
			// This assigns the subtype field, which the LED Tube label check and the TCO button
			// read later.
			subtype = csqLite.result("subtype");
			status = csqLite.result("status");
			valueList = new ArrayList<String>();
			ArrayList<String> columnNameList = new ArrayList<String>();
			columnNameDisplayList = new ArrayList<String>();
			for (int i = 0; i < columnList.length; i++) {
				String value = csqLite.result(columnList[i]);
				// Empty values are kept as "", so every row's valueList shares its indexes with
				// columnList; a column that is empty in every row is skipped below.
				if (!value.equalsIgnoreCase("")) {
					columnNameDisplayList.add(displayList[i]);
					columnNameList.add(columnList[i]);
					if (columnList[i].equals("location")) {
						value = value.replace("/", "\n");
					}
					if (columnList[i].equals("type")) {
						// For this fixed set of part numbers, a non-empty type value gets a
						// trailing "+".
						if (title.equals("SI-M8T07SBD0EU")
								|| title.equals("GD8WH5020DB1EU")
								|| title.equals("GD8WH5020DD1EU")
								|| title.equals("SI-M8W07SBD0EU")
								|| title.equals("SI-M8W093BB1EU")
								|| title.equals("SI-M8W093BD1EU")
								|| title.equals("SI-M8V093BB1EU")
								|| title.equals("SI-M8V093BD1EU")
								|| title.equals("SI-P8W163BB1EU")
								|| title.equals("SI-P8W163BD1EU")) {
							value += "+";
						}
					}
					valueList.add(value);
				} else {
					// Each column adds its label in both branches, so the labels keep the same
					// indexes as the values.
					columnNameDisplayList.add(displayList[i]);
					valueList.add(value);
				}
			}
			valueListList.add(valueList);
		}
		// The query is run again because the first loop consumed the rows; the last row's fields
		// win.
		csqLite.query(sql);
		while (csqLite.fetch()) {
			tco_displayname = csqLite.result("displayname");
			this.subtype = csqLite.result("subtype");
			this.subsubtype = csqLite.result("subsubtype");
		}

		final View anchor = View.inflate(getActivity().getApplicationContext(),
				R.layout.activity_main, null);
		View contentView = View.inflate(getActivity().getApplicationContext(),
				R.layout.popup_spec, null);
		final TextView statusView = (TextView) contentView
				.findViewById(R.id.product_spec_status);
		final View blankViw = contentView
				.findViewById(R.id.product_spec_blank_view);
		TextView txtView = (TextView) contentView
				.findViewById(R.id.product_spec_title);
		txtView.setText(title);
		Button btn_close = (Button) contentView
				.findViewById(R.id.product_spec_close);
		LinearLayout llItemList = (LinearLayout) contentView
				.findViewById(R.id.ll_spec_popup_itemlist);
		Button btn_tco = (Button) contentView.findViewById(R.id.content_btn_tco);

		// The TCO button and the availability notice apply only to the lamp table; other tables
		// hide the button.
		if (tableName.equals(TABLENAME_LAMP)) {
			btn_tco.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					specPopUp.dismiss();
					
					// The popup is dismissed first, so specPopUp is already null when the TCO
					// screen is shown.
					TCO tFragment = new TCO();
					tFragment.setContents(subtype, subsubtype, tco_displayname, specPrdouctCode);
					FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
					ft.setCustomAnimations(R.anim.activity_slide_in_right,
								R.anim.activity_slide_out_left,
								R.anim.activity_slide_in_left,
								R.anim.activity_slide_out_right);
					ft.replace(R.id.fragment_field, tFragment);
					ft.addToBackStack(null);
					ft.commit();
				}
			});

			// The two status codes swap the blank spacer for a fixed availability message; any
			// other status keeps the spacer.
			if (status.equals("commingsoon1")) {
				statusView.setVisibility(View.VISIBLE);
				blankViw.setVisibility(View.GONE);
				statusView.setText("Available in October.");
			} else if (status.equals("commingsoon2")) {
				statusView.setVisibility(View.VISIBLE);
				blankViw.setVisibility(View.GONE);
				statusView.setText("Available in November.");
			} else {
				statusView.setVisibility(View.GONE);
				blankViw.setVisibility(View.VISIBLE);
			}
		} else {

			btn_tco.setVisibility(View.GONE);
		}

		// Transposes rows into columns. Position i comes from every row, and every row's valueList
		// has one entry per column. For example, rows ["A","5"] and ["A","6"] give "A" for
		// the first item and "5","6" for the second.
		int arrayCount = valueList.size();
		for (int i = 0; i < arrayCount; i++) {
			SpecPopUpItem sp = new SpecPopUpItem(getActivity()
					.getApplicationContext());
			ArrayList<String> tmpValue = new ArrayList<String>();
			int cnt = 0;
			for (int j = 0; j < valueListList.size(); j++) {
				ArrayList<String> rowValues = valueListList.get(j);
				tmpValue.add(rowValues.get(i));
				// cnt counts the rows whose value equals the first row's; the first row always
				// counts itself.
				if (tmpValue.get(0).equals(rowValues.get(i))) {
					cnt++;
				}
			}
			// A column empty in every row is dropped. If all rows agree, a single value is shown;
			// values "" and "7" differ, so both are kept.
			if (cnt == tmpValue.size() && tmpValue.get(0).equals("")) {
				continue;
			}
			if (cnt == tmpValue.size()) {
				String commonValue = tmpValue.get(0);
				tmpValue.clear();
				tmpValue.add(commonValue);
			}
			// For LED Tube lamps the second column (type) gets a fixed label instead of its resource
			// label.
			if (i == 1 && tableName.equalsIgnoreCase(TABLENAME_LAMP)
					&& subtype.equalsIgnoreCase("LED Tube")) {
				sp.setContentView("Type(= Overall Length)", tmpValue);
			} else {
				sp.setContentView(columnNameDisplayList.get(i), tmpValue);
			}
			llItemList.addView(sp.getView());
		}

		// The popup fills the window and takes focus, and a touch outside it dismisses it.
		specPopUp = new PopupWindow(getActivity());
		specPopUp.setBackgroundDrawable(new BitmapDrawable());
		specPopUp.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		specPopUp.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		specPopUp.setFocusable(true);
		specPopUp.setOutsideTouchable(true);
		specPopUp.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		specPopUp.setContentView(contentView);
		// Clearing the field lets onSaveInstanceState tell that no popup is open.
		specPopUp.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				specPopUp = null;
			}
		});
		btn_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				specPopUp.dismiss();
			}
		});
		try {
			// Showing is deferred through post so it runs from the UI message queue rather than
			// inside the caller. While onCreate restores the popup, view is still null, and it is
			// posted to the activity's window instead, which runs it once that window is attached.
			view.post(new Runnable() {
				public void run() {
					specPopUp.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
				}
			});
		} catch (Exception e) {
			getActivity().getWindow().getDecorView().post(new Runnable() {
				public void run() {
					// A failure while showing from the decor view is ignored, so no popup appears.
					try {
						specPopUp.showAtLocation(anchor, Gravity.NO_GRAVITY, 0,
								0);
					} catch (Exception e) {
					}

				}
			});
		}
	}

	/**
	 * Writes 'Y' only for selected entries not already bookmarked and updates the entry to match,
	 * so each part is written at most once. The alert is shown even when nothing was written.
	 */
	private void insertToBookmark() {
		if (csqLite == null) {
			csqLite = new CSQLite(getActivity().getApplicationContext());
		}
		for (int i = 0; i < groupProList.size(); i++) {
			GroupProductPracel gp = groupProList.get(i);
			if (gp.isSelected && !gp.isInBookmark) {
				String sql = String
						.format("update %s set etc_bookmark = 'Y' where partnumber = '%s'",
								gp.tableName, gp.productCode);
				csqLite.excute(sql);
				groupProList.get(i).isInBookmark = true;
			}
		}
		showAlertPopUp();
	}

	/**
	 * OK clears the selection counter, hides the bar and replaces this screen with Bookmark on the
	 * back stack. Cancel rebuilds the list views so the new bookmark flags show, and clears
	 * groupViewList first because addList only appends.
	 */
	private void showAlertPopUp() {
		AlertDialog builder = new AlertDialog.Builder(getActivity())
				.setMessage(R.string.alert_msg_modellist_bookmark)
				.setPositiveButton(getString(R.string.alert_popup_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Contents Result fragment close
								// Bookmark Fragment Show
								selectedCount = 0;
								ll_function_bar.setVisibility(View.GONE);
								Bookmark bFragment = new Bookmark();
								FragmentTransaction ft = getActivity()
										.getSupportFragmentManager()
										.beginTransaction();
								ft.setBreadCrumbShortTitle("bookmark");
								ft.replace(R.id.fragment_field, bFragment);
								ft.addToBackStack(null);
								ft.commit();
							}
						})
				.setNegativeButton(getString(R.string.alert_popup_cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								groupViewList.clear();
								if (groupProList.size() > 0) {
									addList();
								} else {
									addBlankList();
								}
							}
						}).create();
		builder.show();
	}
}
