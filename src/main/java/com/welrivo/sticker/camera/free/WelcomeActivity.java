/*
 * Starts the StartApp SDK, shows its splash ad on every launch except the first, and lets the user
 * take an image from the gallery or the camera. The chosen image's Uri goes to CropActivity as a
 * string in the "Uri" extra, followed by a StartApp ad. Camera results are read from cameraUri,
 * not from the result intent. Back asks for confirmation before leaving.
 */
package com.welrivo.sticker.camera.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.vklovoxqp.hjmcpkkxt140244.MA;

import java.io.File;

public class WelcomeActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Request codes that onActivityResult uses to tell the two sources apart.
	 */
	private static final int GALLERY_CODE = 0;
	
	private static final int CAMERA_CODE = 1;
	
	private Uri cameraUri;
	
	private int[] buttonIds= new int[] { R.id.img_more, R.id.img_gallery, R.id.img_rate };

	private Intent cropIntent;
	
	private SharedPreferences prefs;
	
	private boolean firstTime;
	
	/**
	 * Created by a field initializer, before onCreate runs.
	 */
	private StartAppAd ad=new StartAppAd(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera output Uri if the activity was recreated while the camera was in
		// front.
		if(savedInstanceState!=null){
			cameraUri=savedInstanceState.getParcelable("cameraUri");
		}
		StartAppSDK.init(this,getString(R.string.startapp_dev_id), getString(R.string.startapp_app_id), true);
		
		StartAppAd.showSlider(this); // Show StartApp slider
		
		  
        // The "firsttym" flag defaults to true, so the first launch stores false and skips the
        // splash ad; every later launch shows it.
        prefs = this.getSharedPreferences("add", MODE_PRIVATE);
         
        firstTime = prefs.getBoolean("firsttym", true);
            // Check if firstime
        if(firstTime){
                
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("firsttym", false);
            editor.commit();
        }
        else {
            	StartAppAd.showSplash(this, savedInstanceState); // show only if not first tym
        }
		setContentView(R.layout.activity_welcome);
		
		 for(int id:buttonIds) {
			 ((ImageView) findViewById(id)).setOnClickListener(this);
		}
		
    	new MA(this, null,true);
		
	}
	
	private void showImageSourceDialog(){
		
		new AlertDialog.Builder(this)
		.setTitle("Select Image Source")
		.setItems(R.array.BG_array, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
	
				// Cases follow the item order of R.array.BG_array: item 0 opens the gallery
				// picker, and item 1 opens the camera.
				switch (which) {
				case 0:
					Intent imageChooser = new Intent(Intent.ACTION_GET_CONTENT);
    				imageChooser.setType("image/*");
    				startActivityForResult(imageChooser, GALLERY_CODE);
					break;
					
				case 1:
					// The camera writes to a fixed "TEMP" file in public Pictures, which each
					// capture overwrites. cameraUri keeps that file's Uri for onActivityResult,
					// also across a recreation through the saved instance state.
					File image = new File(Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_PICTURES), "TEMP");
					cameraUri=Uri.fromFile(image);
					Intent cameraChooser = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					cameraChooser.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
					startActivityForResult(cameraChooser, CAMERA_CODE);
					break;

				default:
					break;
				}
			}
		}).create().show();
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_gallery:
					showImageSourceDialog();
				break;
					
			case R.id.img_more:
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
				break;
				
			case R.id.img_rate:
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getPackageName())));
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Other results do nothing. A gallery result takes its Uri from data and needs a non-null
		// intent; a camera result takes it from cameraUri instead. With no Uri, the crop screen is
		// not opened.
		if (resultCode == RESULT_OK) {
			
			Uri imageUri=null;
			
			cropIntent = new Intent(this, CropActivity.class);
			
			if(data!=null&&requestCode == GALLERY_CODE){
				 imageUri=data.getData();
			}
			
			else if(requestCode==CAMERA_CODE){
					imageUri=cameraUri;
				}
			
			
			if(imageUri!=null){
				cropIntent.putExtra("Uri", imageUri.toString());
					startActivity(cropIntent);
					// The ad shows after startActivity for the crop screen is called, and then
					// another is loaded.
					ad.showAd(); // show StartApp AD
					ad.loadAd();
			}
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed() {
	
		confirmExit();
		
	}
	
	/**
	 * The dialog is not cancelable, so back cannot dismiss it; only Yes finishes.
	 */
	private void confirmExit() {
		
		new AlertDialog.Builder(this)
			.setCancelable(false)
			.setMessage("Do you really want to exit?")
			.setNegativeButton("No", new DialogInterface.OnClickListener() {
			
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			})
			.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
			
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					ad.onBackPressed(); 
					finish();
				}
			})
			.show();

	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate; without it, a recreated activity would lose the
		// camera's file Uri.
		outState.putParcelable("cameraUri", cameraUri);
	}
	
	@Override
    public void onResume() {
        super.onResume();
        ad.onResume();
    }
	
	@Override
    public void onPause() {
        super.onPause();
        ad.onPause();
    }
}
