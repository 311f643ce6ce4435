/*
 * Shows every stored Area in a table with a detail panel beneath it, and hands the table, the
 * list, the entity manager, the filter widgets and the five action buttons to BaseMaster, which
 * this form extends. initComponents builds the widgets, loads all areas through a JPA query into
 * an observable list, and binds that list to the table. It also binds the table's selected row to
 * the panel's entity, so choosing a row shows that record in the panel. The constructor must run
 * initComponents before any base setter, because the setters receive the objects it creates.
 */
package form.master;

import entity.Area;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.BindingGroup;

import panel.AreaPanel;

/**
 * A master form for Area records that adds no behaviour of its own beyond wiring widgets into
 * BaseMaster and allowing save and delete unconditionally.
 */
public class AreaMaster extends BaseMaster {
    
    private JButton addButton;
    /**
     * Filled once in initComponents with every Area row. The same instance is bound to the table
     * and passed to setBaseList, so changes to its contents appear in the table.
     */
    private List<Area> areaList;
    private AreaPanel areaPanel;
    /**
     * Selects all areas with no ordering or condition. It is null at design time.
     */
    private Query areaQuery;
    private JTable areaTable;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * Created from the "PU" persistence unit for this form alone. It is also what the base class
     * receives in setBaseEntityManager.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    
    /**
     * Holds both bindings made in initComponents: the list-to-table rows and the
     * table-selection-to-panel link.
     */
    private BindingGroup bindingGroup;
    
    /**
     * The order matters: initComponents creates every widget and the list first, so each setBase
     * call below receives a real object rather than null.
     */
    public AreaMaster() {
        initComponents();
        
        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        
        setBaseTable(areaTable);
        setBaseList(areaList);
        setBaseClass(Area.class);
        
        setBaseEntityManager(entityManager);
        
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);
        
        // The panel's fields are registered in two groups. One group is added through
        // addBaseEditableOnAdd and the other through addBaseEditableAlways, which lets the base
        // class enable each group separately.
        addBaseEditableOnAdd(areaPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(areaPanel.getBaseEditableAlways());
    }
    
    /**
     * Builds and binds the whole form. The entity manager, query and list are created before the
     * table binding, because the binding reads areaList when it is created.
     */
    private void initComponents() {

        
        bindingGroup = new BindingGroup();
        
        // In a GUI builder, Beans.isDesignTime() is true, so no persistence unit is opened. The
        // query and list below then fall back to null and an empty list.
        entityManager =
                    java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        areaQuery =
                    java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT a FROM Area a");
        // The result list is wrapped as an observable list, so adding or removing elements later
        // is reported to the table binding and the rows redraw.
        areaList =
                    java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(areaQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        areaTable = new JTable();
        filterField = new JTextField();
        // No model is set on this combo here; it is only named, placed and handed to
        // setBaseFilterCombo.
        filterComboBox = new JComboBox<String>();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        areaPanel = new AreaPanel();

        // The mnemonic lets Alt+A press the button from the keyboard; each button below gets its
        // own letter in the same way.
        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        areaTable.setName("areaTable"); // NOI18N

        // Creates one table row per element of areaList. READ_WRITE allows values to flow back to
        // the entities, but both columns below are set non-editable.
        org.jdesktop.swingbinding.JTableBinding jTableBinding =
                    org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, areaList, areaTable, "areaTableElements");
        // The first column reads the areaCode property of each row's Area.
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding =
                    jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${areaCode}"));
        columnBinding.setColumnName("Company Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding =
                    jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${areaName}"));
        columnBinding.setColumnName("Company Name");
        columnBinding.setColumnClass(String.class);
        // Both columns are locked; the panel edits the record.
        columnBinding.setEditable(false);
        // The binding is also put into bindingGroup, so the group holds every binding made for
        // this form.
        bindingGroup.addBinding(jTableBinding);
        // Bound immediately rather than waiting for bindingGroup.bind(), so the table has its rows
        // and columns before it is placed in the scroll pane.
        jTableBinding.bind();
        jScrollPane1.setViewportView(areaTable);

        filterField.setName("filterField"); // NOI18N

        filterComboBox.setName("filterComboBox"); // NOI18N

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton"); // NOI18N

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        areaPanel.setName("areaPanel"); // NOI18N

        // Links the table's selectedElement to the panel's entity property. Selecting a row pushes
        // that Area into the panel, and READ_WRITE lets the panel's entity flow back to the
        // selection.
        org.jdesktop.beansbinding.Binding binding =
                    org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, areaTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement}"), areaPanel, org.jdesktop.beansbinding.BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);

        // GroupLayout positions the content pane in rows: the filter combo, field and button at
        // the top, then the table, the detail panel, and finally the button row.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally the filter combo keeps a fixed preferred width while the text field
        // stretches. The button row is pushed right by a gap that can grow to Short.MAX_VALUE, and
        // the panel can widen without limit.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, 201, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(filterField)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(filterButton)
                                        .addGap(6, 6, 6))
                                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                        .addComponent(jScrollPane1)
                                        .addContainerGap())
                                .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addGroup(layout.createSequentialGroup()
                                                        .addGap(0, 0, Short.MAX_VALUE)
                                                        .addComponent(addButton)
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(editButton)
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(deleteButton)
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(saveButton)
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(cancelButton))
                                                .addComponent(areaPanel, GroupLayout.DEFAULT_SIZE, 668, Short.MAX_VALUE))
                                        .addContainerGap()))));
        // Vertically, the filter row and the button row are aligned on their text baselines. Only
        // the table's scroll pane may grow, and the panel keeps its preferred height.
        layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(filterComboBox,
                                                                                                                                                                                                                                                                                                      GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                                                                                      GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                      GroupLayout.PREFERRED_SIZE).addComponent(filterButton).addComponent(filterField,
                                                                                                                                                                                                                                                                                                                                                                                          GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                          GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                          GroupLayout.PREFERRED_SIZE)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane1,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                          GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                          201,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                          Short.MAX_VALUE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(areaPanel,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                              GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                              GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                              GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(saveButton).addComponent(editButton).addComponent(addButton).addComponent(cancelButton).addComponent(deleteButton)).addContainerGap()));

        // Activates the group's bindings, including the table-to-panel selection link added above.
        bindingGroup.bind();

        // pack sizes the window to the preferred sizes computed by the layout.
        pack();
    }

    /**
     * Returns true unconditionally, so this form sets no condition of its own on deleting an Area.
     */
    @Override
    protected boolean canDelete() {
        return true;
    }

    /**
     * Returns true unconditionally, so this form sets no condition of its own on saving an Area.
     */
    @Override
    protected boolean canSave() {
        return true;
    }

}
