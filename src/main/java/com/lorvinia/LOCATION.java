/*
 * Holds a location name and id; each field starts as its own key string, so the one-argument
 * constructor leaves the id as "id".
 */
package com.lorvinia;

public class LOCATION {

	private String KEY_Id = "id";

	private String KEY_lName = "lName";

	public LOCATION(String name) {
		this.KEY_lName = name;
	}


	public LOCATION(){}

	public void setId(String id) {
		this.KEY_Id = id;
	}

	public String getId() {
		return KEY_Id;
	}

	public void setLName(String name) {
		this.KEY_lName = name;
	}

	public String getLName() {
		return KEY_lName;
	}

}
