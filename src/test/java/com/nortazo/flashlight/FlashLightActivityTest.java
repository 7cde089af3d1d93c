/*
 * Tests FlashLightActivity under Robolectric, starting it the way the launcher would, with the
 * camera-flash system feature switched on or off. The launch helper stores the activity controller
 * in a field so that later tests can pause, resume or recreate the same activity. Tests check the
 * result through view state, Robolectric's shadow toast records, the shadow camera's preview and
 * release flags, and the activity's own camera and Morse fields. The Morse tests start a
 * background thread, so they poll and join it with time limits rather than asserting at once.
 */
package com.nortazo.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Each job runs through FlashLightActivity as the launcher starts it, on Robolectric's shadow
 * camera.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashLightActivityTest {

	/**
	 * Set by each launch call and used by tests that drive lifecycle steps after launch.
	 */
	ActivityController<? extends Activity> controller;

	/** Resolves the launcher intent through the PackageManager and starts what it names. */
	FlashLightActivity launch(boolean hasFlash) throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// Must run before the activity is built, so that the activity sees the chosen flash
		// support when it is created.
		shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, hasFlash);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Lets the manifest's launcher entry pick the class, so the test fails if that entry does
		// not point at FlashLightActivity.
		ActivityInfo info = pm.resolveActivity(launcher, 0).activityInfo;
		// setup() takes the activity through create, start and resume until it is visible.
		controller = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class),
				launcher.setClassName(info.packageName, info.name)).setup();
		// Throws ClassCastException if the launcher resolves to a different activity.
		return (FlashLightActivity) controller.get();
	}

	int background(Activity activity) {
		// Assumes the root layout's background is a ColorDrawable; any other drawable type makes
		// the cast throw.
		return ((ColorDrawable) activity.findViewById(R.id.RelativeLayout1).getBackground()).getColor();
	}

	void signal(FlashLightActivity activity, String text) {
		((EditText) activity.findViewById(R.id.etMorseText)).setText(text);
		activity.findViewById(R.id.btSignal).performClick();
	}

	boolean torchLit(Camera camera) {
		// True only when the camera is held, its preview is running and its flash mode is torch.
		return camera != null && shadowOf(camera).isPreviewing()
				&& Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
	}

	@Test
	public void launcherStartsFlashLightActivity() throws Exception {
		FlashLightActivity activity = launch(false);
		assertEquals(R.style.TheeBackground, activity.getThemeResId());
		int[] views = {R.id.imageButton_green, R.id.imageButton_blue, R.id.imageButton_purpel,
				R.id.imageButton_red, R.id.imageButton_white, R.id.imageButton_yellow,
				R.id.etMorseText, R.id.btSignal, R.id.imageView1};
		for (int id : views) {
			assertTrue(activity.findViewById(id).isShown());
		}
	}

	@Test
	public void colourButtonsSetBackgroundAndToastTag() throws Exception {
		FlashLightActivity activity = launch(false);
		activity.findViewById(R.id.imageButton_purpel).performClick();
		assertEquals(activity.getColor(R.color.MediumPurple), background(activity));
		assertEquals("Purple", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.imageButton_yellow).performClick();
		assertEquals(activity.getColor(R.color.Yellow), background(activity));
		assertEquals("Yellow", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rotationKeepsColourAndReleasesTorch() throws Exception {
		// Flash support is on so that tapping the image takes the camera before rotation.
		FlashLightActivity activity = launch(true);
		activity.findViewById(R.id.imageButton_blue).performClick();
		activity.findViewById(R.id.imageView1).performClick();
		Camera torch = activity.cam;
		controller.recreate();
		assertTrue(shadowOf(torch).isReleased());
		// showedToast searches every toast shown so far, while the check below looks only at the
		// most recent one.
		assertTrue(ShadowToast.showedToast("Flash Off Due to Rotation!!!!"));
		assertEquals(activity.getColor(R.color.Blue), background(controller.get()));
		assertEquals("Device Orientation Changed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void torchTapLightsThenReleasesFlash() throws Exception {
		FlashLightActivity activity = launch(true);
		activity.findViewById(R.id.imageView1).performClick();
		Camera torch = activity.cam;
		assertTrue(torchLit(torch));
		assertEquals("Torch", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.imageView1).performClick();
		assertTrue(shadowOf(torch).isReleased());
		assertNull(activity.cam);
	}

	@Test
	public void morseSignalFlashesTypedText() throws Exception {
		FlashLightActivity activity = launch(true);
		signal(activity, "et");
		signal(activity, "et");
		// Two taps give only one toast, so the second tap has to arrive while the first signal is
		// still running.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("ET= · – ", ShadowToast.getTextOfLatestToast());
		Thread thread = activity.morseThread;
		boolean flashed = false;
		// Polls every 5 ms for at most about two seconds, recording whether the torch was lit at
		// any check.
		for (int i = 0; i < 400 && thread.isAlive(); i++) {
			flashed |= torchLit(activity.cam);
			Thread.sleep(5);
		}
		thread.join(2000);
		assertTrue(flashed);
		assertFalse(thread.isAlive());
		// After the thread ends, the Morse flag is false and the camera has been released.
		assertFalse(activity.morseIsOn);
		assertNull(activity.cam);

		// Any flash or gap would keep the thread alive for 250 ms at least.
		signal(activity, "");
		thread = activity.morseThread;
		thread.join(200);
		assertFalse(thread.isAlive());
		assertNull(activity.cam);
	}

	@Test
	public void torchTapStopsRunningSignal() throws Exception {
		FlashLightActivity activity = launch(true);
		// "OO" flashes six dashes, over four seconds in all.
		signal(activity, "OO");
		Thread thread = activity.morseThread;
		// Waits up to about one second for the first dash, so the tap below lands while the flash
		// is lit.
		for (int i = 0; i < 200 && !torchLit(activity.cam); i++) {
			Thread.sleep(5);
		}
		activity.findViewById(R.id.imageView1).performClick();
		assertEquals("Morse signal was stopped", ShadowToast.getTextOfLatestToast());
		thread.join(1500);
		assertFalse(thread.isAlive());
		activity.findViewById(R.id.imageView1).performClick();
		// A second tap after the stop lights the torch normally again.
		assertTrue(torchLit(activity.cam));
	}

	@Test
	public void pauseReleasesHeldCamera() throws Exception {
		FlashLightActivity activity = launch(true);
		activity.findViewById(R.id.imageView1).performClick();
		Camera torch = activity.cam;
		controller.pause();
		assertTrue(shadowOf(torch).isReleased());
		assertNull(activity.cam);
		// The camera is already null after the first pause, yet the second pause still leaves this
		// as the latest toast.
		controller.resume().pause();
		assertEquals("Flash Off!!!!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void morseRules() throws Exception {
		FlashLightActivity activity = launch(false);
		// In the list form, 1 is a dot, 2 is a dash and 0 ends a letter. The space adds nothing,
		// so "E T" gives "10" + "20".
		assertEquals("1020", activity.getMorseList("E T"));
		assertEquals("· – ", activity.getMorseCode("E T"));
		assertEquals("", activity.getMorseList(""));
		assertEquals("1222210", activity.getMorseList("'"));
		for (String key : activity.morseList.keySet()) {
			// For every key, mapping · to 1, – to 2 and each space to 0 in the shown code must
			// give the list form.
			String shown = activity.getMorseCode(key).replace('·', '1').replace('–', '2');
			assertEquals(key, activity.getMorseList(key), shown.replace(' ', '0'));
		}
	}
}
