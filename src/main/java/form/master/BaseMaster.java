package form.master;

import form.BaseForm;

import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.DefaultRowSorter;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Base of the master forms: filtering of the table by the filter field, optionally limited to
 * the column chosen in the filter combo, and the series numbers of new records.
 */
public class BaseMaster extends BaseForm {

    private JTable filterTable;
    private JTextField filterField;
    private JComboBox filterCombo;

    @Override
    public void setBaseTable(JTable table) {
        super.setBaseTable(table);
        filterTable = table;
        fillFilterCombo();
    }

    public void setBaseFilterField(JTextField field) {
        filterField = field;
    }

    public void setBaseFilterCombo(JComboBox combo) {
        filterCombo = combo;
        fillFilterCombo();
    }

    // Fills the combo with the table's column names once both are known; the chosen one limits
    // the filter.
    private void fillFilterCombo() {
        if (filterCombo != null && filterTable != null) {
            for (int i = 0; i < filterTable.getModel().getColumnCount(); i++) {
                filterCombo.addItem(filterTable.getModel().getColumnName(i));
            }
        }
    }

    public void addBaseEditableOnAdd(JComponent... components) {
        editableOnAdd.addAll(Arrays.asList(components));
        setFormState(formState);
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        filt(0);
    }

    /**
     * Narrows the rows that a form's own query found by the first word of the filter text by the
     * words after it.
     */
    protected void filt(ActionEvent evt) {
        filt(1);
    }

    /**
     * Keeps the rows where every word of the filter text, from the given one on, stands in some
     * cell, or in the chosen column's cell.
     */
    private void filt(int firstWord) {
        String[] words = filterField.getText().trim().toLowerCase().split("\\s+");
        int column = filterCombo == null ? -1 : filterCombo.getSelectedIndex();
        TableRowSorter<TableModel> sorter = new TableRowSorter<>(filterTable.getModel());
        sorter.setRowFilter(new RowFilter<TableModel, Integer>() {
            @Override
            public boolean include(Entry<? extends TableModel, ? extends Integer> entry) {
                for (String word : Arrays.asList(words).subList(firstWord, words.length)) {
                    boolean found = false;
                    for (int i = 0; i < entry.getValueCount() && !found; i++) {
                        found = (column == -1 || column == i) && entry.getStringValue(i).toLowerCase().contains(word);
                    }
                    if (!found) {
                        return false;
                    }
                }
                return true;
            }
        });
        filterTable.setRowSorter(sorter);
    }

    // The new blank row would be left out by the filter, so the filter is dropped first.
    @Override
    protected Object performAdd(ActionEvent evt) {
        if (filterTable.getRowSorter() instanceof DefaultRowSorter) {
            ((DefaultRowSorter) filterTable.getRowSorter()).setRowFilter(null);
        }
        return super.performAdd(evt);
    }

    public String generateSeries(String prefix) {
        return prefix + String.format("%06d", nextSeriesNumber(prefix));
    }

    // Selects the current row again, so the panel shows the record that now stands there.
    public void refreshRow() {
        int row = filterTable.convertRowIndexToModel(filterTable.getSelectedRow());
        filterTable.clearSelection();
        selectRow(filterTable, row);
    }
}
