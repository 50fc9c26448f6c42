/*
 * Settings menu that routes clicks by view id to other screens (device relation, version check,
 * about page, feedback) or logs the user out by clearing stored session values and closing.
 */
package com.example.airdetector.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.airdetector.R;
import com.example.airdetector.service.ConstServerMethod;

/**
 * 
 * @Description:设置页面
 *
 */
public class SetUpAct extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setupact);
	}
	public void setlistener(View v){
		// One Intent serves all branches and gets a target class only in those that start a
		// screen.
		Intent i = new Intent();
		switch (v.getId()) {
		case R.id.back_setup:
			finish();
			break;
		case R.id.setup_relation:
			i.setClass(SetUpAct.this, RelationBluetoothAct.class);
			startActivity(i);
			break;
		case R.id.setup_update:
			i.setClass(SetUpAct.this, VersionAct.class);
			startActivity(i);
			break;
		case R.id.setup_about:
			i.setClass(SetUpAct.this, WebAct.class);
			// WebAct picks its page and title from this "web" extra.
			i.putExtra("web", "about");
			startActivity(i);
			break;
		case R.id.setup_feedback:
			i.setClass(SetUpAct.this, FeedBock.class);
			startActivity(i);
			break;
		case R.id.exit_login:
			// Logout clears the token, login flag, success flag, email and user id with null, and
			// the phone with an empty string.
			ConstServerMethod.setToken(SetUpAct.this, null);
			ConstServerMethod.setIslogin(SetUpAct.this, null);
			ConstServerMethod.setSuccessfully(SetUpAct.this, null);
			ConstServerMethod.setEmail(SetUpAct.this, null);
			ConstServerMethod.setUserId(SetUpAct.this, null);
			ConstServerMethod.setPhone(SetUpAct.this, "");
			finish();
			break;

		default:
			break;
		}
	}

}
