/*
 * Runs the editing screen: the bitmap CropActivity stored on the application object is shown in an
 * image view, and each picked sticker is added on top as a GestureView child of one layout. Each
 * sticker casts its context to DeleteRequestListener, which this activity implements. Both a
 * sticker's double tap and the delete button open one shared dialog. Save renders the layout to a
 * file and hands its path to SaveActivity; the back button and the back image both ask before
 * quitting.
 */
package com.welrivo.sticker.camera.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lordavik.gestures.DeleteRequestListener;
import com.lordavik.gestures.GestureView;
import com.welrivo.sticker.camera.free.dialog.StickerPickerDialog;
import com.welrivo.sticker.camera.free.utils.BitmapUtils;
import com.welrivo.sticker.camera.free.utils.ContextHolder;
import com.welrivo.sticker.camera.free.utils.MyApplication;
import com.startapp.android.publish.StartAppAd;
import com.vklovoxqp.hjmcpkkxt140244.AdListener;
import com.vklovoxqp.hjmcpkkxt140244.MA;

public class EditActivity extends Activity implements View.OnClickListener, DeleteRequestListener{

	/**
	 * onCreate casts each of these to ImageView, so each id must name one.
	 */
	private int[] buttonIds = new int[]{
			R.id.img_back, 
			R.id.img_save, 
			R.id.img_edit_screen_add,
			R.id.img_edit_screen_del};
	
	private StartAppAd ad;
	
	private BitmapUtils imageProcessor;
	
	private int screenWidth;
	
	private MA adManager;
	
	private ContextHolder helper;
	
	private RelativeLayout mainLayout;
	
	private AlertDialog deleteDialog;
	
	private MyApplication app;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		StartAppAd.showSlider(this);
		setContentView(R.layout.activity_edit);
		
		app= (MyApplication) getApplicationContext();
		ad = new StartAppAd(this);
		
		for(int id:buttonIds) {
			((ImageView) findViewById(id)).setOnClickListener(this);
		}
		adManager = new MA(this, null,true);
	
		adManager.callSmartWallAd();//call smart ad
  		 
  		adManager.call360Ad(this, 0, false, null);// call 360 ad 
  		
  		mainLayout = (RelativeLayout) findViewById(R.id.rel_edit_screen_main);
		
		helper = new ContextHolder(this);
		imageProcessor = new BitmapUtils(this);
		ImageView edit = (ImageView) findViewById(R.id.img_edit_screen_main);
		// This is the bitmap CropActivity stored just before starting this screen.
		edit.setImageBitmap(app.getBitmap());
		
		screenWidth=getResources().getDisplayMetrics().widthPixels;
		
		// Built once and shared by the delete button and double taps; Yes removes the layout's
		// last child, the most recently added view.
		deleteDialog= new AlertDialog.Builder(this)
					  .setTitle("Delete this item?")
					  .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mainLayout.removeViewAt(mainLayout.getChildCount()-1);
						}
					})
					  .setNegativeButton("No", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which){
							
						}
					})
					  .create();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.img_back:
				confirmExit();
				break;
			
			case R.id.img_edit_screen_add:

				new StickerPickerDialog(this,screenWidth){

					@Override
					public void onStickerPicked(Integer resourceId) {
						Bitmap bmp= BitmapFactory.decodeResource(EditActivity.this.getResources(), resourceId);
						// Both bounds are screenWidth, matching the square layout set in onResume,
						// so the swapped maxY and maxX argument order makes no difference here.
						GestureView image= new GestureView(EditActivity.this, bmp, 0, 0, screenWidth, screenWidth, true);
						mainLayout.addView(image);
					}
					
				}.show();
				
				break;
			
				
				case R.id.img_edit_screen_del:
					// Requiring more than one child keeps the first child from ever being offered
					// for deletion.
					if(mainLayout.getChildCount()>1){
						deleteDialog.show();
					}
					
					break;
					
			case R.id.img_save:
				
							ad.showAd(); // show StartApp AD
							ad.loadAd();
							
							// The file is written before SaveActivity starts, and its path travels
							// in the "path" extra.
							Bitmap bitmap= imageProcessor.layoutToBitmap(mainLayout, screenWidth);
							String path=imageProcessor.saveBitmap(bitmap, getString(R.string.app_name));
							Intent intent = new Intent(EditActivity.this,SaveActivity.class);
							intent.putExtra("path", path);
							startActivity(intent);
							finish();
							
							try {
								adManager.showCachedAd(this, AdListener.AdType.smartwall); // show 360 smartwall ad
								} catch(Exception e) {
								
								}
							
							
							break;
		}
		
	}

	
	@Override
	public void onBackPressed() {
		confirmExit();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Request code 1 forwards the returned Uri to SaveActivity under "uri"; other codes, and
		// results other than RESULT_OK, do nothing.
		if (resultCode == RESULT_OK) {
			
			Uri imageUri;
			
			switch (requestCode) {
			
			case 1:
				imageUri=data.getData();
				Intent saveIntent = new Intent(this, SaveActivity.class);
				saveIntent.putExtra("uri", imageUri.toString());
				startActivity(saveIntent);
				break;

			default:
				break;
			}
		}
	}
				
	
	/**
	 * The dialog cannot be dismissed by back or an outside touch; only Yes finishes, which drops
	 * any unsaved stickers.
	 */
	private void confirmExit() {
	
		new AlertDialog.Builder(this)
			.setCancelable(false)
			.setMessage("Do you really want to quit editing?")
			.setNegativeButton("No", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			})
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			})
			.show();

	}
	
	@Override
    public void onPause() {
        super.onPause();
        ad.onPause();
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		ad.onResume();
		
		// Makes the layout square, with its height equal to the screen width that both the sticker
		// bounds and the saved bitmap use.
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) mainLayout.getLayoutParams();

		params.height=screenWidth;
		
		mainLayout.setLayoutParams(params);
	}

	/**
	 * Reached from a sticker's double tap; unlike the delete button, it has no child-count check.
	 */
	@Override
	public void requestDelete() {
		deleteDialog.show();
	}
	
}
