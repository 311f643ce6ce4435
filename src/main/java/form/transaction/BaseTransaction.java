package form.transaction;

import com.toedter.calendar.JDateChooser;

import form.BaseForm;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.persistence.EntityManager;
import javax.persistence.FlushModeType;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.swingbinding.JTableBinding;

import renderer.AmountRenderer;
import renderer.DateRenderer;

/**
 * Base of the transaction forms: date formats and renderers, the transaction numbers, and the
 * column switches of the detail tables.
 */
public class BaseTransaction extends BaseForm {

    protected String dateFormat = "MM/dd/yyyy";
    protected String dateTimeFormat = "MM/dd/yyyy hh:mm a";
    protected TableCellRenderer dateRenderer = new DateRenderer();
    protected TableCellRenderer amountRenderer = new AmountRenderer();
    private BindingGroup bindingGroup;

    public void setBaseBindingGroup(BindingGroup bindingGroup) {
        this.bindingGroup = bindingGroup;
    }

    // Lines added against a managed PO line stay unsaved until the header is persisted on save,
    // so a query on the way must not flush them.
    @Override
    public void setBaseEntityManager(EntityManager entityManager) {
        super.setBaseEntityManager(entityManager);
        entityManager.setFlushMode(FlushModeType.COMMIT);
    }

    public void setFieldProperties(JDateChooser dateChooser) {
        dateChooser.setDateFormatString(dateFormat);
    }

    // prefix + site + two-digit year + "-" + the next number of that key, 5 digits.
    public String generateTransactionSeries(String prefix, String siteCode, Date date) {
        String key = prefix + siteCode + new SimpleDateFormat("yy").format(date) + "-";
        return key + String.format("%05d", nextSeriesNumber(key));
    }

    // Sets whether the cells of the named column can be edited; a name the table lacks is passed over.
    public void enableColumn(JTable table, String columnName, boolean editable) {
        for (Binding binding : bindingGroup.getBindings()) {
            if (binding instanceof JTableBinding && ((JTableBinding) binding).getTargetObject() == table) {
                for (Object column : ((JTableBinding) binding).getColumnBindings()) {
                    if (((JTableBinding.ColumnBinding) column).getColumnName().equals(columnName)) {
                        ((JTableBinding.ColumnBinding) column).setEditable(editable);
                    }
                }
            }
        }
    }

    public void showColumn(JTable table, String columnName) {
        TableColumn column = findColumn(table, columnName);
        if (column != null) {
            column.setMaxWidth(Integer.MAX_VALUE);
            column.setMinWidth(15);
            column.setPreferredWidth(75);
        }
    }

    public void hideColumn(JTable table, String columnName) {
        TableColumn column = findColumn(table, columnName);
        if (column != null) {
            column.setMinWidth(0);
            column.setMaxWidth(0);
            column.setPreferredWidth(0);
        }
    }

    private static TableColumn findColumn(JTable table, String columnName) {
        for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
            if (columnName.equals(table.getColumnModel().getColumn(i).getHeaderValue())) {
                return table.getColumnModel().getColumn(i);
            }
        }
        return null;
    }
}
