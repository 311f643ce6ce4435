/*
 * Formats numeric cells as right-aligned two-decimal amounts and colours the background from a
 * single type character fixed at construction. Because the colour step runs last, with a non-null
 * type every cell drawn by one instance gets the same background whatever its value or selection.
 */
package renderer;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ReturnItemRenderer extends DefaultTableCellRenderer{

    DecimalFormat format = new DecimalFormat("#,##0.00");
    int value;
    int min;
    Character type;
    public ReturnItemRenderer(Character type){
        this.type=type;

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


		// A small negative such as -0.004 rounds to -0.00 and is shown as 0.00.
		if(getText().equals("-0.00")) setText("0.00");
		if(isSelected) setBackground(table.getSelectionBackground());
		else setBackground(table.getBackground());
                try{
                // Type 'A' gives red and any other character green; a null type throws on
                // unboxing, the exception is caught, and the selection or table background set
                // just before is kept.
                if(type=='A')
	        setBackground(Color.red);
                else setBackground(Color.GREEN);
		}catch(Exception e){
				
		}
		return this;
	}

}
