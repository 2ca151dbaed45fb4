/*
 * Shows the image named by the "Uri" extra in a zoomable view. On done, it renders the screen
 * layout into a bitmap, stores it on the application object and opens EditActivity in its place.
 */
package com.welrivo.sticker.camera.free;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.welrivo.sticker.camera.free.utils.AppUtils;
import com.welrivo.sticker.camera.free.utils.BitmapUtils;
import com.welrivo.sticker.camera.free.utils.MyApplication;
import com.startapp.android.publish.StartAppAd;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class CropActivity extends Activity implements View.OnClickListener{
	
	private BitmapUtils imageProcessor;
	
	private MyApplication app;
	
	private int screenWidth;
	
	private ImageViewTouch imageView;
	
	private final int[] buttonIds={R.id.img_crop_screen_cancel,R.id.img_crop_screen_done};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop);
		
		StartAppAd.showSlider(this);
		app = (MyApplication)getApplicationContext();
		AppUtils.getInstance(this).setClickListeners(buttonIds);

		imageProcessor = new BitmapUtils(this);
		imageView = (ImageViewTouch) findViewById(R.id.img_crop_screen_touch);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		String path=getIntent().getStringExtra("Uri");
		imageView.setImageBitmap(imageProcessor.loadBitmap(Uri.parse(path), screenWidth, screenWidth));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.img_crop_screen_cancel:
			// Cancel takes the normal back route and closes this screen.
			this.onBackPressed();
			break;
			
		case R.id.img_crop_screen_done:

			RelativeLayout layout=(RelativeLayout) findViewById(R.id.rel_crop_screen_main);
			Bitmap bitmap=imageProcessor.layoutToBitmap(layout, screenWidth);
			// EditActivity reads this bitmap back from the application object in onCreate, so it
			// must be stored before that activity starts.
			app.setBitmap(bitmap);
			startActivity(new Intent(CropActivity.this, EditActivity.class));
			// Finishing here means back from the editor skips this screen.
			finish();
			break;
	}
	}

}
