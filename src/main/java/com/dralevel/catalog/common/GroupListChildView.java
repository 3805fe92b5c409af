/*
 * Builds one child row of a grouped list: it inflates a layout with a check box, a title, a
 * bookmark icon and a PDF button, and forwards check changes, title clicks and button clicks to
 * optional listeners, each tagged with the group and child ids fixed at construction. Callers use
 * the three-argument constructor, then setContentView, and only then the setters, since every
 * setter touches views found there. Product code and PDF link are stored as tags on the title and
 * the button, so a listener can read them back from the View it receives.
 */
package com.dralevel.catalog.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralevel.catalog.R;

/**
 * GroupListChildView - 그룹의 자식 리스트 뷰
 *
 * com.dralevel.catalog.common
 *
 */
public class GroupListChildView implements CompoundButton.OnCheckedChangeListener {
    private Context mContext;
    private View mContentView;
    /**
     * Together with mChildId, passed unchanged to every callback so one listener can serve many
     * rows.
     */
    private int mGroupId;
    private int mChildId;
    private CheckBox checkBox;
    private TextView txtTitle;
    private ImageView bookMark;
    private Button pdf;
    /**
     * Each of these may stay null; every callback checks for null before calling.
     */
    private onChildTitleClickListener childTitleClickListener;
    private onChildButtonClickListener childButtonClickListener;
    private onChildCheckedChangeListener childCheckedListener;

    /**
     * checkBox의 onChange를 위한 인터페이스 세팅
     * @param li
     */
    public void setOnChildCheckedChangeListener(onChildCheckedChangeListener li) {
        childCheckedListener = li;
    }

    public interface onChildCheckedChangeListener {
        void onChildCheckedChangeListener(CompoundButton v, int groupId, int childId, boolean isChecked);
    }

    public void setOnChildTitleClickListener(onChildTitleClickListener li) {
        childTitleClickListener = li;
    }

    public interface onChildTitleClickListener {
        void onChildTitleClickListener(View v, int groupId, int childId);
    }

    public void setOnChildButtonClickListener(onChildButtonClickListener li) {
        childButtonClickListener = li;
    }

    public interface onChildButtonClickListener {
        void onChildButtonClickListener(View v, int groupId, int childId);
    }

    /**
     * 생성자
     */
    public GroupListChildView() {
    }

    public View getContentView() {
        return mContentView;
    }

    public GroupListChildView(Context context, int groupId, int childId) {
        mContext = context;
        mGroupId = groupId;
        mChildId = childId;
    }

    public int getGroupId() {
        return mGroupId;
    }

    public int getChildId() {
        return mChildId;
    }

    /**
     * Inflates with no parent, so the caller must add the returned view to a container itself.
     */
    public void setContentView() {
        mContentView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.list_child_item, null);

        checkBox = (CheckBox) mContentView.findViewById(R.id.check_selected);
        // Set before any setChecked call, so a later programmatic change also reaches
        // childCheckedListener.
        checkBox.setOnCheckedChangeListener(this);

        txtTitle = (TextView) mContentView.findViewById(R.id.txt_title);
        txtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childTitleClickListener != null)
                    childTitleClickListener.onChildTitleClickListener(v, mGroupId, mChildId);
            }
        });

        bookMark = (ImageView) mContentView.findViewById(R.id.icon_bookmark);

        pdf = (Button) mContentView.findViewById(R.id.btn_pdf);
        pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childButtonClickListener != null)
                    childButtonClickListener.onChildButtonClickListener(v, mGroupId, mChildId);
            }
        });
    }

    /**
     * 제목 설정
     * @param title
     */
    public void setTitle(String title) {
        txtTitle.setText(title);
    }

    /**
     * 코드 설정
     * @param productCode
     */
    public void setProductCode(String productCode) {
        // Stored as a tag, not shown; a title click handler can read it with getTag on the clicked
        // view.
        txtTitle.setTag(productCode);
    }

    /**
     * pdf 보여주기
     * @param visable true(보여주기), false(숨기기)
     */
    public void setPdfVisible(boolean visable) {
        if (visable) {
            pdf.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, unlike GONE, keeps the button's space, so titles line up whether or not a
            // PDF exists.
            pdf.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * pdf 링크 설정
     * @param pdfLink
     */
    public void setPdfLink(String pdfLink) {
        // Kept as the button's tag, so the button click handler gets the link from the view it
        // receives.
        pdf.setTag(pdfLink);
    }

    /**
     * bookmark 여부
     * @param visable true(북마크 보여주기), false(북마크 숨기기)
     */
    public void setIsInBookmark(boolean visable) {
        if (visable) {
            bookMark.setVisibility(View.VISIBLE);
        } else {
            bookMark.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * CheckBox 선택 상태 설정
     * @param isChecked true(체크), false(체크 해제)
     */
    public void setChecked(boolean isChecked) {
        // A CompoundButton calls its listener only when the state actually changes, so setting the
        // same value twice reports once.
        checkBox.setChecked(isChecked);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Forwards the real check box together with this row's ids.
        if (childCheckedListener != null)
            childCheckedListener.onChildCheckedChangeListener(buttonView, mGroupId, mChildId, isChecked);
    }
}
