/*
 * Runs the home screen at a fixed 360x720 dp hdpi size with native graphics, waits until its ad
 * image and match list have loaded, then renders the window to a PNG and prints the texts shown.
 * Its only assertion is that the data arrived; everything else is output for a person to look at.
 */
package com.zenriria.ghr;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app here (README: mvn -q test -Dtest=Start): the stand-in service, then the manifest's
 * launcher Activity_01msg with its Application class; waits for the home screen's ads and matches,
 * writes target/start.png and prints the texts on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-hdpi")
public class Start {

	@Test
	public void start() throws Exception {
		// The server must be up before the activity is built, since the home screen starts its
		// requests while it is set up.
		TestSupport.start();
		// setup takes the activity through create, start and resume.
		Activity_01msg home = Robolectric.buildActivity(Activity_01msg.class).setup().get();
		ListView list = home.findViewById(R.id.lvs_homepage_bottomlistview);
		ImageView ad = home.findViewById(R.id.iv_homepage_imageview1);
		TestSupport.idleUntil(() -> list.getAdapter() != null && ad.getDrawable() != null);
		// idleUntil returns silently after its time limit, so this assertion turns a timeout into
		// a failure with a message.
		assertTrue("no match list or ad arrived", list.getAdapter() != null && ad.getDrawable() != null);
		for (int i = 0; i < 10; i++) { // the rows' pictures and the fade-ins
			// idleFor moves the looper's clock forward so posted animations run, and the real
			// sleep gives background loaders time; ten rounds give about a second of each.
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}

		View root = home.getWindow().getDecorView();
		int w = home.getResources().getDisplayMetrics().widthPixels;
		int h = home.getResources().getDisplayMetrics().heightPixels;
		// The decor view is measured and laid out by hand at the exact screen size, so draw has
		// sizes to draw with.
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		// ARGB_8888 keeps full colour and alpha; PNG is lossless, so the quality of 100 has no
		// effect.
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// A relative path, so the file lands under target in the directory the test runs from.
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Home screen (" + home.getClass().getName() + ", " + home.getApplication().getClass().getName() + ") written to " + png.getPath());
		// Walks the same tree that was drawn, so the printed texts match the picture.
		print(root);
	}

	/** Prints each shown text in screen order, and the banner images that hold a picture. */
	private static void print(View v) {
		// isShown is false when the view or any ancestor is not visible, so a hidden subtree is
		// skipped whole.
		if (!v.isShown())
			return;
		// Empty texts are not printed; image views without an id are skipped because
		// getResourceEntryName needs an id.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println("  " + ((TextView) v).getText());
		else if (v instanceof ImageView && v.getId() != View.NO_ID && ((ImageView) v).getDrawable() != null)
			System.out.println("  [picture] " + v.getResources().getResourceEntryName(v.getId()));
		// Recursion is depth-first in child order, so output follows the layout's order.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
