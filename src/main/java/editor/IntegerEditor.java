package editor;

import java.awt.Component;
import java.text.DecimalFormat;
import java.text.ParsePosition;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Edits a cell as a whole number typed in the given DecimalFormat pattern and hands back an
 * Integer; empty text gives null, and text that does not parse keeps the editor open.
 */
public class IntegerEditor extends DefaultCellEditor {

    DecimalFormat format;

    public IntegerEditor(String pattern) {
        super(new JTextField());
        format = new DecimalFormat(pattern);
        format.setParseIntegerOnly(true);
        ((JTextField) getComponent()).setHorizontalAlignment(JTextField.RIGHT);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
        return super.getTableCellEditorComponent(table, value == null ? null : format.format(value), isSelected, row, column);
    }

    @Override
    public Object getCellEditorValue() {
        String text = super.getCellEditorValue().toString().trim();
        ParsePosition position = new ParsePosition(0);
        Number number = format.parse(text, position);
        // Null for empty text and for text that does not parse to its end.
        return number == null || position.getIndex() < text.length() ? null : number.intValue();
    }

    @Override
    public boolean stopCellEditing() {
        // Text that does not parse keeps the editor open.
        return (getCellEditorValue() != null || super.getCellEditorValue().toString().trim().isEmpty())
                && super.stopCellEditing();
    }
}
