/*
 * Drives the start screen's new-file and open-file dialogs under Robolectric and checks two
 * things: the .xml files that appear in the app's data directory, and the state held by the
 * Properties application object. Each test starts from Ui.app and uses the Ui helpers to click
 * views, run the main looper and follow the next started activity. Ui.newFile goes through the
 * same dialog steps that the first test checks by hand, with the file kind chosen by radio button.
 */
package com.ralridor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FileDialogsTest {

	private Properties properties;
	private File dataDir;

	@Before
	public void setUp() {
		properties = Ui.app();
		// The saved files are looked for in this directory, and the file-list dialog shows them.
		dataDir = new File(properties.getApplicationInfo().dataDir);
	}

	@Test
	public void newFileRefusesEmptyNameThenCreatesEstimateAndBillOfQuantities() {
		StartActivity start = Robolectric.setupActivity(StartActivity.class);
		// Runs the work the start screen posts to the main looper, so its buttons are ready before
		// the first click.
		Ui.idle();
		Ui.click(start.findViewById(R.id.newButton));
		Dialog dialog = Ui.dialog();
		// Saving with the name field still empty must put the bad-name error on the field and
		// start no screen.
		Ui.click(dialog.findViewById(R.id.btnSave));
		assertEquals(start.getString(R.string.dialog_babname), ((EditText) dialog.findViewById(R.id.txtName)).getError());
		// A null next intent means the save press opened nothing.
		assertNull(shadowOf(start).getNextStartedActivity());

		Ui.newFile("dom", Estimate.class);
		assertTrue(new File(dataDir, "dom.xml").exists());
		assertTrue(properties.getIsEstimate());
		assertEquals("dom", properties.getFileDetails().getEstimateName());
		// A fresh estimate copies the main settings, so right after creation the file's labour
		// rate equals the default one.
		assertEquals(properties.getMainSettings().getStawkaRG(), properties.getSettings().getStawkaRG());

		// For Przedmiar, Ui.newFile picks the second radio button, so this file is stored as not
		// an estimate.
		Ui.newFile("hala", Przedmiar.class);
		assertTrue(new File(dataDir, "hala.xml").exists());
		assertFalse(properties.getIsEstimate());
	}

	@Test
	public void newFileRefusesSettingsAndAsksBeforeOverwriting() {
		// "dom" already exists when the dialog opens, so saving that name again must reach the
		// overwrite question.
		Ui.newFile("dom", Estimate.class);
		StartActivity start = Robolectric.setupActivity(StartActivity.class);
		Ui.idle();
		Ui.click(start.findViewById(R.id.newButton));
		Dialog dialog = Ui.dialog();
		// "settings" is refused with the same error as an empty name; settings.xml lies in this
		// same data directory, as SplashScreenTest checks.
		Ui.type(dialog, R.id.txtName, "settings");
		Ui.click(dialog.findViewById(R.id.btnSave));
		assertEquals(start.getString(R.string.dialog_babname), ((EditText) dialog.findViewById(R.id.txtName)).getError());

		Ui.type(dialog, R.id.txtName, "dom");
		Ui.click(dialog.findViewById(R.id.btnSave));
		// The overwrite question is an AlertDialog, read here through ShadowAlertDialog rather
		// than Ui.dialog.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(start.getString(R.string.dialog_fileexist), shadowOf(ask).getMessage().toString());
		assertNull(shadowOf(start).getNextStartedActivity());
		// Confirming overwrites "dom" and only then starts the Estimate screen.
		Ui.click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
		Ui.next(start, Estimate.class);
	}

	@Test
	public void openFileListsOpensAndDeletesSavedFiles() throws Exception {
		properties.initXMLFile(properties, "dom", true);
		properties.initXMLFile(properties, "hala", false);
		// A well-formed file whose root element the app does not accept, used to reach the
		// bad-file toast.
		FileWriter bad = new FileWriter(new File(dataDir, "zly.xml"));
		bad.write("<Inny/>");
		bad.close();

		StartActivity start = Robolectric.setupActivity(StartActivity.class);
		Ui.idle();
		Ui.click(start.findViewById(R.id.openButton));
		Dialog open = Ui.dialog();
		ListView files = (ListView) open.findViewById(R.id.listView1);
		// All three .xml names are listed, in this order.
		assertEquals(Arrays.asList("dom.xml", "hala.xml", "zly.xml"), Ui.rows(files));

		// Position 2 is zly.xml; it gives a toast and starts no screen.
		Ui.click(files, 2);
		assertEquals(start.getString(R.string.dialog_badfile), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(start).getNextStartedActivity());

		// The long press opens a menu dialog whose first entry deletes dom.xml, and the open list
		// refreshes without reopening.
		Ui.longClick(files, 0);
		Ui.click((ListView) Ui.dialog().findViewById(R.id.listView1), 0);
		assertFalse(new File(dataDir, "dom.xml").exists());
		assertEquals(Arrays.asList("hala.xml", "zly.xml"), Ui.rows(files));

		// After the delete, position 0 is hala.xml, which opens Przedmiar and clears the estimate
		// flag.
		Ui.click(files, 0);
		Ui.next(start, Przedmiar.class);
		assertFalse(properties.getIsEstimate());
	}
}
