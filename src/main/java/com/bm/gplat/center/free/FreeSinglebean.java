/*
 * Serializable record of one free-order entry: the member who got it and the freed amount as a
 * string.
 */
package com.bm.gplat.center.free;

import java.io.Serializable;

public class FreeSinglebean implements Serializable {
	/**
	 * The nested MemberInfo is itself Serializable so the whole record can be serialized; null
	 * when unset.
	 */
	private MemberInfo memberInfo;

	public MemberInfo getMemberInfo() {
		return memberInfo;
	}

	public void setMemberInfo(MemberInfo memberInfo) {
		this.memberInfo = memberInfo;
	}

	private String freeAmount;

	public String getFreeAmount() {
		return freeAmount;
	}

	public void setFreeAmount(String freeAmount) {
		this.freeAmount = freeAmount;
	}

	/**
	 * 免单的会员：昵称、等级
	 */
	public static class MemberInfo implements Serializable {
		private String nickName;
		private String level;

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public String getLevel() {
			return level;
		}

		public void setLevel(String level) {
			this.level = level;
		}
	}
}
