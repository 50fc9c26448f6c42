/*
 * Shows the stored phone, name and email on a profile screen and opens the phone or address
 * editing screens from button clicks. Values are loaded in onResume, so changes saved by those
 * screens appear when the user returns.
 */
package com.example.airdetector.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.airdetector.R;
import com.example.airdetector.service.ConstServerMethod;

public class BasicInformation extends Activity {
	private String phone;
	private TextView phonetext;
	private String name;
	private TextView Username;
	private TextView email_badic;
	private String email;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	 super.onCreate(savedInstanceState);
	 setContentView(R.layout.basicinformation);
	  ((TextView) findViewById(R.id.titletext)).setText(R.string.presonal_Information);
	  ((ImageView) findViewById(R.id.titleview)).setVisibility(View.GONE);
	  phonetext = (TextView) findViewById(R.id.phonetext);
	  Username = (TextView) findViewById(R.id.Username);
	  email_badic = (TextView) findViewById(R.id.email_badic);
	}
	@Override
	protected void onResume() {
		// A stored value that is null leaves the view's current text unchanged rather than
		// clearing it.
		super.onResume();
	 if (ConstServerMethod.getPhone(this)!=null) {
		 phone = ConstServerMethod.getPhone(this);
		 phonetext.setText(phone);
	}
	 if (ConstServerMethod.getName(this)!=null) {
		 name = ConstServerMethod.getName(this);
		 Username.setText(name);
	}
	 if (ConstServerMethod.getEmail(this)!=null) {
		 email = ConstServerMethod.getEmail(this);
		 email_badic.setText(email);
	}
	}
	
    /**
     * Bound to clicks from the layout: the phone row opens IsPhoneAct, the address row opens
     * AddressAct, and the title back button closes the screen.
     */
    public void setlistener(View v)
    {
    	switch (v.getId()) {
		case R.id.phone:
			
				startActivity(new Intent(BasicInformation.this, IsPhoneAct.class));
		
			break;
		case R.id.address:
			startActivity(new Intent(BasicInformation.this, AddressAct.class));
			break;
		
		case  R.id.titleback:
		  finish();
		  break;
		default:
			break;
		}
    }
}
