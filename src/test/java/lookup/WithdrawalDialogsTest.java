/*
 * Checks the customer lookups for withdrawals and withdrawal returns. It tests which rows they
 * list, what their amount columns show, and which keys a return lookup hands back after OK, Cancel
 * or Escape. The rows helper loads a dialog and reads its table through the renderers. The keys
 * helper shows the dialog modally and lets Gui.run answer it from a timer.
 */
package lookup;

import static common.InventoryTest.*;
import static org.junit.Assert.assertEquals;
import static support.Gui.*;

import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import org.junit.Test;

public class WithdrawalDialogsTest {

    // The first column and the drawn text of the given column of each row.
    private static Set<String> rows(LookupDialog dialog, int column) throws Exception {
        // An empty list of messages means loading raised no modal dialog.
        assertEquals(List.of(), run(() -> dialog.loadData()));
        // A TreeSet makes the comparison independent of row order.
        Set<String> rows = new TreeSet<>();
        onEdt(() -> {
            JTable table = field(dialog, "table");
            for (int row = 0; row < table.getRowCount(); row++) {
                // Each entry is the key from column 0, a space, and the rendered text of the
                // chosen column.
                rows.add(table.getValueAt(row, 0) + " " + ((JLabel) table.prepareRenderer(table.getCellRenderer(row, column), row, column)).getText());
            }
        });
        return rows;
    }

    @Test
    public void listOpenDrtWithdrawalsAndReturnsWithABalance() throws Exception {
        EntityManager em = Persistence.createEntityManagerFactory("PU").createEntityManager();
        String item = newItem();
        String customer = newCustomer();
        String other = newCustomer();
        Object line = withdrawal(item + "-D1", customer, "DRT", "A", item, 1, 100, "2020-02-01");
        // A second line of 50 and a discount of 20 bring D1 to 100 + 50 - 20 = 130, shown as
        // 130.00.
        sql("INSERT INTO withdrawal (WithdrawalNo, ItemCode, ReleasedQuantity, Unit, Amount) VALUES (?, ?, 1, 'BOX', 50)", item + "-D1", item);
        sql("UPDATE withdrawalsummary SET CustomerDiscount = 20 WHERE WithdrawalNo = ?", item + "-D1");
        withdrawal(item + "-D2", customer, "DRT", "N", item, 1, 40, "2020-02-02");
        withdrawal(item + "-D3", customer, "DRT", "C", item, 1, 40, "2020-02-02");
        withdrawal(item + "-D4", customer, "DR", "A", item, 1, 40, "2020-02-02");
        withdrawal(item + "-D5", other, "DRT", "A", item, 1, 40, "2020-02-02");
        // D3 (status C), D4 (type DR) and D5 (another customer) are left out, so only D1 and D2
        // remain.
        assertEquals(Set.of(item + "-D1 130.00", item + "-D2 40.00"), rows(new WithdrawalsummaryDialog(null, customer, null, em), 3));
        // a DR without lines yet is listed under its document number
        sql("INSERT INTO withdrawalsummary (WithdrawalNo, CustomerCode, Status, TypeCode, SiteCode, DocumentNo, PreparedBy, CustomerDiscount) VALUES (?, ?, 'N', 'DRT', '01', 'DOC-6', 'admin', 0)", item + "-D6", customer);
        assertEquals(Set.of(item + "-D1 " + item + "-D1", item + "-D2 " + item + "-D2", item + "-D6 DOC-6"), rows(new WithdrawalsummaryDialog(null, customer, null, em), 1));

        withdrawalReturn(item + "-S1", customer, "A", line, 1, 100, 40);
        withdrawalReturn(item + "-S2", customer, "A", line, 1, 50, 49.995);
        withdrawalReturn(item + "-S3", other, "A", line, 1, 100, 0);
        // S1 keeps 100 - 40 = 60. S2 has 50 against 49.995, which leaves 0.005, and is not listed.
        // S3 belongs to the other customer.
        assertEquals(Set.of(item + "-S1 60.00"), rows(new WithdrawalreturndetailDialog(null, customer, null, em), 2));
    }

    // The keys a return list of the customer keeps when the answer closes it.
    private static List<?> keys(String customer, EntityManager em, Consumer<JDialog> answer) throws Exception {
        LookupDialog dialog = new WithdrawalreturndetailDialog(null, customer, null, em);
        run(() -> {
            dialog.loadData();
            // setVisible blocks on the event thread until the answer closes the dialog, which
            // Gui.run hands over because the dialog is modal.
            dialog.setVisible(true);
        }, answer);
        // This is read after the dialog has closed, so it reflects what the answer left.
        return dialog.getPrimaryKeyList();
    }

    @Test
    public void okKeepsTheSelectedKeysAndCancelOrEscNone() throws Exception {
        EntityManager em = Persistence.createEntityManagerFactory("PU").createEntityManager();
        String item = newItem();
        String customer = newCustomer();
        Object line = withdrawal(item + "-D1", customer, "DRT", "A", item, 1, 10, "2020-02-01");
        for (String no : new String[] {"-S1", "-S2", "-S3"}) {
            withdrawalReturn(item + no, customer, "A", line, 1, 10, 0);
        }
        String[] picked = {item + "-S1", item + "-S3"};
        // The cast passes the array as the varargs itself, and comparing sets ignores selection
        // order.
        assertEquals(Set.of(picked), Set.copyOf(keys(customer, em, pick((Object[]) picked))));
        // This fires the action bound to Escape on the root pane directly, as a key press would.
        Consumer<JDialog> esc = d -> d.getRootPane().getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0)).actionPerformed(null);
        for (Consumer<JDialog> close : List.of(press("Cancel"), esc)) {
            assertEquals(List.of(), keys(customer, em, d -> {
                // Selecting every row first shows that Cancel and Escape discard a selection
                // rather than merely find none.
                find(d, JTable.class).selectAll();
                close.accept(d);
            }));
        }
    }
}
