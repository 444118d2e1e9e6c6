/*
 * Holds the name, email and phone that ACT_CancelBooking reads to prefill its form; until a
 * constructor or setter replaces it, each field holds its own key string, such as "email".
 */
package com.lorvinia;

public class LOGIN {

	private String KEY_Name = "name";
	private String KEY_Email = "email";
	private String KEY_Phone = "phone";



	public LOGIN(String name, String email, String phone) {
		this.KEY_Name = name;
		this.KEY_Email = email;
		this.KEY_Phone = phone;
	}


	public LOGIN(){}

	public void setName(String name) {
		this.KEY_Name = name;
	}

	public String getName() {
		return KEY_Name;
	}

	public void setEmail(String email) {
		this.KEY_Email= email;
	}

	public String getEmail() {
		return KEY_Email;
	}

	public void setPhone(String phone) {
		this.KEY_Phone= phone;
	}

	public String getPhone() {
		return KEY_Phone;
	}


}
