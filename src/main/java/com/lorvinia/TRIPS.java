/*
 * Holds one trip: pickup, drop, time and booking id, plus a row id. ACT_CancelBooking looks trips
 * up by booking id to delete the cancelled one.
 */
package com.lorvinia;

public class TRIPS {

	private String KEY_Id = "id";
	private String KEY_Pick = "pickP";
	private String KEY_Drop = "dropP";
	private String KEY_Time = "time";
	private String KEY_BId = "bookingid";

	/**
	 * Every field except the id is set here; the id keeps its default "id" until setId is called.
	 */
	public TRIPS(String pick, String drop, String time, String bid) {
		this.KEY_Pick = pick;
		this.KEY_Drop = drop;
		this.KEY_Time = time;
		this.KEY_BId = bid;
	}

	public TRIPS() {
	}

	public void setId(String id) {
		this.KEY_Id = id;
	}

	public String getId() {
		return KEY_Id;
	}

	public void setPick(String pick) {
		this.KEY_Pick = pick;
	}

	public String getPick() {
		return KEY_Pick;
	}

	public void setDrop(String drop) {
		this.KEY_Drop = drop;
	}

	public String getDrop() {
		return KEY_Drop;
	}

	public void setTime(String time) {
		this.KEY_Time = time;
	}

	public String getTime() {
		return KEY_Time;
	}

	public void setBId(String bid) {
		this.KEY_BId = bid;
	}

	public String getBId() {
		return KEY_BId;
	}


}
