/*
 * Tests the Przedmiar screen on a new file "hala", which setUp creates through the start screen's
 * dialog. addSection walks from the add button down the group tree to the group "Ściany", types a
 * quantity and saves. saved() reloads hala.xml, so each assertion compares the shown rows with
 * what was written to disk. The tests cover sections and items up to the demo limits, editing and
 * deleting, rebuilding the screen, results and statement lists, and the PDF text.
 */
package com.ralridor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Structure.XmlDataPrzedmiar;

import android.app.Dialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrzedmiarTest {

	/**
	 * Row titles of catalogue items: the first two arrive with the group "Ściany", the third comes
	 * from "Roboty tynkarskie".
	 */
	private static final String WALL = "Ściany z cegły pełnej";
	private static final String PARTITION = "Ścianki działowe z cegły";
	private static final String PLASTER = "Tynki cementowo-wapienne";

	private Properties properties;
	private Przedmiar przedmiar;
	/**
	 * One ListView serves the section list, the items of an open section and the group tree while
	 * adding.
	 */
	private ListView list;

	@Before
	public void setUp() {
		properties = Ui.app();
		przedmiar = Ui.newFile("hala", Przedmiar.class);
		list = (ListView) przedmiar.findViewById(R.id.listEstimate);
	}

	/** From the add button through the group tree to the przedmiar group "Ściany". */
	private void addSection(String quantity) {
		// The add button turns the list into the group tree, so the three clicks below walk it
		// level by level.
		Ui.click(przedmiar.findViewById(R.id.addButton));
		Ui.click(list, Ui.row(list, "Roboty budowlane"));
		Ui.click(list, Ui.row(list, "Roboty murowe"));
		Ui.click(list, Ui.row(list, "Ściany"));
		// Picking the group opens the quantity dialog; when the quantity is valid, saving adds the
		// section.
		Dialog add = Ui.dialog();
		Ui.type(add, R.id.editIlosc, quantity);
		Ui.click(add.findViewById(R.id.save));
	}

	private List<XmlDataPrzedmiar> saved() {
		// openXMLFile parses the file from disk and fills the static list read next, so the result
		// reflects the saved file, not screen state.
		properties.openXMLFile(przedmiar, "hala.xml");
		return Properties.getXmlFileDataBefore();
	}

	@Test
	public void aPrzedmiarGroupAddsASectionWithItsItemsUpToTheDemoCap() {
		// With an empty quantity the field gets an empty error text, the dialog stays open and
		// nothing is saved.
		addSection("");
		Dialog add = Ui.dialog();
		assertEquals("", ((EditText) add.findViewById(R.id.editIlosc)).getError().toString());
		assertEquals(0, saved().size());
		Ui.type(add, R.id.editIlosc, "5");
		Ui.click(add.findViewById(R.id.save));
		// The quantity shows as a float, so "5" becomes 5.0 under the section name.
		assertEquals(Collections.singletonList("Ściany\nIlość: 5.0"), Ui.rows(list));
		Ui.click(list, 0);
		// Opening the section shows the group's two items, each taking the section quantity 5.0
		// m2.
		assertEquals(Arrays.asList(WALL + "\n5.0 m2", PARTITION + "\n5.0 m2"), Ui.rows(list));
		assertEquals(2, saved().get(0).getData().size());

		// Back to the section list; after a second section, a third add press only shows the demo
		// toast and two rows remain.
		Ui.click(przedmiar.findViewById(R.id.backButton));
		addSection("1");
		Ui.click(przedmiar.findViewById(R.id.addButton));
		assertEquals(przedmiar.getString(R.string.DemoVersion), ShadowToast.getTextOfLatestToast());
		assertEquals(2, list.getCount());
	}

	@Test
	public void anItemAddedToASectionTakesItsQuantityUpToTheDemoCap() {
		// The section gets quantity 4, and an item added inside it takes that 4.0 and becomes the
		// third row.
		addSection("4");
		Ui.click(list, 0);
		Ui.click(przedmiar.findViewById(R.id.addButton));
		Ui.click(list, Ui.row(list, "Roboty budowlane"));
		Ui.click(list, Ui.row(list, "Roboty tynkarskie"));
		Ui.click(list, Ui.row(list, PLASTER));
		assertEquals(PLASTER + "\n4.0 m2", Ui.rows(list).get(2));
		assertEquals(PLASTER, saved().get(0).getData().get(2).getName());

		// With three items in the section, a fourth add press only shows the demo toast.
		Ui.click(przedmiar.findViewById(R.id.addButton));
		assertEquals(przedmiar.getString(R.string.DemoVersion), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anItemIsEditedInItsSectionAndLongPressDeletesItemsAndSections() {
		addSection("5");
		Ui.click(list, 0);
		// Row 1 is PARTITION; clicking it opens the edit dialog.
		Ui.click(list, 1);
		Dialog edit = Ui.dialog();
		EditText count = (EditText) edit.findViewById(R.id.editIlosc);
		count.setText("2");
		// The IME done action and idle run the field's editor listener before save is pressed.
		count.onEditorAction(EditorInfo.IME_ACTION_DONE);
		Ui.idle();
		Ui.click(edit.findViewById(R.id.buttonSave));
		assertEquals(PARTITION + "\n2.0 m2", Ui.rows(list).get(1));
		assertEquals(2.0f, saved().get(0).getData().get(1).getCount(), 0f);

		// The first menu entry deletes WALL, so only the edited PARTITION row remains.
		Ui.longClick(list, 0);
		Ui.click((ListView) Ui.dialog().findViewById(R.id.listView1), 0);
		assertEquals(Collections.singletonList(PARTITION + "\n2.0 m2"), Ui.rows(list));

		// The section still shows 5.0, so changing an item's count leaves the section quantity
		// unchanged.
		Ui.click(przedmiar.findViewById(R.id.backButton));
		assertEquals(Collections.singletonList("Ściany\nIlość: 5.0"), Ui.rows(list));
		// Deleting the section empties both the list and the saved file.
		Ui.longClick(list, 0);
		Ui.click((ListView) Ui.dialog().findViewById(R.id.listView1), 0);
		assertEquals(0, list.getCount());
		assertEquals(0, saved().size());
	}

	@Test
	public void theListIsRecreated() {
		addSection("5");
		// A second screen built from the same intent is set up and recreated; the section it shows
		// must come back from the file.
		Przedmiar screen = Robolectric.buildActivity(Przedmiar.class, przedmiar.getIntent()).setup().recreate().get();
		Ui.idle();
		assertEquals(Collections.singletonList("Ściany\nIlość: 5.0"), Ui.rows((ListView) screen.findViewById(R.id.listEstimate)));
	}

	@Test
	public void resultsAndStatementTotalTheItemsOfAllSections() {
		// With quantity 10, the first results row is the labour total.
		addSection("10");
		shadowOf(przedmiar).clickMenuItem(R.id.menuResults);
		Ui.idle();
		ListView results = (ListView) przedmiar.findViewById(R.id.resultList);
		assertEquals("Robocizna\n1505.0zł", Ui.rows(results).get(0));

		// The statement list has entries; clicking the first one leaves two rows.
		shadowOf(przedmiar).clickMenuItem(R.id.menuStatement);
		Ui.idle();
		ListView statement = (ListView) przedmiar.findViewById(R.id.list_view);
		Ui.click(statement, 0);
		assertEquals(2, statement.getCount());
	}

	@Test
	public void pdfHoldsEachSectionWithItsItems() throws Exception {
		addSection("10");
		// Ui.pdf opens results, presses generate and waits for the send dialog; pdfText then joins
		// the text of every page.
		Ui.pdf(przedmiar);
		String text = Ui.pdfText("hala");
		for (String part : new String[] { "Robotnicy 25.0 r-g 500.0\nRobotnicy 18.0 r-g 360.0", "Ściany\n",
				PARTITION + "\n10.0 m2 855.0", "Suma netto 2310.0 572.5 140.5 90.5 3113.5 zł" })
			assertTrue(part, text.contains(part));
	}
}
