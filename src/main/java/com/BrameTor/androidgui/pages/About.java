/*
 * Fills the about screen with text read from BasePage under fixed keys, hides the contact button,
 * and wires the bottom buttons to go back and to exit.
 */
package com.BrameTor.androidgui.pages;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.BrameTor.androidgui.R;
import com.BrameTor.androidgui.baseParts.BasePage;

public class About extends AppCompatActivity  {

	BasePage basePage;
	final String title="About";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		basePage = new BasePage();
		// The layout is set before SetupTitle and the findViewById calls, which need its views to
		// exist.
		setContentView(R.layout.activity_about);
		basePage.SetupTitle(this);

		Button leftButton = findViewById(R.id.bottom_button_left);
		Button rightButton = findViewById(R.id.bottom_button_right);
		leftButton.setText("BACK");
		rightButton.setText("EXIT");
		TextView aboutMain= findViewById(R.id.about_main);
		aboutMain.setText(basePage.GetStatus("about_wifiScan"));
		TextView aboutWebsite= findViewById(R.id.about_website);
		aboutWebsite.setText("Website: "+basePage.GetStatus("contact_website"));
		TextView aboutEmail= findViewById(R.id.about_Email);
		aboutEmail.setText("Email: "+basePage.GetStatus("contact_email"));
		Button contactButton=findViewById(R.id.contact_button);
		// INVISIBLE hides the button but keeps its space in the layout.
		contactButton.setVisibility(View.INVISIBLE);

		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		// The right button's action is left to BasePage.
		basePage.SetupExitButton(this,rightButton);

	}



}
