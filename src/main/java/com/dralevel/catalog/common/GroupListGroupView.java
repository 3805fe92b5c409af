/*
 * Builds one expandable group section of a checkable list: a header row inflated from a layout
 * with a select-all check box, a clickable title area and a show/hide button, plus a vertical
 * container holding one child row per added item. Callers must run setGroupView first, then
 * addChildItem for each child, then addToGroup, and read the result through getGroupView. Check
 * state is kept in sync both ways: the header box checks or clears every child, while child check
 * events update selectedCount and switch the header when all or not all are checked. Child clicks
 * and checks are relayed outward with this group's id through optional listeners, each of which
 * may be null.
 */
package com.dralevel.catalog.common;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralevel.catalog.R;

import java.util.ArrayList;

public class GroupListGroupView implements CompoundButton.OnCheckedChangeListener, 
										   View.OnClickListener, 
										   GroupListChildView.onChildCheckedChangeListener, 
										   GroupListChildView.onChildButtonClickListener, 
										   GroupListChildView.onChildTitleClickListener{
	
	private int groupId;		//list view의 groupId
	/**
	 * True only after selectAll runs; while set, child check events are not counted, and any child
	 * uncheck clears it.
	 */
	private boolean isSelectedAll;
	/**
	 * Tracks whether the child container was last shown by onClick or setChildVisible; starts
	 * false.
	 */
	private boolean isView;
	
	private LinearLayout llGroupView;
	private LinearLayout llGroupBtn;
	private LinearLayout llChildView;
	private RelativeLayout llbackgroud;
	public TextView txtTitle;
	private CheckBox checkBox;
	private Button viewHide;
	
	/**
	 * Checked children as counted from child events, kept between 0 and childCount.
	 */
	private int selectedCount = 0;
	/**
	 * Taken from the cCount argument of the last addChildItem call, not from the size of
	 * childViewList; selection logic compares selectedCount against it.
	 */
	private int childCount; 		//list view의 childCount
	/**
	 * Starts at -1 so the first getNextIndex call returns 0.
	 */
	private int childIndex = -1; 	//childView의 인덱스를 순차적으로 넣어주기 위한 var
	
	private Context mContext;
	
	private onGroupTitleClickListener groupTitleClickListener;
	private onChildViewButtonClickListener childButtonClickListener;
	private onChildViewTitleClickListener childTitleClickListener;
	private onChildViewCheckedChangeListener childCheckedListener;
	private onChildViewVisibleListener childViewVisibleListener;
	
	/**
	 * Child rows in insertion order; setItemChecked indexes into this list by position, not by
	 * child id.
	 */
	private ArrayList<GroupListChildView> childViewList = new ArrayList<GroupListChildView>();

	/**
	 * Each outward callback carries this group's groupId, so one listener can serve many groups.
	 */
	public interface onGroupTitleClickListener {
		public abstract void onGroupTitleClickListener(View view, int groupId);
	}
	
	public interface onChildViewButtonClickListener {
		public abstract void onChildViewButtonClickListener(View view, int groupId, int childId);
	}
	
	public interface onChildViewTitleClickListener {
		public abstract void onChildViewTitleClickListener(View view, int groupId, int childId);
	}
	
	public interface onChildViewCheckedChangeListener {
		public abstract void onChildViewCheckedChangeListener(CompoundButton buttonView, int groupId, int childId, boolean isChecked);
	}
	
	public interface onChildViewVisibleListener {
		public abstract void onChildViewVisibleListener(int groupId, boolean isView);
	}
	
	public void setOnGroupTitleClickListener(onGroupTitleClickListener listener) {
		groupTitleClickListener = listener;
	}
	
	public void setOnChildViewButtonClickListener(onChildViewButtonClickListener listener) {
		childButtonClickListener = listener;
	}
	
	public void setOnChildViewTitleClickListener(onChildViewTitleClickListener listener) {
		childTitleClickListener = listener;
	}
	
	public void setOnChildViewCheckedChangeListener(onChildViewCheckedChangeListener listener) {
		childCheckedListener = listener;
	}
	
	public void setOnChildViewVisibleListener(onChildViewVisibleListener listener) {
		childViewVisibleListener = listener;
	}
	
	/**
	 * Only stores the context and id; no views exist until setGroupView runs, so view setters
	 * called earlier hit null fields.
	 */
	public GroupListGroupView(Context context, int gId) {
		mContext = context;
		groupId = gId;
	}
	
	/**
	 * The child container is created here but attached only by addToGroup, after the children have
	 * been added.
	 */
	public void setGroupView() {
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View groupView = vi.inflate(R.layout.list_group_item, null);
		llbackgroud = (RelativeLayout) groupView.findViewById(R.id.ll_group_bg); 	//백그라운드
		llGroupBtn = (LinearLayout) groupView.findViewById(R.id.ll_group_btn); 		//그룹 제목 클릭 영역
		// The title area and the hide button share this listener; onClick tells them apart by view
		// id.
		llGroupBtn.setOnClickListener(this);
		checkBox = (CheckBox) groupView.findViewById(R.id.check_selectall); 		//그룹 전체 체크 박스
		checkBox.setOnCheckedChangeListener(this);
		txtTitle = (TextView) groupView.findViewById(R.id.txt_title); 				//그룹 이름
		viewHide = (Button) groupView.findViewById(R.id.btn_hideview); 			//뷰 컨트롤 버튼
		viewHide.setOnClickListener(this);
		
		llGroupView = new LinearLayout(mContext);
		llGroupView.setLayoutParams(llParams);
		llGroupView.setOrientation(LinearLayout.VERTICAL);
		llGroupView.addView(groupView);
		
		// child View 모아 둘 view
		llChildView = new LinearLayout(mContext);
		llChildView.setLayoutParams(llParams);
		llChildView.setOrientation(LinearLayout.VERTICAL);
	}
	
	public View getGroupView() {
		return llGroupView;
	}
	
	/**
	 * Pre-increments, so successive calls return 0, 1, 2 and so on; the counter is independent of
	 * childViewList.
	 */
	public int getNextIndex() {
		childIndex++;
		return childIndex;
	}
	
	public void setGroupTitle(String title) {
		txtTitle.setText(title);
	}
	
	public void setGroupTitleTag(String tag) {
		txtTitle.setTag(tag);
	}
	
	/**
	 * Creates one child row, routes its check and title events back to this group, and appends it
	 * to both childViewList and the child container. cCount overwrites childCount on every call,
	 * so callers pass the group's total each time.
	 */
	public void addChildItem(int cCount, int childId, boolean isSelected, String productName, String productCode, boolean isInBookmark, String pdfLink) {
		childCount = cCount;
		
		GroupListChildView childView = new GroupListChildView(mContext, groupId, childId);
		childView.setContentView();
		childView.setOnChildCheckedChangeListener(this);
		childView.setChecked(isSelected);
		childView.setTitle(productName);
		childView.setProductCode(productCode);
		childView.setOnChildTitleClickListener(this);
		childView.setIsInBookmark(isInBookmark);
		
		//pdf 버튼 활성화 및 링크
		if((pdfLink != null) && (!pdfLink.equalsIgnoreCase(""))) {		//PDF가 존재할 때만
			childView.setPdfVisible(true);
			childView.setPdfLink(pdfLink);
			childView.setOnChildButtonClickListener(this);
		} else {
			childView.setPdfVisible(false);
		}
		
		childViewList.add(childView);
		llChildView.addView(childView.getContentView());
	}
	
	/**
	 * An index outside childViewList throws IndexOutOfBoundsException.
	 */
	public void setItemChecked(int itemIndex, boolean isChecked) {
		childViewList.get(itemIndex).setChecked(isChecked);
	}
	
	/**
	 * With childCount 0 the child container is never attached, so an empty group shows only its
	 * header.
	 */
	public void addToGroup() {
		if(childCount != 0) {
			llGroupView.addView(llChildView);
		}
	}	
	
	/**
	 * Passing true makes the title take its pressed and focused state from its parent instead of
	 * its own touches.
	 */
	public void setGroupTitleClickable(boolean flag) {
		txtTitle.setDuplicateParentStateEnabled(flag);
	}

	@Override
	public void onClick(View v) {
		// Showing swaps the button to the hide style and makes the container visible; hiding
		// restores the view style and uses GONE so the container takes no space. The listener
		// receives the new state.
		if(v.getId() == viewHide.getId()) {		//그룹 내 ChildView 표시 여부 토글
			if (isView) {
				viewHide.setBackgroundResource(R.drawable.style_btn_view_expandable_view);
				llChildView.setVisibility(View.GONE);
				isView = false;
			} else {
				viewHide.setBackgroundResource(R.drawable.style_btn_view_expandable_hide);
				llChildView.setVisibility(View.VISIBLE);
				isView = true;
			}
			
			if(childViewVisibleListener != null) childViewVisibleListener.onChildViewVisibleListener(groupId, isView);
		}
		
		if(v.getId() == llGroupBtn.getId()) {	//그룹 제목 클릭
			if(groupTitleClickListener != null) groupTitleClickListener.onGroupTitleClickListener(v, groupId);
		}
	}
	
	public boolean getChildVisible() {
		return isView;
	}
	
	/**
	 * Same visual changes as the toggle in onClick, but sets the given state directly and does not
	 * notify childViewVisibleListener.
	 */
	public void setChildVisible(boolean isView) {
		if (isView) {
			viewHide.setBackgroundResource(R.drawable.style_btn_view_expandable_hide);
			llChildView.setVisibility(View.VISIBLE);
			this.isView = true;
		} else {
			viewHide.setBackgroundResource(R.drawable.style_btn_view_expandable_view);
			llChildView.setVisibility(View.GONE);
			this.isView = false;
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		if(view.getId() == checkBox.getId()) {
			// Skips events where the box only catches up with state already reached: after a child
			// uncheck, isSelectedAll is already false when checkBox.setChecked(false) arrives
			// here, so deselectAll does not run and the other children stay checked.
			if(isChecked != isSelectedAll) {		//전체 선택/해제만
				if(isChecked) {	//전체 선택
					llbackgroud.setBackgroundResource(R.drawable.list_group_bg_checked);
					txtTitle.setTextColor(Color.parseColor("#42658f")); // Title Text Color 설정 
					selectAll();
				} else {		//전체 해제
					llbackgroud.setBackgroundResource(R.drawable.list_group_bg_normal);
					txtTitle.setTextColor(Color.parseColor("#323232")); // Title Text Color 설정 
					// Replaces the fixed color just set with a resource color state list, so the
					// title color can follow view state.
					ColorStateList colorList = mContext.getResources().getColorStateList(R.color.list_group_title_text); 
					txtTitle.setTextColor(colorList);
					deselectAll();
				}	
			}
		}
	}
	
	/**
	 * Sets selectedCount to childCount in one step rather than counting each child; with an empty
	 * list the count is left unchanged.
	 */
	private void selectAll() {
		for(int i = 0; i < childViewList.size(); i++) {
			childViewList.get(i).setChecked(true);
			selectedCount = childCount;
		}
		isSelectedAll = true;
	}
	
	private void deselectAll() {
		for(int i = 0; i < childViewList.size(); i++) {
			childViewList.get(i).setChecked(false);
			selectedCount = 0;
		}
		isSelectedAll = false;
	}

	/**
	 * Example with childCount 3 and two children checked: checking the third raises selectedCount
	 * to 3, the header switches to the checked style, and checkBox.setChecked(true) leads
	 * onCheckedChanged to run selectAll.
	 */
	@Override
	public void onChildCheckedChangeListener(CompoundButton buttonView, int groupId, int childId, boolean isChecked) {
		
		if(isChecked) {
			// This early return also skips notifying childCheckedListener.
			if(isSelectedAll) {
				return;
			}
			
			if(selectedCount < childCount) {
				++selectedCount;
			}
			
			if(selectedCount == childCount) {
				llbackgroud.setBackgroundResource(R.drawable.list_group_bg_checked);
				txtTitle.setTextColor(Color.parseColor("#42658f")); // Title Text Color 설정
				checkBox.setChecked(true);
			}
		} else {
			// Any uncheck ends the all-selected state before the header box is cleared, which
			// keeps onCheckedChanged from clearing every child.
			isSelectedAll = false;
			if(selectedCount > 0) {
				--selectedCount;
			}	
			
			// After an uncheck the count is below childCount unless childCount is 0, so the header
			// normally returns to its unchecked look.
			if(selectedCount != childCount) {
				llbackgroud.setBackgroundResource(R.drawable.list_group_bg_normal);
				txtTitle.setTextColor(Color.parseColor("#323232")); // Title Text Color 설정
				ColorStateList colorList = mContext.getResources().getColorStateList(R.color.list_group_title_text); 
				txtTitle.setTextColor(colorList);
				checkBox.setChecked(false);
			}
		}
		
		// Reached for every uncheck and for checks counted while not all were selected.
		if(childCheckedListener != null) childCheckedListener.onChildViewCheckedChangeListener(buttonView, groupId, childId, isChecked);
	}
	
	@Override
	public void onChildTitleClickListener(View view, int groupId, int childId) {
		if(childTitleClickListener != null) childTitleClickListener.onChildViewTitleClickListener(view, groupId, childId);
	}

	@Override
	public void onChildButtonClickListener(View view, int groupId, int childId) {
		if(childButtonClickListener != null) childButtonClickListener.onChildViewButtonClickListener(view, groupId, childId);
	}
}
