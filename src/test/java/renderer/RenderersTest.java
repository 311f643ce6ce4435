/*
 * Draws the cells of a three-row table through BelowMinimumRenderer, DiscountColorRenderer and
 * ReturnItemRenderer. It checks the text and colours each renderer gives for selected and
 * unselected rows.
 */
package renderer;

import static org.junit.Assert.assertEquals;
import static support.Gui.onEdt;

import java.awt.Color;
import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class RenderersTest {

    private static JLabel draw(DefaultTableCellRenderer renderer, JTable table, int row, boolean selected) {
        // Renders column 0 without focus; column 1, headed Minimum, holds 10 on every row.
        return (JLabel) renderer.getTableCellRendererComponent(table, table.getValueAt(row, 0), selected, false, row, 0);
    }

    @Test
    public void coloursAndTexts() throws Exception {
        onEdt(() -> {
            JTable table = new JTable(new DefaultTableModel(new Object[][] {{5.0, 10.0}, {1234.5, 10.0}, {new BigDecimal("3.00"), 10.0}}, new Object[] {"Value", "Minimum"}));
            BelowMinimumRenderer below = new BelowMinimumRenderer(0, 1);
            assertEquals("5.00", draw(below, table, 0, false).getText());
            // 5 is below the minimum of 10, so the cell stays red even when selected.
            assertEquals(Color.red, draw(below, table, 0, true).getBackground());
            // 1234.5 is not below 10, so the usual table background applies, or the selection
            // background when selected.
            assertEquals(table.getBackground(), draw(below, table, 1, false).getBackground());
            assertEquals(table.getSelectionBackground(), draw(below, table, 1, true).getBackground());

            DiscountColorRenderer discount = new DiscountColorRenderer();
            JLabel label = draw(discount, table, 1, true);
            // The discount renderer groups thousands, keeps one decimal, and draws red text over
            // the plain background even when selected.
            assertEquals("1,234.5|" + Color.red + table.getBackground(), label.getText() + "|" + label.getForeground() + label.getBackground());
            // A BigDecimal of 3.00 is drawn without its trailing zeros.
            assertEquals("3", draw(discount, table, 2, false).getText());

            label = draw(new ReturnItemRenderer('A'), table, 1, false);
            // With 'A' the value gets two decimals and a red background; with 'N' a selected cell
            // is green.
            assertEquals("1,234.50" + Color.red, label.getText() + label.getBackground());
            assertEquals(Color.GREEN, draw(new ReturnItemRenderer('N'), table, 1, true).getBackground());
        });
    }
}
