/*
 * Tests the start screen's menus: prices, groups, przedmiar groups, default rates and contractor.
 * menu() clicks a menu item, idles and returns the list that menu fills. unassigned() reads the
 * names of catalogue group 0, which the tests use as the pool of items with no group. Each step is
 * checked both in the list rows and in what Properties reads back from the databases.
 */
package com.ralridor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import DataBases.CennikTable;
import DataBases.KatalogTable;

import Structure.StructureRMSEdit;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartMenuTest {

	private static final String PLASTER = "Tynki cementowo-wapienne";
	private static final String DIG = "Wykopy ręczne";

	private Properties properties;
	private StartActivity start;

	@Before
	public void setUp() {
		properties = Ui.app();
		start = Robolectric.setupActivity(StartActivity.class);
		Ui.idle();
	}

	/**
	 * The list id is passed in because menus fill different lists: list_view for prices and
	 * groups, listEstimate for przedmiar groups.
	 */
	private ListView menu(int id, int list) {
		shadowOf(start).clickMenuItem(id);
		Ui.idle();
		return (ListView) start.findViewById(list);
	}

	/**
	 * Items return to this pool when their group is deleted or when they are removed from a group.
	 */
	private List<String> unassigned() {
		List<String> names = new ArrayList<String>();
		for (KatalogTable item : properties.getKatalog(0).getResultKatalog())
			names.add(item.getNazwa());
		return names;
	}

	@Test
	public void aPriceIsFoundByKindAndSearchAndChangedInTheDatabase() throws Exception {
		ListView list = menu(R.id.menuPrices, R.id.list_view);
		// Three price kinds at the top level; kind 1 holds two entries.
		assertEquals(Arrays.asList("Robocizna", "Materiały", "Sprzęt"), Ui.rows(list));
		Ui.click(list, 1);
		assertEquals(2, list.getCount());
		// Ui.search polls up to 100 times, 10 ms apart, until the filter leaves one row.
		Ui.search(start, list, "Zaprawa", 1);
		Ui.click(list, 0);
		Dialog price = Ui.dialog();
		Ui.type(price, R.id.editIlosc, "300");
		Ui.click(price.findViewById(R.id.save));
		// After the save the list is reloaded in full, and the changed price is its second row.
		assertEquals("Zaprawa cementowo-wapienna\nCena: 300", Ui.rows(list).get(1));
		// The change must also reach the database: every M-kind row whose name starts with
		// "Zaprawa" holds 300.
		for (CennikTable row : properties.getPriceTable(new StructureRMSEdit("", StructureRMSEdit.Kind.M)))
			if (row.getNazwa().startsWith("Zaprawa"))
				assertEquals("300", row.getCena());

		// Back returns to the three kinds.
		Ui.click(start.findViewById(R.id.backButton));
		assertEquals(3, list.getCount());
	}

	@Test
	public void groupsAreAddedUnlessNamelessAndDeletingOneFreesItsItems() {
		ListView list = menu(R.id.menuGroups, R.id.list_view);
		// Saving a nameless group adds nothing; only the named "Roboty dachowe" makes three
		// groups.
		Ui.click(start.findViewById(R.id.AddGroupButton));
		Ui.click(Ui.dialog().findViewById(R.id.btnSave));
		assertEquals(Arrays.asList("Roboty budowlane", "Roboty ziemne"), Ui.rows(list));
		Ui.click(start.findViewById(R.id.AddGroupButton));
		Ui.type(Ui.dialog(), R.id.txtName, "Roboty dachowe");
		Ui.click(Ui.dialog().findViewById(R.id.btnSave));
		assertEquals(3, list.getCount());

		// Opening group 0 shows its subgroups; deleting "Roboty tynkarskie" leaves "Roboty murowe"
		// and puts PLASTER back in the pool.
		Ui.click(list, 0);
		Ui.longClick(list, Ui.row(list, "Roboty tynkarskie"));
		Ui.click((ListView) Ui.dialog().findViewById(R.id.listView1), 0);
		assertEquals(Collections.singletonList("Roboty murowe"), Ui.rows(list));
		assertTrue(unassigned().contains(PLASTER));
	}

	@Test
	public void aLeafGroupTakesAnItemFromThePoolAndLongPressGivesItBack() {
		ListView list = menu(R.id.menuGroups, R.id.list_view);
		Ui.click(list, Ui.row(list, "Roboty ziemne"));
		// Assigning and going back with nothing picked leaves the leaf group empty, with its
		// assign button still visible.
		Ui.click(start.findViewById(R.id.AssignGroupButton));
		Ui.click(start.findViewById(R.id.backButton));
		assertEquals(0, list.getCount());
		assertEquals(View.VISIBLE, start.findViewById(R.id.AssignGroupButton).getVisibility());
		Ui.click(start.findViewById(R.id.AssignGroupButton));
		// Picking DIG moves it from the pool into the group, and its row shows the name and its
		// code.
		Ui.click(list, Ui.row(list, DIG));
		assertEquals(Collections.singletonList(DIG + "\nKNR 2-01 0201-01"), Ui.rows(list));
		assertFalse(unassigned().contains(DIG));
		// The entry read through getKatalogName("02") now holds group 4.
		assertEquals(4, properties.getKatalogName("02").getResultKatalog().get(0).getGrupa());

		// The first menu entry removes DIG from the group and returns it to the pool.
		Ui.longClick(list, 0);
		Ui.click((ListView) Ui.dialog().findViewById(R.id.listView1), 0);
		assertEquals(0, list.getCount());
		assertTrue(unassigned().contains(DIG));
	}

	@Test
	public void aPrzedmiarGroupIsAddedUnderAChosenGroupFilledEmptiedAndDeleted() {
		ListView list = menu(R.id.menuPrzedmiarGroups, R.id.listEstimate);
		// One przedmiar group exists at the start: "Ściany", under "Roboty murowe".
		assertEquals(Collections.singletonList("Ściany\nRoboty murowe"), Ui.rows(list));
		Ui.click(start.findViewById(R.id.addButton));
		Dialog add = Ui.dialog();
		Ui.type(add, R.id.editName, "Tynki");
		// A name alone is refused; the name field gets the select-group error until a parent is
		// chosen.
		Ui.click(add.findViewById(R.id.save));
		assertEquals(start.getString(R.string.dialog_selectGroup), ((EditText) add.findViewById(R.id.editName)).getError());
		Ui.click(add.findViewById(R.id.buttonSelectGroup));
		ListView groups = (ListView) Ui.dialog().findViewById(R.id.listEstimate);
		// In the picker a click opens group 0 and a long press picks a subgroup, whose name
		// becomes the button text.
		Ui.click(groups, 0);
		Ui.longClick(groups, Ui.row(groups, "Roboty tynkarskie"));
		assertEquals("Roboty tynkarskie", ((Button) add.findViewById(R.id.buttonSelectGroup)).getText().toString());
		Ui.click(add.findViewById(R.id.save));
		// The new group is listed second, with its parent under the name.
		assertEquals("Tynki\nRoboty tynkarskie", Ui.rows(list).get(1));

		Ui.click(list, 1);
		Ui.click(start.findViewById(R.id.addButton));
		Ui.click(list, Ui.row(list, "Roboty budowlane"));
		Ui.click(list, Ui.row(list, "Roboty tynkarskie"));
		Ui.click(list, Ui.row(list, PLASTER));
		// buttonYes confirms adding PLASTER to the open przedmiar group; afterwards add stays
		// visible and search is hidden.
		Ui.click(Ui.dialog().findViewById(R.id.buttonYes));
		assertEquals(Collections.singletonList(PLASTER + "\nKNR 2-02 0801-01"), Ui.rows(list));
		assertEquals(View.VISIBLE, start.findViewById(R.id.addButton).getVisibility());
		assertEquals(View.GONE, start.findViewById(R.id.searchButton).getVisibility());
		// The group's id is read from Properties so its catalogue can be counted in the database.
		int id = properties.getPrzedmiarGroup().get(1).getId();
		assertEquals(1, properties.getKatalogPrzedmiar(id).getResultKatalog().size());

		// Deleting the only item empties both the list and the group's catalogue.
		Ui.longClick(list, 0);
		Ui.click((ListView) Ui.dialog().findViewById(R.id.listView1), 0);
		assertEquals(0, list.getCount());
		assertEquals(0, properties.getKatalogPrzedmiar(id).getResultKatalog().size());

		// Back at group level, deleting row 1 leaves only the original group.
		Ui.click(start.findViewById(R.id.backButton));
		Ui.longClick(list, 1);
		Ui.click((ListView) Ui.dialog().findViewById(R.id.listView1), 0);
		assertEquals(Collections.singletonList("Ściany\nRoboty murowe"), Ui.rows(list));
	}

	@Test
	public void defaultRatesAreStoredInSettingsAndUsedByTheNextFile() {
		shadowOf(start).clickMenuItem(R.id.menuRates);
		Ui.idle();
		Ui.type(Ui.dialog(), R.id.editStawkaRG, "30");
		Ui.click(Ui.dialog().findViewById(R.id.save));
		// Reloads settings from storage, so the next assertion sees the stored value and not just
		// the dialog's.
		properties.initDBSettings(properties);
		assertEquals("30", properties.getMainSettings().getStawkaRG());
		// The next new file copies the stored default rate.
		Ui.newFile("nowy", Estimate.class);
		assertEquals("30", properties.getSettings().getStawkaRG());
	}

	@Test
	public void contractorDialogShowsTheStoredContractor() {
		shadowOf(start).clickMenuItem(R.id.menuContractor);
		Ui.idle();
		// The contractor dialog shows "Demo" and hides its save button.
		assertEquals("Demo", ((TextView) Ui.dialog().findViewById(R.id.txtWykonawca)).getText().toString());
		assertEquals(View.GONE, Ui.dialog().findViewById(R.id.btnSave).getVisibility());
	}
}
