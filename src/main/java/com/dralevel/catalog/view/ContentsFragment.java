/*
 * Shows one catalog content page: onActivityCreated loads the XML resource "contents_" + code into
 * a ContentForm, then fills the title, an HTML preview, two expandable sections (feature and
 * application) and an image slider with one indicator dot per picture. The text and slider are
 * built from contentForm, so it must be read first. setContents has to run before the fragment's
 * activity is created, because code and the query keys are read there. onSaveInstanceState and
 * onCreate carry these values, the section flags, the slide index and the language across
 * recreation. A model list button swaps in a ModelList fragment with the same query keys.
 */
package com.dralevel.catalog.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.dralevel.catalog.R;
import com.dralevel.catalog.common.ContentForm;
import com.dralevel.catalog.common.XmlReader;

import java.io.IOException;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParserException;

/**
 * ViewFactory supplies the ImageSwitcher's child views through makeView, OnTouchListener turns
 * horizontal drags on the switcher into slide changes, and TopMenuBar is the setTopMenu hook.
 */
public class ContentsFragment extends Fragment implements
		ViewSwitcher.ViewFactory, View.OnTouchListener, TopMenuBar{
	
	/**
	 * Root inflated in onCreateView; onActivityCreated finds the fragment's own widgets through
	 * it.
	 */
	private View view;
	private ContentForm contentForm;
	private ScrollView scroll;
	
	private Button btnLeftItem;
	private Button btnRightItem;
	private Button btn_feature;
	private Button btn_application;
	private TextView txt_feature;
	private TextView txt_applicaiton;
	/**
	 * Picks the XML resource to load; tableName, subtype and subsubtype are only handed on to
	 * ModelList.
	 */
	private String code;
	private String title;
	private String parentCategory;
	private String tableName;
	private String subtype;
	private String subsubtype;
	private String topTitle;
	/**
	 * True while that section's text is expanded; saved, then reapplied by setViewHideContents.
	 */
	private boolean isFeatureView;
	private boolean isApplicationView;

	
	private ImageSwitcher imageSwitcher;
	private ViewGroup group;
	private ImageView imageView;
	private ImageView[] imageViews;
	
	private int[] arrayPictures; //여러개 이미지 파일을 여기에 담는다.
	/**
	 * Slide currently shown, from 0 to arrayPictures.length - 1; it also picks which indicator dot
	 * is on.
	 */
	private int pictureIndex;
	/**
	 * Two-letter language of the current configuration, saved so a recreated fragment can restore
	 * it.
	 */
	private String locationCode;
	
	/**
	 * Raw x at ACTION_DOWN, compared with the x at ACTION_UP to tell the drag direction.
	 */
	float m_oldtouchx; //스타트 터치 포지션. 
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read back in onCreate.
		outState.putString("title", title);
		outState.putString("code", code);
		outState.putString("topTitle", topTitle);
		outState.putString("parentCategory", parentCategory);
		outState.putBoolean("isFeatureView", isFeatureView);
		outState.putBoolean("isApplicationView", isApplicationView);
		outState.putInt("pictureIndex", pictureIndex);
		outState.putString("tableName", tableName);
		outState.putString("subtype", subtype);
		outState.putString("subsubtype", subsubtype);
		outState.putString("locationCode", locationCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState != null){
			title				= savedInstanceState.getString("title");
			code				= savedInstanceState.getString("code");
			topTitle			= savedInstanceState.getString("topTitle");
			parentCategory		= savedInstanceState.getString("parentCategory");
			isFeatureView		= savedInstanceState.getBoolean("isFeatureView");
			isApplicationView	= savedInstanceState.getBoolean("isApplicationView");
			pictureIndex		= savedInstanceState.getInt("pictureIndex");
			tableName			= savedInstanceState.getString("tableName");
			subtype				= savedInstanceState.getString("subtype");
			subsubtype			= savedInstanceState.getString("subsubtype");
			locationCode		= savedInstanceState.getString("locationCode");
			// Reapplies the saved language before any resources are read, so a saved "ko" makes
			// Locale("ko") the default and the resource configuration.
			Locale locale = new Locale(locationCode);
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
		}
		// Always reset from the live configuration, so the next save records the language now in
		// effect.
		locationCode = getActivity().getResources().getConfiguration().locale.getLanguage();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.contents, container, false);
		return view;
	}
	
	/**
	 * Only fills fields; nothing is read or shown until onActivityCreated.
	 */
	public void setContents(String title, String code, String topTitle,String parentCategory, String tableName, String subtype, String subsubtype){
		this.title		 		= title;
		this.code 				= code;
		this.topTitle			= topTitle;
		this.parentCategory		= parentCategory;
		this.tableName			= tableName;
		this.subtype			= subtype;
		this.subsubtype			= subsubtype;
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		setTopMenu();
	
		contentForm = new ContentForm();
		XmlReader xmlreader = new XmlReader();
		try {
			// The name is built from code, e.g. code "a12" looks up res/xml/contents_a12.
			int resId = getResources().getIdentifier("contents_"+code, "xml", getActivity().getPackageName());
			contentForm = xmlreader.getRead(getActivity(), resId);
					
			
		} catch (XmlPullParserException e) {
			// On a parse or read failure contentForm stays the empty ContentForm made above, and
			// the page is built from its defaults.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// The title view belongs to the activity layout, not to this fragment's view.
		TextView title_txt = (TextView)getActivity().findViewById(R.id.content_title_txt);
		title_txt.setText(contentForm.title);
		// With a parent category the title becomes a breadcrumb such as "Parent > Title".
		if(parentCategory != null)
			title_txt.setText(parentCategory+" > "+contentForm.title);
		// Selection is what starts marquee scrolling, if the layout gives this view marquee
		// ellipsizing.
		title_txt.setSelected(true);
		
		Button btn_tco = (Button)view.findViewById(R.id.content_btn_tco);
		btn_tco.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		//tco hide
		btn_tco.setVisibility(View.GONE);
		
		scroll = (ScrollView)view.findViewById(R.id.scrollView1);
		
		TextView preview_txt = (TextView)view.findViewById(R.id.content_preview_txt);
		Spanned preview = Html.fromHtml(contentForm.detail);
	    preview_txt.setText(preview);
	    // LinkMovementMethod makes links in the parsed HTML clickable.
	    preview_txt.setMovementMethod(LinkMovementMethod.getInstance());
	    
	    Button btn_modellist= (Button)view.findViewById(R.id.content_btn_modellist);

	    btn_modellist.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				ModelList mFragment = new ModelList();
				mFragment.setParameter(contentForm.title, tableName, subtype ,subsubtype);
				FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
			
				// The four animations are enter, exit, pop enter and pop exit, so going back plays
				// the slide the other way.
				ft.setCustomAnimations(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left, R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
				ft.replace(R.id.fragment_field, mFragment);
				// Back returns to this page instead of leaving the screen.
				ft.addToBackStack(null);
				ft.commit();
			}
		});
	    
	    LinearLayout ll_feature = (LinearLayout)view.findViewById(R.id.content_feature_ll);
		btn_feature = (Button)view.findViewById(R.id.content_btn_feature);
		txt_feature = (TextView)view.findViewById(R.id.content_feature_txt);
		btn_feature.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewHideFeature();
			}
		});
		
		LinearLayout ll_application = (LinearLayout)view.findViewById(R.id.content_application_ll);
		btn_application = (Button)view.findViewById(R.id.content_btn_application);
		txt_applicaiton = (TextView)view.findViewById(R.id.content_application_txt);
		btn_application.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewHideApplication();
			}
		});
		
		// A null section hides its whole block, button included, so the toggle can never act on
		// it.
		if(contentForm.feature == null){
			ll_feature.setVisibility(View.GONE);
		}else{
			Spanned feature = Html.fromHtml(contentForm.feature);
			txt_feature.setText(feature);
			txt_feature.setMovementMethod(LinkMovementMethod.getInstance());
		}
		
		if(contentForm.application == null){
			ll_application.setVisibility(View.GONE);
		}else{
			Spanned applicaiton = Html.fromHtml(contentForm.application);
			txt_applicaiton.setText(applicaiton);
			txt_applicaiton.setMovementMethod(LinkMovementMethod.getInstance());
		}
		
		// Only turns sections on; a false flag leaves the text at the visibility the layout gives
		// it.
		setViewHideContents();
		
		setImageSwitcher(); //이미지 슬라이더 설치
		
	}
	
	private void setViewHideContents(){
		if(isFeatureView){
			txt_feature.setVisibility(View.VISIBLE);
			btn_feature.setBackgroundResource(R.drawable.style_btn_view_expandable_hide);
		}
		
		if(isApplicationView){
			txt_applicaiton.setVisibility(View.VISIBLE);
			btn_application.setBackgroundResource(R.drawable.style_btn_view_expandable_hide);
		}
	}
	
	
	
	/**
	 * Flips the feature section and its button icon. On expand it queues a 100 px scroll, which
	 * runs after the newly shown text has been laid out.
	 */
	private void viewHideFeature(){
		if(isFeatureView){
			txt_feature.setVisibility(View.GONE);
			isFeatureView = false;
			btn_feature.setBackgroundResource(R.drawable.style_btn_view_expandable_view);
		}else{
			txt_feature.setVisibility(View.VISIBLE);
			isFeatureView = true;
			btn_feature.setBackgroundResource(R.drawable.style_btn_view_expandable_hide);
			// When the application section is already open, the view is not scrolled.
			if(!isApplicationView){
				scroll.post(new Runnable() {
		            @Override
		            public void run() { 
		                scroll.scrollTo(0, scroll.getScrollY() + 100);
		            }
		        });
			}
		}
	}
	
	/**
	 * Same toggle for the application section, but it scrolls on every expand.
	 */
	private void viewHideApplication(){
		if(isApplicationView){
			txt_applicaiton.setVisibility(View.GONE);
			isApplicationView = false;
			btn_application.setBackgroundResource(R.drawable.style_btn_view_expandable_view);
		}else{
			txt_applicaiton.setVisibility(View.VISIBLE);
			isApplicationView = true;
			btn_application.setBackgroundResource(R.drawable.style_btn_view_expandable_hide);
			scroll.post(new Runnable() {
	            @Override
	            public void run() { 
	                scroll.scrollTo(0, scroll.getScrollY() + 100);
	            }
	        });
		}
	}
	
	
	/**
	 * Builds a horizontal row with one clickable icon per mark name, each drawable found by name;
	 * tapping any icon shows the field toast.
	 */
	private void showMarks(){
		LinearLayout ll_marks_left_wrap = new LinearLayout(getActivity());
		LinearLayout.LayoutParams llLeftParms = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		ll_marks_left_wrap.setLayoutParams(llLeftParms);
		ll_marks_left_wrap.setGravity(Gravity.LEFT);
		ll_marks_left_wrap.setOrientation(LinearLayout.HORIZONTAL);
	
		for(int i=0; i<contentForm.markimagelist.size(); i++){
			ImageView img_mark = new ImageView(getActivity());
			LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			imgParams.setMargins(0, 0, 4, 0);
			img_mark.setLayoutParams(imgParams);
			img_mark.setImageResource(getResources().getIdentifier(contentForm.markimagelist.get(i), "drawable", getActivity().getPackageName()));
			img_mark.setScaleType(ImageView.ScaleType.CENTER);
			img_mark.setClickable(true);
			img_mark.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showAppliedFiledsToast();
				}
			});
			ll_marks_left_wrap.addView(img_mark);
		}
	}
	
	/**
	 * Joins the field names of all marks with ", ". For [product_marka_02, product_marka_05] the
	 * toast reads "Apply Field: Display, Lighting". An unmatched name adds an empty entry.
	 */
	private void showAppliedFiledsToast(){
		String toastMsg = "Apply Field: ";
		for(int i=0; i<contentForm.markimagelist.size(); i++){
			String markName = contentForm.markimagelist.get(i);
			String fieldName ="";
			if(markName.equalsIgnoreCase("product_marka_01")){
				fieldName = "Mobile";
			}else if(markName.equalsIgnoreCase("product_marka_02")){
				fieldName = "Display";
			}else if(markName.equalsIgnoreCase("product_marka_03")){
				fieldName = "Amusement";
			}else if(markName.equalsIgnoreCase("product_marka_04")){
				fieldName = "Mobile Flash";
			}else if(markName.equalsIgnoreCase("product_marka_05")){
				fieldName = "Lighting";
			}else if(markName.equalsIgnoreCase("product_marka_06")){
				fieldName = "Signage";
			}else if(markName.equalsIgnoreCase("product_marka_07")){
				fieldName = "Automotive";
			}
			
			if(i != contentForm.markimagelist.size()-1){
				toastMsg += fieldName+", ";
			}else{
				toastMsg += fieldName;
			}
		}
		Toast.makeText(getActivity(), toastMsg , 300).show();	
	}
	
	/**
	 * Turns each image name into a drawable id; getIdentifier gives 0 for a name it cannot find.
	 */
	private void makeImageList(){
		arrayPictures = new int[(contentForm.imagelist.size())];
		for(int i=0; i<contentForm.imagelist.size(); i++){
			int resId = getResources().getIdentifier(contentForm.imagelist.get(i), "drawable", getActivity().getPackageName());
			arrayPictures[i] = resId;
		}	
	}
	/**
	 * makeImageList must run first: setFactory makes the switcher's child views at once, and
	 * makeView reads arrayPictures[pictureIndex].
	 */
	private void setImageSwitcher(){
		makeImageList();
		imageSwitcher = (ImageSwitcher)view.findViewById(R.id.imageSwicher);
		btnLeftItem = (Button)view.findViewById(R.id.content_btn_indicator_prev);
		btnRightItem = (Button)view.findViewById(R.id.content_btn_indicator_next);
		group = (ViewGroup)view.findViewById(R.id.viewGroup);
		
		
		// The previous-indicator button calls goRightItem, which steps back.
		btnLeftItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goRightItem();
			}
		});
		
		// The next-indicator button calls goLeftItem, which steps forward.
		btnRightItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goLeftItem();
			}
		});
		
		
		
		imageSwitcher.setFactory(this);
		imageSwitcher.setOnTouchListener(this);
		// Being clickable lets the switcher keep the touch after ACTION_DOWN, so the listener also
		// receives the matching ACTION_UP.
		imageSwitcher.setClickable(true);
		
		imageViews = new ImageView[arrayPictures.length];
		for (int i = 0; i < arrayPictures.length; i++) {	
			imageView = new ImageView(getActivity());
			LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Dots are 10 px apart; the last one gets no right margin.
			imgParams.setMargins(0, 0, 10, 0);
			if(i == (arrayPictures.length-1))
				imgParams.setMargins(0, 0, 0, 0);
			imageView.setLayoutParams(imgParams);
			
			imageViews[i] = imageView;
			// The first dot starts on; goToPic below then moves it to the restored index.
			if (i == 0) { 
				imageViews[i].setBackgroundResource(R.drawable.indicator_on);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.indicator_off);
			}
			group.addView(imageViews[i]);
		}
		
		// Zero on a fresh page, or the slide saved before recreation.
		goToPic(this.pictureIndex);
	}

	@Override
	public View makeView() {
		ImageView imgView = new ImageView(getActivity());
		FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		imgParams.setMargins(0, 0, 0, 0);
		imgParams.gravity = Gravity.BOTTOM|Gravity.CENTER;
		imgView.setLayoutParams(imgParams);
		imgView.setImageResource(arrayPictures[pictureIndex]);
		imgView.setScaleType(ImageView.ScaleType.CENTER);

		return imgView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only drags on the image switcher move the slider.
		if(v.getId() == R.id.imageSwicher){
			if((event.getAction()==MotionEvent.ACTION_DOWN)){
				m_oldtouchx = event.getRawX();
			}
			else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE){
				float currentx = event.getRawX();
				// A drag to the right (end x greater than start x) shows the previous picture, and
				// a drag to the left shows the next one. Equal x values change nothing, so a plain
				// tap does not move the slider; nor does a cancel, such as the scroll view taking
				// over a vertical scroll.
				if(currentx>m_oldtouchx){
					goRightItem();
				}else if(currentx<m_oldtouchx){
					goLeftItem();
				}
			}
		}
		// Returning false lets the view's own touch handling run as well.
		return false;
	}
	
	//다움 사진으로 슬라이드 show~
	private void goLeftItem(){
		// Steps forward with wraparound: with 3 pictures, index 2 goes back to 0. The loop then
		// turns the current dot on and every other dot off.
		pictureIndex = (pictureIndex == (arrayPictures.length-1))?0:pictureIndex+1;
		imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_right));
		imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_left));		
		imageSwitcher.setImageResource(arrayPictures[pictureIndex]);
		
		for (int i = 0; i < imageViews.length; i++) {
			imageViews[pictureIndex].setBackgroundResource(R.drawable.indicator_on);
			if (pictureIndex != i) {
				imageViews[i].setBackgroundResource(R.drawable.indicator_off);
			}
		}	
	}
	
	/**
	 * Jumps straight to index and syncs the dots, setting no animation of its own.
	 */
	private void goToPic(int index){
		pictureIndex = index;
		imageSwitcher.setImageResource(arrayPictures[pictureIndex]);
		
		for (int i = 0; i < imageViews.length; i++) {
			imageViews[pictureIndex].setBackgroundResource(R.drawable.indicator_on);
			if (pictureIndex != i) {
				imageViews[i].setBackgroundResource(R.drawable.indicator_off);
			}
		}		
	}
		
	//전에 사진으로 슬라이드 show~
	private void goRightItem(){
		// Steps back with wraparound: with 3 pictures, index 0 goes to 2.
		pictureIndex = (pictureIndex == 0)?(arrayPictures.length-1):pictureIndex-1;
		imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_left));
		imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_right));		
		imageSwitcher.setImageResource(arrayPictures[pictureIndex]);
		
		for (int i = 0; i < imageViews.length; i++) {
			imageViews[pictureIndex].setBackgroundResource(R.drawable.indicator_on);
			if (pictureIndex != i) {
				imageViews[i].setBackgroundResource(R.drawable.indicator_off);
			}
		}		
	}

	@Override
	public void setTopMenu() {
		// The top bar lives in the activity layout; this shows it and points it at this page.
		LinearLayout ll = (LinearLayout)getActivity().findViewById(R.id.top_root);
		ll.setVisibility(View.VISIBLE);

		LinearLayout top_nav = (LinearLayout)getActivity().findViewById(R.id.top_nav);
		top_nav.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the nav area pops the back stack, returning to the fragment shown before
				// this one.
				FragmentManager fm = getFragmentManager();
			    fm.popBackStack();
			}
		});
		
		TextView top_nav_txt = (TextView)getActivity().findViewById(R.id.top_nav_txt);
		top_nav_txt.setText(topTitle);
		
		TextView top_title_txt = (TextView)getActivity().findViewById(R.id.top_title);
		// The top title is cleared, since this page shows its own title line.
		top_title_txt.setText("");
		
	}

	
	
}
