/*
 * Robolectric tests that drive the estimate screen for a file named dom through its buttons,
 * lists, dialogs and options menu, then check the rows shown and the values stored. The add helper
 * walks the group tree and saves a quantity, menu clicks an options item, and saved calls
 * openXMLFile on dom.xml before reading an entry. The wall item at 10 m2 is the common fixture,
 * worth 1455.0 at the default labour rate of 20.
 */
package com.ralridor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import CustomAdapter.AdapterAddPrzedmiar;
import CustomAdapter.CustomBaseAdapter;
import CustomAdapter.StatementAdapter;

import Structure.PositionXML;
import Structure.RowItem;
import Structure.StatementItems;
import Structure.XmlData;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EstimateTest {

	private static final String WALL = "Ściany z cegły pełnej";
	private static final String PLASTER = "Tynki cementowo-wapienne";

	private Properties properties;
	private Estimate estimate;

	@Before
	public void setUp() {
		properties = Ui.app();
		estimate = Ui.newFile("dom", Estimate.class);
	}

	private ListView list(int id) {
		return (ListView) estimate.findViewById(id);
	}

	/** Browses the group tree from the add button down to the item and saves the quantity. */
	private void add(String subgroup, String item, String quantity) {
		Ui.click(estimate.findViewById(R.id.addButton));
		ListView groups = list(R.id.list_view);
		Ui.click(groups, Ui.row(groups, "Roboty budowlane"));
		Ui.click(groups, Ui.row(groups, subgroup));
		Ui.click(groups, Ui.row(groups, item));
		Dialog add = Ui.dialog();
		Ui.type(add, R.id.editIlosc, quantity);
		Ui.click(add.findViewById(R.id.save));
	}

	private void menu(int id) {
		shadowOf(estimate).clickMenuItem(id);
		Ui.idle();
	}

	private XmlData saved(int index) {
		// The file is opened again before reading, so these assertions check what dom.xml holds
		// rather than the list on screen.
		properties.openXMLFile(estimate, "dom.xml");
		return properties.getXmlFileDataNode().get(index);
	}

	@Test
	public void addBrowsesToAnItemSavesTheQuantityAndStopsAtTheDemoCap() {
		add("Roboty murowe", WALL, "10");
		// A row shows the name, then the quantity and unit on a second line.
		assertEquals(Collections.singletonList(WALL + "\n10.0 m2"), Ui.rows(list(R.id.listEstimate)));
		assertEquals(1455.0f, saved(0).getValue(), 0.001f);

		// This makes three entries in all. The fourth add press is refused with the demo toast,
		// and the list keeps three rows.
		add("Roboty murowe", WALL, "1");
		add("Roboty tynkarskie", PLASTER, "1");
		Ui.click(estimate.findViewById(R.id.addButton));
		assertEquals(estimate.getString(R.string.DemoVersion), ShadowToast.getTextOfLatestToast());
		assertEquals(3, list(R.id.listEstimate).getCount());
	}

	@Test
	public void searchNarrowsTheGroupsShown() throws Exception {
		Ui.click(estimate.findViewById(R.id.addButton));
		ListView groups = list(R.id.list_view);
		// There are three top-level groups before filtering, and searching ziem leaves only Roboty
		// ziemne.
		assertEquals(3, groups.getCount());
		Ui.search(estimate, groups, "ziem", 1);
		assertEquals(Collections.singletonList("Roboty ziemne"), Ui.rows(groups));
	}

	@Test
	public void editChangesQuantityAndPriceThenSavesOrGoesBack() {
		add("Roboty murowe", WALL, "10");
		Ui.click(list(R.id.listEstimate), 0);
		Dialog edit = Ui.dialog();
		EditText count = (EditText) edit.findViewById(R.id.editIlosc);
		count.setText("2");
		count.onEditorAction(EditorInfo.IME_ACTION_DONE);
		Ui.idle();
		// The value scales with quantity: 1455.0 for 10 m2 is 145.5 per m2, so 2 m2 gives 291.0.
		assertEquals("291.0", ((TextView) edit.findViewById(R.id.textValue)).getText().toString());

		Ui.click((ListView) edit.findViewById(R.id.listRMS), 1);
		Dialog rms = Ui.dialog();
		EditText price = (EditText) rms.findViewById(R.id.editPrice);
		price.setText("1");
		price.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("200.0", ((TextView) rms.findViewById(R.id.textValue)).getText().toString());
		Ui.click(rms.findViewById(R.id.buttonBack));
		// Price 1 on position 1 makes that position 200.0 at 2 m2, up from 160.0. The total
		// therefore rises by 40, from 291.0 to 331.0.
		assertEquals("331.0", ((TextView) edit.findViewById(R.id.textValue)).getText().toString());
		Ui.click(edit.findViewById(R.id.buttonSave));
		assertEquals(WALL + "\n2.0 m2", Ui.rows(list(R.id.listEstimate)).get(0));
		assertEquals(331.0f, saved(0).getValue(), 0.001f);
		assertEquals(1.0f, saved(0).getPosition().get(1).getPrice(), 0.001f);

		Ui.click(list(R.id.listEstimate), 0);
		edit = Ui.dialog();
		count = (EditText) edit.findViewById(R.id.editIlosc);
		count.setText("5");
		count.onEditorAction(EditorInfo.IME_ACTION_DONE);
		Ui.idle();
		// Back discards the quantity 5 typed in this second edit, so both the row and the stored
		// count stay at 2.
		Ui.click(edit.findViewById(R.id.buttonBack));
		assertEquals(WALL + "\n2.0 m2", Ui.rows(list(R.id.listEstimate)).get(0));
		assertEquals(2.0f, properties.getXmlFileDataNode().get(0).getCount(), 0.001f);
	}

	@Test
	public void aPriceOrQuantityTypedWithoutDoneIsKept() {
		add("Roboty murowe", WALL, "10");
		Ui.click(list(R.id.listEstimate), 0);
		Dialog edit = Ui.dialog();
		Ui.click((ListView) edit.findViewById(R.id.listRMS), 1);
		Ui.type(Ui.dialog(), R.id.editPrice, "1");
		Ui.click(Ui.dialog().findViewById(R.id.buttonBack));
		// At 10 m2, price 1 takes position 1 from 800.0 to 1000.0, so 1455.0 becomes 1655.0.
		assertEquals("1655.0", ((TextView) edit.findViewById(R.id.textValue)).getText().toString());
		Ui.type(edit, R.id.editIlosc, "2");
		Ui.click(edit.findViewById(R.id.buttonSave));
		// The price kept from the first step and the quantity 2 give the same 331.0 as the Done
		// path.
		assertEquals(331.0f, saved(0).getValue(), 0.001f);
	}

	@Test
	public void aQuantityPriceOrRateThatIsNoNumberIsRefusedWithAFieldError() {
		add("Roboty murowe", WALL, "");
		Dialog add = Ui.dialog();
		assertTrue(add.isShowing());
		// The field gets an error whose text is empty, and nothing is written to the file.
		assertEquals("", ((EditText) add.findViewById(R.id.editIlosc)).getError().toString());
		assertEquals(0, properties.getXmlFileDataNode().size());
		Ui.type(add, R.id.editIlosc, "10");
		Ui.click(add.findViewById(R.id.save));

		Ui.click(list(R.id.listEstimate), 0);
		Dialog edit = Ui.dialog();
		EditText count = (EditText) edit.findViewById(R.id.editIlosc);
		count.setText("x");
		count.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("", count.getError().toString());
		Ui.click((ListView) edit.findViewById(R.id.listRMS), 1);
		Dialog rms = Ui.dialog();
		EditText price = (EditText) rms.findViewById(R.id.editPrice);
		price.setText("");
		price.onEditorAction(EditorInfo.IME_ACTION_DONE);
		Ui.click(rms.findViewById(R.id.buttonBack));
		// Back is refused while the price is empty, and Save is refused while the quantity is not
		// a number, so the stored value stays at 1455.0.
		assertTrue(rms.isShowing());
		assertEquals("", price.getError().toString());
		Ui.click(edit.findViewById(R.id.buttonSave));
		assertTrue(edit.isShowing());
		assertEquals(1455.0f, saved(0).getValue(), 0.001f);

		menu(R.id.menuRates);
		Dialog rates = Ui.dialog();
		Ui.type(rates, R.id.editStawkaRG, "");
		Ui.click(rates.findViewById(R.id.save));
		assertTrue(rates.isShowing());
		// An empty labour rate keeps the rates dialog open and leaves the rate at 20.
		assertEquals("20", properties.getSettings().getStawkaRG());
	}

	@Test
	public void aNullFilterShowsEveryRow() throws InterruptedException {
		List<RowItem> rows = Arrays.asList(new RowItem("Cegła", "szt"), new RowItem("Piasek", "m3"));
		List<StatementItems> items = Arrays.asList(new StatementItems("Cegła", "", "", ""),
				new StatementItems("Piasek", "", "", ""));
		android.widget.BaseAdapter[] adapters = { new CustomBaseAdapter(estimate, rows),
				new AdapterAddPrzedmiar(estimate, rows), new StatementAdapter(estimate, items) };
		for (android.widget.BaseAdapter adapter : adapters) {
			((android.widget.Filterable) adapter).getFilter().filter(null);
			// Filtering runs on a worker thread and publishes its result on the main looper. The
			// test therefore polls up to 50 times, about half a second, before counting rows.
			for (int i = 0; i < 50; i++) {
				Thread.sleep(10);
				Ui.idle();
			}
			// adapter.toString is the failure message, so it names which adapter failed.
			assertEquals(adapter.toString(), 2, adapter.getCount());
		}
	}

	@Test
	public void theListAndTheAddScreenAreRecreated() {
		// A second activity is built from the same intent so that recreate can be called on its
		// controller.
		ActivityController<Estimate> screen = Robolectric.buildActivity(Estimate.class, estimate.getIntent()).setup();
		screen.recreate();
		Ui.click(screen.get().findViewById(R.id.addButton));
		screen.recreate();
		Ui.idle();
		Ui.click(screen.get().findViewById(R.id.addButton));
		// After recreation on the add screen, the add button still leads to the three top-level
		// groups.
		assertEquals(3, ((ListView) screen.get().findViewById(R.id.list_view)).getCount());
	}

	@Test
	public void longPressDeletesTheEntry() {
		add("Roboty murowe", WALL, "1");
		add("Roboty tynkarskie", PLASTER, "1");
		Ui.longClick(list(R.id.listEstimate), 0);
		// The first context menu item deletes the long-pressed entry, here the wall. That leaves
		// plaster on screen and one entry in the file.
		Ui.click((ListView) Ui.dialog().findViewById(R.id.listView1), 0);
		assertEquals(Collections.singletonList(PLASTER + "\n1.0 m2"), Ui.rows(list(R.id.listEstimate)));
		properties.openXMLFile(estimate, "dom.xml");
		assertEquals(1, properties.getXmlFileDataNode().size());
	}

	@Test
	public void resultsTotalThePositionsWithTheFileRatesAndTapShowsTheBreakdown() {
		add("Roboty murowe", WALL, "10");
		menu(R.id.menuResults);
		ListView results = list(R.id.resultList);
		// Labour 875.0, materials 1017.5 and equipment 42.0 add up to the net 1934.5. Only the
		// first four of the six rows are checked.
		assertEquals(Arrays.asList("Robocizna\n875.0zł", "Materiały\n1017.5zł", "Sprzęt\n42.0zł",
				"Suma netto\n1934.5zł"), Ui.rows(results).subList(0, 4));
		assertEquals(6, results.getCount());

		Ui.click(results, 0);
		Dialog breakdown = Ui.dialog();
		assertEquals(estimate.getString(R.string.R), shadowOf(breakdown).getTitle());
		assertEquals("500.0 zł", ((TextView) breakdown.findViewById(R.id.textPrice)).getText().toString());
		assertEquals("325.0 zł", ((TextView) breakdown.findViewById(R.id.textPosrednie)).getText().toString());
		// The labour breakdown starts from 500.0, which is 25 r-g at the rate 20, adds 325.0 of
		// indirect costs and ends at the row's 875.0.
		assertEquals("875.0 zł", ((TextView) breakdown.findViewById(R.id.textCenaKoncowa)).getText().toString());
	}

	@Test
	public void anEmptyRateLeavesTheResultsEmpty() {
		add("Roboty murowe", WALL, "1");
		menu(R.id.menuRates);
		Dialog rates = Ui.dialog();
		Ui.type(rates, R.id.editStawkaVAT, "");
		Ui.click(rates.findViewById(R.id.save));
		menu(R.id.menuResults);
		// With the VAT rate left empty, the results list has no rows at all.
		assertEquals(0, list(R.id.resultList).getCount());
	}

	@Test
	public void statementListsPositionsOfAKindOrThePlaceholder() {
		add("Roboty tynkarskie", PLASTER, "10");
		menu(R.id.menuStatement);
		ListView statement = list(R.id.list_view);
		Ui.click(statement, 0);
		assertEquals(1, statement.getCount());
		android.view.View row = statement.getAdapter().getView(0, null, statement);
		assertEquals("Robotnicy", ((TextView) row.findViewById(R.id.title)).getText().toString());
		// 10 m2 of plaster needs 8.0 r-g of labourers, and at the rate 20 that is 160.0.
		assertEquals("Ilość(r-g): 8.0", ((TextView) row.findViewById(R.id.count)).getText().toString());
		assertEquals("Wartość(zł): 160.0", ((TextView) row.findViewById(R.id.value)).getText().toString());

		Ui.click(estimate.findViewById(R.id.backButton));
		Ui.click(statement, 2);
		row = statement.getAdapter().getView(0, null, statement);
		// For kind 2, the first row is the statement_empty placeholder text.
		assertEquals(estimate.getString(R.string.statement_empty), ((TextView) row.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void detailsAreSavedInTheFile() {
		menu(R.id.menuDetails);
		Dialog details = Ui.dialog();
		Ui.type(details, R.id.txtObiekt, "Szkoła");
		Ui.click(details.findViewById(R.id.txtDate));
		DatePickerDialog picker = (DatePickerDialog) Ui.dialog();
		// The picker's month is zero-based, so 0 is January and the file stores 2020-01-05.
		picker.updateDate(2020, 0, 5);
		Ui.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		Ui.click(details.findViewById(R.id.btnSave));

		properties.openXMLFile(estimate, "dom.xml");
		assertEquals("Szkoła", properties.getFileDetails().getObject());
		assertEquals("2020-01-05", properties.getFileDetails().getDate());
	}

	@Test
	public void aChangedLabourRateRepricesTheLabourPositions() {
		add("Roboty murowe", WALL, "10");
		menu(R.id.menuRates);
		Dialog rates = Ui.dialog();
		Ui.type(rates, R.id.editStawkaRG, "30");
		Ui.click(rates.findViewById(R.id.save));

		XmlData entry = saved(0);
		assertEquals("30", properties.getSettings().getStawkaRG());
		PositionXML labour = entry.getPosition().get(0);
		assertEquals(30.0f, labour.getPrice(), 0.001f);
		assertEquals(750.0f, labour.getValue(), 0.001f);
		assertEquals(1705.0f, entry.getValue(), 0.001f);
		// Rate 30 makes the 25 r-g of labour worth 750.0. That raises the entry by 250, from
		// 1455.0 to 1705.0, while materials stay at 800.0.
		assertEquals(800.0f, entry.getPosition().get(1).getValue(), 0.001f);
	}

	@Test
	public void pdfHoldsDetailsRatesItemsAndResultsAndIsViewedOrSent() throws Exception {
		add("Roboty murowe", WALL, "10");
		add("Roboty tynkarskie", PLASTER, "10");
		Dialog choose = Ui.pdf(estimate);
		String text = Ui.pdfText("dom");
		// The labourers' 33.0 r-g are 25 from the wall plus 8 from the plaster, which is 660.0 at
		// rate 20. The net 1665.0 is 1455.0 plus 210.0, and the four amounts sum to 2269.5.
		for (String part : new String[] { "dom", "Wykonawca\nDemo", "Stawka r-g: 20 zł", "VAT: 23%", "R 65 10 10",
				"Robotnicy 33.0 r-g 660.0", "Betoniarka 150 dm3 1.0 m-g 30.0", WALL + "\n10.0 m2 1455.0",
				PLASTER + "\n10.0 m2 210.0", "Suma netto 1665.0 438.0 97.5 69.0 2269.5 zł" })
			assertTrue(part, text.contains(part));
		// Building the PDF leaves the stored labour count of the wall entry at 25.0.
		assertEquals(25.0f, properties.getXmlFileDataNode().get(0).getPosition().get(0).getCount(), 0f);

		Ui.click(choose.findViewById(R.id.ViewButton));
		Intent view = shadowOf(estimate).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		// View and send both point at the same generated PDF file. getNextStartedActivity returns
		// each started intent in order.
		assertEquals(Ui.pdfFile("dom").getPath(), view.getData().getPath());
		Ui.click(choose.findViewById(R.id.SendButton));
		Intent send = shadowOf(estimate).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Ui.pdfFile("dom").getPath(), ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
	}

	@Test
	public void countsAndValuesAreRoundedToTwoDecimals() {
		add("Roboty murowe", WALL, "0.333");
		List<PositionXML> positions = saved(0).getPosition();
		// 0.333 m2 times 2.5 r-g per m2 is 0.8325, stored as 0.83, and 0.83 at the rate 20 is
		// 16.6.
		assertEquals(0.83f, positions.get(0).getCount(), 0f);
		assertEquals(16.6f, positions.get(0).getValue(), 0f);
		assertEquals(0.02f, positions.get(2).getCount(), 0f);
		assertEquals(5.0f, positions.get(2).getValue(), 0f);
	}
}
