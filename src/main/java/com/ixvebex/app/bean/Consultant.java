package com.ixvebex.app.bean;

/**
 * A sales consultant of a project.
 */
public class Consultant {
	private String name;
	private String pic;
	/**
	 * Phone and extension are kept as text, so leading zeros and signs survive.
	 */
	private String phone;
	private String extnumber;

	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}

	public String getPhone() {
		return phone;
	}

	public String getExtnumber() {
		return extnumber;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setExtnumber(String extnumber) {
		this.extnumber = extnumber;
	}
}
