/*
 * Renders numeric cells right-aligned with grouping and at most two decimals, and draws every
 * rendered cell's text in red on the table's normal background. The foreground set from the
 * selection state is replaced twice later in the same call, so only the last setting, red, reaches
 * the screen.
 */
package renderer;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class DiscountColorRenderer extends DefaultTableCellRenderer{
    /**
     * Trailing zeros are dropped: 1234.5 shows as 1,234.5 and 2.0 as 2.
     */
    DecimalFormat format = new DecimalFormat("#,##0.##");
    boolean email=true;
  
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
        // The pattern drops trailing zeros, so a small negative value rounds to "-0": shown as 0.
        if(getText().equals("-0")) setText("0");
        if(isSelected)	setForeground(table.getSelectionForeground());
        else	setForeground(table.getForeground());
        // The background ignores isSelected, so a selected row does not get the selection colour
        // in this column.
        setBackground(table.getBackground());
        setForeground(table.getForeground());
        try{	
            // Applied unconditionally after the resets above, so the text is red for any value and
            // any selection state.
            setForeground(Color.red);
        }catch(Exception e){
            System.out.println(e.getMessage());
        }

        return this;
    }
    
}
