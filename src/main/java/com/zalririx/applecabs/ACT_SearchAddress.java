/*
 * Lets the user pick an address, either from place suggestions in an autocomplete field or from a
 * list of past picks read from the APPLE store. Picking a suggestion records it in that store and,
 * if needed, trims the history first. It then returns the text under the "result" extra with
 * RESULT_OK and closes. setOnItemClick returns a name the same way but writes nothing to the
 * store.
 */
package com.zalririx.applecabs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.adapter.LocationAdapter;
import com.android.autocomplete.PlacesAutoCompleteAdapter;
import com.android.dao.APPLE;
import com.android.uc.Header;
import com.android.util.Utils;
import com.lorvinia.LOCATION;

import java.util.ArrayList;

public class ACT_SearchAddress extends FragmentActivity implements
		AdapterView.OnItemClickListener{
	
	private AutoCompleteTextView edtSearchAddress;
	private Header headerSearch;
	private Typeface tf;
	private ListView listAddress;
	private LocationAdapter adapter;
	private APPLE apple = APPLE.getInstance();
	
	/**
	 * Holds fresh LOCATION objects built from each stored entry's name only, so stored ids are not
	 * carried into the list.
	 */
	private ArrayList<LOCATION> resultList = new ArrayList<LOCATION>();
	private String strResult;
	private Context mContext = ACT_SearchAddress.this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.hideActionBar(this);
		setContentView(R.layout.layout_searchaddress);
		// Has to come before setAdapter below, since edtSearchAddress is null until it runs.
		findViewById();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		edtSearchAddress.setAdapter(new PlacesAutoCompleteAdapter(this, R.layout.item_autocomplete));
		
		// With no stored locations the list gets no adapter at all and stays empty.
		if(apple.GET_LOCATION_SIZE() > 0){
			for(int i=0; i<apple.GET_LOCATION_SIZE(); i++){
				resultList.add(new LOCATION(apple.GET_LOCATION().get(i).getLName()));
			}
			adapter = new LocationAdapter(mContext, resultList);
			listAddress.setAdapter(adapter);
		}
		edtSearchAddress.setOnItemClickListener(this);
		
	}

	

	private void findViewById() {
		tf = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
		headerSearch = (Header) findViewById(R.id.headerSearch);
		headerSearch.txtTitle.setText("SEARCH");
		
		edtSearchAddress = (AutoCompleteTextView) findViewById(R.id.edtSearchAddress);
		edtSearchAddress.setTypeface(tf);
		listAddress = (ListView) findViewById(R.id.listAddress);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// The cast expects the autocomplete adapter's items to be Strings.
		strResult = (String) adapterView.getItemAtPosition(position);
		// Trims history before the insert: with 5 stored, nothing is deleted and the count becomes
		// 6; with 6, the entry GET_FIRSTLOCATION lists first is deleted and the insert brings it
		// back to 6.
		if(apple.GET_LOCATION().size() > 5){
			APPLE.DELETE_LOCATION(apple.GET_FIRSTLOCATION().get(0).getId());
		}
		apple.INSERT_LOCATION(new LOCATION(strResult));
		Intent returnIntent = new Intent();
		// The caller reads the picked address under the key "result".
		returnIntent.putExtra("result",strResult);
		setResult(Activity.RESULT_OK,returnIntent);     
		finish();
		overridePendingTransition(0, R.anim.homescreen_translate);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(0, R.anim.homescreen_translate);
	}
	
	/**
	 * Returns a stored location name to the caller like onItemClick does, but leaves the stored
	 * history unchanged.
	 */
	public void setOnItemClick(String lName){
		Intent returnIntent = new Intent();
		returnIntent.putExtra("result",lName);
		setResult(Activity.RESULT_OK,returnIntent);     
		finish();
		overridePendingTransition(0, R.anim.homescreen_translate);
	}

}
