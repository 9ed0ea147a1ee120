/*
 * Runs the Unity-facing static API of the SDK under Robolectric from a script file and prints what
 * each step makes visible. play starts one Activity and hands it to the SDK. Each script line then
 * either runs through call, which finds a static method by reflection, or through click, which
 * presses a button on the latest dialog. After each step, report drains the main looper and prints
 * only what appeared since the previous report. The toasts and dialogs counters, together with the
 * activity's queue of started intents, make each report incremental, so report must follow every
 * step.
 */
package com.valvolia.example;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.Toast;

import com.valvolia.HualeFacade4Unity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the Unity game under Robolectric: starts the SDK on an Activity, then calls the static
 * methods of HualeFacade4Unity by name and argument count, as Unity's CallStatic does, one line
 * of the calls file (-Dcalls=FILE) at a time, "Method|arg|arg". A line "click|positive" (or
 * negative, neutral) presses that button of the dialog on screen. After each line it prints the
 * return value, the toasts, the dialogs and the activities started; the stand-in UnityPlayer
 * prints each message to Unity.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {

	/**
	 * The activity the SDK was started on. report reads its queue of started intents, so it must
	 * be set before the first report.
	 */
	private Activity activity;
	/**
	 * Number of toasts already printed. report prints from this index onward and advances it, so
	 * each toast is printed once.
	 */
	private int toasts = 0;
	/**
	 * Number of shown dialogs already printed, used the same way as toasts.
	 */
	private int dialogs = 0;

	@Test
	public void play() throws Exception {
		// Without -Dcalls there is no script to play, so the run fails before the SDK is started.
		String calls = System.getProperty("calls");
		if (calls == null) {
			throw new IllegalArgumentException("give the calls file as -Dcalls=FILE");
		}
		// setup() takes the activity through create, start and resume, so the SDK receives a
		// resumed activity.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		System.out.println("> onCreate");
		HualeFacade4Unity.onCreate(activity);
		// Prints whatever startup itself produced before any script line runs.
		report();
		for (String line : Files.readAllLines(Paths.get(calls))) {
			// Only a line that begins with # is skipped as a comment. A line with spaces before #
			// is run.
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			// The -1 limit keeps trailing empty fields. "Foo|a|" splits into three parts, so it
			// has two arguments and the second is an empty string; without the limit it would have
			// one argument.
			String[] parts = line.split("\\|", -1);
			try {
				// "click" with no argument leaves parts with one element, so parts[1] throws. The
				// catch below prints that as an error.
				if (parts[0].equals("click")) {
					click(parts[1]);
				} else {
					call(parts);
				}
			} catch (Exception e) {
				// Method.invoke wraps an exception thrown by the called method, so the cause is
				// printed when present to show the SDK's own exception.
				System.out.println("  error: " + (e.getCause() != null ? e.getCause() : e));
			}
			// report also runs after an error, so anything shown before the failure is still
			// printed.
			report();
		}
	}

	/**
	 * Takes the first public method whose name and parameter count match. Overloads with equal
	 * counts are not told apart, and getMethods returns them in no set order.
	 */
	private void call(String[] parts) throws Exception {
		for (Method method : HualeFacade4Unity.class.getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			if (method.getName().equals(parts[0]) && types.length == parts.length - 1) {
				Object[] args = new Object[types.length];
				for (int i = 0; i < types.length; i++) {
					args[i] = convert(types[i], parts[i + 1]);
				}
				Object result = method.invoke(null, args);
				// A non-void method that returns null prints "returns: null".
				if (method.getReturnType() != void.class) {
					System.out.println("  returns: " + result);
				}
				return;
			}
		}
		System.out.println("  no method " + parts[0] + " with " + (parts.length - 1) + " arguments");
	}

	/**
	 * Parses only int, long, Long and boolean. Any other type receives the raw String, so
	 * "ShowAd|1|8" passes Integer 1 and Integer 8, while "ShowAd|x|8" throws
	 * NumberFormatException. Boolean.valueOf gives false for anything other than "true" in any
	 * case.
	 */
	private static Object convert(Class<?> type, String value) {
		if (type == int.class) {
			return Integer.valueOf(value);
		} else if (type == long.class || type == Long.class) {
			return Long.valueOf(value);
		} else if (type == boolean.class) {
			return Boolean.valueOf(value);
		}
		return value;
	}

	private void click(String which) {
		// Looks only at the most recently created dialog, and acts only if that dialog is an
		// AlertDialog that is still showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) {
			System.out.println("  no dialog on screen");
			return;
		}
		// Any word other than positive or negative, a typo included, selects the neutral button.
		int button = which.equals("positive") ? AlertDialog.BUTTON_POSITIVE
				: which.equals("negative") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL;
		Button view = ((AlertDialog) dialog).getButton(button);
		// A button that was never configured is null or not visible, so visibility tells whether
		// the dialog offers it.
		if (view == null || view.getVisibility() != Button.VISIBLE) {
			System.out.println("  the dialog has no " + which + " button");
			return;
		}
		System.out.println("  clicks: " + view.getText());
		// The listener's posted effects show up in the report that follows this click.
		view.performClick();
	}

	private void report() {
		// Runs work posted to the main thread so that toasts and dialogs it creates exist before
		// they are counted.
		shadowOf(Looper.getMainLooper()).idle();
		List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toasts < shown.size(); toasts++) {
			// Toast has no getter for its text, so the text is read from its shadow's field named
			// text.
			Object text = ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text");
			System.out.println("  toast: " + text);
		}
		List<Dialog> shownDialogs = ShadowDialog.getShownDialogs();
		for (; dialogs < shownDialogs.size(); dialogs++) {
			AlertDialog dialog = (AlertDialog) shownDialogs.get(dialogs);
			ShadowAlertDialog shadow = Shadow.extract(dialog);
			StringBuilder buttons = new StringBuilder();
			// Lists the visible buttons in the order positive, negative, neutral, for example "
			// [YES] [NO]".
			for (int button : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE,
					AlertDialog.BUTTON_NEUTRAL}) {
				Button view = dialog.getButton(button);
				if (view != null && view.getVisibility() == Button.VISIBLE) {
					buttons.append(" [").append(view.getText()).append("]");
				}
			}
			System.out.println("  dialog: " + shadow.getTitle() + " / " + shadow.getMessage() + buttons);
		}
		Intent started;
		// getNextStartedActivity removes each intent it returns, so every start is printed once
		// and the queue ends empty.
		while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
			System.out.println("  starts: " + describe(started));
		}
	}

	/**
	 * An extra that is itself an Intent, such as a chooser's EXTRA_INTENT, is described
	 * recursively. Its extras then print on further lines at the same indent.
	 */
	private static String describe(Intent intent) {
		StringBuilder text = new StringBuilder(intent.toString());
		Bundle extras = intent.getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				Object value = extras.get(key);
				text.append("\n    ").append(key).append(" = ")
						.append(value instanceof Intent ? describe((Intent) value) : value);
			}
		}
		return text.toString();
	}
}
