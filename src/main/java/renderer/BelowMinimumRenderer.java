/*
 * Formats numeric table cells as right-aligned amounts with two decimals and grouping, and paints
 * a row's cell red when one column holds a smaller Double than another. The default renderer sets
 * text and colours first, the number is then reformatted, and the background is chosen last.
 */
package renderer;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class BelowMinimumRenderer extends DefaultTableCellRenderer{
    
    DecimalFormat format = new DecimalFormat("#,##0.00");
    int value;
    int min;
    /**
     * Both arguments are view column indices, read again for each row.
     */
    public BelowMinimumRenderer(int value,int min){
        this.value=value;
        this.min=min;
    
    }
    
	@Override
    public Component getTableCellRendererComponent(JTable table,Object value,
    boolean isSelected,boolean hasFocus,int row,int column){
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if(value instanceof BigDecimal) {
			String strAmount = format.format(((BigDecimal)value).doubleValue());
			setHorizontalAlignment(JLabel.RIGHT);
			setText(strAmount);
		}
		
		if(value instanceof Float) {
            String strAmount = format.format(((Float)value).doubleValue());
			setHorizontalAlignment(JLabel.RIGHT);
			setText(strAmount);			
		}
		
		if(value instanceof Double) {
			String strAmount = format.format(((Double)value));
			setHorizontalAlignment(JLabel.RIGHT);
			setText(strAmount);
		}
		
		
		if(getText().equals("-0.00")) setText("0.00");
		if(isSelected) setBackground(table.getSelectionBackground());
		else setBackground(table.getBackground());
                try{
		// The parameter value hides the field, so this.value is the column index; with 3.0 there
		// and 5.0 in column min the cell turns red, even when selected.
		if((Double)table.getValueAt(row, this.value) < (Double)table.getValueAt(row, min))
	    setBackground(Color.red);
                }catch(Exception e){
                    // cells that are not comparable numbers keep their normal background
                }
		return this;
	}
    
}
