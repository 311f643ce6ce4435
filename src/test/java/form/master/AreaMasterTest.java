/*
 * Exercises the company form, AreaMaster, through its buttons and its panel's fields, checking
 * each result against the area table with sql. The tests cover add, edit, cancel, filter and
 * delete, the checks Save makes on code and name, and what a taken code does to the row already
 * stored. freeCode picks codes not yet in use, so the tests can run again on the same database.
 */
package form.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static support.Gui.*;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

public class AreaMasterTest {

    /**
     * Tries A0, A1 and so on up to Z9, 260 codes, and returns the first with no area row. Each
     * call queries again, so a call made after a save gets a different code.
     */
    private String freeCode() throws Exception {
        for (char a = 'A'; a <= 'Z'; a++) {
            for (char b = '0'; b <= '9'; b++) {
                if (sql("SELECT AreaCode FROM area WHERE AreaCode = ?", "" + a + b) == null) {
                    return "" + a + b;
                }
            }
        }
        // Reached only when all 260 codes are taken.
        throw new IllegalStateException("no free code");
    }

    @Test
    public void addEditCancelDeleteAndFilter() throws Exception {
        AreaMaster form = open("Company");
        Object panel = field(form, "areaPanel");
        JTable table = field(form, "areaTable");
        String code = freeCode();
        run(() -> button(form, "Add").doClick());
        onEdt(() -> {
            ((JTextField) field(panel, "codeField")).setText(code);
            ((JTextField) field(panel, "nameField")).setText("Test Company " + code);
        });
        // An empty list means Save raised no message dialog.
        assertEquals(List.of(), run(() -> button(form, "Save").doClick()));
        assertEquals("Test Company " + code, sql("SELECT AreaName FROM area WHERE AreaCode = ?", code));

        run(() -> button(form, "Edit").doClick());
        onEdt(() -> ((JTextField) field(panel, "nameField")).setText("Changed"));
        // Cancel must restore the name both in the database and in the panel's field.
        run(() -> button(form, "Cancel").doClick());
        assertEquals("Test Company " + code, sql("SELECT AreaName FROM area WHERE AreaCode = ?", code));
        onEdt(() -> assertEquals("Test Company " + code, ((JTextField) field(panel, "nameField")).getText()));

        run(() -> button(form, "Edit").doClick());
        onEdt(() -> ((JTextField) field(panel, "nameField")).setText("Renamed " + code));
        run(() -> button(form, "Save").doClick());
        assertEquals("Renamed " + code, sql("SELECT AreaName FROM area WHERE AreaCode = ?", code));

        // With filter 1 the name search ignores case, so "renamed" finds the "Renamed" row. Filter
        // 0 matches codes, so the same text finds nothing, and the code itself then leaves the one
        // row to select for Delete.
        onEdt(() -> {
            ((JComboBox) field(form, "filterComboBox")).setSelectedIndex(1);
            ((JTextField) field(form, "filterField")).setText("renamed " + code);
            button(form, "Filter").doClick();
            assertEquals(1, table.getRowCount());
            ((JComboBox) field(form, "filterComboBox")).setSelectedIndex(0);
            button(form, "Filter").doClick();
            assertEquals(0, table.getRowCount());
            ((JTextField) field(form, "filterField")).setText(code);
            button(form, "Filter").doClick();
            table.setRowSelectionInterval(0, 0);
        });
        // ok() answers the delete confirmation.
        run(() -> button(form, "Delete").doClick(), ok());
        assertNull(sql("SELECT AreaCode FROM area WHERE AreaCode = ?", code));
    }

    @Test
    public void saveRefusesABadCodeOrAMissingName() throws Exception {
        AreaMaster form = open("Company");
        Object panel = field(form, "areaPanel");
        run(() -> button(form, "Add").doClick());
        onEdt(() -> ((JTextField) field(panel, "codeField")).setText("ABC"));
        // "ABC" has three characters, so the length check refuses it before the name is looked at.
        assertEquals(List.of("Code must be exactly two characters."), run(() -> button(form, "Save").doClick()));
        onEdt(() -> ((JTextField) field(panel, "codeField")).setText(freeCode()));
        // A free code passes the check, and the empty name is refused next.
        assertEquals(List.of("Name is required."), run(() -> button(form, "Save").doClick()));
        // After a refused Save the form stays in add mode, with Save still enabled; Cancel then
        // brings back Add.
        onEdt(() -> assertTrue(button(form, "Save").isEnabled()));
        run(() -> button(form, "Cancel").doClick());
        onEdt(() -> assertTrue(button(form, "Add").isEnabled()));
    }
    // A code that is taken: the refused Save leaves Edit working, and Cancel leaves the stored
    // company in the list and in the database.
    @Test
    public void aRefusedOrCancelledAddOfATakenCodeLeavesTheStoredCompany() throws Exception {
        String taken = freeCode();
        // Inserted straight into the table before the form opens, so the form lists it as an
        // already stored row.
        sql("INSERT INTO area (AreaCode, AreaName, Status, CreatedID, CreatedDate) VALUES (?, ?, 'A', 'admin', NOW())", taken, "Stored " + taken);
        AreaMaster form = open("Company");
        Object panel = field(form, "areaPanel");
        JTable table = field(form, "areaTable");
        run(() -> button(form, "Add").doClick());
        onEdt(() -> {
            ((JTextField) field(panel, "codeField")).setText(taken);
            ((JTextField) field(panel, "nameField")).setText("Typo");
        });
        // The taken code draws one message; its text is not checked.
        assertEquals(1, run(() -> button(form, "Save").doClick()).size());
        String code = freeCode();
        onEdt(() -> ((JTextField) field(panel, "codeField")).setText(code));
        // Changing only the code lets the same add go through, saving the name "Typo" under the
        // free code.
        assertEquals(List.of(), run(() -> button(form, "Save").doClick()));
        assertEquals("Typo", sql("SELECT AreaName FROM area WHERE AreaCode = ?", code));
        onEdt(() -> selectCode(table, taken));
        // Editing the stored row after that must raise no message.
        assertEquals(List.of(), run(() -> button(form, "Edit").doClick()));
        run(() -> button(form, "Cancel").doClick());

        run(() -> button(form, "Add").doClick());
        onEdt(() -> {
            ((JTextField) field(panel, "codeField")).setText(taken);
            ((JTextField) field(panel, "nameField")).setText("Typo");
        });
        // This time the add of the taken code is cancelled instead of saved.
        run(() -> button(form, "Cancel").doClick());
        onEdt(() -> {
            selectCode(table, taken);
            // The stored name must still be shown for the taken code after the cancel.
            assertEquals("Stored " + taken, ((JTextField) field(panel, "nameField")).getText());
            selectCode(table, code);
        });
        run(() -> button(form, "Edit").doClick());
        // Editing and saving the other row without a change must leave the taken row's stored name
        // in place.
        run(() -> button(form, "Save").doClick());
        assertEquals("Stored " + taken, sql("SELECT AreaName FROM area WHERE AreaCode = ?", taken));
    }

    /**
     * Selects the last row whose first column equals code; with no match the selection is left as
     * it was.
     */
    private static void selectCode(JTable table, String code) {
        for (int row = 0; row < table.getRowCount(); row++) {
            if (code.equals(table.getValueAt(row, 0))) {
                table.setRowSelectionInterval(row, row);
            }
        }
    }
}
