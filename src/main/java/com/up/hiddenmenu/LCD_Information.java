/*
 * Shows a screen whose title reads "LCD Information" and whose value line is set to empty text.
 */
package com.up.hiddenmenu;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class LCD_Information extends Activity {
	TextView titleView;
	TextView valueView;

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lcd_information);
		titleView = (TextView) findViewById(R.id.lcd_information_title);
		valueView = (TextView) findViewById(R.id.lcd_information_value);
		titleView.setText("LCD Information");
		valueView.setText("");
	}
}
