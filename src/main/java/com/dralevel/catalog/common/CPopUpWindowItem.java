/*
 * Wraps one option row made of a title text and a value button, and reports each button click to a
 * single listener along with the row id given at construction. A caller creates it, calls
 * setContentView to inflate the layout and find both views, sets a listener, then sets or reads
 * the title and button texts.
 */
package com.dralevel.catalog.common;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dralevel.catalog.R;

public class CPopUpWindowItem implements View.OnClickListener {
    private View mContentView;
    private Context mContext;
    private int mWindowItemId;
    private TextView itemTextView;
    private Button itemButton;
    private OnItemOptionClickListener listener;

    public interface OnItemOptionClickListener {
        void onItemOptionClick(int windowItemId);
    }

    public CPopUpWindowItem(Context context, int windowItemId) {
        mContext = context;
        mWindowItemId = windowItemId;
    }

    /**
     * This must run before any setter or getter, because it is the only place itemTextView and
     * itemButton are assigned, and the given layout must contain both ids.
     */
    public void setContentView(int layoutResId) {
        mContentView = View.inflate(mContext, layoutResId, null);

        itemTextView = (TextView) mContentView.findViewById(R.id.filter_item_txt_title);
        itemButton = (Button) mContentView.findViewById(R.id.filter_item_btn_value);
        itemButton.setOnClickListener(this);
    }

    public View getView() {
        return mContentView;
    }

    /**
     * Passes the row id rather than the view, so a listener shared by several rows can tell them
     * apart; a listener must already be set.
     */
    public void onClick(View view) {
        listener.onItemOptionClick(mWindowItemId);
    }

    public void setOnItemOptionClick(OnItemOptionClickListener listener) {
        this.listener = listener;
    }

    public void setOptionTitle(String title) {
        itemTextView.setText(title);
    }

    public void setOptionTitle(int strResId) {
        itemTextView.setText(strResId);
    }

    public void setOptionButtonText(String txt) {
        itemButton.setText(txt);
    }

    public String getOptionButtonText() {
        return itemButton.getText().toString();
    }
}
