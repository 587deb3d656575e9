/*
 * Sets up the app's home screen. onCreate binds the views, sets up the image loader and language
 * through Functions, loads ads, stores the device ID, and wires the click handlers. Other screens
 * can read the values kept in static Functions fields: the language code, the interstitial ad, the
 * ad switch and the device ID. create_componets has to run before Modify_Language, because
 * Modify_Language sets text on the views it binds. The lifecycle methods keep the banner ad's
 * pause, resume and destroy in step with the activity. onResume also applies the language again
 * and reloads the interstitial.
 */
package com.oblania.schat.client;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.oblania.schat.Functions;
import com.oblania.schat.navigatorclass;

import imageLoader.ImageListActivity;

public class MainActivity extends AppCompatActivity
{
	TextView f_main_tv_chat_enter;
	TextView f_main_tv_chat_details;
	TextView f_main_tv_conv_maker;
	TextView f_main_tv_chat_share;
	Button	btn_share;
	Context context=this;
	private AdView f_main_adView ;
	/**
	 * Looks up the five views from the f_main layout into fields. Modify_Language and the click
	 * wiring both use these fields, so this must run first.
	 */
	private void create_componets()
	{
		f_main_tv_chat_enter=(TextView)findViewById(R.id.f_main_tv_chat_enter);
		f_main_tv_chat_details=(TextView)findViewById(R.id.f_main_tv_chat_details);
		f_main_tv_conv_maker=(TextView)findViewById(R.id.f_main_tv_conv_maker);
		f_main_tv_chat_share=(TextView)findViewById(R.id.f_main_tv_chat_share);
		btn_share=(Button)findViewById(R.id.f_main_btn_chat_share);
	}
	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
		setContentView (R.layout.f_main);
		create_componets ();
		Functions.initImageLoader (context);
		// Kept in a static Functions field so other screens use the same language code.
		Functions.lang_code=getResources ().getString (R.string.lang_code);
		Modify_Language ();

		// The interstitial lives in a static Functions field and is only loaded here. onResume
		// requests a fresh load every time the screen comes back.
		Functions.mInterstitial = new InterstitialAd (this);
		Functions.mInterstitial.setAdUnitId (getResources ().getString (R.string.ad_unit_id_inst));
		Functions.mInterstitial.loadAd (new AdRequest.Builder ().build ());

		// The banner is shown and loaded only when the advon resource equals "1". Any other value
		// hides it with GONE, so it takes no layout space.
		Functions.AdvOn=getResources ().getString (R.string.advon).equals ("1");
		f_main_adView=(AdView)findViewById (R.id.f_main_adView);
		if(Functions.AdvOn){
			f_main_adView.setVisibility (View.VISIBLE);
			f_main_adView.loadAd (new AdRequest.Builder().build ());}
		else
			f_main_adView.setVisibility (View.GONE);

		Functions.android_id = Settings.Secure.getString(getBaseContext().getContentResolver(),
								Settings.Secure.ANDROID_ID);


		f_main_tv_chat_enter.setOnClickListener (new View.OnClickListener ()
			{

				@Override
				public void onClick (View view)
				{
					Intent intent;
					intent = new Intent (getApplicationContext (),
						ImageListActivity.class);
					
					startActivity (intent);
				}
			});

		f_main_tv_chat_details.setOnClickListener (new View.OnClickListener ()
		{

			@Override
			public void onClick (View view)
			{
				Intent intent;
				intent = new Intent (getApplicationContext (), navigatorclass.class);
				// Passes page number 1 under the "PageNo" extra for navigatorclass to read.
				intent.putExtra ("PageNo", 1);
				startActivity (intent);
			}
		});

		f_main_tv_conv_maker.setOnClickListener (new View.OnClickListener ()
			{

				@Override
				public void onClick (View view)
				{

				}
			});



		// One listener is shared by the share text view and the share button, so both open the
		// same chooser.
		View.OnClickListener onClickListener=new View.OnClickListener ()
		{

			@Override
			public void onClick (View view)
			{
				String packageName=getResources ().getString (R.string.PlayStoreLink);
				String Shareapp=getResources ().getString (R.string.app_name);

				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				// The text is the app name, a space, the lang_on_android string, a platform line
				// separator, then the PlayStoreLink string.
				sendIntent.putExtra(Intent.EXTRA_TEXT,
									Shareapp + " "+getResources ().getString (R.string.lang_on_android)
									+ System.getProperty ("line.separator")+ packageName);
				startActivity(Intent.createChooser(sendIntent, getResources ().getString (R.string.lang_Share_With)+".."));
			}
		};
		f_main_tv_chat_share.setOnClickListener (onClickListener);
		btn_share.setOnClickListener (onClickListener);
	}
	@SuppressLint("DefaultLocale")
	private void Modify_Language ()
	{

		// Reads the same string key as onCreate and pushes it into the app's resources
		// before any label is set; without that step the labels would be filled in the
		// wrong language.
		String lang_code=getResources ().getString (R.string.lang_code);
		Functions.updateResources(context,lang_code);


		f_main_tv_chat_enter.setText (getResources ().getString (R.string.lang_chat_enter ));
		f_main_tv_chat_details.setText (getResources ().getString (R.string.lang_Details ));
		f_main_tv_conv_maker.setText (getResources ().getString (R.string.lang_conv_maker ));
		f_main_tv_chat_share.setText (getResources ().getString (R.string.lang_Share_With ));
		btn_share.setText (getResources ().getString (R.string.lang_Share_With ));
	}

	@Override
	protected void onPause ()
	{
		super.onPause ();
		// Pause, resume and destroy are called on the banner whether or not advon made it visible.
		f_main_adView.pause ();
	}

	@Override
	protected void onResume ()
	{
		super.onResume ();
		// Applies the language again on every return to the screen, so the labels match the
		// current resources.
		Modify_Language ();

		Functions.mInterstitial.loadAd (new AdRequest.Builder ().build ());

		f_main_adView.resume ();}

	@Override
	protected void onDestroy ()
	{
		super.onDestroy ();
		f_main_adView.destroy ();
	}
}
