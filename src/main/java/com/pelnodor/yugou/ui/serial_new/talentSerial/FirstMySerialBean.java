/*
 * Serializable holder pairing a MySerialBean and a separate int id with a UserBean and an int
 * isfans flag, exposed through plain getters and setters. topmenserial_id is stored apart from
 * topmenserial, so nothing keeps it equal to that bean's own id.
 */
package com.pelnodor.yugou.ui.serial_new.talentSerial;

import java.io.Serializable;

public class FirstMySerialBean implements Serializable {

	private int isfans;
	private MySerialBean topmenserial;
	private int topmenserial_id;
	private UserBean topmenuser;

	public int getIsfans() {
		return isfans;
	}

	public void setIsfans(int isfans) {
		this.isfans = isfans;
	}

	public UserBean getTopmenuser() {
		return topmenuser;
	}

	public void setTopmenuser(UserBean topmenuser) {
		this.topmenuser = topmenuser;
	}

	public MySerialBean getTopmenserial() {
		return topmenserial;
	}

	public void setTopmenserial(MySerialBean topmenserial) {
		this.topmenserial = topmenserial;
	}

	public int getTopmenserial_id() {
		return topmenserial_id;
	}

	public void setTopmenserial_id(int topmenserial_id) {
		this.topmenserial_id = topmenserial_id;
	}

}
