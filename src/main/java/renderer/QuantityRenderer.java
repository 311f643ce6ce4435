package renderer;

import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws numbers right aligned without trailing zeros, so 12.50 shows as 12.5 and 3.00 as 3.
 */
public class QuantityRenderer extends DefaultTableCellRenderer{

    DecimalFormat format = new DecimalFormat("#,##0.##");

	@Override
    public Component getTableCellRendererComponent(JTable table,Object value,
    boolean isSelected,boolean hasFocus,int row,int column){
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if(value instanceof Number) {
			setHorizontalAlignment(JLabel.RIGHT);
			setText(format.format(((Number)value).doubleValue()));
		}
		// A small negative quantity rounds to "-0" and is shown as 0.
		if(getText().equals("-0")) setText("0");
		if(isSelected) setBackground(table.getSelectionBackground());
		else setBackground(table.getBackground());
		return this;
	}

}
