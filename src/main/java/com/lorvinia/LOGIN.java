package com.lorvinia;

/**
 * Until they are set, the fields hold their key names ("name", "email", "phone").
 */
public class LOGIN {

	private String KEY_Name = "name";
	private String KEY_Email = "email";
	private String KEY_Phone = "phone";



	/**
	 * The second argument is stored as the email.
	 */
	public LOGIN(String name, String myno, String phone) {
		this.KEY_Name = name;
		this.KEY_Email = myno;
		this.KEY_Phone = phone;
	}


	public LOGIN(){}

	public void setName(String name) {
		this.KEY_Name = name;
	}

	public String getName() {
		return KEY_Name;
	}

	public void setEmail(String myno) {
		this.KEY_Email= myno;
	}

	public String getEmail() {
		return KEY_Email;
	}

	public void setPhone(String myno) {
		this.KEY_Phone= myno;
	}

	public String getPhone() {
		return KEY_Phone;
	}


}
