package com.lorvinia;

/**
 * Until they are set, the fields hold their key names, e.g. getTime() returns "time".
 */
public class TRIPS {

	private String KEY_Id = "id";
	private String KEY_Pick = "pickP";
	private String KEY_Drop = "dropP";
	private String KEY_Time = "time";
	private String KEY_BId = "bookingid";

	/**
	 * The id keeps its default here; set it separately through setId.
	 */
	public TRIPS(String pick, String drop, String time, String bid) {
		this.KEY_Pick = pick;
		this.KEY_Drop = drop;
		this.KEY_Time = time;
		this.KEY_BId = bid;
	}

	public TRIPS() {
	}

	public void setId(String name) {
		this.KEY_Id = name;
	}

	public String getId() {
		return KEY_Id;
	}

	public void setPick(String name) {
		this.KEY_Pick = name;
	}

	public String getPick() {
		return KEY_Pick;
	}

	public void setDrop(String name) {
		this.KEY_Drop = name;
	}

	public String getDrop() {
		return KEY_Drop;
	}

	public void setTime(String name) {
		this.KEY_Time = name;
	}

	public String getTime() {
		return KEY_Time;
	}

	public void setBId(String name) {
		this.KEY_BId = name;
	}

	public String getBId() {
		return KEY_BId;
	}


}
