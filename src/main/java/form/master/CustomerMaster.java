/*
 * Maintains Customer records through a table and a CustomerPanel, with the shared add, edit, save,
 * cancel and delete flow supplied by BaseMaster. The table starts empty and is filled by
 * performFilter, which builds a JPQL query from the text field and the status combo and refills
 * the bound list in place. Selecting a row pushes the Customer into the panel, and
 * rowSelectionChanged also looks for a Supplier with the same code. On save of a new record, a
 * "C-" series code is assigned. On delete, a customer that still has related records first lets
 * the user pick another customer to take them over.
 */
package form.master;

import converter.MasterStatusConverter;

import entity.Counter;
import entity.Customer;
import entity.Memo;
import entity.Paymentsummary;
import entity.Salesordersummary;
import entity.Series;
import entity.Supplier;
import entity.Withdrawalreturn;
import entity.Withdrawalsummary;

import form.BaseForm;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import lookup.CustomerDialog;

import org.jdesktop.beansbinding.BindingGroup;

import panel.CustomerPanel;

import renderer.SupplierTypeRenderer;

/**
 * A master form for customers. It extends BaseMaster's hooks for save, delete, add, row selection
 * and filtering.
 */
public class CustomerMaster extends BaseMaster {
    
    SupplierTypeRenderer supplierRenderer = new SupplierTypeRenderer();
    
    private String localCode = "";
    private String importedCode = "";
    /**
     * Replaced by whatever super.performAdd returns each time Add is used. It starts as an empty,
     * unsaved Customer.
     */
    Customer customer = new Customer();
    
    Series localSeries;
    Series importedSeries;
    
    private JButton addButton;
    private JButton cancelButton;
    /**
     * The single list instance bound to the table and given to setBaseList. performFilter clears
     * and refills it rather than replacing it, because the table binding and the base class both
     * hold this exact object.
     */
    private List<entity.Customer> customerList;
    private CustomerPanel customerPanel;
    /**
     * Reassigned on every filter run; it is only kept as a field to hold the latest query.
     */
    private Query customerQuery;
    private JTable customerTable;
    private JButton deleteButton;
    private JButton editButton;
    private EntityManager entityManager;
    private JButton filterButton;
    private JTextField filterField;
    /**
     * Built and laid out but hidden in the constructor. rowSelectionChanged still sets its checked
     * state on every selection.
     */
    private JCheckBox isSupplierField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    /**
     * Filled from MasterStatusConverter's model. Its selected text is converted back to a stored
     * status value in performFilter.
     */
    private JComboBox statusFilter;
    
    private BindingGroup bindingGroup;
    
    /**
     * Unlike AreaMaster, this constructor makes no setBaseFilterCombo call. The status combo is
     * read directly by performFilter instead.
     */
    public CustomerMaster() {
        initComponents();
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        
        setBaseTable(customerTable);
        setBaseList(customerList);
        setBaseClass(Customer.class);
        
        setBaseEntityManager(entityManager);
        
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);
        
        addBaseEditableOnAdd(customerPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(customerPanel.getBaseEditableAlways());
        
        // Hidden here, after initComponents has already placed it in the layout, so the button row
        // keeps its positions.
        isSupplierField.setVisible(false);
    }
    
    private void initComponents() {
        bindingGroup = new BindingGroup();
        
        // Outside a GUI builder this opens a new entity manager from the "PU" unit. The same
        // instance is also given to CustomerPanel and used for deletes and supplier lookups.
        entityManager =
                    java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The condition 0 = 1 is never true, so the initial list is always empty and rows appear
        // only after performFilter runs. The query also leaves out C-0000 and orders by
        // customerName.
        customerQuery =
                    java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT c FROM Customer c WHERE c.customerCode <> 'C-0000' AND 0 = 1 ORDER BY c.customerName");
        // Wrapped as observable, so the clear and addAll calls in performFilter are reported to
        // the table binding.
        customerList =
                    java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(customerQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        customerTable = new JTable();
        filterField = new JTextField();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        isSupplierField = new JCheckBox();
        deleteButton = new JButton();
        // The panel is constructed with this form's entity manager, so both work in the same
        // persistence context.
        customerPanel = new CustomerPanel(entityManager);
        statusFilter = new JComboBox();

        setResizable(true);
        // pack at the end of initComponents honours this preferred size, so the window opens at
        // 1200 by 640.
        setPreferredSize(new Dimension(1200, 640));

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Clicking a column header sorts the rows in the view; the bound list order is not
        // changed.
        customerTable.setAutoCreateRowSorter(true);
        customerTable.setName("customerTable"); // NOI18N

        org.jdesktop.swingbinding.JTableBinding jTableBinding =
                    org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, customerList, customerTable, "customerTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding =
                    jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${customerName}"));
        columnBinding.setColumnName("Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding =
                    jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${address}"));
        columnBinding.setColumnName("Address");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding =
                    jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${salesManCode.salesManName}"));
        columnBinding.setColumnName("Salesman");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding =
                    jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${vatable}"));
        columnBinding.setColumnName("Vatable");
        // Declaring the class as Boolean makes JTable's default renderer draw the value as a check
        // box.
        columnBinding.setColumnClass(Boolean.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(customerTable);
        // Preferred widths are set only when the table binding has produced columns. This avoids
        // getColumn throwing on an empty column model.
        if (customerTable.getColumnModel().getColumnCount() > 0) {
            customerTable.getColumnModel().getColumn(0).setPreferredWidth(200);
            customerTable.getColumnModel().getColumn(1).setPreferredWidth(20);
            customerTable.getColumnModel().getColumn(2).setPreferredWidth(50);
            customerTable.getColumnModel().getColumn(3).setPreferredWidth(5);
        }

        filterField.setName("filterField"); // NOI18N

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton"); // NOI18N

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        isSupplierField.setText("Supplier");
        isSupplierField.setName("isSupplierField"); // NOI18N

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        customerPanel.setName("customerPanel"); // NOI18N

        // Pushes the selected Customer into the panel's entity property. The binding is named
        // "customerPanelEntity" within the group.
        org.jdesktop.beansbinding.Binding binding =
                    org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, customerTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement}"), customerPanel, org.jdesktop.beansbinding.BeanProperty.create("entity"), "customerPanelEntity");
        // If the selected element is null, or cannot be read, the panel's entity is set to null.
        // This happens when no row is selected.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        // The status choices come from the same converter class that performFilter uses to turn
        // the chosen text back into a stored status.
        statusFilter.setModel(new converter.MasterStatusConverter().getModel());
        statusFilter.setName("statusFilter"); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally the status combo has a fixed preferred width and the filter field
        // stretches. The panel and table span the full width, with a stated minimum width of 1192
        // for the panel.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                        .addContainerGap()
                                        .addComponent(statusFilter, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(filterField)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(filterButton))
                                .addGroup(layout.createSequentialGroup()
                                        .addGap(120, 120, 120)
                                        .addComponent(isSupplierField)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(addButton)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(editButton)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(deleteButton)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(saveButton)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(cancelButton)
                                        .addGap(3, 3, 3)))
                        .addContainerGap())
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(customerPanel, GroupLayout.DEFAULT_SIZE, 1192, Short.MAX_VALUE)
                                .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING))));
        // Vertically the filter row is at the top, then the table (the only part that grows), then
        // the panel at its preferred height, and then the buttons aligned on baseline.
        layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(filterButton).addComponent(filterField,
                                                                                                                                                                                                                                                                                                                                                                             GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                                                                                                                                                             GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                             GroupLayout.PREFERRED_SIZE).addComponent(statusFilter,
                                                                                                                                                                                                                                                                                                                                                                                                                      GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                      GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                      GroupLayout.PREFERRED_SIZE)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane1,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    184,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    Short.MAX_VALUE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(customerPanel,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                  GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                  GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                  GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(isSupplierField).addComponent(addButton).addComponent(editButton).addComponent(deleteButton).addComponent(saveButton).addComponent(cancelButton)).addContainerGap()));

        // Activates the selection binding. The table binding was already bound explicitly above.
        bindingGroup.bind();

        pack();
    }

    @Override
    protected boolean canDelete() {
        return true;
    }

    @Override
    protected boolean canSave() {
        return true;
    }

    /**
     * Runs as part of the save flow. It clears the panel first, and only when the form is in ADD
     * state does it give the new entity its code.
     */
    @Override
    protected void customSave() {
        customerPanel.clear();
        
        if (formState == BaseForm.FormState.ADD) {
            // The entity comes from fetchEntityFromList, the base helper that this class also uses
            // in delete and row selection.
            Customer customer = (Customer) fetchEntityFromList();
            customer.update();
            // The code is assigned only on add, so editing an existing customer never changes its
            // code. It is built by generateSeries with the "C-" prefix.
            customer.setCustomerCode(generateSeries("C-"));
        }
    }

    /**
     * Runs as part of the delete flow. If the customer still has related records of any of six
     * kinds, the user is asked for another customer to take them over before the delete continues.
     */
    @Override
    protected void customDelete() {
        Customer customer = (Customer) fetchEntityFromList();
        
        // Any one non-empty list triggers the reassignment dialog. A customer with none of these
        // records skips it entirely.
        if (customer.getSalesordersummaryList().size() > 0
                    || customer.getWithdrawalsummaryList().size() > 0
                    || customer.getWithdrawalreturnList().size() > 0
                    || customer.getCounterList().size() > 0
                    || customer.getPaymentsummaryList().size() > 0
                    || customer.getMemoList().size() > 0) {
            // The extra condition keeps the customer being deleted out of the lookup, so records
            // cannot be reassigned to the same customer.
            CustomerDialog dialog = new CustomerDialog(null, " AND customer.CustomerCode <> '" + customer.getCustomerCode() + "' ", entityManager);
            dialog.loadData();
            dialog.setLocationRelativeTo(null);
            dialog.setVisible(true);
            
            // A null key means no customer was picked. In that case nothing is reassigned and the
            // method returns.
            if (dialog.getPrimaryKey() != null) {
                Customer newCustomer = entityManager.find(Customer.class, dialog.getPrimaryKey());
                
                // Each related record is merged into this form's entity manager and pointed at the
                // chosen customer. The same pattern repeats for each of the six kinds of record
                // below.
                for (int i = 0; i < customer.getSalesordersummaryList().size(); i++) {
                    Salesordersummary sos = entityManager.merge(customer.getSalesordersummaryList().get(i));
                    sos.setCustomerCode(newCustomer);
                }

                for (int i = 0; i < customer.getWithdrawalsummaryList().size(); i++) {
                    Withdrawalsummary withdrawalsummary = entityManager.merge(customer.getWithdrawalsummaryList().get(i));
                    withdrawalsummary.setCustomerCode(newCustomer);
                }

                for (int i = 0; i < customer.getWithdrawalreturnList().size(); i++) {
                    Withdrawalreturn withdrawalreturn = entityManager.merge(customer.getWithdrawalreturnList().get(i));
                    withdrawalreturn.setCustomerCode(newCustomer);
                }

                for (int i = 0; i < customer.getCounterList().size(); i++) {
                    Counter counter = entityManager.merge(customer.getCounterList().get(i));
                    counter.setCustomerCode(newCustomer);
                }

                for (int i = 0; i < customer.getPaymentsummaryList().size(); i++) {
                    Paymentsummary paymentsummary = entityManager.merge(customer.getPaymentsummaryList().get(i));
                    paymentsummary.setCustomerCode(newCustomer);
                }

                for (int i = 0; i < customer.getMemoList().size(); i++) {
                    Memo memo = entityManager.merge(customer.getMemoList().get(i));
                    memo.setCustomerCode(newCustomer);
                }
                
            }
            
        }
    }

    /**
     * Keeps the new entity created by the base add flow in the customer field and returns it
     * unchanged.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        customer = (Customer) super.performAdd(evt);
        
        return customer;
    }

    /**
     * Called when the table selection changes. The checkbox is reset before anything else, so an
     * unchecked row never keeps the previous row's tick.
     */
    @Override
    protected void rowSelectionChanged() {
        isSupplierField.setSelected(false);
        
        super.rowSelectionChanged();
        
        // The selected customer may be null when no row is selected, so each step below checks
        // before looking anything up.
        Customer temp = (Customer) fetchEntityFromList();
        
        if (temp != null) {
            if (temp.getCustomerCode() != null) {
                // Looks up a Supplier whose primary key equals this customer's code. The box is
                // ticked only if that supplier exists and its status is 'A'.
                Supplier supplier = entityManager.find(Supplier.class, temp.getCustomerCode());
                if (supplier != null) {
                    if (supplier.getStatus() == 'A') {
                        isSupplierField.setSelected(true);
                    }
                }
            }
        }
        
    }

    /**
     * Rebuilds the list from a JPQL query assembled from the current filter widgets. For example,
     * text "bay" with a status chosen adds both AND clauses, with :filter bound to "%bay%".
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        // Clearing the shared list empties the table at once. It stays empty if the query then
        // returns nothing.
        customerList.clear();
        HashMap param = new HashMap();
        StringBuilder query = new StringBuilder();
        query.append(" SELECT customer ");
        query.append("   FROM Customer customer ");
        // The reserved customer C-0000 is left out, as in the initial query, and every optional
        // condition below starts with AND.
        query.append("  WHERE customer.customerCode <> 'C-0000' ");
        // An empty text field adds no condition, so only the status clause, if any, applies.
        if (!filterField.getText().isEmpty()) {
            query.append("AND (customer.customerName LIKE :filter OR customer.address LIKE :filter) ");
            // The text is wrapped in % on both sides, so it matches anywhere inside the name or
            // the address.
            param.put("filter", "%" + filterField.getText() + "%");
        }
        // An index of -1 means nothing is chosen in the combo, so no status condition is added.
        if (statusFilter.getSelectedIndex() != -1) {
            query.append("AND (customer.status = :status) ");
            param.put("status", new MasterStatusConverter().convertReverse(statusFilter.getSelectedItem().toString()));
        }
        
        // A fresh query is created for each run, because the JPQL text varies with which clauses
        // were added.
        customerQuery = entityManager.createQuery(query.toString());
        // Binds every named parameter collected above. Only parameters that appear in the query
        // text were put in the map.
        Iterator<String> keys = param.keySet().iterator();
        while(keys.hasNext()) {
            String key = keys.next();
            customerQuery.setParameter(key, param.get(key));
        }
        // The results are added to the same observable list, so the bound table shows them without
        // being rebound.
        customerList.addAll(customerQuery.getResultList());
    }
    
}
