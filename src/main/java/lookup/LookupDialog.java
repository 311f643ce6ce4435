/*
 * Runs SQL built by a subclass, with its ? values, over the JDBC connection that the given entity
 * manager unwraps, and shows the rows in a sortable read-only table. A caller builds the dialog,
 * calls loadData, then setVisible; because the dialog is modal, that call returns only after pick
 * or dispose has closed it. getPrimaryKey or getPrimaryKeyList then gives back the first-column
 * values that were picked. Subclasses fill query, parameters and entityClass in their constructors
 * and may override format to set renderers.
 */
package lookup;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.persistence.EntityManager;
import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableModel;

/**
 * A modal list of the rows that its SQL gives. Enter, a double-click or OK keep the first
 * column's value of each selected row and close it; Esc or Cancel keep nothing.
 */
public class LookupDialog extends BaseDialog {

    /**
     * The column aliases become the table's headers, and the first column must hold the key that
     * pick returns.
     */
    protected StringBuilder query = new StringBuilder();
    /**
     * The entity type that the picked keys belong to; the dialog only holds it for its caller.
     */
    protected Class<?> entityClass;
    protected JTable table = new JTable();
    // The values of the query's ? marks, in order.
    protected List<Object> parameters = new ArrayList<>();
    private final EntityManager entityManager;
    /**
     * Stays empty unless pick runs, so Esc, Cancel and the close box leave it empty.
     */
    private final List<Object> primaryKeyList = new ArrayList<>();

    public LookupDialog(Frame parent, EntityManager entityManager) {
        super(parent, true);
        this.entityManager = entityManager;
        table.setAutoCreateRowSorter(true);
        JButton okButton = new JButton("OK");
        okButton.addActionListener(e -> pick());
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> dispose());
        // Putting Enter in this map replaces the table's own Enter action, which would otherwise
        // move to the next row.
        table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "pick");
        table.getActionMap().put("pick", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                pick();
            }
        });
        getRootPane().registerKeyboardAction(e -> dispose(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    pick();
                }
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        setSize(700, 400);
    }

    private void pick() {
        primaryKeyList.clear();
        for (int row : table.getSelectedRows()) {
            // The view row is converted to the model row because the sorter may reorder the rows;
            // after a sort, the view index would read the key of another row.
            primaryKeyList.add(table.getModel().getValueAt(table.convertRowIndexToModel(row), 0));
        }
        // OK with no row selected still closes the dialog and leaves the list empty.
        dispose();
    }

    public void loadData() {
        Connection connection = entityManager.unwrap(Connection.class);
        try (PreparedStatement statement = connection.prepareStatement(query.toString())) {
            // JDBC numbers parameters from 1, so list item 0 fills the first ?.
            for (int i = 0; i < parameters.size(); i++) {
                statement.setObject(i + 1, parameters.get(i));
            }
            ResultSet resultSet = statement.executeQuery();
            ResultSetMetaData metaData = resultSet.getMetaData();
            // Cells are not editable, so a double-click reaches the pick listener instead of
            // opening a cell editor.
            DefaultTableModel model = new DefaultTableModel() {
                @Override
                public boolean isCellEditable(int row, int column) {
                    return false;
                }
            };
            // Labels are read rather than names, so aliases such as 'Item Code' become the
            // headers.
            for (int i = 1; i <= metaData.getColumnCount(); i++) {
                model.addColumn(metaData.getColumnLabel(i));
            }
            while (resultSet.next()) {
                Vector<Object> row = new Vector<>();
                for (int i = 1; i <= metaData.getColumnCount(); i++) {
                    row.add(resultSet.getObject(i));
                }
                model.addRow(row);
            }
            // setModel rebuilds the table's columns, which is why format runs after it.
            table.setModel(model);
        } catch (SQLException ex) {
            // On a failed query the message is shown and format is skipped, since the table keeps
            // its earlier model and a subclass's column indexes might not exist.
            JOptionPane.showMessageDialog(this, ex.getMessage());
            return;
        }
        format();
    }

    protected void format() {
    }

    public Object getPrimaryKey() {
        // Gives only the first picked key; with several rows selected, the rest are in
        // getPrimaryKeyList.
        return primaryKeyList.isEmpty() ? null : primaryKeyList.get(0);
    }

    public List<?> getPrimaryKeyList() {
        return primaryKeyList;
    }
}
