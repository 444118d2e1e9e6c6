/*
 * Holds a received push message text in gcmId, plus an id that stays null until setId is called.
 */
package com.lorvinia;

public class GCM {


	String KEY_Id;

	String KEY_gcmId;

	public GCM(String gcmId){
		KEY_gcmId = gcmId;
	}
	
	public GCM() {
	}

	public void setId(String id) {
		this.KEY_Id = id;
	}

	public String getId() {
		return KEY_Id;
	}

	public void setGcmId(String gcmId) {
		this.KEY_gcmId = gcmId;
	}

	public String getGcmId() {
		return KEY_gcmId;
	}


}
