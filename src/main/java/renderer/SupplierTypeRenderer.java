package renderer;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer kept by CustomerMaster; no column uses it, so it draws cells as the default does.
 */
public class SupplierTypeRenderer extends DefaultTableCellRenderer{

}
