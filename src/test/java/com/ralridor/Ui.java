package com.ralridor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test helpers: the app as SplashScreen leaves it, list clicks, dialogs and started screens. */
final class Ui {

	static Properties app() {
		Properties properties = (Properties) RuntimeEnvironment.getApplication();
		properties.initDBSettings(properties);
		return properties;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(View view) {
		view.performClick();
		idle();
	}

	static void click(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/** A long press that opens a menu is consumed, so no item click follows it. */
	static void longClick(ListView list, int position) {
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, position, position));
		idle();
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static void type(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	/** Row texts as the adapter holds them (String, or RowItem title and description). */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			rows.add(adapter.getItem(i).toString());
		return rows;
	}

	/** Position of the first row whose text starts with the given text. */
	static int row(ListView list, String start) {
		List<String> rows = rows(list);
		for (int i = 0; i < rows.size(); i++)
			if (rows.get(i).startsWith(start))
				return i;
		throw new AssertionError(start + " not in " + rows);
	}

	/** Types into the screen's search field, presses search and waits for the filter. */
	static void search(Activity screen, ListView list, String text, int rows) throws InterruptedException {
		((EditText) screen.findViewById(R.id.inputSearch)).setText(text);
		click(screen.findViewById(R.id.searchButton));
		for (int i = 0; i < 100 && list.getCount() != rows; i++) {
			Thread.sleep(10);
			idle();
		}
	}

	static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	/** Creates a file through the start screen's new-file dialog and returns its screen. */
	static <T extends Activity> T newFile(String name, Class<T> screen) {
		StartActivity start = Robolectric.setupActivity(StartActivity.class);
		idle();
		click(start.findViewById(R.id.newButton));
		Dialog dialog = dialog();
		type(dialog, R.id.txtName, name);
		if (screen == Przedmiar.class)
			click(((android.widget.RadioGroup) dialog.findViewById(R.id.radioKindEstimate)).getChildAt(1));
		click(dialog.findViewById(R.id.btnSave));
		return next(start, screen);
	}

	/** Presses the results screen's PDF button and waits for the view/send dialog. */
	static Dialog pdf(Activity screen) throws InterruptedException {
		// The app makes this folder once per process; each test here gets new external storage.
		pdfFile("").getParentFile().mkdirs();
		shadowOf(screen).clickMenuItem(R.id.menuResults);
		idle();
		click(screen.findViewById(R.id.generatePDF));
		for (int i = 0; i < 400 && dialog().findViewById(R.id.SendButton) == null; i++) {
			Thread.sleep(50);
			idle();
		}
		return dialog();
	}

	static File pdfFile(String name) {
		return new File(android.os.Environment.getExternalStorageDirectory(), "Ralridor/" + name + ".pdf");
	}

	/** The text of every page of the file's PDF. */
	static String pdfText(String name) throws java.io.IOException {
		PdfReader reader = new PdfReader(pdfFile(name).getPath());
		PdfTextExtractor extractor = new PdfTextExtractor(reader);
		StringBuilder text = new StringBuilder();
		for (int page = 1; page <= reader.getNumberOfPages(); page++)
			text.append(extractor.getTextFromPage(page)).append('\n');
		return text.toString();
	}
}
