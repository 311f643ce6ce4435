package renderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws a transaction status code (a char or a one-char string) as its name: N Draft, A Posted,
 * C Cancelled. Other codes are drawn as they are.
 */
public class TransactionStatusRenderer extends DefaultTableCellRenderer{

	@Override
    public Component getTableCellRendererComponent(JTable table,Object value,
    boolean isSelected,boolean hasFocus,int row,int column){
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if("N".equals(getText())) setText("Draft");
		else if("A".equals(getText())) setText("Posted");
		else if("C".equals(getText())) setText("Cancelled");
		if(isSelected) setBackground(table.getSelectionBackground());
		else setBackground(table.getBackground());
		return this;
	}

}
