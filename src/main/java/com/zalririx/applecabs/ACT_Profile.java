/*
 * Lets the user enter or edit one saved profile of name, email and phone, kept in the shared APPLE
 * store. On open, the fields are filled from the first stored LOGIN entry, if there is one. Submit
 * checks that no field is empty, that the email passes Utils.isEditTextContainEmail and that the
 * phone is ten characters long. Each failed check shows its own toast and leaves the screen open.
 * On success the stored profile is deleted, the new one is inserted, RESULT_OK is set and the
 * screen closes.
 */
package com.zalririx.applecabs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.android.dao.APPLE;
import com.android.uc.Header;
import com.android.util.StringUtils;
import com.android.util.Utils;
import com.lorvinia.LOGIN;

public class ACT_Profile extends Activity implements View.OnClickListener{
	
	private Header headerProfile;
	private	EditText edtName,edtEmail,edtPhone;
	private Button btnSubmit;
	private Typeface tf;
	/**
	 * Singleton store shared with the other screens; this one reads and writes LOGIN entries
	 * through it.
	 */
	private APPLE apple = APPLE.getInstance();
	private Context mContext;
	private String strName,strEmail,strPhone;
	private InputMethodManager imm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.hideActionBar(ACT_Profile.this);
		setContentView(R.layout.layout_profile);
		// Keeps the keyboard closed when the screen opens, even though the first thing shown is a
		// text field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mContext = ACT_Profile.this;
		// Must run before the prefill below, because the EditText fields are null until it has
		// run.
		findViewById();
		// Only entry 0 is shown; with no stored entry the three fields stay blank.
		if(apple.GET_LOGIN().size() > 0){
			edtName.setText(apple.GET_LOGIN().get(0).getName());
			edtEmail.setText(apple.GET_LOGIN().get(0).getEmail());
			edtPhone.setText(apple.GET_LOGIN().get(0).getPhone());
			
		}
	}
	
	/**
	 * Overloads Activity.findViewById with a no-argument version, so the id-taking calls inside
	 * still reach the Activity method. It reads mContext for the font, so mContext must be set
	 * first.
	 */
	private void findViewById() {
		tf = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
		headerProfile = (Header) findViewById(R.id.headerProfile);
		headerProfile.txtTitle.setText("PROFILE");
		edtName = (EditText) findViewById(R.id.edtName);
		edtName.setTypeface(tf);
		edtEmail = (EditText) findViewById(R.id.edtEmail);
		edtEmail.setTypeface(tf);
		edtPhone = (EditText) findViewById(R.id.edtPhone);
		edtPhone.setTypeface(tf);
		
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setTypeface(tf);
		
		btnSubmit.setOnClickListener(ACT_Profile.this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnSubmit:
			imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			// Any view in this window gives the same token, so closing the keyboard this way works
			// whichever field has focus.
			imm.hideSoftInputFromWindow(edtEmail.getWindowToken(), 0);
			// Values are trimmed first, so a field holding only spaces counts as empty.
			strName = edtName.getText().toString().trim();	
			strEmail = edtEmail.getText().toString().trim();	
			strPhone = edtPhone.getText().toString().trim();
			if (!(StringUtils.isNullOrEmpty(strName)) && 
					!(StringUtils.isNullOrEmpty(strEmail)) && 
					!(StringUtils.isNullOrEmpty(strPhone))) {
				if (Utils.isEditTextContainEmail(strEmail)) {
					if(phoneValidate()){
					
					// The old profile is removed before the insert, so the new details replace it
					// rather than being added next to it.
					if(apple.GET_LOGIN().size() > 0){
						APPLE.DELETE_LOGIN();
					}
					apple.INSERT_LOGIN(new LOGIN(strName, strEmail, strPhone));
					Intent returnIntent = new Intent();
					// The returned intent carries no extras; the saved details exist only in the
					// store.
					setResult(Activity.RESULT_OK,returnIntent);     
					finish();
					overridePendingTransition(0, R.anim.homescreen_translate);
					Utils.showToast(mContext, "Profile saved successfully", "For future booking you can use same detail.", android.R.drawable.ic_dialog_alert, 2);
					
					}else{
						Utils.showToast(mContext, "Oops...", "Mobile number not valid",android.R.drawable.ic_dialog_alert, 1);
					}
				}else{
					Utils.showToast(mContext, "Oops...", "Email not valid",android.R.drawable.ic_dialog_alert, 1);
				}
				
			}
			else {
				Utils.showToast(mContext, "Oops...", "Please fill up all the fields.",android.R.drawable.ic_dialog_alert, 1);
			}
			break;
		}
	}
	
	/**
	 * Only the trimmed length is tested: "9876543210" passes, while "+919876543210" (13
	 * characters) or a 9-digit number fails.
	 */
	private boolean phoneValidate(){
		if (edtPhone.getText().toString().trim().length() == 10){
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(0, R.anim.homescreen_translate);
	}

}
