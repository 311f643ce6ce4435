/*
 * Drives the customer master form through its buttons and fields, then checks the results in the
 * customer, series, supplier, sales order and memo tables. One test adds a customer and checks
 * that its code comes from the C- series. It then filters, edits, and checks that the supplier
 * check box follows the selected row. The other test deletes a customer that still has records,
 * first with no customer picked to take them over, then handing them to another customer, and last
 * deletes a customer that has no records. Each filter call sets the text and status and clicks
 * Filter inside one onEdt block, so the row count it reads belongs to that filter.
 */
package form.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static support.Gui.*;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

public class CustomerMasterTest {

    // Shows the customers with this text in name or address and this status ("Active" or
    // "Inactive"), and gives the row count.
    private static int filter(CustomerMaster form, String text, String status) throws Exception {
        // The one-element array carries the row count out of the lambda, because a lambda can only
        // capture effectively final locals.
        int[] rows = new int[1];
        onEdt(() -> {
            ((JTextField) field(form, "filterField")).setText(text);
            ((JComboBox) field(form, "statusFilter")).setSelectedItem(status);
            button(form, "Filter").doClick();
            rows[0] = ((JTable) field(form, "customerTable")).getRowCount();
        });
        return rows[0];
    }

    /**
     * Inserts an active ('A') customer straight into the table, so the test chooses the code and
     * no series number is used.
     */
    private static void insertCustomer(String code, String name) throws Exception {
        sql("INSERT INTO customer (CustomerCode, CustomerName, Address, Status, CreatedID, CreatedDate) VALUES (?, ?, 'Test Street', 'A', 'admin', NOW())", code, name);
    }

    @Test
    public void addFilterEditAndSupplierTick() throws Exception {
        CustomerMaster form = open("Customer");
        Object panel = field(form, "customerPanel");
        JTable table = field(form, "customerTable");
        // A freshly opened form lists nothing; rows only appear after Filter.
        onEdt(() -> assertEquals(0, table.getRowCount()));

        String name = unique("Customer ");
        String address = unique("Street ");
        // The message list that run returns is ignored for Add, while the list from Save must be
        // empty, meaning no dialog message was raised.
        run(() -> button(form, "Add").doClick());
        onEdt(() -> {
            ((JTextField) field(panel, "customerNameField")).setText(" " + name + " ");
            ((JTextField) field(panel, "addressField")).setText(address);
        });
        // The series number is read before Save so the expected code can be worked out: with
        // LastNumber 41 the code must be C-000042, and with no series row it must be C-000001.
        Object last = sql("SELECT LastNumber FROM series WHERE SeriesCode = 'C-'");
        assertEquals(List.of(), run(() -> button(form, "Save").doClick()));
        // The name was typed with a space on each side, yet this exact match on the bare name
        // finds it, so Save must store the name trimmed.
        String code = (String) sql("SELECT CustomerCode FROM customer WHERE CustomerName = ?", name);
        assertEquals(String.format("C-%06d", last == null ? 1 : ((Number) last).longValue() + 1), code);
        // After Save the series holds the number just used: for C-000042, LastNumber must read 42.
        assertEquals(code.substring(2), String.format("%06d", ((Number) sql("SELECT LastNumber FROM series WHERE SeriesCode = 'C-'")).longValue()));

        assertEquals(0, filter(form, name, "Inactive"));
        // Dropping the first three characters of the name still finds the row, so the filter
        // matches inside the name, not only at its start.
        assertEquals(1, filter(form, name.substring(3), "Active"));
        assertEquals(1, filter(form, address, "Active"));
        onEdt(() -> table.setRowSelectionInterval(0, 0));
        run(() -> button(form, "Edit").doClick());
        onEdt(() -> {
            ((JTextField) field(panel, "addressField")).setText(address + " 2");
            ((JComboBox) field(panel, "statusField")).setSelectedItem("Inactive");
        });
        assertEquals(List.of(), run(() -> button(form, "Save").doClick()));
        assertEquals(address + " 2", sql("SELECT Address FROM customer WHERE CustomerCode = ?", code));
        // Once the status is set to Inactive the customer leaves the Active list and shows under
        // Inactive with its new address.
        assertEquals(0, filter(form, name, "Active"));
        assertEquals(1, filter(form, address + " 2", "Inactive"));

        // A customer is a supplier while a supplier row with its code is active.
        String prefix = unique("Supplier ");
        String active = unique("C-T");
        String inactive = unique("C-T");
        insertCustomer(active, prefix + "A");
        insertCustomer(inactive, prefix + "B");
        // The supplier rows reuse the customer codes as supplier codes, one with status 'A' and
        // one with 'I'.
        sql("INSERT INTO supplier (SupplierCode, SupplierName, Status) VALUES (?, 'Test', 'A')", active);
        sql("INSERT INTO supplier (SupplierCode, SupplierName, Status) VALUES (?, 'Test', 'I')", inactive);
        // Both customers are active and share the prefix, so exactly these two rows are listed.
        assertEquals(2, filter(form, prefix, "Active"));
        JCheckBox supplier = field(form, "isSupplierField");
        onEdt(() -> {
            for (int row = 0; row < 2; row++) {
                table.setRowSelectionInterval(row, row);
                // Column 0 holds the name; the box must be ticked only on the row of prefix + "A",
                // and the test does not assume any row order.
                assertEquals(table.getValueAt(row, 0).equals(prefix + "A"), supplier.isSelected());
            }
            // Selecting again and then clearing the selection shows that the box follows the
            // selection both ways and is unticked when no row is selected.
            table.setRowSelectionInterval(0, 0);
            assertTrue(supplier.isSelected());
            table.clearSelection();
            assertFalse(supplier.isSelected());
        });
    }

    @Test
    public void deleteHandsTheRecordsToThePickedCustomer() throws Exception {
        CustomerMaster form = open("Customer");
        JTable table = field(form, "customerTable");
        String name = unique("Leaving ");
        String code = unique("C-T");
        String other = unique("C-T");
        insertCustomer(code, name);
        insertCustomer(other, unique("Taking "));
        String order = unique("SO");
        String memo = unique("MM");
        // Gives the leaving customer one sales order and one memo, records that must move before
        // its row can go.
        sql("INSERT INTO salesordersummary (SalesOrderNo, CustomerCode) VALUES (?, ?)", order, code);
        sql("INSERT INTO memo (MemoNo, CustomerCode) VALUES (?, ?)", memo, code);
        assertEquals(1, filter(form, name, "Active"));
        onEdt(() -> table.setRowSelectionInterval(0, 0));

        // No customer picked: nothing moves and the delete fails on the records left.
        List<String> messages = run(() -> button(form, "Delete").doClick(), ok(), press("Cancel"));
        assertEquals(3, messages.size());
        assertEquals(code, sql("SELECT CustomerCode FROM salesordersummary WHERE SalesOrderNo = ?", order));
        assertEquals(code, sql("SELECT CustomerCode FROM customer WHERE CustomerCode = ?", code));
        // Edit raising no message shows that the row can still be worked on after the failed
        // delete, and Cancel leaves edit mode before the next delete.
        assertEquals(List.of(), run(() -> button(form, "Edit").doClick()));
        run(() -> button(form, "Cancel").doClick());

        // The lookup leaves out the customer being deleted; were it listed, it would come first.
        messages = run(() -> button(form, "Delete").doClick(), ok(), pick(code, other));
        assertEquals(List.of("Are you sure you want to delete this record?", "Customer"), messages);
        // Both the sales order and the memo now carry the picked customer's code, and only then is
        // the customer row gone.
        assertEquals(other, sql("SELECT CustomerCode FROM salesordersummary WHERE SalesOrderNo = ?", order));
        assertEquals(other, sql("SELECT CustomerCode FROM memo WHERE MemoNo = ?", memo));
        assertNull(sql("SELECT CustomerCode FROM customer WHERE CustomerCode = ?", code));
        // The deleted row also leaves the table without a new Filter.
        onEdt(() -> assertEquals(0, table.getRowCount()));

        // A customer without records goes without the lookup.
        String plain = unique("C-T");
        // The same name is reused, so with the first customer gone the filter again finds one row.
        insertCustomer(plain, name);
        assertEquals(1, filter(form, name, "Active"));
        onEdt(() -> table.setRowSelectionInterval(0, 0));
        // Only the confirmation message appears, since no lookup is opened.
        assertEquals(1, run(() -> button(form, "Delete").doClick(), ok()).size());
        assertNull(sql("SELECT CustomerCode FROM customer WHERE CustomerCode = ?", plain));
    }
}
