/*
 * Table cell renderer that shows any Number with thousands grouping and two decimals, right
 * aligned; other values keep the default text, and the background follows whether the row is
 * selected.
 */
package renderer;

import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws numbers with two decimals, right aligned.
 */
public class AmountRenderer extends DefaultTableCellRenderer{

    DecimalFormat format = new DecimalFormat("#,##0.00");

	@Override
    public Component getTableCellRendererComponent(JTable table,Object value,
    boolean isSelected,boolean hasFocus,int row,int column){
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if(value instanceof Number) {
			setHorizontalAlignment(JLabel.RIGHT);
			setText(format.format(((Number)value).doubleValue()));
		}
		// A small negative amount such as -0.004 rounds to "-0.00", which is shown as 0.00.
		if(getText().equals("-0.00")) setText("0.00");
		if(isSelected) setBackground(table.getSelectionBackground());
		else setBackground(table.getBackground());
		return this;
	}

}
