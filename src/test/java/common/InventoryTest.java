package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static support.Gui.*;

import java.sql.Connection;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;

import org.junit.Test;

public class InventoryTest {

    /** A new active item bought in BOX, with PCS at 12 a box; its code. */
    public static String newItem() throws Exception {
        String item = unique("INV");
        sql("INSERT IGNORE INTO unitofmeasure VALUES ('BOX')");
        sql("INSERT INTO item (ItemCode, ItemDesc, ItemSpecs, type, Status, Conversion, Currency1, Currency2, UseUnit, BuyUnit, ItemGroupCode, BrandCode, ItemsubCode, SiteCode, CreatedID, CreatedDate)"
                + " VALUES (?, ?, ?, 'G', 'A', 1, 'PHP', 'PHP', 'BOX', 'BOX', 'GEN', 'GEN', 'GEN', '01', 'admin', NOW())", item, "Stock " + item, "Specs " + item);
        sql("INSERT INTO itemunit (ItemCode, UnitOfMeasureCode, Conversion) VALUES (?, 'PCS', 12)", item);
        return item;
    }

    public static String newCustomer() throws Exception {
        String customer = unique("CT");
        sql("INSERT INTO customer (CustomerCode, CustomerName, Status, CreatedID, CreatedDate) VALUES (?, ?, 'A', 'admin', NOW())", customer, "Name " + customer);
        return customer;
    }

    /** A receipt of one BOX line at site 01 from the seed supplier; the line's ID. */
    public static Object receipt(String no, String item, String status, double quantity, String date) throws Exception {
        sql("INSERT INTO receivingsummary (ReceivingNo, Status, ReceiptNo, ActualReceivedDate, CreatedID, CreatedDate, PreparedBy, SupplierCode, SiteCode)"
                + " VALUES (?, ?, ?, ?, 'admin', NOW(), 'admin', 'S-000001', '01')", no, status, no, date);
        sql("INSERT INTO receiving (ReceivingNo, ItemCode, ReceivingUnit, ReceivingSite, ReceivedQuantity) VALUES (?, ?, 'BOX', '01', ?)", no, item, quantity);
        return sql("SELECT ReceivingID FROM receiving WHERE ReceivingNo = ?", no);
    }

    /** A withdrawal of one BOX line at site 01, dated, delivered and approved on the date; its line's ID. */
    public static Object withdrawal(String no, String customer, String type, String status, String item, double quantity, double amount, String date) throws Exception {
        sql("INSERT IGNORE INTO transactiontype VALUES ('DR', 'DR'), ('DRT', 'DRT')");
        sql("INSERT INTO withdrawalsummary (WithdrawalNo, CustomerCode, Status, TypeCode, SiteCode, DocumentNo, DocumentDate, DeliveryDate, ApprovedDate, PreparedBy, CustomerDiscount)"
                + " VALUES (?, ?, ?, ?, '01', ?, ?, ?, ?, 'admin', 0)", no, customer, status, type, no, date, date, date);
        sql("INSERT INTO withdrawal (WithdrawalNo, ItemCode, ReleasedQuantity, Unit, Amount) VALUES (?, ?, ?, 'BOX', ?)", no, item, quantity, amount);
        return sql("SELECT MAX(WithdrawalID) FROM withdrawal WHERE WithdrawalNo = ?", no);
    }

    public static void withdrawalReturn(String no, String customer, String status, Object withdrawalID, double quantity, double amount, double paid) throws Exception {
        sql("INSERT INTO withdrawalreturn (ReturnNo, CustomerCode, Status, ReturnDate, Remarks, PreparedBy, Amount, PaidAmount) VALUES (?, ?, ?, '2020-01-05', '', 'admin', ?, ?)",
                no, customer, status, amount, paid);
        sql("INSERT INTO withdrawalreturndetail (ReturnNo, WithdrawalID, Quantity, SiteCodeDetail) VALUES (?, ?, ?, '01')", no, withdrawalID, quantity);
    }

    private static void transfer(String no, String item, double quantity, String unit, String from, String to, String date) throws Exception {
        sql("INSERT INTO transfersummary (TransferNo, Status, TransferDate, ApprovedDate, Remarks, PreparedBy) VALUES (?, 'A', ?, ?, '', 'admin')", no, date, date);
        sql("INSERT INTO transfer (TransferNo, ItemCode, Quantity, TransferUnit, SiteCode1, SiteCode2) VALUES (?, ?, ?, ?, ?, ?)", no, item, quantity, unit, from, to);
    }

    /**
     * A new item with one movement of each kind in January 2020, named by the item code and a
     * suffix: receipt "-R1" of 10 on the 1st, receiving return "-RR" of 2 on the 3rd, withdrawal
     * "-W1" of 3 on the 4th (and "-W2" of type DR, "-W3" a draft, both left out), withdrawal
     * return "-WR" of 1 on the 5th (and "-WN", a draft left out), transfer "-T1" of 5 to site 02
     * on the 6th and "-T2" of 78 PCS (6.5) from site 02 on the 7th: 7.5 at site 01, -1.5 at 02.
     */
    public static String stockedItem() throws Exception {
        String item = newItem();
        String customer = newCustomer();
        sql("INSERT IGNORE INTO site VALUES ('02', 'Second Site')");
        Object received = receipt(item + "-R1", item, "A", 10, "2020-01-01");
        sql("INSERT INTO receivingreturn (ReturnNo, SupplierCode, Status, ReturnDate, Remarks, PreparedBy) VALUES (?, 'S-000001', 'A', '2020-01-03', '', 'admin')", item + "-RR");
        sql("INSERT INTO receivingreturndetail (ReturnNo, ReceivingID, Quantity) VALUES (?, ?, 2)", item + "-RR", received);
        Object withdrawn = withdrawal(item + "-W1", customer, "DRT", "A", item, 3, 0, "2020-01-04");
        withdrawal(item + "-W2", customer, "DR", "A", item, 4, 0, "2020-01-04");
        withdrawal(item + "-W3", customer, "DRT", "N", item, 4, 0, "2020-01-04");
        withdrawalReturn(item + "-WR", customer, "A", withdrawn, 1, 0, 0);
        withdrawalReturn(item + "-WN", customer, "N", withdrawn, 4, 0, 0);
        transfer(item + "-T1", item, 5, "BOX", "01", "02", "2020-01-06");
        transfer(item + "-T2", item, 78, "PCS", "02", "01", "2020-01-07");
        return item;
    }

    @Test
    public void availableQuantityCountsEveryMovementInWholeUnits() throws Exception {
        EntityManager em = Persistence.createEntityManagerFactory("PU").createEntityManager();
        String item = stockedItem();
        assertEquals(7.0, Inventory.getAvailableQuantity(item, "01", em), 0);
        assertEquals(-1.0, Inventory.getAvailableQuantity(item, "02", em), 0);
        assertEquals(7.0, Inventory.getAvailableQuantity("Specs " + item, "01", em), 0);
        assertEquals(0.0, Inventory.getAvailableQuantity(newItem(), "01", em), 0);
        // a lost connection is a failure, not an empty stock; a session of its own keeps the closed
        // connection out of the other tests' pool
        EntityManager lost = Persistence.createEntityManagerFactory("PU", Map.of("eclipselink.session-name", "lost")).createEntityManager();
        lost.unwrap(Connection.class).close();
        assertThrows(IllegalStateException.class, () -> Inventory.getAvailableQuantity(item, "01", lost));
    }
}
