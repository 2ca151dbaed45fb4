/*
 * Shares a saved image whose file path arrives in the "path" extra. Each share button sends
 * ACTION_SEND with the image as a stream and, in most branches, a promotional text. Named-app
 * branches target one app when it is installed and otherwise show a toast; the last button leaves
 * the choice to the system. The two navigation buttons only finish.
 */
package com.welrivo.sticker.camera.free;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.view.View;
import android.widget.Toast;

import com.welrivo.sticker.camera.free.utils.AppUtils;
import com.startapp.android.publish.StartAppAd;

import java.io.File;
import java.util.List;

public class SaveActivity extends Activity implements View.OnClickListener{

	private AppUtils helper;
	
	/**
	 * Null when no "path" extra arrived.
	 */
	private Uri imageUri;
	
	private final int[] buttonIds = {
			R.id.img_save_screen_back,
			R.id.img_save_screen_home,
			R.id.img_save_screen_share_fb,
			R.id.img_save_screen_share_gplus,
			R.id.img_save_screen_share_instagram,
			R.id.img_save_screen_share_others,
			R.id.img_save_screen_share_twitter,
			R.id.img_save_screen_share_whatsapp
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save);
		
		StartAppAd.showSlider(this);
		helper = AppUtils.getInstance(this);
		helper.setClickListeners(buttonIds);
		
		String path =getIntent().getStringExtra("path"); 
		
		if(path!=null){
			// A file Uri, which every share intent sends as EXTRA_STREAM.
			imageUri=Uri.fromFile(new File(path));
		}
	}

	@Override
	public void onClick(View v) {
		
		// Built on every click, including back and home; it embeds this app's package name in a
		// store address.
		String text= "Hey I have edited my image using Wonder Stickeez Camera App, You can also download this app from Google Play: "
			   			+ "https://play.google.com/store/apps/details?id="+getPackageName()+"\n Check it out & Enjoy!";
		
		switch (v.getId()) {
		// Back and home both finish; the crop and edit screens already finished on the way here,
		// so this returns to the screen below them.
		case R.id.img_save_screen_back:
			finish();
			break;
			
		case R.id.img_save_screen_home:
			finish();
			break;
			
		case R.id.img_save_screen_share_fb:
			
			// Each named-app branch checks the package first, since an intent limited to a package
			// with no matching activity cannot be started.
			if(helper.isPackageInstalled("com.facebook.katana")){
				Intent intent=new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.setType("image/*");
				intent.putExtra(Intent.EXTRA_TEXT, text);
				intent.putExtra(Intent.EXTRA_STREAM, imageUri);
				intent.setPackage("com.facebook.katana");
				startActivity(intent);
			}
			
			else{
				helper.showToast("Facebook not Installed");
			}
			break;
		
			
		case R.id.img_save_screen_share_instagram:
			if(helper.isPackageInstalled("com.instagram.android")){
				Intent share = new Intent(Intent.ACTION_SEND); 
				share.setType("image/*"); 
				share.putExtra(Intent.EXTRA_STREAM, imageUri);
				// This branch sends the text as EXTRA_TITLE, while the other branches that send
				// text use EXTRA_TEXT.
				share.putExtra(Intent.EXTRA_TITLE,text);
				share.setPackage("com.instagram.android");
				startActivity(share);
			}
			
			else{
				helper.showToast("Instagram not Installed");
			}
			 
			break;
			
		case R.id.img_save_screen_share_whatsapp:
			
			if(helper.isPackageInstalled("com.whatsapp")){
	            Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
	            whatsappIntent.setType("image/*");
	            whatsappIntent.setPackage("com.whatsapp");
	            whatsappIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
	            // A chooser is shown even though setPackage already limits the targets to one app.
	            startActivity(Intent.createChooser(whatsappIntent, "Share with"));
	        }
			
			else{
				helper.showToast("WhatsApp not Installed");
			}	
			break;
			
			
		case R.id.img_save_screen_share_gplus:
			
			if(helper.isPackageInstalled("com.google.android.apps.plus")){
				// ShareCompat builds the ACTION_SEND intent, and setPackage on the result then
				// limits it to one app.
				Intent shareIntent = ShareCompat.IntentBuilder.from(SaveActivity.this)
					    .setText(text)
					    .setType("image/*")
					    .setStream(imageUri)
					    .getIntent()
					    .setPackage("com.google.android.apps.plus");
				startActivity(shareIntent);
			}
			
			else{
				helper.showToast("Google Plus not Installed");
			}
			
			break;
			
		case R.id.img_save_screen_share_twitter:
			
			Intent twitter = new Intent(Intent.ACTION_SEND);
	        twitter.putExtra(Intent.EXTRA_TEXT, text);
	        twitter.putExtra(Intent.EXTRA_STREAM, imageUri);

	        // Rather than a package check, installed handlers are queried, and the first whose
	        // package name starts with the app's prefix is targeted by explicit class name.
	        boolean twitterAppFound = false;
	        // Only activities that accept default-category intents are listed.
	        List<ResolveInfo> matches = getPackageManager().queryIntentActivities(twitter, PackageManager.MATCH_DEFAULT_ONLY);
	        for (ResolveInfo info : matches) {
	            if (info.activityInfo.packageName.startsWith("com.twitter.android")) {
	                twitter.setClassName(info.activityInfo.packageName, info.activityInfo.name);
	                twitterAppFound = true;
	                break;
	            }
	        }

	        if (twitterAppFound) {
	            startActivity(twitter);
	        } else {
	            Toast.makeText(this, "Twitter app isn't found", Toast.LENGTH_LONG).show();
	        }
			
			
			break;
			
		case R.id.img_save_screen_share_others:
			
			// With no package and no chooser set, the system resolves among every image
			// ACTION_SEND handler.
			Intent intent=new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT, text);
			intent.putExtra(Intent.EXTRA_STREAM, imageUri);
			intent.setType("image/*");
			startActivity(intent);
			
			break;
		}
		
	}

}
