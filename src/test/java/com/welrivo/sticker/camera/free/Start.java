/*
 * Launches the app the way a launcher does and saves a screenshot. main runs the launch test
 * through JUnitCore, so Robolectric sets up its sandbox. launch asks the package manager for the
 * launch intent the manifest declares, builds that activity through its lifecycle, draws the
 * window's decor view into a bitmap of its size, writes target/start.png and prints the file's
 * path.
 */
package com.welrivo.sticker.camera.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric as Android does: the launch intent that the manifest declares,
 * then a picture of what the screen shows. Not a test: run it with mvn test-compile exec:exec.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	public static void main(String[] args) {
		// Running through JUnitCore lets RobolectricTestRunner create the Android environment.
		// Calling launch directly would have none.
		Result result = new JUnitCore().run(Start.class);
		if (!result.wasSuccessful()) {
			System.err.println(result.getFailures());
		}
		// Robolectric's threads would keep the JVM up.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Gives null when the manifest declares no launcher activity, and the next line then
		// fails.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> screen =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen, launch).setup().get();

		View view = activity.getWindow().getDecorView();
		// After setup the decor view has been laid out. A zero width or height would make
		// createBitmap throw.
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		// The path is relative to the working directory, so the file lands in that directory's
		// target folder.
		File png = new File("target/start.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(png);
	}
}
