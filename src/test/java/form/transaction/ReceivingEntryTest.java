/*
 * Drives the receiving entry form in its Receiving, Voucher and Expenses modes: drafting, loading,
 * printing, posting, editing and deleting receipts, adding purchase order lines, units, copy and
 * paste, refused saves, and buttons set by user rights. Test data is inserted with SQL. item()
 * makes an item with two S-000001 prices, and draft() chains newWithSupplier, Add Item, a typed
 * quantity and Draft, then returns the receiving number of the form's current entity. type enters
 * cell text through the column's editor, so the table's own editing path runs, and load fills the
 * document number filter and clicks Load. One test logs in as other users and logs back in as
 * admin in a finally block.
 */
package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static support.Gui.*;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import entity.Receivingsummary;

import form.BaseForm;

import lookup.BaseLookup;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.Test;

public class ReceivingEntryTest {

    /** An active item at site 01 bought in PCS, with an older and a newer price of S-000001. */
    private String item() throws Exception {
        // The code starts with P0, which the voucher test relies on to tell this item apart from
        // the other one.
        String code = unique("P0");
        // Sells at 150, 120 and 100 with cost 90; the label check later looks for " - 120", the
        // SellingPrice1 value.
        sql("INSERT INTO item (ItemCode, ItemDesc, ItemSpecs, type, Status, Conversion, SellingPrice, SellingPrice1, SellingPrice2, Cost, "
                + "Currency1, Currency2, UseUnit, BuyUnit, ItemGroupCode, BrandCode, ItemsubCode, SiteCode, CreatedID, CreatedDate) "
                + "VALUES (?, ?, ?, 'G', 'A', 1, 150, 120, 100, 90, 'PHP', 'PHP', 'PCS', 'PCS', 'GEN', 'GEN', 'GEN', '01', 'admin', NOW())",
                code, "Desc " + code, "Specs " + code);
        sql("INSERT INTO itemsite (ItemCode, SiteCode) VALUES (?, '01')", code);
        // Two prices from S-000001; draft expects Add Item to fill in the newer one, 12.5.
        sql("INSERT INTO itemsupplier (ItemCode, SupplierCode, PriceDate, Price) VALUES (?, 'S-000001', '2020-01-01', 10)", code);
        sql("INSERT INTO itemsupplier (ItemCode, SupplierCode, PriceDate, Price) VALUES (?, 'S-000001', '2021-01-01', 12.5)", code);
        return code;
    }

    /** New, then the supplier picked through the header's lookup button. */
    private void newWithSupplier(ReceivingEntry form) throws Exception {
        run(() -> button(form, "New").doClick());
        JComponent supplier = field(form, "supplierCodeField");
        // The supplier field holds its own "..." button, and the lookup it opens is answered by
        // picking S-000001.
        run(() -> button(supplier, "...").doClick(), pick("S-000001"));
    }

    /** Types the text into a cell through the column's editor. */
    private void type(JTable table, int row, int column, String text) throws Exception {
        onEdt(() -> {
            // editCellAt must succeed, so the cell must be editable, and stopCellEditing returning
            // true shows the editor accepted the text.
            assertTrue(table.editCellAt(row, column));
            ((JTextField) table.getEditorComponent()).setText(text);
            assertTrue(table.getCellEditor().stopCellEditing());
        });
    }

    private void load(ReceivingEntry form, String text) throws Exception {
        onEdt(() -> {
            ((JTextField) field(form, "documentNoFilter")).setText(text);
            button(form, "Load").doClick();
        });
    }

    private void select(JTable table, int row) throws Exception {
        onEdt(() -> table.setRowSelectionInterval(row, row));
    }

    private String receivingNo(ReceivingEntry form) throws Exception {
        String[] no = new String[1];
        // Read on the EDT from the form's current Receivingsummary, which is the one just saved.
        onEdt(() -> no[0] = ((Receivingsummary) form.fetchEntityFromList()).getReceivingNo());
        return no[0];
    }

    /** New, supplier, Add Item at the latest supplier price, a typed quantity, Draft. */
    private String draft(ReceivingEntry form, String item, String quantity) throws Exception {
        JTable lines = field(form, "receivingTable");
        newWithSupplier(form);
        run(() -> button(form, "Add Item").doClick(), pick(item));
        // Column 6 is the price, filled from the newer supplier price; column 3 is the quantity.
        onEdt(() -> assertEquals(12.5, lines.getValueAt(0, 6)));
        type(lines, 0, 3, quantity);
        assertEquals(List.of(), run(() -> button(form, "Draft").doClick()));
        return receivingNo(form);
    }

    @Test
    public void receiveDraftLoadPrintPostEditAndDelete() throws Exception {
        String item = item();
        // another form opened, then, as before any lookup, every form closed and what they held
        // collected: the login user is still saved with the receipt on Post and Edit
        BaseForm customers = open("Customer");
        // BaseLookup keeps a static entityManager; if one is set, it and its factory are closed
        // and the field is cleared, so the next lookup has to build a new one.
        Field lookupManager = BaseLookup.class.getDeclaredField("entityManager");
        lookupManager.setAccessible(true);
        onEdt(() -> {
            // Every internal frame on the desktop is closed, the Customer form included.
            for (JInternalFrame frame : customers.getDesktopPane().getAllFrames()) {
                frame.doDefaultCloseAction();
            }
            EntityManager entityManager = (EntityManager) lookupManager.get(null);
            if (entityManager != null) {
                EntityManagerFactory factory = entityManager.getEntityManagerFactory();
                entityManager.close();
                factory.close();
                lookupManager.set(null, null);
            }
        });
        // The JVM may ignore these requests, so collection of the closed forms' objects is asked
        // for, not guaranteed.
        System.gc();
        System.runFinalization();
        ReceivingEntry form = open("Receiving");
        JTable headers = field(form, "summaryTable");
        JTable lines = field(form, "receivingTable");
        String first = draft(form, item, "7");
        String second = draft(form, item, "3");
        // The number must be MRR01, the current two-digit year, a dash and five digits.
        assertTrue(first, first.matches("MRR01" + new SimpleDateFormat("yy").format(new Date()) + "-\\d{5}"));
        // The second draft takes the next number, so a first ending in 00017 means a second ending
        // in 00018.
        assertEquals(Integer.parseInt(first.substring(first.length() - 5)) + 1, Integer.parseInt(second.substring(second.length() - 5)));
        assertEquals(7.0, sql("SELECT ReceivedQuantity FROM receiving WHERE ReceivingNo = ?", first));
        assertEquals(12.5, sql("SELECT Price FROM receiving WHERE ReceivingNo = ?", first));
        assertEquals("S-000001", sql("SELECT SupplierCode FROM receivingsummary WHERE ReceivingNo = ?", first));

        run(() -> button(field(form, "supplierCodeFilter"), "...").doClick(), pick("S-000001"));
        run(() -> button(field(form, "itemFilter"), "...").doClick(), pick(item));
        // 86400000 ms is one day, so the date filter runs from a day before now to a day after.
        onEdt(() -> {
            ((JDateChooser) field(form, "fromDateFilter")).setDate(new Date(System.currentTimeMillis() - 86400000L));
            ((JDateChooser) field(form, "toDateFilter")).setDate(new Date(System.currentTimeMillis() + 86400000L));
        });
        // With no document number text, all receipts within the filters are listed: both drafts,
        // first then second.
        load(form, "");
        onEdt(() -> {
            assertEquals(2, headers.getRowCount());
            assertEquals(List.of(first, second), List.of(headers.getValueAt(0, 0), headers.getValueAt(1, 0)));
            // The Supplier column is kept in the table but is shown with width 0.
            assertEquals(0, headers.getColumn("Supplier").getWidth());
        });
        load(form, first);
        onEdt(() -> assertEquals(first, headers.getValueAt(0, 0)));
        select(headers, 0);

        // Ticking three print layouts gives three reports, each read back with lastReport.
        run(() -> button(form, "Print").doClick(), tick("Receiving", "Receiving Price Only", "Receiving No Totals"));
        List<String> reports = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            String report = lastReport();
            assertTrue(report, report.contains(first) && report.contains(item));
            // Each report is reduced to whether it contains "Qty" and "Total"; the three must give
            // QtyTotal, Qty and neither, in any order.
            reports.add((report.contains("Qty") ? "Qty" : "") + (report.contains("Total") ? "Total" : ""));
        }
        assertTrue(reports.toString(), reports.containsAll(List.of("QtyTotal", "Qty", "")));

        // Column 10 of the lines takes a label count of 2.
        type(lines, 0, 10, "2");
        onEdt(() -> lines.clearSelection());
        run(() -> button(form, "Print Labels").doClick(), tick("Print 1 across"));
        // Three parts after the split means the item code followed by the 120 price appears twice,
        // once per label.
        assertEquals(3, lastReport().split(item + " - 120").length);

        // Post is confirmed with ok; the receipt then has status A, admin as approver, and Post is
        // disabled.
        assertEquals(List.of(first + " has been approved."), run(() -> button(form, "Post").doClick(), ok()));
        assertEquals("A", sql("SELECT Status FROM receivingsummary WHERE ReceivingNo = ?", first));
        assertEquals("admin", sql("SELECT ApprovedBy FROM receivingsummary WHERE ReceivingNo = ?", first));
        onEdt(() -> assertFalse(button(form, "Post").isEnabled()));

        // The approver is cleared and the approval date set far back, so the next save has to
        // write both again.
        sql("UPDATE receivingsummary SET ApprovedBy = NULL, ApprovedDate = '2000-01-01' WHERE ReceivingNo = ?", first);
        run(() -> button(form, "Edit").doClick());
        assertEquals(List.of(), run(() -> button(form, "Draft").doClick()));
        assertEquals("admin", sql("SELECT ApprovedBy FROM receivingsummary WHERE ReceivingNo = ?", first));
        // Only a rewritten approval date passes this count, so Draft after Edit stamps a fresh
        // date.
        assertEquals(1L, sql("SELECT COUNT(*) FROM receivingsummary WHERE ReceivingNo = ? AND ApprovedDate > '2001-01-01'", first));

        // The delete button is reached by its field, and both the confirmation and "Record
        // deleted." are answered with ok.
        assertEquals(List.of("Are you sure you want to delete this record?", "Record deleted."),
                run(() -> ((AbstractButton) field(form, "deleteButton")).doClick(), ok(), ok()));
        // Delete removes the receipt's lines but keeps the header with status C.
        assertEquals(0L, sql("SELECT COUNT(*) FROM receiving WHERE ReceivingNo = ?", first));
        assertEquals("C", sql("SELECT Status FROM receivingsummary WHERE ReceivingNo = ?", first));
    }

    @Test
    public void purchaseOrderLinesUnitsCopyPasteAndSaveRefusals() throws Exception {
        String item = item();
        String unit = unique("U");
        sql("INSERT INTO unitofmeasure (UnitOfMeasureCode) VALUES (?)", unit);
        // The item gets two units, PCS with conversion 1 and the new unit with 12.
        sql("INSERT INTO itemunit (ItemCode, UnitOfMeasureCode, Conversion) VALUES (?, 'PCS', 1), (?, ?, 12)", item, item, unit);
        String po = unique("PO");
        sql("INSERT INTO purchasingsummary (PurchasingNo, SupplierCode, Status) VALUES (?, 'S-000001', 'N')", po);
        // The PO has one line of 5 PCS at 20, none of it received yet.
        sql("INSERT INTO purchasing (PurchasingNo, ItemCode, ReceiveUnit, OrderQuantity, ReceivedQuantity, Price) VALUES (?, ?, 'PCS', 5, 0, 20)", po, item);
        Object id = sql("SELECT PurchasingID FROM purchasing WHERE PurchasingNo = ?", po);
        String taken = unique("INV");
        // An existing receipt already holds the invoice number in taken, for the duplicate check
        // below.
        sql("INSERT INTO receivingsummary (ReceivingNo, Status, ReceiptNo, CreatedID, CreatedDate, PreparedBy, SupplierCode, SiteCode, TypeCode) "
                + "VALUES (?, 'N', ?, 'admin', NOW(), 'admin', 'S-000001', '01', 'RR')", unique("T"), taken);

        ReceivingEntry form = open("Receiving");
        JTable lines = field(form, "receivingTable");
        onEdt(() -> {
            // Show List toggles its own label and shows jPanel3 while the list is open.
            AbstractButton showList = field(form, "showListButton");
            assertEquals("Show List", showList.getText());
            showList.doClick();
            assertEquals("Hide List", showList.getText());
            assertTrue(((JComponent) field(form, "jPanel3")).isVisible());
            showList.doClick();
            assertEquals("Show List", showList.getText());
        });

        newWithSupplier(form);
        run(() -> button(form, "Add Item").doClick(), pick(item));
        // The Add PO lookup is answered by picking the PO line's PurchasingID.
        run(() -> button(form, "Add PO").doClick(), pick(id));
        onEdt(() -> {
            // The PO line comes second, carrying the PO number in column 0, the order quantity 5
            // and the PO price 20.
            assertEquals(2, lines.getRowCount());
            assertEquals(po, String.valueOf(lines.getValueAt(1, 0)));
            assertEquals(5.0, lines.getValueAt(1, 3));
            assertEquals(20.0, lines.getValueAt(1, 6));
            JComboBox units = field(form, "orderUnitCombo");
            // The order unit combo lists the item's two units, PCS first.
            assertEquals(2, units.getItemCount());
            assertEquals("PCS", units.getItemAt(0).toString());
            assertEquals(unit, units.getItemAt(1).toString());

            lines.setRowSelectionInterval(1, 1);
            lines.setColumnSelectionInterval(1, 3);
            // The Ctrl+C action is called directly; copying columns 1 to 3 of row 1 gives item
            // code, specs and quantity, tab-separated and ending with a newline.
            lines.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK)).actionPerformed(new ActionEvent(lines, 0, null));
            assertEquals(item + "\tSpecs " + item + "\t5.0\n", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
            lines.setRowSelectionInterval(0, 0);
            lines.setColumnSelectionInterval(1, 1);
            // Pasting into row 0 from column 1 fills columns 1 to 3, so row 0's quantity becomes
            // 5.0.
            lines.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK)).actionPerformed(new ActionEvent(lines, 0, null));
            assertEquals(5.0, lines.getValueAt(0, 3));

            lines.setRowSelectionInterval(0, 1);
        });
        // With both rows selected, one row goes and the message is shown for the other, the last
        // one left.
        assertEquals(List.of("Cannot delete the last remaining detail. You may delete the header instead."),
                run(() -> ((AbstractButton) field(form, "deleteDetailButton")).doClick()));
        onEdt(() -> {
            assertEquals(1, lines.getRowCount());
            assertEquals(po, String.valueOf(lines.getValueAt(0, 0)));
            // The total left is 5 × 20 = 100.0 from the PO line.
            assertEquals(100.0, ((JFormattedTextField) field(form, "totalAmountField")).getValue());
        });

        type(lines, 0, 3, "8");
        // Receiving 8 against an order of 5 needs remarks before Draft is accepted.
        assertEquals(List.of("Received is more than order quantity, please input remarks!"), run(() -> button(form, "Draft").doClick()));
        onEdt(() -> {
            ((JTextField) field(form, "remarksField")).setText("Extra pieces");
            ((JTextField) field(form, "receiptNoField")).setText(taken);
        });
        // The taken invoice number is refused even after the remarks are filled in.
        assertEquals(List.of("Invoice # " + taken + " already exist."), run(() -> button(form, "Draft").doClick()));
        onEdt(() -> ((JTextField) field(form, "receiptNoField")).setText(unique("INV")));
        assertEquals(List.of(), run(() -> button(form, "Draft").doClick()));
        String no = receivingNo(form);
        // The receiving line keeps the PO line's id, and Draft sets that line's received quantity
        // to 8.
        assertEquals(id, sql("SELECT PurchasingID FROM receiving WHERE ReceivingNo = ?", no));
        assertEquals(8.0, sql("SELECT ReceivedQuantity FROM purchasing WHERE PurchasingID = ?", id));
        assertEquals(List.of("Are you sure you want to delete this record?", "Record deleted."),
                run(() -> ((AbstractButton) field(form, "deleteButton")).doClick(), ok(), ok()));
        // Deleting the receipt puts the PO line's received quantity back to 0.
        assertEquals(0.0, sql("SELECT ReceivedQuantity FROM purchasing WHERE PurchasingID = ?", id));
    }

    @Test
    public void postAndEditFollowTheUsersRights() throws Exception {
        String token = unique("R");
        // Both headers share the token, so one load finds them: -1 is a draft (N) and -2 is posted
        // (A).
        String draft = "MRR" + token + "-1";
        String posted = "MRR" + token + "-2";
        for (String no : List.of(draft, posted)) {
            sql("INSERT INTO receivingsummary (ReceivingNo, Status, CreatedID, CreatedDate, PreparedBy, ApprovedBy, SupplierCode, SiteCode, TypeCode) "
                    + "VALUES (?, ?, 'admin', NOW(), 'admin', 'admin', 'S-000001', '01', 'RR')", no, no.equals(draft) ? "N" : "A");
        }
        String none = unique("U");
        String editor = unique("U");
        for (String user : List.of(none, editor)) {
            // Both users belong to site 01 and have the password pw; only the editor gets the edit
            // right below.
            sql("INSERT INTO user (UserID, Password, SiteCode) VALUES (?, 'pw', '01')", user);
        }
        sql("INSERT INTO userright (UserID, RightName) VALUES (?, 'Receiving - Edit')", editor);
        // [user, draft Post, draft Edit, posted Edit]
        Object[][] cases = {{"admin", true, true, true}, {none, false, false, false}, {editor, false, true, false}};
        try {
            // Admin may post the draft, edit the draft and edit the posted receipt; the user with
            // no rights may do none of these; the editor may only edit the draft.
            for (Object[] c : cases) {
                // admin comes first, so the main window exists before another user logs in
                onEdt(() -> assertTrue(LoginInfo.login((String) c[0], c[0].equals("admin") ? "admin" : "pw")));
                ReceivingEntry form = open("Receiving");
                JTable headers = field(form, "summaryTable");
                // Row 0 is taken as the draft and row 1 as the posted receipt.
                load(form, token);
                onEdt(() -> {
                    assertEquals(2, headers.getRowCount());
                    headers.setRowSelectionInterval(0, 0);
                    assertEquals(c[0] + " post", c[1], button(form, "Post").isEnabled());
                    assertEquals(c[0] + " edit draft", c[2], button(form, "Edit").isEnabled());
                    headers.setRowSelectionInterval(1, 1);
                    assertEquals(c[0] + " edit posted", c[3], button(form, "Edit").isEnabled());
                });
            }
        } finally {
            // Logging admin back in within finally keeps later tests running as admin even after a
            // failed assertion.
            onEdt(() -> assertTrue(LoginInfo.login("admin", "admin")));
        }
    }

    @Test
    public void voucherAndExpensesListVouchersAndTypeNewHeaders() throws Exception {
        String token = unique("V");
        String item = item();
        // neither a P0 code for Receiving nor an Inventory of 0 or 1 for Voucher and Expenses
        String other = unique("X");
        // Inventory is set to 2 and the code lacks the P0 prefix.
        sql("INSERT INTO item (ItemCode, ItemDesc, type, Status, Inventory, Conversion, Currency1, Currency2, UseUnit, BuyUnit, ItemGroupCode, BrandCode, ItemsubCode, SiteCode, CreatedID, CreatedDate) "
                + "VALUES (?, ?, 'G', 'A', 2, 1, 'PHP', 'PHP', 'PCS', 'PCS', 'GEN', 'GEN', 'GEN', '01', 'admin', NOW())", other, "Desc " + other);
        sql("INSERT INTO itemsite (ItemCode, SiteCode) VALUES (?, '01')", other);
        // One header of type RR numbered MRR and one of type Voucher numbered MVO.
        for (String[] header : new String[][] {{"MRR" + token, "RR"}, {"MVO" + token, "Voucher"}}) {
            sql("INSERT INTO receivingsummary (ReceivingNo, Status, CreatedID, CreatedDate, PreparedBy, SiteCode, TypeCode) "
                    + "VALUES (?, 'N', 'admin', NOW(), 'admin', '01', ?)", header[0], header[1]);
        }
        // Each mode gives the form name, the number prefix it lists and the series code of a new
        // header; Expenses lists MVO headers yet gives new ones RR.
        for (String[] mode : new String[][] {{"Receiving", "MRR", "RR"}, {"Voucher", "MVO", "VO"}, {"Expenses", "MVO", "RR"}}) {
            ReceivingEntry form = open(mode[0]);
            JTable headers = field(form, "summaryTable");
            load(form, token);
            onEdt(() -> {
                assertEquals(mode[0], 1, headers.getRowCount());
                assertEquals(mode[1] + token, headers.getValueAt(0, 0));
            });
            newWithSupplier(form);
            onEdt(() -> assertEquals(mode[0], mode[2], ((Receivingsummary) form.fetchEntityFromList()).getTypeCode().getSeriesCode()));
            // The lookup lists only one of the two items, so exactly one line is added in every
            // mode.
            run(() -> button(form, "Add Item").doClick(), pick(item, other));
            onEdt(() -> assertEquals(mode[0], 1, ((JTable) field(form, "receivingTable")).getRowCount()));
            run(() -> button(form, "Cancel").doClick());
            // closing the form closes its entity manager
            onEdt(() -> form.doDefaultCloseAction());
            // After the close, the form's own entity manager reports itself closed.
            assertFalse(form.getBaseEntityManager().isOpen());
        }
    }
}
