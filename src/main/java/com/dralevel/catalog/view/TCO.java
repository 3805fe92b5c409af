/*
 * Compares the energy, labor and payback cost of an LED lamp picked from the local lamp table with
 * a conventional lamp of the same subtype. The figures appear as a list and as a monthly line
 * chart in a full-screen popup. Each input button goes through onClick to selectOption, which
 * opens a picker or text dialog; its Set button feeds onSetValue, which updates the in_ fields and
 * labels and calls setOptionData to reload dependent data. The result button runs setResult, which
 * hands formatted numbers to tcoPop. The in_ and pop_ fields are written to the Bundle so a
 * recreated fragment reopens the same dialog or result.
 */
package com.dralevel.catalog.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dralevel.catalog.R;
import com.dralevel.catalog.common.CSQLite;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Implements OnClickListener itself so the input buttons share one onClick switch keyed by view
 * id; TopMenuBar supplies setTopMenu.
 */
public class TCO extends Fragment implements TopMenuBar,OnClickListener {
	/**
	 * Root inflated in onCreateView; onActivityCreated looks up every button in it, and tcoPop
	 * posts the popup's show call to it.
	 */
	private View view;

	private CSQLite	csqLite;
	private String displayname;
	/**
	 * The dialog most recently built by one of the show methods; onSaveInstanceState checks
	 * whether it is showing to decide if dialog state is saved.
	 */
	private AlertDialog mBuilder;
	
	private String mDateFormat;
	/**
	 * True when the next toggle press should switch the result popup to the graph; tcoPop sets it
	 * to the opposite of isShowingGraphResult.
	 */
	private boolean isGraphResult = false;
	/**
	 * Which result view is on screen, true for the graph; saved in the Bundle so a rebuilt popup
	 * opens on the same view, and cleared by the result button so a new calculation starts on the
	 * list.
	 */
	private boolean isShowingGraphResult = false;
	
	/**
	 * Payback time in years, written by setResult and read by tcoPop to size the chart's x range,
	 * so setResult must set it before tcoPop runs.
	 */
	double roi_years;
	
	private ArrayList<String> m_subtype = new ArrayList<String>();
	private ArrayList<String> m_partnumber = new ArrayList<String>();
	private ArrayList<String> m_type = new ArrayList<String>();
	private ArrayList<String> m_powerconsumption = new ArrayList<String>();
	private ArrayList<String> m_lifetime = new ArrayList<String>();
	
	/**
	 * Distinct wattages for the current product and location, filled by getDataWattage; the
	 * wattage picker uses this list object directly.
	 */
	private ArrayList<String> m_wattage = new ArrayList<String>();
	private String subtype;
	private String subsubtype;
	
	/**
	 * Subtype of the loaded model; setResult lowercases it to pick the conventional price table
	 * and lifetime, and it stays empty until a model is loaded.
	 */
	private String in_subtype = "";
	/**
	 * Defaults match the USA entries of the location tables in onSetValue and setOptionData:
	 * dollar currency and a 0.11 rate.
	 */
	private String in_currency = "$";
	private String in_location = "USA";
	private int in_operate = 0;
	private double in_ins_labor_cost = 0.0;
	private float in_energy_rate = 0.11f;
	/**
	 * The text "-" means no model is chosen; the result button refuses it and setOptionData(12)
	 * skips reloading the model.
	 */
	private String in_modelcode  = ""; 
	private Float in_wat_equ = 0.0f;
	private Float in_pow_con = 0.0f;
	private int in_life_time = 0;
	/**
	 * Number of lamps; every total in setResult is multiplied by it, while the payback days and
	 * chart costs are per lamp.
	 */
	private long in_amount = 0;
	private double in_price = 0;
	/**
	 * Both set by setResult from the conventional tables and read again by tcoPop for the
	 * conventional chart line.
	 */
	float conven_lamp_price = 0.0f;
	float conven_lifetime = 0.0f;
	
	/**
	 * Whether the currency row is shown; it becomes true only when the location is Global, and is
	 * saved so the row's visibility survives recreation.
	 */
	private boolean isViewCurrency = false;
	
	private Button btn_loc;
	private Button btn_operate;
	private Button btn_ins_labor_cost;
	private Button btn_energy_rate;
	private Button btn_model_code;
	private Button btn_wat_equ;
	private Button btn_pow_con;
	private Button btn_life_time;
	private Button btn_amount_price;
	private Button btn_currency;
	
	private LinearLayout llCurrency;
	
	/**
	 * Chart model; tcoPop replaces both objects each time it runs.
	 */
	private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
	private GraphicalView mChartView;
	private XYSeries mCurrentSeries;
	private XYSeriesRenderer mCurrentRenderer;
	
	public static final String TYPE = "type";

	/**
	 * Set when a dialog was open at save time; onActivityCreated then calls selectOption again
	 * with pop_viewId and pop_type.
	 */
	private boolean isPopUpShowing = false;
	
	private int pop_viewId;
	private int pop_type;
	/**
	 * Picker index the user scrolled to, or -1 when none; showSelectOption prefers it over the
	 * current value so a restored picker keeps its position.
	 */
	private int pop_picker_currentIndex = -1;	
	/**
	 * Text typed into the open text dialog, mirrored by TextWatchers so a restore can put it back:
	 * input1 for labor cost, input2 for amount and price, input3 for energy rate.
	 */
	private String pop_input1_txt;
	private String pop_input2_txt1;
	private String pop_input2_txt2;
	private String pop_input3_txt;
	
	/**
	 * Language code of the resources' locale, saved and reapplied on restore.
	 */
	private String locationCode;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		boolean showResult = false;
		
		// tcoPopUp is nulled by its dismiss listener, so a non-null showing popup means the result
		// was on screen and should be rebuilt.
		if(tcoPopUp != null && tcoPopUp.isShowing()){
			showResult = true;
		}
		
		outState.putBoolean("showResult", showResult);
		
		// The location is taken from btn_loc's text, so whatever that button shows becomes
		// in_location on restore.
		outState.putString("in_location", btn_loc.getText().toString());		
		outState.putString("subtype", subtype);
		outState.putString("subsubtype", subsubtype);
		outState.putString("displayname", displayname);
		outState.putFloat("in_energy_rate", in_energy_rate);
		outState.putInt("in_life_time", in_life_time);
		outState.putLong("in_amount", in_amount);
		outState.putInt("in_operate", in_operate);
		outState.putDouble("in_ins_labor_cost", in_ins_labor_cost);
		outState.putFloat("in_wat_equ", in_wat_equ);
		outState.putFloat("in_pow_con", in_pow_con);
		outState.putDouble("in_price", in_price);
		outState.putString("in_currency", in_currency);
		outState.putString("in_subtype", in_subtype);
		outState.putString("in_modelcode", in_modelcode);
		outState.putBoolean("isShowingGraphResult", isShowingGraphResult);
		outState.putBoolean("isViewCurrency", isViewCurrency);
		outState.putString("locationCode", locationCode);
		
		// Dialog inputs are stored only while a dialog is showing; otherwise isPopUpShowing is
		// absent and reads as false on restore.
		if(mBuilder != null && mBuilder.isShowing()){
			
			isPopUpShowing = true;
			outState.putBoolean("isPopUpShowing", isPopUpShowing);
			
			outState.putInt("pop_viewId", pop_viewId);
			outState.putInt("pop_type", pop_type);
			outState.putInt("pop_picker_currentIndex", pop_picker_currentIndex);
			outState.putString("pop_input1_txt", pop_input1_txt);
			outState.putString("pop_input2_txt1", pop_input2_txt1);
			outState.putString("pop_input2_txt2", pop_input2_txt2);
			outState.putString("pop_input3_txt", pop_input3_txt);
			// Dismissing fires the dialog's own dismiss listener, which clears the pop_* fields,
			// so it comes after they are saved.
			mBuilder.dismiss();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The result popup would outlive this activity's window; onSaveInstanceState has already
		// saved whether it was open, so onCreate shows it again.
		if(tcoPopUp != null){
			tcoPopUp.dismiss();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Reapplies the saved language to the default Locale and the base context's resources
		// before onCreateView inflates the layout.
		if(savedInstanceState != null){
			locationCode = savedInstanceState.getString("locationCode");
			Locale locale = new Locale(locationCode);
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());						
			
			in_location = savedInstanceState.getString("in_location");
			subtype = savedInstanceState.getString("subtype");
			subsubtype = savedInstanceState.getString("subsubtype");
			displayname = savedInstanceState.getString("displayname");
			in_energy_rate = savedInstanceState.getFloat("in_energy_rate");
			in_life_time = savedInstanceState.getInt("in_life_time");
			in_amount = savedInstanceState.getLong("in_amount");
			in_operate = savedInstanceState.getInt("in_operate");
			in_ins_labor_cost = savedInstanceState.getDouble("in_ins_labor_cost");
			in_wat_equ = savedInstanceState.getFloat("in_wat_equ");
			in_pow_con = savedInstanceState.getFloat("in_pow_con");
			in_price = savedInstanceState.getDouble("in_price");
			in_currency = savedInstanceState.getString("in_currency");
			in_subtype = savedInstanceState.getString("in_subtype");
			in_modelcode = savedInstanceState.getString("in_modelcode");
			isShowingGraphResult = savedInstanceState.getBoolean("isShowingGraphResult");
			isViewCurrency = savedInstanceState.getBoolean("isViewCurrency");
			
			// The result is recomputed from the restored in_ fields rather than stored, so the
			// popup shows the same numbers.
			if(savedInstanceState.getBoolean("showResult")){
				setResult();
			}			
			
			// Only the dialog's state is restored here; the dialog itself is reopened in
			// onActivityCreated once the buttons exist.
			if(savedInstanceState.getBoolean("isPopUpShowing")){
				
				pop_viewId = savedInstanceState.getInt("pop_viewId");
				pop_type = savedInstanceState.getInt("pop_type");
				pop_picker_currentIndex = savedInstanceState.getInt("pop_picker_currentIndex");
				pop_input1_txt = savedInstanceState.getString("pop_input1_txt");
				pop_input2_txt1 = savedInstanceState.getString("pop_input2_txt1");
				pop_input2_txt2 = savedInstanceState.getString("pop_input2_txt2");
				pop_input3_txt = savedInstanceState.getString("pop_input3_txt");
				
				isPopUpShowing = true;
			}
		}
		
		// Records the language now in effect, so the next save stores it even when no Bundle was
		// given.
		Locale locale = getActivity().getResources().getConfiguration().locale;
		locationCode = locale.getLanguage();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.tco, container, false);
		return view;
	}
	
	/**
	 * Must be called before onActivityCreated: with no saved state, setOptionData(0) passes
	 * specPrdouctCode to onChangeModelCode, whose Float.valueOf and Integer.valueOf calls need a
	 * matching lamp row with numeric wattage, power and lifetime.
	 */
	public void setContents(String subtype, String subsubtype, String displayname, String specPrdouctCode){
		this.subtype = subtype;
		this.subsubtype = subsubtype;
		this.displayname = displayname;
		this.in_modelcode = specPrdouctCode;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);			
		
		// setTopMenu reads views from the activity, which exist by this point.
		setTopMenu();				
		
		btn_loc = (Button)view.findViewById(R.id.tco_btn_location);
		btn_loc.setOnClickListener(this);
		
		llCurrency = (LinearLayout)view.findViewById(R.id.ll_tco_currency);
		
		if(isViewCurrency){
			llCurrency.setVisibility(View.VISIBLE);
		}else{
			llCurrency.setVisibility(View.GONE);
		}
		
		btn_currency = (Button)view.findViewById(R.id.tco_btn_currency);
		btn_currency.setOnClickListener(this);
		
		btn_operate = (Button)view.findViewById(R.id.tco_btn_hours_day);
		btn_operate.setOnClickListener(this);	
		
		btn_ins_labor_cost = (Button)view.findViewById(R.id.tco_btn_ins_labor_cost);
		btn_ins_labor_cost.setOnClickListener(this);
		
		btn_energy_rate = (Button)view.findViewById(R.id.tco_btn_energy_rate);
		btn_energy_rate.setOnClickListener(this);
		
		btn_model_code = (Button)view.findViewById(R.id.tco_btn_model_code);
		btn_model_code.setOnClickListener(this);
		
		btn_wat_equ = (Button)view.findViewById(R.id.tco_btn_wattage_equivalent);
		btn_wat_equ.setOnClickListener(this);
		
		// Power and lifetime come from the chosen model, so these two buttons get no click
		// listener.
		btn_pow_con = (Button)view.findViewById(R.id.tco_btn_power_consumption);
		
		btn_life_time = (Button)view.findViewById(R.id.tco_btn_life_time);
		
		btn_amount_price = (Button)view.findViewById(R.id.tco_btn_amount_price);
		btn_amount_price.setOnClickListener(this);
				
		Button btn = (Button)view.findViewById(R.id.tco_btn_result);
		btn.setOnClickListener(new OnClickListener() {	

			@Override
			public void onClick(View v) {
				// Checks run in this order and only the first missing input is reported; with no
				// hours and no labor cost, only the hours message appears.
				if(in_operate == 0){
					Toast.makeText(getActivity(), getString(R.string.tco_error_operate_hour), 300).show();
				}else if(in_ins_labor_cost == 0){
					Toast.makeText(getActivity(), getString(R.string.tco_error_install_labor_cost), 300).show();					
				}
				else if(in_modelcode.equals("-")){
					Toast.makeText(getActivity(), getString(R.string.tco_error_model_cost), 300).show();
				}
				else if(in_amount == 0){
					Toast.makeText(getActivity(), getString(R.string.tco_error_amount), 300).show();
				}
				else if(in_price == 0){
					Toast.makeText(getActivity(), getString(R.string.tco_error_price), 300).show();
				}else{					
					// A new calculation always opens on the list view.
					isShowingGraphResult = false;
					setResult();					
				}
			}
		});
		
		Button btn_modelcode_reset = (Button)view.findViewById(R.id.tco_btn_model_code_reset);
		btn_modelcode_reset.setOnClickListener(this);
		
		
		// Created before setOptionData, which queries through it.
		csqLite = new CSQLite(getActivity().getApplicationContext());
		
		// Fresh start: setOptionData(0) loads the model passed to setContents and the defaults for
		// its location.
		if(savedInstanceState == null){
			setOptionData(0);
		}
		
		// Restore: labels are rebuilt from the restored fields because the new layout starts with
		// its default texts; the wattage and power buttons show "-" when zero.
		if(savedInstanceState != null){
			
			btn_loc.setText(in_location);
			btn_currency.setText(in_currency);
			btn_operate.setText( String.valueOf(in_operate) + " Hrs/Day");
			btn_ins_labor_cost.setText(String.valueOf(in_ins_labor_cost) + " " + in_currency);
			btn_energy_rate.setText(float2ToString(in_energy_rate) + in_currency +"/kWh");
			btn_model_code.setText(in_modelcode);
			
			// Wattage is shown as whole watts, so 60.0 shows as "60W".
			String value = String.valueOf((int)in_wat_equ.floatValue());
			btn_wat_equ.setText(value + "W");
			if(in_wat_equ.floatValue() == 0.0f){
				btn_wat_equ.setText("-");
			}
			
			value = String.valueOf(in_pow_con);
			btn_pow_con.setText(value + "W");
			if(in_pow_con.floatValue() == 0.0f){
				btn_pow_con.setText("-");
			}
			
			btn_life_time.setText(float2ToString(in_life_time) + "Hrs");
			btn_amount_price.setText(float2ToString(in_amount) + " ea/" + float2ToString(in_price) + in_currency);
			
			// Reloads the model's data and the wattage list for the restored location, then
			// reopens the dialog that was open at save time with its saved text or picker index.
			setOptionData(12);

			if(isPopUpShowing){
				selectOption(pop_viewId, pop_type);
			}
		}
	}
	
	/**
	 * Returns part numbers of the current product in the current location, filtered by wattage
	 * unless wattage_equ is null, empty or "0". With in_wat_equ at 0, float2ToString gives "0" and
	 * every model of the location is listed.
	 */
	private ArrayList<String> getDataPartnumber(String wattage_equ){
		String query;
		
		ArrayList<String> arrPartnumberToken = new ArrayList<String>();
		
		String loc = in_location;
		// UK is searched under EU while in_location itself stays UK.
		if(in_location.equals("UK")){
			loc = "EU";
		}
		
		query = "select location, partnumber from lamp where subtype = '" + subtype + "' and subsubtype = '" + subsubtype + "' and displayname = '" + displayname + "' and wattage = '"+wattage_equ+"' and location = '"+loc+"' order by partnumber";
		query = "select location, partnumber from lamp where subtype = '" + subtype + "' and subsubtype = '" + subsubtype + "' and displayname = '" + displayname + "' and wattage = '"+wattage_equ+"' and location like '%"+loc+"%' order by partnumber";
		// No wattage chosen yet, so the wattage filter is dropped.
		if(wattage_equ == null || wattage_equ.equals("") || wattage_equ.equals("0")){
			query = "select location, partnumber from lamp where subtype = '" + subtype + "' and subsubtype = '" + subsubtype + "' and displayname = '" + displayname + "' and location like '%"+loc+"%' order by partnumber";
		}
		
		csqLite.query(query);
		
		while(csqLite.fetch()){
			String strPartnumber = csqLite.result("partnumber");			
			String location = csqLite.result("location");
			
			location = location.trim();
			// The location column can list several codes, and SQLite's LIKE ignores ASCII case, so
			// indexOf keeps only rows whose trimmed location contains loc with exact case; loc
			// "CA" keeps a row reading "USA/CA".
			if(location.indexOf(loc) > -1){
				arrPartnumberToken.add(strPartnumber);
			}
		}
					
		return arrPartnumberToken;
	}
	
	/**
	 * Same lookup as the wattage overload but never filters by wattage.
	 */
	private ArrayList<String> getDataPartnumber(){
		String query;
		
		ArrayList<String> arrPartnumberToken = new ArrayList<String>();
		
		String loc = in_location;
		if(in_location.equals("UK")){
			loc = "EU";
		}
		
		query = "select location, partnumber from lamp where subtype = '" + subtype + "' and subsubtype = '" + subsubtype + "' and displayname = '" + displayname + "' and location = '" + loc + "' order by partnumber";		
		query = "select location, partnumber from lamp where subtype = '" + subtype + "' and subsubtype = '" + subsubtype + "' and displayname = '" + displayname + "' and location like '%" + loc + "%' order by partnumber";
		
		csqLite.query(query);
		
		while(csqLite.fetch()){
			String strPartnumber = csqLite.result("partnumber");
			String location = csqLite.result("location");
			
			location = location.trim();
			if(location.indexOf(loc) > -1){
				arrPartnumberToken.add(strPartnumber);
			}
		}
					
		return arrPartnumberToken;
	}
	
	/**
	 * Rebuilds m_wattage as a new list, one entry per wattage in query order, keeping those whose
	 * location contains loc.
	 */
	private void getDataWattage(){
		String query;
		String loc = in_location;
		
		if(in_location.equals("UK")){
			loc = "EU";
		}
		
		query = "select wattage, location from lamp where subtype = '" + subtype + "' and subsubtype = '" + subsubtype + "' and displayname = '" + displayname + "' and location = '" + loc + "' group by wattage order by wattage";
		query = "select wattage, location from lamp where subtype = '" + subtype + "' and subsubtype = '" + subsubtype + "' and displayname = '" + displayname + "' and location like '%" + loc + "%' group by wattage order by wattage";
		
		csqLite.query(query);
		
		m_wattage = new ArrayList<String>();
		
		while(csqLite.fetch()){			
			String wattage = csqLite.result("wattage");
			String location = csqLite.result("location");
			
			location = location.trim();
			if(location.indexOf(loc) > -1){
				m_wattage.add(wattage);
			}
		}
	}

	@Override
	public void setTopMenu() {
		LinearLayout ll = (LinearLayout)getActivity().findViewById(R.id.top_root);
		ll.setVisibility(View.VISIBLE);
		
		LinearLayout top_nav = (LinearLayout)getActivity().findViewById(R.id.top_nav);
		top_nav.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				FragmentManager fm = getFragmentManager();
				fm.popBackStack();
			}
		});
		TextView nav_txt = (TextView)getActivity().findViewById(R.id.top_nav_txt);
		nav_txt.setText("");
		TextView title_txt = (TextView)getActivity().findViewById(R.id.top_title);	
		title_txt.setText("TCO");
	}	
	
	
	 /**
	  * The result popup; null when none is open, because its dismiss listener clears it.
	  */
	 private PopupWindow tcoPopUp; 
	 /**
	  * Builds and shows the result popup. The thirteen strings fill four list rows of
	  * conventional, LED and saving values plus the payback text, while the chart is rebuilt from
	  * the in_ fields, roi_years, conven_lamp_price and conven_lifetime, so setResult must set
	  * those first.
	  */
	 private void tcoPop(
			 String  input11, String  input12, String result1, 
			 String  input21, String  input22, String result2,
			 String  input31, String  input32, String result3,
			 String  input41, String  input42, String result4, 
			 String result5){
		final View anchor = View.inflate(getActivity(), R.layout.activity_main, null);
		
		final View contentView = View.inflate(getActivity(), R.layout.tco_result_view, null);				
		
		final LinearLayout ll_list_result = (LinearLayout) contentView.findViewById(R.id.tco_result_list);
		final LinearLayout ll_list_graph = (LinearLayout) contentView.findViewById(R.id.tco_result_graph);
		
		// The popup opens on whichever view was showing last.
		if(isShowingGraphResult){
			ll_list_result.setVisibility(View.GONE);
			ll_list_graph.setVisibility(View.VISIBLE);		
			isGraphResult = false;
		}else{
			ll_list_result.setVisibility(View.VISIBLE);
			ll_list_graph.setVisibility(View.GONE);
			isGraphResult = true;
		}
		// Fresh chart objects each time, so series from an earlier result are not added again.
		mDataset = new XYMultipleSeriesDataset();
		mRenderer = new XYMultipleSeriesRenderer();
		mCurrentSeries = null;
		mCurrentRenderer = null;
		
		setRenderer();
		
		int roi_years_month = (int)(roi_years*12d);
		// The chart spans twice the payback time in days; roi_years 0.2344 gives (int)171.1, so
		// xmax is 171.
		int xmax = (int)(roi_years*365d*2d);
		
		int i = roi_years_month*365;
		
		// Daily cost of one LED lamp: hours times watts times rate per kWh, plus labor spread over
		// the lifetime in hours. With 10 h, 8 W, rate 0.11 and labor 5 over 25000 h, that is
		// 0.0088 + 0.002 = 0.0108 per day; a zero lifetime gives infinity, since the arithmetic is
		// floating point.
		double ledDailyCost = in_operate*in_pow_con*in_energy_rate/1000f + (in_operate*in_ins_labor_cost)/in_life_time;
		// The same for the conventional lamp, using its wattage and conven_lifetime.
		double conDailyCost = in_operate*in_wat_equ*in_energy_rate/1000f + (in_operate*in_ins_labor_cost)/conven_lifetime;
		
		double conTotalCost;
		double ledTotalCost;
		
		//led 데이타 처리
		addSeriesLED();
		// The LED line starts at zero cost, then the loop's first point at month 0 jumps to the
		// purchase price in_price.
		mCurrentSeries.add(0d, 0d);
		
		// One point every 30 days with x in whole months; i/30 is integer division, so i=150 gives
		// x=5, and with xmax 171 the points cover months 0 to 5.
		for (i = 0; i < xmax; i++) {
			ledTotalCost = (i*ledDailyCost)+in_price;
			if(i%30==0){
				mCurrentSeries.add(i/30, ledTotalCost);
			}
		}	
		
		//conventional 데이타 처리
		addSeriedConventional();
		for (i = 0; i < xmax; i++) {
			// The conventional line starts at conven_lamp_price and has no zero point.
			conTotalCost = (i*conDailyCost)+conven_lamp_price;
			if(i%30==0){
				mCurrentSeries.add(i/30, conTotalCost);
			}
		}
		
		final LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.tco_result_graph_chart);
		layout.setBackgroundColor(Color.RED);
		layout.invalidate();
		
		
		mChartView = ChartFactory.getLineChartView(getActivity(), mDataset, mRenderer);
		
		mRenderer.setClickEnabled(true);
		mRenderer.setSelectableBuffer(100);
		mRenderer.setMarginsColor(Color.rgb(233, 233, 233));
		
		layout.addView(mChartView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		mChartView.repaint();
		
		TextView txt_input11 = (TextView)contentView.findViewById(R.id.tco_result_input11);
		TextView txt_input12 = (TextView)contentView.findViewById(R.id.tco_result_input12);		
		TextView txt_input21 = (TextView)contentView.findViewById(R.id.tco_result_input21);
		TextView txt_input22 = (TextView)contentView.findViewById(R.id.tco_result_input22);
		TextView txt_input31 = (TextView)contentView.findViewById(R.id.tco_result_input31);
		TextView txt_input32 = (TextView)contentView.findViewById(R.id.tco_result_input32);
		TextView txt_input41 = (TextView)contentView.findViewById(R.id.tco_result_input41);
		TextView txt_input42 = (TextView)contentView.findViewById(R.id.tco_result_input42);
		TextView txt_result1 = (TextView)contentView.findViewById(R.id.tco_result_result1);
		TextView txt_result2 = (TextView)contentView.findViewById(R.id.tco_result_result2);
		TextView txt_result3 = (TextView)contentView.findViewById(R.id.tco_result_result3);
		TextView txt_result4 = (TextView)contentView.findViewById(R.id.tco_result_result4);
		TextView txt_result5 = (TextView)contentView.findViewById(R.id.tco_result_result5);
		
		txt_input11.setText(input11);
		txt_input12.setText(input12);
		txt_input21.setText(input21);
		txt_input22.setText(input22);
		txt_input31.setText(input31);
		txt_input32.setText(input32);
		txt_input41.setText(input41);
		txt_input42.setText(input42);
		txt_result1.setText(result1);
		txt_result2.setText(result2);
		txt_result3.setText(result3);
		txt_result4.setText(result4);
		txt_result5.setText(result5);
		
		// The sixth result view exists only in some layouts; when present it repeats the payback
		// text.
		TextView txt_result6 = (TextView)contentView.findViewById(R.id.tco_result_result6);
		if(txt_result6 != null){
			txt_result6.setText(result5);
		}
		
		// Set the close button
		Button btn_close = (Button) contentView.findViewById(R.id.tco_result_close);
		//Set the toggle list button
		final Button btn_toggle = (Button) contentView.findViewById(R.id.tco_result_btn_toggle);
		
		// The toggle's background shows the view it will switch to: the list icon while the graph
		// is showing.
		if(isShowingGraphResult){
			btn_toggle.setBackgroundResource(R.drawable.style_btn_tco_result_toggle_list);
		}else{
			btn_toggle.setBackgroundResource(R.drawable.style_btn_tco_result_toggle_graph);
		}
		
		btn_toggle.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(final View v) {
				
				// isGraphResult and isShowingGraphResult are flipped together so they stay
				// opposite.
				if(isGraphResult){
					ll_list_result.setVisibility(View.GONE);
					ll_list_graph.setVisibility(View.VISIBLE);
					
					btn_toggle.setBackgroundResource(R.drawable.style_btn_tco_result_toggle_list);
					isGraphResult = false;
					isShowingGraphResult = true;
				}else{
					ll_list_result.setVisibility(View.VISIBLE);
					ll_list_graph.setVisibility(View.GONE);
					
					btn_toggle.setBackgroundResource(R.drawable.style_btn_tco_result_toggle_graph);
					isGraphResult = true;
					isShowingGraphResult = false;
				}
			}
		});		

		// Initialize a new instance of popup window
		tcoPopUp = new PopupWindow(anchor.getContext());
		
		// PopupWindow handles outside touches and the back key only when it has a background, so
		// an empty drawable is set.
		tcoPopUp.setBackgroundDrawable(new BitmapDrawable()); 		
		
		tcoPopUp.setWidth(LayoutParams.MATCH_PARENT);
		tcoPopUp.setHeight(LayoutParams.MATCH_PARENT);		
		
		tcoPopUp.setFocusable(true);
		// Close the window when touched outside
		tcoPopUp.setOutsideTouchable(true);		
		
		// Keeps the keyboard hidden while the result is shown.
		tcoPopUp.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		tcoPopUp.setContentView(contentView);
		
		tcoPopUp.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
			    // Clearing the field is what tells onSaveInstanceState that no result is open.
			    tcoPopUp = null;					
			}
		});
		
		// Set the listener for the close button
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tcoPopUp.dismiss();
			}
		});
		
		try {
			// Showing is posted to the fragment's view so it happens after that view is attached.
			// Calling showAtLocation straight away during a restore could fail because the window
			// is not ready yet; view is then still null, so it is posted to the activity's window.
			view.post(new Runnable() {
				@Override
				public void run() {
					// Show the pop up window
					tcoPopUp.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);					
				}
			});
		} catch (Exception e) {			
			getActivity().getWindow().getDecorView().post(new Runnable() {
				@Override
				public void run() {
					try {
						// Show the pop up window
						tcoPopUp.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
					} catch (Exception e) {
					}   
				}
			});
		}
	}

	/**
	 * Maps each input button to a dialog type for selectOption; the reset button instead clears
	 * the inputs through setOptionData(11).
	 */
	@Override
	public void onClick(View v) {		
		switch(v.getId()){
		case R.id.tco_btn_location:
			selectOption(v.getId(), 1);
			break;
		case R.id.tco_btn_currency:
			selectOption(v.getId(), 10);
			break;
		case R.id.tco_btn_energy_rate:
			selectOption(v.getId(), 4);
			break;
		case R.id.tco_btn_hours_day:
			selectOption(v.getId(), 2);
			break;
		case R.id.tco_btn_ins_labor_cost:
			selectOption(v.getId(), 3);			
			break;
		case R.id.tco_btn_model_code:
			selectOption(v.getId(), 5);
			break;
		case R.id.tco_btn_model_code_reset:			
			modelcodereset();			
			break;
		case R.id.tco_btn_wattage_equivalent:
			selectOption(v.getId(), 6);
			break;
		case R.id.tco_btn_amount_price:
			selectOption(v.getId(), 9);
			break;
		}
	}
	
	/**
	 * Clears the model and every numeric input while keeping location, currency and rate.
	 */
	private void modelcodereset(){
		setOptionData(11);
	}
	
	/**
	 * View id of the button whose dialog is open; onSetValue branches on it.
	 */
	private int m_selectoption; 
	/**
	 * Values shown by the open picker; the Set button reads the chosen entry from here by index.
	 */
	private ArrayList<String> m_selectoptionvalue;
	//type 1: Location
	//type 2: Operation Hours Per Day
	//type 3: Installation Labor Cost
	//type 4: Energy Rate
	//type 5: Model Code
	//type 6: Wattage Equivalent
	//type 9: Amount / Price
	//type 10: currency
	private void selectOption(int viewId, int type){
		
		// Fills m_selectoptionvalue and the current value for the given type and records the view
		// id and type for a restore. It then opens a text dialog for types 3, 9 and 4 and a picker
		// for the rest.
		m_selectoption = viewId;
		pop_type = type;
		pop_viewId = viewId;
		
		String dlgtitle = "";		
		String dlgdesc1 = "";
		String dlgdesc2 = "";
		
		m_selectoptionvalue = new ArrayList<String>();
		
		String currentValue = "";
		
		if(type == 1){
			dlgtitle = "Select Location";
			
			String query;
			query = "select partnumber from lamp where subtype = '" + subtype + "' and subsubtype = '" + subsubtype + "' and displayname = '" + displayname + "' order by partnumber";
			
			query = "select location, partnumber from lamp where subtype = '" + subtype + "' and subsubtype = '" + subsubtype + "' and displayname = '" + displayname + "' group by location";			
			csqLite.query(query);
			
			// One slot per known location code in fixed order, so the picker lists each location
			// once in this order however many rows name it; unknown codes and the eleventh slot
			// stay empty and are skipped.
			String[] tmp_locationvalue = new String[11];
			for(int i=0; i<tmp_locationvalue.length; i++){
				tmp_locationvalue[i] = "";
			}
			
			while(csqLite.fetch()){
				
				String s = csqLite.result("location");
				s = s.trim();
				
				// A row's location can hold several codes separated by "/"; "USA / CA" yields USA
				// and CA after trimming.
				StringTokenizer st = new StringTokenizer(s,"/");
				
			    while(st.hasMoreTokens()){
			    	String temp = st.nextToken().trim();
			    	
			    	if(temp.equals("Africa")){
			    		tmp_locationvalue[0] = "Africa";
			    	}
			    	else if(temp.equals("CA")){
			    		tmp_locationvalue[1] = "CA";
					}
			    	else if(temp.equals("CHN")){
			    		tmp_locationvalue[2] = "CHN";
					}
			    	else if(temp.equals("EU")){
			    		tmp_locationvalue[3] = "EU";
					}
			    	else if(temp.equals("Global")){
			    		tmp_locationvalue[4] = "Global";
					}
			    	else if(temp.equals("KOR")){
			    		tmp_locationvalue[5] = "KOR";
					}
			    	else if(temp.equals("ME")){
			    		tmp_locationvalue[6] = "ME";
					}
			    	else if(temp.equals("Saudi")){
			    		tmp_locationvalue[7] = "Saudi";
					}
			    	else if(temp.equals("SE Asia")){
			    		tmp_locationvalue[8] = "SE Asia";
					}
			    	else if(temp.equals("USA")){
			    		tmp_locationvalue[9] = "USA";
			    	}
			    }
			}
			
			for(int i=0; i<tmp_locationvalue.length; i++){
				String tmp = tmp_locationvalue[i];
				if(!tmp.equals("")){
					m_selectoptionvalue.add(tmp);
				}
			}
			
			currentValue = btn_loc.getText().toString();
			
		}else if(type == 2){
			dlgtitle = "Select Operation Hours Per Day";
			// Hours 1 to 24; a current value of 0 matches none, so the picker starts on 1.
			for (int i = 1; i <= 24; i++) {
				m_selectoptionvalue.add(String.valueOf(i));
			}
			currentValue = String.valueOf(in_operate);
		}else if(type == 3){
			dlgtitle = "Set Condition";
			dlgdesc1 = "Installation Labor Cost";
		}else if(type == 4){
			dlgtitle = "Set Energy Rate";
		}else if(type == 5){
			dlgtitle = "Select Model Code";
			// Models are filtered by the chosen wattage; float2ToString turns 60.0 into "60" to
			// match the stored text.
			m_selectoptionvalue = getDataPartnumber(float2ToString(in_wat_equ.floatValue()));
			currentValue = in_modelcode;						
		}else if(type == 6){
			dlgtitle = "Select Wattage Equivalent";
			// The picker shares m_wattage itself, and the current value is written in whole watts
			// to match its entries.
			m_selectoptionvalue = m_wattage;
			currentValue = String.valueOf((int)in_wat_equ.floatValue()); 
		}else if(type == 9){			
			dlgtitle = "Set Amount / Price";
			
			dlgdesc1 = "Amount";
			dlgdesc2 = "Price";
			
		}else if(type == 10){
			dlgtitle = "Select Currency";
			ArrayList<String> currencyList = new ArrayList<String> ();
			currencyList.add("$");
			currencyList.add("￦");
			currencyList.add("€");
			currencyList.add("元");
			currencyList.add("￡");			
			m_selectoptionvalue = currencyList;
			currentValue = in_currency;
		}
		
		// Types 3, 9 and 4 need typed numbers and get text dialogs; every other type uses the
		// picker.
		if(type == 3){
			showSelectOptionTextInput(dlgtitle, dlgdesc1, in_ins_labor_cost);
		}else if(type == 9){			
			showSelectOptionTextInput2(dlgtitle, dlgdesc1, dlgdesc2, in_amount, in_price);
		}else if(type == 4){
			showSelectOptionTextInputEnergyRate(dlgtitle, in_energy_rate);
		}
		else{		
			showSelectOption(dlgtitle, currentValue);	
		}		
	}
	
	/**
	 * Applies one dialog value to the field matching m_selectoption, refreshes the related labels
	 * and calls setOptionData with the matching type.
	 */
	private void onSetValue(String value){		
		// Picking a location sets its default rate and currency, then clears the model and every
		// numeric input.
		if(m_selectoption == R.id.tco_btn_location){
			
			float f_energyrate = 0.0f;
			if(value.equals("KOR")){
				f_energyrate = 98f;
				in_currency = "￦";
			}else if(value.equals("EU")){
				f_energyrate = 0.2f;
				in_currency = "€";
			}else if(value.equals("UK")){
				f_energyrate = 0.2f;
				in_currency = "￡";
			}else if(value.equals("USA")){
				f_energyrate = 0.11f;
				in_currency = "$";
			}else if(value.equals("CHN")){
				f_energyrate = 0.82f;
				in_currency = "元";
			}else if(value.equals("JPN")){
				f_energyrate = 22f;
				in_currency = "円";
			}else if(value.equals("CA")){
				f_energyrate = 0.11f;
				in_currency = "$";
			}else if(value.equals("SE Asia")){
				f_energyrate = 0.11f;
				in_currency = "$";
			}else if(value.equals("ME")){
				f_energyrate = 0.11f;
				in_currency = "$";
			}else if(value.equals("Africa")){
				f_energyrate = 0.11f;
				in_currency = "$";
			}else if(value.equals("Saudi")){
				f_energyrate = 0.041f;
				in_currency = "$";
			}else if(value.equals("Global")){
				// Global sets an empty currency and a zero rate; the currency row shown after Set
				// lets the user choose one, which then sets the rate.
				f_energyrate = 0.0f;
				in_currency = "";
			}			
						
			// Assigned after the branches, so an unlisted value keeps rate 0 and the previous
			// currency.
			in_location = value;
			in_energy_rate = f_energyrate;
			
			in_modelcode 	 = "-";			
						
			// The symbol follows the rate for 元 and € and precedes it for ￦, $ and ￡: 0.2 with €
			// gives "0.2€/kWh", 0.11 with $ gives "$0.11/kWh"; with Global's empty currency no
			// branch matches and the label is blank.
			String energy = "";
			if(in_currency.equals("元")){
				energy = float2ToString(in_energy_rate) + in_currency + "/kWh";
			}else if(in_currency.equals("€")){
				energy = float2ToString(in_energy_rate) + in_currency + "/kWh";
			}else if(in_currency.equals("￦")){
				energy = in_currency + float2ToString(in_energy_rate) + "/kWh";
			}else if(in_currency.equals("$")){
				energy = in_currency + float2ToString(in_energy_rate) + "/kWh";
			}else if(in_currency.equals("￡")){
				energy = in_currency + float2ToString(in_energy_rate) + "/kWh";
			}
			
			in_subtype = "";
			in_operate = 0;
			in_ins_labor_cost = 0;
			in_modelcode 	 = "-";
			in_wat_equ 		 = 0f;
			in_pow_con 		 = 0f;
			in_life_time 	 = 0;
			in_amount        = 0;
			in_price 		 = 0;
			
			btn_currency.setText(in_currency);
			btn_loc.setText(in_location);
			btn_operate.setText(String.valueOf(in_operate) + " Hrs/Day");
			btn_ins_labor_cost.setText(float2ToString(in_ins_labor_cost) + " " + in_currency);
			btn_energy_rate.setText(energy);
			btn_model_code.setText(in_modelcode);
			btn_wat_equ.setText(String.valueOf((int)in_wat_equ.floatValue()) + " W");
			btn_pow_con.setText(String.valueOf(in_pow_con) + " W");
			btn_life_time.setText(float2ToString(in_life_time) + " Hrs");
			btn_amount_price.setText(float2ToString(in_amount) + " ea/" + float2ToString(in_price) + " " + in_currency);
			
			// Reloads the wattage list for the new location.
			setOptionData(1);
			
		}else if(m_selectoption == R.id.tco_btn_energy_rate){
			// The dialog turns empty or zero text into "0" before calling here.
			in_energy_rate = Float.parseFloat(value);
			
			String energy = "";
			if(in_currency.equals("元")){
				energy = float2ToString(in_energy_rate) + in_currency + "/kWh";
			}else if(in_currency.equals("€")){
				energy = float2ToString(in_energy_rate) + in_currency + "/kWh";
			}else if(in_currency.equals("￦")){
				energy = in_currency + float2ToString(in_energy_rate) + "/kWh";
			}else if(in_currency.equals("$")){
				energy = in_currency + float2ToString(in_energy_rate) + "/kWh";
			}else if(in_currency.equals("￡")){
				energy = in_currency + float2ToString(in_energy_rate) + "/kWh";
			}
			
			btn_energy_rate.setText(energy);
			setOptionData(4);
			
		}else if(m_selectoption == R.id.tco_btn_hours_day){
			in_operate = Integer.parseInt(value);
			String operate = String.valueOf(in_operate) + " Hrs/Day";
			btn_operate.setText(operate);
			setOptionData(2);
			
		}else if(m_selectoption == R.id.tco_btn_ins_labor_cost){
			in_ins_labor_cost = Double.valueOf(value).doubleValue();
			btn_ins_labor_cost.setText(float2ToString(in_ins_labor_cost) + " " + in_currency);
			setOptionData(3);
			
		}else if(m_selectoption == R.id.tco_btn_model_code){
			
			// With a known location the model is loaded keeping that location; otherwise the
			// location is taken from the model's row.
			if(in_location != null && !in_location.equals("")){
				onChangeModelCode(value, in_location);
			}else{
				onChangeModelCode(value);
			}
		}
		
		// Choosing a wattage clears the model, power and lifetime, since the model list is
		// filtered by wattage.
		if(m_selectoption == R.id.tco_btn_wattage_equivalent){
			
			in_wat_equ = Float.valueOf(value);
			in_modelcode = "-";
			String wattage = float2ToString(in_wat_equ.floatValue()) + " W";
			in_pow_con = 0f;
			in_life_time = 0;
			
			btn_model_code.setText(in_modelcode);
			btn_wat_equ.setText(wattage);
			btn_pow_con.setText(String.valueOf(in_pow_con) + " W");
			btn_life_time.setText(float2ToString(in_life_time) + " Hrs");
			
			setOptionData(6);
			
		}else if(m_selectoption == R.id.tco_btn_currency){
			// Changing currency also resets the rate to that currency's default, so € sets 0.2.
			in_currency = value;
			
			String energy = "";
			if(in_currency.equals("元")){
				in_energy_rate = 0.82f;				
				energy = float2ToString(in_energy_rate) + in_currency + "/kWh";
			}else if(in_currency.equals("€")){
				in_energy_rate = 0.2f;				
				energy = float2ToString(in_energy_rate) + in_currency + "/kWh";
			}else if(in_currency.equals("￦")){
				in_energy_rate = 98f;				
				energy = in_currency + float2ToString(in_energy_rate) + "/kWh";
			}else if(in_currency.equals("$")){
				in_energy_rate = 0.11f;				
				energy = in_currency + float2ToString(in_energy_rate) + "/kWh";
			}else if(in_currency.equals("￡")){
				in_energy_rate = 0.20f;
				energy = float2ToString(in_energy_rate) + in_currency + "/kWh";
			}
			
			btn_currency.setText(in_currency);
			btn_energy_rate.setText(energy);
			btn_ins_labor_cost.setText(float2ToString(in_ins_labor_cost) + " " + in_currency);
			btn_amount_price.setText(float2ToString(in_amount) + " ea/" + float2ToString(in_price) + " " + in_currency);
			
			setOptionData(10);
			
		}else if(m_selectoption == R.id.tco_btn_amount_price){
			btn_amount_price.setText(float2ToString(in_amount) + " ea/" + float2ToString(in_price) + " " + in_currency);
			setOptionData(9);			
		}
	}
	
	/**
	 * Applies the amount and price dialog: value1 is parsed as a long count of lamps and value2 as
	 * a double price.
	 */
	private void onSetValue(String value1, String value2){
		if(m_selectoption == R.id.tco_btn_amount_price){
			in_amount = Long.valueOf(value1).longValue();
			in_price  = Double.valueOf(value2).doubleValue();			
		}
		
		btn_amount_price.setText(float2ToString(in_amount) + " ea/" + float2ToString(in_price) + " " + in_currency);
		setOptionData(9);
	}
	
	/**
	 * Refresh keyed by type: 0 first load, 1 after a location change, 5 after a model load, 11
	 * reset, 12 restore; any other type only rebuilds the local energy text and changes nothing on
	 * screen.
	 */
	private void setOptionData(int type){
		
		if(type == 0){
			// The model is read before the wattage list because onChangeModelCode(value) sets
			// in_location from the model's row, which getDataWattage then filters on.
			onChangeModelCode(in_modelcode);
			getDataWattage();
		}
		
		// Built from the current currency before any type block changes it; type 11 uses it as is,
		// while type 0 overwrites it.
		String energyrate = "";
		if(in_currency.equals("元")){
			energyrate = float2ToString(in_energy_rate) + in_currency + "/kWh";
		}else if(in_currency.equals("€")){
			energyrate = float2ToString(in_energy_rate) + in_currency + "/kWh";
		}else if(in_currency.equals("￦")){
			energyrate = in_currency + float2ToString(in_energy_rate) + "/kWh";
		}else if(in_currency.equals("$")){
			energyrate = in_currency + float2ToString(in_energy_rate) + "/kWh";
		}else if(in_currency.equals("￡")){
			energyrate = in_currency + float2ToString(in_energy_rate) + "/kWh";
		}
		
		// First load sets rate and currency from the location; Global keeps the current currency
		// and sets that currency's rate.
		if(type == 0){
			if(in_location.equals("KOR")){
				in_energy_rate = 98f;
				energyrate = "￦98/kWh";
				in_currency = "￦";
			}else if(in_location.equals("EU")){
				in_energy_rate = 0.2f;
				energyrate = "0.20€/kWh";
				in_currency = "€";
			}else if(in_location.equals("UK")){
				in_energy_rate = 0.2f;
				energyrate = "0.20￡/kWh";
				in_currency = "￡";
			}else if(in_location.equals("USA")){
				in_energy_rate = 0.11f;
				energyrate = "$0.11/kWh";
				in_currency = "$";
			}else if(in_location.equals("CHN")){
				in_energy_rate = 0.82f;
				energyrate = "0.82元/kWh";
				in_currency = "元";
			}else if(in_location.equals("JPN")){
				in_energy_rate = 22f;
				energyrate = "22円/kWh";
				in_currency = "円";
			}else if(in_location.equals("CA")){
				in_energy_rate = 0.11f;
				energyrate = "$0.11/kWh";
				in_currency = "$";
			}else if(in_location.equals("SE Asia")){
				in_energy_rate = 0.11f;
				energyrate = "$0.11/kWh";
				in_currency = "$";
			}else if(in_location.equals("ME")){
				in_energy_rate = 0.11f;
				energyrate = "$0.11/kWh";
				in_currency = "$";
			}else if(in_location.equals("Africa")){
				in_energy_rate = 0.11f;
				energyrate = "$0.11/kWh";
				in_currency = "$";
			}else if(in_location.equals("Saudi")){
				in_energy_rate = 0.041f;
				energyrate = "$0.041/kWh";
				in_currency = "$";
			}else if(in_location.equals("Global")){
				btn_energy_rate.setClickable(true);
				if(in_currency.equals("￦")){
					in_energy_rate = 98f;
					energyrate = "￦98/kWh";
				}else if(in_currency.equals("€")){
					in_energy_rate = 0.2f;
					energyrate = "0.20€/kWh";
				}else if(in_currency.equals("$")){
					in_energy_rate = 0.11f;
					energyrate = "$0.11/kWh";
				}else if(in_currency.equals("元")){
					in_energy_rate = 0.82f;
					energyrate = "0.82元/kWh";
				}else if(in_currency.equals("円")){
					in_energy_rate = 22f;
					energyrate = "22円/kWh";
				}else if(in_currency.equals("￡")){
					in_energy_rate = 0.2f;
					energyrate = "0.20￡/kWh";
				}
			}			
			
			btn_currency.setText(in_currency);
			btn_loc.setText(in_location);			
			btn_operate.setText(String.valueOf(in_operate) + " Hrs/Day");
			btn_ins_labor_cost.setText(float2ToString(in_ins_labor_cost) + " " + in_currency);
			btn_energy_rate.setText(energyrate);
			btn_model_code.setText(in_modelcode);
			btn_wat_equ.setText(String.valueOf((int)in_wat_equ.floatValue()) + " W");
			btn_pow_con.setText(String.valueOf(in_pow_con) + " W");			
			btn_life_time.setText(float2ToString(in_life_time) + " Hrs");
			btn_amount_price.setText(float2ToString(in_amount) + " ea/" + float2ToString(in_price) + " " + in_currency);
		}
		
		if(type == 1){
			getDataWattage();
		}
		
		// After a model load only the model, wattage, power and lifetime labels change.
		if(type == 5){			
			
			btn_model_code.setText(in_modelcode);
			btn_wat_equ.setText(String.valueOf((int)in_wat_equ.floatValue()) + " W");
			btn_pow_con.setText(String.valueOf(in_pow_con) + " W");
			btn_life_time.setText(float2ToString(in_life_time) + " Hrs");			
		}
		
		// Reset leaves location, currency and rate as they are.
		if(type == 11){			
			in_modelcode 	 = "-";
			in_wat_equ 		 = 0f;			
			in_pow_con 		 = 0f;			
			in_life_time 	 = 0;			
			in_amount        = 0;
			in_price 		 = 0;
			in_operate 		 = 0;
			in_ins_labor_cost = 0;
			
			btn_currency.setText(in_currency);
			btn_loc.setText(in_location);
			btn_operate.setText(String.valueOf(in_operate) + " Hrs/Day");
			btn_ins_labor_cost.setText(float2ToString(in_ins_labor_cost) + " " + in_currency);
			btn_energy_rate.setText(energyrate);
			btn_model_code.setText(in_modelcode);
			btn_wat_equ.setText(String.valueOf((int)in_wat_equ.floatValue()) + " W");
			btn_pow_con.setText(String.valueOf(in_pow_con) + " W");			
			btn_life_time.setText(float2ToString(in_life_time) + " Hrs");
			btn_amount_price.setText(float2ToString(in_amount) + " ea/" + float2ToString(in_price) + " " + in_currency);	
		}
		
		if(type == 12){
			// On restore the model's details are loaded again only when a model was chosen, and
			// the restored location is kept.
			if(!this.in_modelcode.equalsIgnoreCase("-")){
				onChangeModelCode(in_modelcode, in_location);
			}
			getDataWattage();
		}
	}
	
	/**
	 * Shows a wheel picker over m_selectoptionvalue starting on currentValue or a restored index;
	 * Set passes the chosen entry to onSetValue, then shows the currency row only for Global.
	 */
	@SuppressLint("NewApi")
	private void showSelectOption(String dlgtitle, String currentValue){
		
		LayoutInflater li = LayoutInflater.from(getActivity());
		final View optionView = li.inflate(R.layout.option_picker_view, null);		
		
		final NumberPicker np = (NumberPicker) optionView.findViewById(R.id.option_picker);
		
		int valuesize = m_selectoptionvalue.size();
		
		// Nothing to pick: a toast replaces the dialog, and mBuilder keeps whatever dialog it held
		// before.
		if(valuesize == 0){
			Toast.makeText(getActivity(), getString(R.string.tco_error_no_value), 300).show();			
			return;
		}
		
		np.setTag("year");
		
		// Indices 0 to size-1 stand for the entries; setDisplayedValues shows their strings.
		np.setMaxValue(valuesize-1);		
		np.setMinValue(0);
		
	
		String[] displayedValues = m_selectoptionvalue.toArray(new String[valuesize]);
		
		np.setDisplayedValues(displayedValues);
		
		// Index of currentValue, 0 when absent; if a value appears twice the later index wins.
		int currentvalueindex = 0;
		for(int i=0; i<displayedValues.length; i++){
			if(displayedValues[i].equals(currentValue)){
				currentvalueindex = i;
			}
		}
				
		if(pop_picker_currentIndex != -1){
			np.setValue(pop_picker_currentIndex);
		}else{
			np.setValue(currentvalueindex);
		}
		
		np.setWrapSelectorWheel(false);
		
		// Blocks focus on the picker's text field so the wheel is used instead of typing.
		np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		
		np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				pop_picker_currentIndex = newVal;
			}
		});
					
		
		mBuilder = new AlertDialog.Builder(getActivity())
		.setTitle(dlgtitle)
		.setView(optionView)		
		.setPositiveButton("Set", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				int npvalue = np.getValue(); 
				String value = m_selectoptionvalue.get(npvalue);
				onSetValue(value);
				
				// Checked after onSetValue, which may have changed in_location.
				if(in_location.equals("Global")){
					llCurrency.setVisibility(View.VISIBLE);
					isViewCurrency = true;
				}else{
					llCurrency.setVisibility(View.GONE);
					isViewCurrency = false;
				}
				// Cleared so the next picker starts from the current value again.
				pop_picker_currentIndex = -1;
			}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				pop_picker_currentIndex = -1;
				
			}
		})
		.create();
		
		mBuilder.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Also cleared on dismiss so a back press does not carry the index into the next
				// picker.
				pop_picker_currentIndex = -1;				
			}
		});
		mBuilder.show();
	}
	
	/**
	 * Text dialog for the energy rate with the currency symbol beside the field; Set hands the
	 * text to onSetValue, which parses it as a float.
	 */
	@SuppressLint("NewApi")
	private void showSelectOptionTextInputEnergyRate(String dlgtitle, float energyrate){
		
		LayoutInflater li = LayoutInflater.from(getActivity());
		final View optionView = li.inflate(R.layout.option_textinput_energyrate_view, null);
				
		TextView txtCurrenty = (TextView)optionView.findViewById(R.id.option_txtinput_energyrate_currency);
		txtCurrenty.setText(in_currency);
		
		final EditText et = (EditText)optionView.findViewById(R.id.option_txtinput_energyrate_value);
		et.setText(String.valueOf(energyrate));
		et.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {				
			}			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}			
			@Override
			public void afterTextChanged(Editable s) {
				pop_input3_txt = et.getText().toString();
			}
		});
		
		// Restored text goes back with the cursor at the end; otherwise the current rate is shown
		// fully selected so typing replaces it. The watcher is attached, so either call also
		// copies the text into pop_input3_txt.
		if(pop_input3_txt != null && !pop_input3_txt.equalsIgnoreCase("")){
			et.setText(pop_input3_txt);
			et.setSelection(et.getText().length());
		}else{
			et.setText(String.valueOf(energyrate));
			et.setSelection(0, et.getText().length());
		}		
		
		mBuilder = new AlertDialog.Builder(getActivity())
		.setTitle(dlgtitle)
		.setView(optionView)		
		.setPositiveButton("Set", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				EditText et = (EditText)optionView.findViewById(R.id.option_txtinput_energyrate_value);
				String value = et.getText().toString();
							
				// Empty text becomes "0"; any other text must parse as a number for
				// Float.parseFloat.
				if(value.equals("") || Float.parseFloat(value) == 0){
					value = "0"; 
				}
				
				onSetValue(value);					
				pop_input3_txt = "";
			}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				pop_input3_txt = "";				
			}
		})
		.create();
		
		// The keyboard opens with the dialog.
		mBuilder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);		
		mBuilder.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				pop_input3_txt = "";				
			}
		});
		mBuilder.show();
	}
	
	/**
	 * Text dialog for the installation labor cost, shown with the current currency; the cost is
	 * prefilled through float2ToString2, so 12.5 appears as "12.5".
	 */
	@SuppressLint("NewApi")
	private void showSelectOptionTextInput(String dlgtitle, String desc1, double installcost) {
		
		LayoutInflater li = LayoutInflater.from(getActivity());
		final View optionView = li.inflate(R.layout.option_textinput_view, null);
		
		TextView txt_desc1 = (TextView)optionView.findViewById(R.id.option_txtinput_desc);
		txt_desc1.setText(desc1);
		
		final EditText et = (EditText)optionView.findViewById(R.id.option_txtinput_value);
		et.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {				
			}			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}			
			@Override
			public void afterTextChanged(Editable s) {
				pop_input1_txt = et.getText().toString();
			}
		});
		
		// Same restore rule as the energy rate dialog: saved text with the cursor at the end, else
		// the current value fully selected.
		if(pop_input1_txt != null && !pop_input1_txt.equalsIgnoreCase("")){
			et.setText(pop_input1_txt);
			et.setSelection(et.getText().length());
		}else{			
			et.setText(float2ToString2(installcost));
			et.setSelection(0, et.getText().length());
		}		
		
		TextView etper1 = (TextView)optionView.findViewById(R.id.option_txtinput_per);
		etper1.setText(in_currency);
		
		mBuilder = new AlertDialog.Builder(getActivity())
		.setTitle(dlgtitle)
		.setView(optionView)		
		.setPositiveButton("Set", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				EditText et = (EditText)optionView.findViewById(R.id.option_txtinput_value);				
				String value = et.getText().toString();
							
				if(value.equals("") || Float.parseFloat(value) == 0){
					value = "0"; 
				}
				
				onSetValue(value);					
				pop_input1_txt = "";				
			}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				pop_input1_txt = "";
			}
		})
		.create();
		
		mBuilder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		mBuilder.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				pop_input1_txt = "";				
			}
		});
		mBuilder.show();
	}
	
	/**
	 * Two-field dialog for amount and price; both texts are mirrored into pop_input2_txt1 and
	 * pop_input2_txt2 for restore.
	 */
	@SuppressLint("NewApi")
	private void showSelectOptionTextInput2(String dlgtitle, String desc1, String desc2, long amount, double price) {
				
		LayoutInflater li = LayoutInflater.from(getActivity());
		final View optionView = li.inflate(R.layout.option_textinput2_view, null);
		
		TextView txt_desc1 = (TextView)optionView.findViewById(R.id.option_txtinput_desc1);
		txt_desc1.setText(desc1);
		
		TextView txt_desc2 = (TextView)optionView.findViewById(R.id.option_txtinput_desc2);
		txt_desc2.setText(desc2);
		
		final EditText et1 = (EditText)optionView.findViewById(R.id.option_txtinput_value1);
		et1.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {				
			}			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}			
			@Override
			public void afterTextChanged(Editable s) {
				pop_input2_txt1 = et1.getText().toString();
			}
		});
		
		if(pop_input2_txt1 != null && !pop_input2_txt1.equalsIgnoreCase("")){
			et1.setText(pop_input2_txt1);
			et1.setSelection(et1.getText().length());
		}else{
			// Amount shown as a plain long, "0" when unset.
			et1.setText(String.valueOf(amount));
			et1.setSelection(0, et1.getText().length());
		}		
		
		final EditText et2 = (EditText)optionView.findViewById(R.id.option_txtinput_value2);
		et2.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {				
			}			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}			
			@Override
			public void afterTextChanged(Editable s) {
				pop_input2_txt2= et2.getText().toString();
			}
		});
		if(pop_input2_txt2 != null && !pop_input2_txt2.equalsIgnoreCase("")){
			et2.setText(pop_input2_txt2);
			et2.setSelection(et2.getText().length());
		}else{
			// Price shown with at most two decimals and no grouping, so 1234.5 appears as
			// "1234.5".
			et2.setText(float2ToString2(price));
			et2.setSelection(0, et2.getText().length());
		}		
		
		TextView etper1 = (TextView)optionView.findViewById(R.id.option_txtinput_per1);
		etper1.setText("ea");
		
		TextView etper2 = (TextView)optionView.findViewById(R.id.option_txtinput_per2);
		etper2.setText(in_currency);
		
		mBuilder = new AlertDialog.Builder(getActivity())
		.setTitle(dlgtitle)
		.setView(optionView)		
		.setPositiveButton("Set", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				EditText et1 = (EditText)optionView.findViewById(R.id.option_txtinput_value1);
				
				String value1 = et1.getText().toString();
							
				// The zero test parses the amount with Integer.parseInt, so the text must fit in
				// an int although in_amount is a long.
				if(value1.equals("") || Integer.parseInt(value1) == 0){
					value1 = "0"; 
				}
				
				EditText et2 = (EditText)optionView.findViewById(R.id.option_txtinput_value2);
				
				String value2 = et2.getText().toString();
				
				if(value2.equals("") || Float.parseFloat(value2) == 0){
					value2 = "0"; 
				}
				
				onSetValue(value1, value2);					
				pop_input2_txt1 = "";
				pop_input2_txt2 = "";
			}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				pop_input2_txt1 = "";
				pop_input2_txt2 = "";
			}
		})
		.create();
		
		// Focus starts in the amount field.
		et1.requestFocus();
		mBuilder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);		
		mBuilder.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				pop_input2_txt1 = "";
				pop_input2_txt2 = "";				
			}
		});
		mBuilder.show();
	}
	
	/**
	 * Loads the model's wattage, power, lifetime and subtype from its lamp row and takes
	 * in_location from the first code of the row's location, so "EU/UK" gives "EU"; with several
	 * rows the last one read wins. With no row the texts stay empty and Float.valueOf throws, so
	 * value must name an existing part.
	 */
	private void onChangeModelCode(String value){
		String query;
		
		query = "select subtype, location, partnumber, wattage, powerconsumption, lifetime from lamp where subtype = '" + subtype + "' and subsubtype = '" + subsubtype + "' and displayname = '" + displayname + "' and partnumber = '" + value + "'";
		csqLite.query(query);
		
		ArrayList<String> arrPartnumberToken = new ArrayList<String>();
		
		String[] tmp_locationvalue = new String[10];
		for(int i=0; i<tmp_locationvalue.length; i++){
			tmp_locationvalue[i] = "";
		}
		
		String tmp_wattage = "";
		String tmp_powerconsumption = "";
		String tmp_lifetime = "";
		String tmp_subtype = "";
		
		while(csqLite.fetch()) {
			
			tmp_wattage = csqLite.result("wattage");
			tmp_wattage = tmp_wattage.trim();
			tmp_powerconsumption = csqLite.result("powerconsumption");
			tmp_powerconsumption = tmp_powerconsumption.trim();
			// Power values may carry a "<"; it is stripped so Float.valueOf can parse "<0.5" as
			// 0.5.
			tmp_powerconsumption = tmp_powerconsumption.replace("<", "");
			
			tmp_lifetime = csqLite.result("lifetime");
			tmp_lifetime = tmp_lifetime.trim();
			
			tmp_subtype = csqLite.result("subtype");
			tmp_subtype = tmp_subtype.trim();
			
			String s = csqLite.result("location");
			s = s.trim();
			
			StringTokenizer st = new StringTokenizer(s,"/");
		    in_location = st.nextToken().trim();	
		}
		
		if(in_location.equals("Global")){
			llCurrency.setVisibility(View.VISIBLE);
			isViewCurrency = true;
		}else{
			llCurrency.setVisibility(View.GONE);
			isViewCurrency = false;
		}
		
		in_modelcode = value;
		in_wat_equ = Float.valueOf(tmp_wattage);
		in_pow_con = Float.valueOf(tmp_powerconsumption);
		in_life_time = Integer.valueOf(tmp_lifetime);
		in_subtype = tmp_subtype;
		
		
		setOptionData(5);
	}
	
	/**
	 * Same lookup but keeps the given location instead of the row's, so a model listed under
	 * several codes stays in the location the user picked.
	 */
	private void onChangeModelCode(String value, String location){
		String query;
		
		query = "select subtype, location, partnumber, wattage, powerconsumption, lifetime from lamp where subtype = '" + subtype + "' and subsubtype = '" + subsubtype + "' and displayname = '" + displayname + "' and partnumber = '" + value + "'";
		csqLite.query(query);
		
		String tmp_wattage = "";
		String tmp_powerconsumption = "";
		String tmp_lifetime = "";
		String tmp_subtype = "";
		
		while(csqLite.fetch()) {
			
			tmp_wattage = csqLite.result("wattage");
			tmp_wattage = tmp_wattage.trim();
			
			tmp_powerconsumption = csqLite.result("powerconsumption");
			tmp_powerconsumption = tmp_powerconsumption.trim();
			tmp_powerconsumption = tmp_powerconsumption.replace("<", "");
			
			tmp_lifetime = csqLite.result("lifetime");
			tmp_lifetime = tmp_lifetime.trim();
			
			tmp_subtype = csqLite.result("subtype");
			tmp_subtype = tmp_subtype.trim();			
		}
		
		in_location = location;
		in_modelcode = value;
		in_wat_equ = Float.valueOf(tmp_wattage);
		in_pow_con = Float.valueOf(tmp_powerconsumption);
		in_life_time = Integer.valueOf(tmp_lifetime);
		in_subtype = tmp_subtype;
		
		if(in_location.equals("Global")){
			llCurrency.setVisibility(View.VISIBLE);
			isViewCurrency = true;
		}else{
			llCurrency.setVisibility(View.GONE);
			isViewCurrency = false;
		}
		
		setOptionData(5);
	}
	
	/**
	 * Derives the conventional lamp's price and lifetime from in_subtype and the location or
	 * currency, computes lifetime, annual and payback figures for in_amount lamps, and passes them
	 * formatted to tcoPop.
	 */
	private void setResult(){
	
		
		// Five conventional prices per subtype, indexed by currency group below: 0 for KOR or ￦, 1
		// for EU, or € and ￡ under Global, 2 for the dollar locations and UK, 3 for CHN or 元, 4
		// for JPN or 円.
		float conven_ledbulb[] = new float[5];
		conven_ledbulb[0] = 1000;
		conven_ledbulb[1] = 1;
		conven_ledbulb[2] = 1;
		conven_ledbulb[3] = 10;
		conven_ledbulb[4] = 100;
		
		float conven_mr[] = new float[5];
		conven_mr[0] = 5000;
		conven_mr[1] = 5;
		conven_mr[2] = 5;
		conven_mr[3] = 50;
		conven_mr[4] = 500;
		
		float conven_par[] = new float[5];
		conven_par[0] = 10000;
		conven_par[1] = 10;
		conven_par[2] = 10;
		conven_par[3] = 100;
		conven_par[4] = 1000;
		
		float conven_br[] = new float[5];
		conven_br[0] = 10000;
		conven_br[1] = 10;
		conven_br[2] = 10;
		conven_br[3] = 100;
		conven_br[4] = 1000;
		
		float conven_ar[] = new float[5];
		conven_ar[0] = 10000;
		conven_ar[1] = 10;
		conven_ar[2] = 10;
		conven_ar[3] = 100;
		conven_ar[4] = 1000;
		
		float conven_deco[] = new float[5];
		conven_deco[0] = 1000;
		conven_deco[1] = 1;
		conven_deco[2] = 1;
		conven_deco[3] = 10;
		conven_deco[4] = 100;
		
		float conven_ledtube[] = new float[5];
		conven_ledtube[0] = 2500;
		conven_ledtube[1] = 2.5f;
		conven_ledtube[2] = 2.5f;
		conven_ledtube[3] = 25;
		conven_ledtube[4] = 250;
		
		float conven_smartlamp[] = new float[5];
		conven_smartlamp[0] = 10000;
		conven_smartlamp[1] = 10;
		conven_smartlamp[2] = 10;
		conven_smartlamp[3] = 100;
		conven_smartlamp[4] = 1000;
		
		conven_lifetime = 0;
		
		// Local subtype shadows the field and holds in_subtype in lower case, so "PAR" and "par"
		// choose the same table.
		String subtype = in_subtype.toLowerCase();
		
		// Stays null, and conven_lifetime stays 0, when the subtype is none of the eight listed,
		// so these must cover every subtype in the lamp table.
		float tmp_conven[] = null;
		
		if(subtype.equals("ar")){
			tmp_conven = conven_ar;
			conven_lifetime = 2000;
		}
		else if(subtype.equals("br")){
			tmp_conven = conven_br;
			conven_lifetime = 2000;
		}
		else if(subtype.equals("deco")){
			tmp_conven = conven_deco;
			conven_lifetime = 1000;
		}
		else if(subtype.equals("bulb (a60)")){
			tmp_conven = conven_ledbulb;
			conven_lifetime = 1000;
		}
		else if(subtype.equals("led tube")){
			tmp_conven = conven_ledtube;
			conven_lifetime = 10000;
		}
		else if(subtype.equals("mr")){
			tmp_conven = conven_mr;
			conven_lifetime = 2000;
		}
		else if(subtype.equals("par")){
			tmp_conven = conven_par;
			conven_lifetime = 2000;
		}
		else if(subtype.equals("smart lamp")){
			tmp_conven = conven_smartlamp;
			conven_lifetime = 2000;
		}
		
		conven_lamp_price = 0;
		
		if(in_location.equals("KOR")){
			conven_lamp_price = tmp_conven[0];
		}else if(in_location.equals("EU")){
			conven_lamp_price = tmp_conven[1];
		}else if(in_location.equals("CA")){
			conven_lamp_price = tmp_conven[2];
		}else if(in_location.equals("USA")){
			conven_lamp_price = tmp_conven[2];
		}else if(in_location.equals("Saudi")){
			conven_lamp_price = tmp_conven[2];
		}else if(in_location.equals("CHN")){
			conven_lamp_price = tmp_conven[3];
		}else if(in_location.equals("JPN")){
			conven_lamp_price = tmp_conven[4];
		}else if(in_location.equals("SE Asia")){
			conven_lamp_price = tmp_conven[2];
		}else if(in_location.equals("ME")){
			conven_lamp_price = tmp_conven[2];
		}else if(in_location.equals("Africa")){
			conven_lamp_price = tmp_conven[2];
		}else if(in_location.equals("Global")){
			if(in_currency.equals("￦")){
				conven_lamp_price = tmp_conven[0];
			}else if(in_currency.equals("€")){
				conven_lamp_price = tmp_conven[1];
			}else if(in_currency.equals("$")){
				conven_lamp_price = tmp_conven[2];
			}else if(in_currency.equals("元")){
				conven_lamp_price = tmp_conven[3];
			}else if(in_currency.equals("円")){
				conven_lamp_price = tmp_conven[4];
			}else if(in_currency.equals("￡")){
				conven_lamp_price = tmp_conven[1];
			}
		}else if(in_location.equals("UK")){
			conven_lamp_price = tmp_conven[2];
		}
		
		// Energy cost over the LED lamp's lifetime for all lamps: rate per kWh times watts times
		// hours times amount. Rate 0.11, 8 W, 25000 h and 10 lamps give 0.00011*8*25000*10 = 220;
		// the conventional line uses the same hours, so 60 W gives 1650.
		double led_tecl = (in_energy_rate/1000)*in_pow_con*in_life_time*in_amount;
		double con_tecl = (in_energy_rate/1000)*in_wat_equ*in_life_time*in_amount;
		double save_tecl = con_tecl-led_tecl;
		
		// Annual energy cost uses hours per day times 365 instead of lifetime; 10 h, 8 W, rate
		// 0.11 and 10 lamps give 0.00011*8*3650*10 = 32.12.
		double led_aec = (in_energy_rate/1000)*in_pow_con*in_operate*365*in_amount;
		double con_aec = (in_energy_rate/1000)*in_wat_equ*in_operate*365*in_amount;
		double save_aec = con_aec-led_aec;
				
		double led_tcl = led_tecl + (in_ins_labor_cost*in_amount);
		// Conventional labor counts the replacements needed over the LED's lifetime; 25000 h over
		// a conventional 1000 h is 25 installs per lamp, so labor 5 and 10 lamps add 1250.
		double con_tcl = con_tecl + (in_ins_labor_cost*(in_life_time/conven_lifetime)*in_amount);
		double save_tcl = con_tcl-led_tcl;		
		
		// Annual cost adds labor spread per hour of lifetime; with in_life_time 0 the double
		// division gives infinity rather than an exception.
		double led_ac = led_aec + ((in_ins_labor_cost/in_life_time)*in_operate*365*in_amount);
		double con_ac = con_aec + ((in_ins_labor_cost/conven_lifetime)*in_operate*365*in_amount);
		double save_ac = con_ac-led_ac;
		
		// Days until the LED's extra price is recovered by its daily saving per lamp. Price 10
		// versus 1, 60 W versus 8 W, rate 0.11, labor 5, lifetimes 1000 and 25000 h, 10 h a day:
		// (52*0.00011 + 0.005 - 0.0002)*10 = 0.1052 per day, so 9/0.1052 is about 85.6 days, 0.23
		// years and 2.85 months.
		double roi_days = ((in_price-conven_lamp_price)/(((in_wat_equ-in_pow_con)*(in_energy_rate/1000)+(in_ins_labor_cost/conven_lifetime-in_ins_labor_cost/in_life_time))*in_operate));
		String tmpString = String.format("( (%s* %s ) - (%s*%s) ) / ( ( ( %s - %s ) * %s / 1000  + ( (double)%s/%s - (double)%s/%s) ) * %s  );", 
				in_price, in_amount, conven_lamp_price, in_amount, in_wat_equ, in_pow_con,
				in_energy_rate, in_ins_labor_cost, conven_lifetime, in_ins_labor_cost, in_life_time, in_operate);
		// Stored in the field for tcoPop's chart range.
		roi_years = roi_days/365;
		double roi_month = roi_days/30;
		
		
		// 元 and 円 follow the number, the other symbols precede it, as in "$1,650" versus "1,650元".
		if(!in_currency.equals("元") && !in_currency.equals("円")){
			tcoPop(in_currency+float2ToString(con_tecl), in_currency+float2ToString(led_tecl), in_currency+float2ToString(save_tecl),
					in_currency+float2ToString(con_aec), in_currency+float2ToString(led_aec), in_currency+float2ToString(save_aec),
					in_currency+float2ToString(con_tcl), in_currency+float2ToString(led_tcl), in_currency+float2ToString(save_tcl),
					in_currency+float2ToString(con_ac), in_currency+float2ToString(led_ac), in_currency+float2ToString(save_ac), 
					float2ToString2(roi_years) +" Yrs / "+ float2ToString2(roi_month)+" Month");
		}else{
			tcoPop(float2ToString(con_tecl)+in_currency, float2ToString(led_tecl)+in_currency, float2ToString(save_tecl)+in_currency,
					float2ToString(con_aec)+in_currency, float2ToString(led_aec)+in_currency, float2ToString(save_aec)+in_currency,
					float2ToString(con_tcl)+in_currency, float2ToString(led_tcl)+in_currency, float2ToString(save_tcl)+in_currency,
					float2ToString(con_ac)+in_currency, float2ToString(led_ac)+in_currency, float2ToString(save_ac)+in_currency, 
					float2ToString2(roi_years) +" Yrs / "+ float2ToString2(roi_month)+" Month");
		}			
	}
	
	/**
	 * Up to two decimals and no grouping; 0.2344 gives "0.23".
	 */
	private String float2ToString2(double value){
		NumberFormat df = new DecimalFormat("#.##");					
		return df.format(value);
	}
	
	/**
	 * Money format with grouping: whole numbers for ￦, up to three decimals for Saudi so its 0.041
	 * rate shows fully, otherwise up to two; 1234.567 gives "1,235" for ￦ and "1,234.57"
	 * elsewhere. Separators follow the default locale.
	 */
	private String float2ToString(double value){
		NumberFormat df = null;
		if(in_currency.equals("￦")){
			df = new DecimalFormat("###,###,###,###,###");
		}else{
			if(in_location.equals("Saudi")){
				df = new DecimalFormat("###,###,###,###,###.###");
			}
			else{
				df = new DecimalFormat("###,###,###,###,###.##");
			}			
		}		
		return df.format(value);
	}
	
	/**
	 * Sets the shared look of the cost chart; tcoPop calls it on each fresh renderer before adding
	 * series.
	 */
	private void setRenderer() {
		// We want to avoid black border
		mRenderer.setApplyBackgroundColor(true);
		mRenderer.setBackgroundColor(Color.rgb(233, 233, 233));
		mRenderer.setAxisTitleTextSize(16);
		mRenderer.setChartTitleTextSize(20);
		mRenderer.setLabelsTextSize(15);
		mRenderer.setLabelsColor(Color.rgb(50, 50, 50));
		mRenderer.setLegendTextSize(15);
		
		// margins: top, left, bottom, right
		mRenderer.setMargins(new int[] { 50, 90, 50, 50 });
		mRenderer.setPointSize(10.0f);
		mRenderer.setAxesColor(Color.rgb(84, 84, 84));
		mRenderer.setXLabelsColor(Color.rgb(84, 84, 84));
		mRenderer.setYLabelsColor(0, Color.rgb(84, 84, 84));

		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		
		mRenderer.setXTitle("Month");
	    mRenderer.setYTitle("COST");
	}
	

	/**
	 * Adds the LED series and its renderer at the same position, since the chart pairs series and
	 * renderers by index, and makes it mCurrentSeries for tcoPop to fill.
	 */
	private void addSeriesLED() {
		String seriesTitle = "LED";
		XYSeries series = new XYSeries(seriesTitle);
		
		mDataset.addSeries(series);
		mCurrentSeries = series;
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		mRenderer.addSeriesRenderer(renderer);
				
		renderer.setFillPoints(true);
		renderer.setColor(Color.rgb(40, 115, 205));
		renderer.setLineWidth(2.0f);
		mCurrentRenderer = renderer;
	}
	
	/**
	 * Same for the conventional series; tcoPop adds it only after filling the LED series, since it
	 * replaces mCurrentSeries.
	 */
	private void addSeriedConventional() {
		String seriesTitle = "Conventional";
		// create a new series of data
		XYSeries series = new XYSeries(seriesTitle);
		mDataset.addSeries(series);
		mCurrentSeries = series;
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		mRenderer.addSeriesRenderer(renderer);
		renderer.setFillPoints(true);
		renderer.setColor(Color.rgb(124, 124, 124));
		renderer.setLineWidth(2.0f);
		mCurrentRenderer = renderer;
	}
}
