/*
 * Opens LoginActivity when AppSession returns an empty user id for the given context; otherwise it
 * does nothing.
 */
package com.pelnodor.yugou.util;

import android.content.Context;
import android.content.Intent;

import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.ui.loginregister.LoginActivity;

public class LoginUtil
{
	/*
	 * 判断用户是否登陆，未登陆则跳转登陆界面
	 */
	public void checkLogin(Context con)
	{
		if(StringUtil.isEmpty(AppSession.getUserId(con)))
		{
			Intent intent = new Intent(con, LoginActivity.class);
			con.startActivity(intent); // 跳转登陆界面
		}
	}
}
