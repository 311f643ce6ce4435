/*
 * Checks the stock card of one item. Each test builds a StockCardDialog with an optional cut-off
 * date and loads it with no message box appearing. It then compares the drawn System #, In, Out,
 * Balance and Status columns, row by row, with the running balance the item's movements add up to.
 */
package lookup;

import static common.InventoryTest.receipt;
import static common.InventoryTest.stockedItem;
import static org.junit.Assert.assertEquals;
import static support.Gui.*;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.Test;

public class StockCardDialogTest {

    // Columns System #, In, Out, Balance and Status of each row as the table draws them.
    private static String card(String item, Date date, EntityManager em) throws Exception {
        StockCardDialog dialog = new StockCardDialog(null, "01", item, date, em);
        // The empty list means loading opened no modal dialog, such as an error box.
        assertEquals(List.of(), run(() -> dialog.loadData()));
        StringBuilder text = new StringBuilder();
        onEdt(() -> {
            JTable table = field(dialog, "table");
            for (int row = 0; row < table.getRowCount(); row++) {
                for (int column : new int[] {0, 4, 5, 6, 8}) {
                    // Going through prepareRenderer gives the formatted text the user sees rather
                    // than the raw model value; column 8 ends each row with a newline.
                    text.append(((JLabel) table.prepareRenderer(table.getCellRenderer(row, column), row, column)).getText()).append(column == 8 ? "\n" : "|");
                }
            }
            dialog.dispose();
        });
        // The document numbers begin with the item code, so stripping it leaves short keys such as
        // -R1 and -T2 that stay the same on every run.
        return text.toString().replace(item, "");
    }

    @Test
    public void showsEveryMovementWithTheRunningBalanceUpToTheDate() throws Exception {
        EntityManager em = Persistence.createEntityManagerFactory("PU").createEntityManager();
        String item = stockedItem();
        receipt(item + "-R2", item, "N", 1, "2020-01-08");
        // The running balance traced: 10, less 2 is 8, less 3 is 5, plus 1 is 6, less 5 is 1.
        String upToThe6th = "-R1|10||10|Posted\n-RR||2|8|Posted\n-W1||3|5|Posted\n-WR|1||6|Posted\n-T1||5|1|Posted\n";
        // With no date, T2 adds 6.5 to reach 7.5, and the receipt R2, made with status N and drawn
        // as Draft, adds 1 to reach 8.5.
        assertEquals(upToThe6th + "-T2|6.5||7.5|Posted\n-R2|1||8.5|Draft\n", card(item, null, em));
        // The 6th as cut-off drops T2 and the receipt dated the 8th.
        assertEquals(upToThe6th, card(item, new SimpleDateFormat("yyyy-MM-dd").parse("2020-01-06"), em));
        // the returns of the 3rd and the 5th are left out before their dates
        assertEquals("-R1|10||10|Posted\n", card(item, new SimpleDateFormat("yyyy-MM-dd").parse("2020-01-02"), em));
        assertEquals("-R1|10||10|Posted\n-RR||2|8|Posted\n-W1||3|5|Posted\n", card(item, new SimpleDateFormat("yyyy-MM-dd").parse("2020-01-04"), em));
    }
}
