package com.dralevel.catalog.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dralevel.catalog.R;

import java.util.ArrayList;

/**
 * PopUpView - 하단 PopUpWindow Frame
 *
 * com.dralevel.catalog.common
 *
 */
public class CPopUpView implements View.OnClickListener, CPopUpWindowItem.OnItemOptionClickListener {

    private ArrayList<CPopUpWindowItem> itemList = new ArrayList<CPopUpWindowItem>();
    private Context mContext;
    private View mAnchorView;
    private View mContentView;
    public PopupWindow mPopUpWindow;
    private CPopUpWindowItem mWindowItem;
    private int mWinHeight;
    private int YPonint;
    private int mAnimationStyle;
    private LinearLayout llWindowItem;
    private Button btnCancel;
    private Button btnConfirm;
    private Button btnReset;
    private OnBottomMenuListener listener;
    private OnPopUpWindowItemClick itemClickListener;
    private OnOptionValuepopupDismissListener optionValuepopupDissmissListener;

    /**
     * 생성자
     * @param context
     */
    public CPopUpView(Context context) {
        mContext = context;
    }

    /**
     * 리스너 통신을 위한 인터페이스
     */
    public interface OnBottomMenuListener {
        void onReset();

        void onConfirm();
    }

    public interface OnOptionValuepopupDismissListener {
        void OnOptionValuepopupDismiss();
    }

    public interface OnPopUpWindowItemClick {
        void onPopUpWindowItemClick(int itemId);
    }

    /**
     * 윈도우가 닫히는 경우를 대비한 처리
     * @param i
     */
    public void setOnOptionValuepopupDismissListener(OnOptionValuepopupDismissListener i) {
        optionValuepopupDissmissListener = i;
    }

    /**
     * 실제 앱 화면에서의 Y 좌표를 설정하는 함수
     * @param in
     */
    public void setYPoint(int in) {
        YPonint = in;
    }

    /**
     * PopUpWindow의 높이 설정
     * @param height
     */
    public void setHeight(int height) {
        mWinHeight = height;
    }

    /**
     * 앵커 화면 설정
     * @param layoutResId
     */
    public void setAnchorView(int layoutResId) {
        mAnchorView = View.inflate(mContext, layoutResId, null);
    }

    /**
     * PopUpWindow 내용 설정 - 공통화된 것은 아님
     * @param layoutResId
     */
    public void setContentView(int layoutResId) {
        mContentView = View.inflate(mContext, layoutResId, null);
    }

    /**
     * PopUpWindow 애니메이션 설정
     * @param resId
     */
    public void setAnimationStyle(int resId) {
        mAnimationStyle = resId;
    }

    /**
     * setAnchorView, setContentView, setHeight and setAnimationStyle must all be called first. The
     * content layout must contain ll_filter_option and the three bottom buttons, or this throws.
     */
    public void initPopUpWindow() {
        mPopUpWindow = new PopupWindow(mAnchorView.getContext());
        // A background drawable is what lets outside touches and the Back key dismiss a
        // PopupWindow.
        mPopUpWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopUpWindow.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
        mPopUpWindow.setHeight(mWinHeight);
        mPopUpWindow.setFocusable(true);
        mPopUpWindow.setOutsideTouchable(true);
        mPopUpWindow.setAnimationStyle(mAnimationStyle);
        mPopUpWindow.setContentView(mContentView);

        mPopUpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // After any dismiss the window is gone. initPopUpWindow has to run again before
                // the next showPopUpWindow, closeWindow or Cancel press.
                mPopUpWindow = null;
                if (optionValuepopupDissmissListener != null) {
                    optionValuepopupDissmissListener.OnOptionValuepopupDismiss();
                }
            }
        });

        // item을 포함할 레이아웃
        llWindowItem = (LinearLayout) mContentView.findViewById(R.id.ll_filter_option);

        setBottomMenu();
    }

    /**
     * 버튼을 눌렀을 때 열리도록 설정
     * @param view - 버튼
     */
    public void showPopUpWindow(View view) {
        try {
            // Posting defers the show until the view's queue runs, after layout. If showing fails,
            // the dismiss listener is still called, so callers treat the popup as closed.
            view.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        mPopUpWindow.showAtLocation(mAnchorView, Gravity.NO_GRAVITY, 0, 0);
                    } catch (Exception e) {
                        if (optionValuepopupDissmissListener != null) {
                            optionValuepopupDissmissListener.OnOptionValuepopupDismiss();
                        }
                    }
                }
            });
        } catch (Exception sx) {
            // view is null while the caller restores the popup in onCreate: the activity's window
            // runs this once it is attached.
            ((Activity) mContext).getWindow().getDecorView().post(new Runnable() {
                public void run() {
                    try {
                        mPopUpWindow.showAtLocation(mAnchorView, Gravity.NO_GRAVITY, 0, 0);
                    } catch (Exception e) {
                        // PopupWindow를 열지 못한 경우 닫힘 리스너 호출
                        if (optionValuepopupDissmissListener != null) {
                            optionValuepopupDissmissListener.OnOptionValuepopupDismiss();
                        }
                    }
                }
            });
        }
    }

    /**
     * 버튼(초기화, 확인, 취소)의 ID를 불러오고 클릭 이벤트 설정
     */
    private void setBottomMenu() {
        btnReset = (Button) mContentView.findViewById(R.id.filter_bottom_btn_reset);
        btnConfirm = (Button) mContentView.findViewById(R.id.filter_bottom_btn_confirm);
        btnCancel = (Button) mContentView.findViewById(R.id.filter_bottom_btn_cancel);

        btnReset.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    /**
     * 버튼 클릭시의 지정사항
     */
    public void onClick(View v) {
        // Reset and Confirm go to the listener from setOnBottomMenuListener, which must be set
        // before either button can be pressed.
        if (v.getId() == btnCancel.getId()) {
            mPopUpWindow.dismiss();
        } else if (v.getId() == btnReset.getId()) {
            listener.onReset();
        } else if (v.getId() == btnConfirm.getId()) {
            listener.onConfirm();
        }
    }

    public void setOnBottomMenuListener(OnBottomMenuListener listener) {
        this.listener = listener;
    }

    public void closeWindow() {
        mPopUpWindow.dismiss();
    }

    /**
     * The item is created but not added to the layout or to itemList; addItem() adds it. Its
     * clicks go through onItemOptionClick to whichever listener is current.
     */
    public void setPopUpItemView(int layoutResId, int id) {
        mWindowItem = new CPopUpWindowItem(mContext, id);
        mWindowItem.setContentView(layoutResId);
        mWindowItem.setOnItemOptionClick(this);
    }

    /**
     * 사용자 정의 View
     * @param id
     * @param title
     * @param value
     * @param listener
     */
    public void addItem(int id, String title, String value, final OnPopUpWindowItemClick listener) {
        // Each call adds one row, and its position in itemList is the index used by
        // setOptionButtonValue and getOptionButtonValue. The id passed here only comes back in
        // click callbacks. For example, items added with ids 7 and 3 sit at indexes 0 and 1.
        mWindowItem = new CPopUpWindowItem(mContext, id);
        mWindowItem.setContentView(R.layout.filter_item);
        // each item reports its clicks to its own listener
        mWindowItem.setOnItemOptionClick(new CPopUpWindowItem.OnItemOptionClickListener() {
            @Override
            public void onItemOptionClick(int itemId) {
                listener.onPopUpWindowItemClick(itemId);
            }
        });

        llWindowItem.addView(mWindowItem.getView());
        setOptionItemTitle(title);
        setOptionButtonText(value);
        // This also replaces the shared itemClickListener, so items built with setPopUpItemView
        // report to the listener of the latest addItem call.
        setOnItemOptionClick(listener);

        itemList.add(mWindowItem);
    }

    /**
     * 사용자 정의 View
     */
    public void addItem() {
        llWindowItem.addView(mWindowItem.getView());
    }

    /**
     * 사용자 정의 View
     */
    public void addBlankItem() {
        // An 85-pixel spacer row. It is not put in itemList, so item indexes are unchanged.
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 85);

        LinearLayout ll = new LinearLayout(mContext);
        ll.setLayoutParams(llParams);

        llWindowItem.addView(ll);
    }

    /**
     * 버튼을 누르는 경우 발생하는 이벤트
     * @param itemClickListener
     */
    public void setOnItemOptionClick(OnPopUpWindowItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onItemOptionClick(int itemId) {
        if (itemClickListener != null)
            itemClickListener.onPopUpWindowItemClick(itemId);
    }

    /**
     * 기본 옵션의 타이틀 입력
     * @param title
     */
    public void setOptionItemTitle(String title) {
        // These setters act on the most recently created item only.
        mWindowItem.setOptionTitle(title);
    }

    /**
     * 기본 옵션의 타이틀 설정
     * @param strResId
     */
    public void setOptionItemTitle(int strResId) {
        mWindowItem.setOptionTitle(strResId);
    }

    /**
     * 기본 옵션의 버튼(선택) 입력
     * @param txt
     */
    public void setOptionButtonText(String txt) {
        mWindowItem.setOptionButtonText(txt);
    }

    /**
     * 기본 옵션의 버튼(선택) 불러오기
     * @return
     */
    public String getOptionButtonText() {
        return mWindowItem.getOptionButtonText();
    }

    /**
     * 사용자 정의 Option 버튼 텍스트 설정
     * @param id
     * @param txt
     */
    public void setOptionButtonValue(int id, String txt) {
        itemList.get(id).setOptionButtonText(txt);
    }

    /**
     * 사용자 정의 Option 버튼 텍스트 불러오기
     * @param id
     * @return
     */
    public String getOptionButtonValue(int id) {
        return itemList.get(id).getOptionButtonText();
    }

    /**
     * 추가된 사용자 정의 아이템 수
     * @return
     */
    public int getItemCount() {
        return itemList.size();
    }
}
