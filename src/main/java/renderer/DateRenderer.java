/*
 * Table cell renderer that writes Date values as month, day and year, and resets the background
 * for selected and unselected rows.
 */
package renderer;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws dates as MM/dd/yyyy, without the time.
 */
public class DateRenderer extends DefaultTableCellRenderer{

    SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");

	@Override
    public Component getTableCellRendererComponent(JTable table,Object value,
    boolean isSelected,boolean hasFocus,int row,int column){
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Values that are not Dates, null included, keep the text set by the default renderer.
		if(value instanceof Date) setText(format.format((Date)value));
		if(isSelected) setBackground(table.getSelectionBackground());
		else setBackground(table.getBackground());
		return this;
	}

}
