package control;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Copies and pastes table cells through the system clipboard in the spreadsheet text form: tabs
 * between columns, a newline after each row. Ctrl+C copies the selected cells; Ctrl+V pastes from
 * the lead selected cell on, into the editable cells that the text reaches.
 */
public class ExcelAdapter {

    private final JTable table;

    public ExcelAdapter(JTable table) {
        this.table = table;
        table.registerKeyboardAction(e -> copy(),
                KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK), JComponent.WHEN_FOCUSED);
        table.registerKeyboardAction(e -> paste(),
                KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK), JComponent.WHEN_FOCUSED);
    }

    private void copy() {
        StringBuilder text = new StringBuilder();
        for (int row : table.getSelectedRows()) {
            int[] columns = table.getSelectedColumns();
            for (int i = 0; i < columns.length; i++) {
                Object value = table.getValueAt(row, columns[i]);
                text.append(i > 0 ? "\t" : "").append(value == null ? "" : value);
            }
            text.append("\n");
        }
        StringSelection selection = new StringSelection(text.toString());
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
    }

    private void paste() {
        int startRow = table.getSelectionModel().getLeadSelectionIndex();
        int startColumn = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        if (startRow < 0 || startColumn < 0 || !clipboard.isDataFlavorAvailable(DataFlavor.stringFlavor)) {
            return;
        }
        String[] lines;
        try {
            lines = ((String) clipboard.getData(DataFlavor.stringFlavor)).split("\r?\n");
        } catch (Exception e) {
            return;
        }
        for (int i = 0; i < lines.length; i++) {
            String[] values = lines[i].split("\t", -1);
            for (int j = 0; j < values.length; j++) {
                int row = startRow + i;
                int column = startColumn + j;
                if (row < table.getRowCount() && column < table.getColumnCount() && table.isCellEditable(row, column)) {
                    try {
                        table.setValueAt(convert(values[j], table.getColumnClass(column)), row, column);
                    } catch (NumberFormatException e) {
                        // text that is not a number leaves a number cell as it was
                    }
                }
            }
        }
    }

    // Turns the pasted text into the column's class; an empty number cell becomes null.
    private static Object convert(String text, Class<?> columnClass) {
        String number = text.trim().replace(",", "");
        if (columnClass == Double.class) {
            return number.isEmpty() ? null : Double.valueOf(number);
        }
        if (columnClass == Integer.class) {
            return number.isEmpty() ? null : Integer.valueOf(number);
        }
        return text;
    }
}
