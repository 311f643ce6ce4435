/*
 * Enters, posts, prints and soft-deletes goods-receiving headers (Receivingsummary) and their
 * detail lines (Receiving). Every action shares one JPA EntityManager. The left pane lists headers
 * loaded by performFilter. Selecting a header makes rowSelectionChanged copy its details, minus
 * memo-linked ones, into receivingList, which feeds the detail table, while the header fields are
 * bound to the selected header. Detail lines come from item, purchase-order and other-item
 * pickers. They are linked both to the header and, for PO lines, to the purchase line whose
 * received quantity canSave recomputes. The overrides plug this form into the inherited add, edit,
 * save and delete handling.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import control.ExcelAdapter;

import editor.DoubleEditor;
import editor.IntegerEditor;

import entity.Customer;
import entity.Item;
import entity.Itemsupplier;
import entity.Purchasing;
import entity.Receiving;
import entity.Receivingsummary;
import entity.Site;
import entity.Transactiontype;
import entity.Unitofmeasure;

import form.BaseForm;

import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

import lookup.BaseLookup;
import lookup.CustomerDialog;
import lookup.ItemPerSupplierDialog;
import lookup.ItemSupplierDialog;
import lookup.PurchasingDialog;
import lookup.SiteDialog;

/**
 * The form has three behaviours, chosen by formFunction. It picks the number pattern or type that
 * performFilter loads, the transaction type that performAdd gives a new header, and the item
 * condition that Add Item passes to the picker. Everything else is shared by all three modes.
 */
public class ReceivingEntry extends BaseTransaction {
    /**
     * Receiving loads headers numbered MRR… and gives new headers type RR. Voucher and Expenses
     * both load headers of the Voucher type. On add, Voucher gets the Voucher type, but Expenses
     * falls into the else branch and gets RR.
     */
    public enum FormFunction { Receiving, Voucher, Expenses };
    
    /**
     * Set once by the constructor and only read afterwards, by performFilter, performAdd and
     * addItemButtonActionPerformed.
     */
    private FormFunction formFunction;
    private JButton addButton;
    private JButton addItemButton;
    private JButton addOtherItemButton;
    private JButton addPOButton;
    private JButton approveButton;
    /**
     * The approver lookup is disabled and bound read-write to the selected header's approvedBy.
     * Only the approve and edit paths set the value behind it.
     */
    private BaseLookup approvedByField;
    private JDateChooser approvedDateField;
    private JButton cancelButton;
    private JButton changeSiteButton;
    /**
     * This lookup is labelled Company but bound to the header's areaCode with an Area lookup type.
     */
    private BaseLookup companyCodeField;
    private JTextField containerNoField;
    private JDateChooser createdDateField;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JDateChooser documentDateField;
    /**
     * Free-text filter matched with LIKE against receiving number, receipt number and detail batch
     * number. An empty text adds no condition.
     */
    private JTextField documentNoFilter;
    private JButton editButton;
    /**
     * This single persistence context is behind every query, find, merge, commit and rollback in
     * the form. Within it, two finds for the same key return the same instance, and updateUnits'
     * identity comparison depends on that.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    /**
     * Item filter. When set, it keeps only headers that have at least one detail for that item,
     * through the fetched detail alias.
     */
    private BaseLookup itemFilter;
    private JLabel itemPurchasingLabel1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel25;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSplitPane jSplitPane1;
    /**
     * This combo is never placed in a layout. It serves only as the cell editor of the detail
     * table's Unit column, and updateUnits refills it for the selected detail.
     */
    private JComboBox orderUnitCombo;
    private BaseLookup preparedByField;
    private JButton pricesButton;
    private JButton printButton;
    private JButton printLabelButton;
    private JTextField receiptNoField;
    private JDateChooser receivedDateField;
    /**
     * Observable list behind receivingTable. It holds the selected header's details minus
     * memo-linked ones and is a separate list from the header's own receivingList. Every add or
     * removal therefore has to touch both lists to keep them in step.
     */
    private List<Receiving> receivingList;
    private JTextField receivingNoField;
    /**
     * Used only to seed receivingList with an empty, typed result. Details are loaded later from
     * the selected header, not through this query.
     */
    private Query receivingQuery;
    private JTable receivingTable;
    /**
     * Observable list behind summaryTable. performFilter clears and refills this same instance, so
     * the table binding created in initComponents keeps tracking it without rebinding.
     */
    private List<Receivingsummary> receivingsummaryList;
    /**
     * Starts as an always-empty query and is replaced on each filter run by the JPQL that
     * performFilter assembles.
     */
    private Query receivingsummaryQuery;
    private JTextField remarksField;
    private JButton saveButton;
    private JButton setCustomerButton;
    private JButton showListButton;
    private BaseLookup siteCodeField;
    /**
     * The site filter is pinned to the logged-in user's site and disabled by the constructor, so
     * the user cannot widen the list to other sites.
     */
    private BaseLookup siteCodeFilter;
    private JCheckBox storeTakeField;
    private JTable summaryTable;
    private BaseLookup supplierCodeField;
    private BaseLookup supplierCodeFilter;
    private JDateChooser toDateFilter;
    private JFormattedTextField totalAmountField;
    /**
     * Holds both table bindings and every header-field binding. It is bound once at the end of
     * initComponents and then handed to the base class.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;

    /**
     * Builds the components first, then registers the filter button, the header table and list,
     * the entity class, the EntityManager, the bindings and the CRUD buttons with the base class.
     * Only after that does it adjust visibility and listeners, so the registered objects already
     * exist when any base logic sees them.
     */
    public ReceivingEntry(FormFunction formFunction) {
        this.formFunction = formFunction;
        initComponents();
        
        setBaseFilterButton(filterButton);
        
        setBaseTable(summaryTable);
        setBaseList(receivingsummaryList);
        setBaseClass(Receivingsummary.class);
        
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseDeleteButton(deleteButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        
        // add the editable always fields
        addBaseEditableAlways(supplierCodeField);
        addBaseEditableAlways(receiptNoField);
        addBaseEditableAlways(documentDateField);
        addBaseEditableAlways(receivedDateField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(companyCodeField);
        addBaseEditableAlways(addItemButton);
        addBaseEditableAlways(addPOButton);
        addBaseEditableAlways(deleteDetailButton);
        addBaseEditableAlways(setCustomerButton);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(containerNoField);
        addBaseEditableAlways(storeTakeField);
        addBaseEditableAlways(changeSiteButton);
        addBaseEditableAlways(addItemButton);
        addBaseEditableAlways(addPOButton);
        addBaseEditableAlways(addOtherItemButton);
        
        // Only the two filter date choosers receive the base field setup. The header date choosers
        // are instead bound to the selected header.
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        
        // The ExcelAdapter is attached to the detail table. The adapter object itself is not kept
        // in a field.
        new ExcelAdapter(receivingTable);
        
        // Set Customer, Change Site, Prices and Add Others all start hidden. Their handlers
        // therefore run only if something later makes the buttons visible again.
        setCustomerButton.setVisible(false);
        
        changeSiteButton.setVisible(false);
        pricesButton.setVisible(false);
        // The list panel is visible when first built, so this first toggle hides it, moves the
        // divider to 0 and labels the button Show List. The user starts on the entry pane with the
        // header list collapsed.
        showListButtonActionPerformed(null);
       
        // Refills the Unit editor's choices whenever the detail selection settles. Intermediate
        // events that report getValueIsAdjusting during a mouse drag are skipped, so the unit
        // query runs once per completed change rather than once per dragged row.
        ListSelectionListener listener = new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting())
                    updateUnits();
            }
        };
        
        receivingTable.getSelectionModel().addListSelectionListener(listener);
        addOtherItemButton.setVisible(false);

        // The site is read from the logged-in user at construction time. A later change of user is
        // not reflected until the form is rebuilt.
        siteCodeFilter.setEntity(LoginInfo.getUser().getSiteCode());
        siteCodeFilter.setEnabled(false);
    }

    /**
     * Creates the EntityManager, the empty observable lists, every component, the table and field
     * bindings, and the layouts. The order matters. The lists must exist before the table bindings
     * that wrap them, and the components before the bindings that target them. bindingGroup.bind()
     * comes only after every binding has been added.
     */
    private void initComponents() {

        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // At design time no persistence unit is opened, and the lists fall back to immutable empty
        // lists. At run time a factory for unit PU is created here; only the EntityManager it
        // produces is kept.
        entityManager = java.beans.Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The condition 0 = 1 never matches, so the query yields an empty typed list that can be
        // wrapped as observable before any filter has run.
        receivingsummaryQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Receivingsummary r WHERE 0 = 1");
        receivingsummaryList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(receivingsummaryQuery.getResultList());
        receivingQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Receiving r WHERE 0 = 1");
        // The cast gives receivingList its element type. The observable wrapper is what lets the
        // detail table see later add, remove and clear calls.
        receivingList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : (List<Receiving>)org.jdesktop.observablecollections.ObservableCollections.observableList(receivingQuery.getResultList());
        orderUnitCombo = new javax.swing.JComboBox();
        jSplitPane1 = new javax.swing.JSplitPane();
        jPanel3 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jLabel17 = new javax.swing.JLabel();
        documentNoFilter = new javax.swing.JTextField();
        toDateFilter = new com.toedter.calendar.JDateChooser();
        supplierCodeFilter = new lookup.BaseLookup();
        jLabel16 = new javax.swing.JLabel();
        jLabel18 = new javax.swing.JLabel();
        fromDateFilter = new com.toedter.calendar.JDateChooser();
        filterButton = new javax.swing.JButton();
        jLabel19 = new javax.swing.JLabel();
        itemFilter = new lookup.BaseLookup();
        itemPurchasingLabel1 = new javax.swing.JLabel();
        siteCodeFilter = new lookup.BaseLookup();
        jLabel20 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        summaryTable = new javax.swing.JTable();
        jPanel1 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        saveButton = new javax.swing.JButton();
        jLabel5 = new javax.swing.JLabel();
        preparedByField = new lookup.BaseLookup();
        addItemButton = new javax.swing.JButton();
        receivingNoField = new javax.swing.JTextField();
        documentDateField = new com.toedter.calendar.JDateChooser();
        approvedDateField = new com.toedter.calendar.JDateChooser();
        editButton = new javax.swing.JButton();
        addButton = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        receivingTable = new javax.swing.JTable();
        deleteDetailButton = new javax.swing.JButton();
        approveButton = new javax.swing.JButton();
        approvedByField = new lookup.BaseLookup();
        jLabel11 = new javax.swing.JLabel();
        supplierCodeField = new lookup.BaseLookup();
        jLabel12 = new javax.swing.JLabel();
        printLabelButton = new javax.swing.JButton();
        receivedDateField = new com.toedter.calendar.JDateChooser();
        jLabel13 = new javax.swing.JLabel();
        receiptNoField = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        cancelButton = new javax.swing.JButton();
        totalAmountField = new javax.swing.JFormattedTextField();
        jLabel7 = new javax.swing.JLabel();
        deleteButton = new javax.swing.JButton();
        addPOButton = new javax.swing.JButton();
        setCustomerButton = new javax.swing.JButton();
        remarksField = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        siteCodeField = new lookup.BaseLookup();
        jLabel4 = new javax.swing.JLabel();
        pricesButton = new javax.swing.JButton();
        showListButton = new javax.swing.JButton();
        createdDateField = new com.toedter.calendar.JDateChooser();
        jLabel10 = new javax.swing.JLabel();
        jLabel25 = new javax.swing.JLabel();
        addOtherItemButton = new javax.swing.JButton();
        changeSiteButton = new javax.swing.JButton();
        companyCodeField = new lookup.BaseLookup();
        containerNoField = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        printButton = new javax.swing.JButton();
        storeTakeField = new javax.swing.JCheckBox();

        orderUnitCombo.setName("orderUnitCombo"); // NOI18N

        setPreferredSize(new java.awt.Dimension(1200, 600));

        // Initial divider position. showListButtonActionPerformed overrides it with 400 or 0 on
        // every toggle, including the call made by the constructor.
        jSplitPane1.setDividerLocation(500);
        jSplitPane1.setName("jSplitPane1"); // NOI18N

        jPanel3.setName("jPanel3"); // NOI18N

        jPanel2.setName("jPanel2"); // NOI18N

        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17"); // NOI18N

        documentNoFilter.setName("documentNoFilter"); // NOI18N

        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        // Supplier filter. When it has a value, performFilter restricts headers to that supplier
        // and hides the now-redundant Supplier column.
        supplierCodeFilter.setLookupType(lookup.BaseLookup.LookupType.Supplier);
        supplierCodeFilter.setName("supplierCodeFilter"); // NOI18N

        jLabel16.setText("Site:");
        jLabel16.setName("jLabel16"); // NOI18N

        jLabel18.setText("Date:");
        jLabel18.setName("jLabel18"); // NOI18N

        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter"); // NOI18N

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        jLabel19.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel19.setText("To:");
        jLabel19.setName("jLabel19"); // NOI18N

        itemFilter.setFilter("");
        itemFilter.setLookupType(lookup.BaseLookup.LookupType.Item);
        itemFilter.setName("itemFilter"); // NOI18N

        itemPurchasingLabel1.setText("Item:");
        itemPurchasingLabel1.setName("itemPurchasingLabel1"); // NOI18N

        siteCodeFilter.setLookupType(lookup.BaseLookup.LookupType.Site);
        siteCodeFilter.setName("siteCodeFilter"); // NOI18N

        jLabel20.setText("Supplier:");
        jLabel20.setName("jLabel20"); // NOI18N

        // Filter panel layout. The labels sit in the left column, the text and lookup inputs in
        // the middle, and the Date/To labels, the date choosers and Load on the right. The site
        // lookup spans the middle and right columns.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                            .addGap(19, 19, 19)
                            .addComponent(jLabel17))
                        .addComponent(itemPurchasingLabel1, GroupLayout.Alignment.TRAILING))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel20, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel16, GroupLayout.Alignment.TRAILING))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(documentNoFilter)
                            .addComponent(itemFilter, GroupLayout.DEFAULT_SIZE, 237, Short.MAX_VALUE)
                            .addComponent(supplierCodeFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel18, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel19, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(toDateFilter, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 148, Short.MAX_VALUE)
                            .addComponent(fromDateFilter, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(filterButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addComponent(siteCodeFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel16)
                    .addComponent(siteCodeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(fromDateFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel18, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jLabel20, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
                        .addComponent(supplierCodeFilter, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jLabel19)
                        .addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(itemFilter, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                    .addComponent(itemPurchasingLabel1, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(filterButton)
                    .addComponent(documentNoFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel17)))
        );

        // Keeps the Site label the same height as its lookup, and the To label as tall as its date
        // chooser, so each pair lines up.
        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel16, supplierCodeFilter});

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel19, toDateFilter});

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // With an automatic row sorter, view rows and model rows can differ. Code that maps a
        // header selection back to receivingsummaryList therefore goes through
        // convertRowIndexToModel.
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // The binding is READ_WRITE over the header list, but every column is marked read-only.
        // Header edits happen only through the bound fields on the right-hand pane.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, receivingsummaryList, summaryTable, "summaryTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${receivingNo}"));
        columnBinding.setColumnName("RR No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${receiptNo}"));
        columnBinding.setColumnName("Doc. Ref");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${supplierCode}"));
        columnBinding.setColumnName("Supplier");
        columnBinding.setColumnClass(entity.Supplier.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${actualReceivedDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${originalAmount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // Column indices follow the binding order above: 3 is Date and 4 is Amount. Adding or
        // moving a column binding shifts these indices.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(3).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
        }

        // Left pane: the filter panel sits on top of the header table's scroll pane, with no outer
        // gaps.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 412, Short.MAX_VALUE))
                .addGap(0, 0, 0))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 424, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The filter and list panel goes on the left of the split pane, and the entry panel below
        // goes on the right.
        jSplitPane1.setLeftComponent(jPanel3);

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setPreferredSize(new java.awt.Dimension(723, 500));

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Supplier:");
        jLabel2.setName("jLabel2"); // NOI18N

        saveButton.setMnemonic('D');
        saveButton.setText("Draft");
        saveButton.setName("saveButton"); // NOI18N

        jLabel5.setText("Approved Date:");
        jLabel5.setName("jLabel5"); // NOI18N

        // The preparer is display-only here. The lookup is disabled and is not in the
        // editable-always set.
        preparedByField.setEnabled(false);
        preparedByField.setLookupType(lookup.BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N

        // Each header field is bound READ_WRITE to the summary table's selected element. A field
        // therefore shows the selected header's value, and typing into an enabled field writes
        // straight back to that entity.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.preparedBy}"), preparedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "preparedByFieldEntity");
        // When nothing is selected, or the property path cannot be read, the field shows null
        // instead of raising a binding error.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        addItemButton.setMnemonic('t');
        addItemButton.setText("Add Item");
        addItemButton.setName("addItemButton"); // NOI18N
        addItemButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addItemButtonActionPerformed(evt);
            }
        });

        receivingNoField.setEnabled(false);
        receivingNoField.setName("receivingNoField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.receivingNo}"), receivingNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "receivingNoFieldText");
        // Text fields show an empty string instead of null when no header is selected or the value
        // is null.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        documentDateField.setDateFormatString(dateFormat);
        documentDateField.setEnabled(false);
        documentDateField.setName("documentDateField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.documentDate}"), documentDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "documentDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        // The approved date uses the date-and-time pattern, unlike the other date choosers, which
        // use the date-only pattern. The approve and edit paths store the current time in this
        // field.
        approvedDateField.setDateFormatString(dateTimeFormat);
        approvedDateField.setEnabled(false);
        approvedDateField.setName("approvedDateField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedDate}"), approvedDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "approvedDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        addButton.setMnemonic('N');
        addButton.setText("New");
        addButton.setName("addButton"); // NOI18N

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Receiving No.:");
        jLabel1.setName("jLabel1"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        // Single-interval selection lets Delete and Set Customer act on one contiguous block of
        // detail rows at once.
        receivingTable.setAutoCreateRowSorter(true);
        receivingTable.setName("receivingTable"); // NOI18N
        receivingTable.setRowHeight(20);
        receivingTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        // The detail table binds to receivingList, not to the header's own list. Rows appear only
        // after rowSelectionChanged or an add action puts entities into it.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, receivingList, receivingTable, "receivingTableElements");
        // The PO number is read through the purchase line. It is empty for lines added from the
        // item pickers, because those have no purchasingID.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${purchasingID.purchasingNo}"));
        columnBinding.setColumnName("PO #");
        columnBinding.setColumnClass(entity.Purchasingsummary.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.itemCode}"));
        columnBinding.setColumnName("Item Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.itemSpecs}"));
        columnBinding.setColumnName("Item Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${receivedQuantity}"));
        columnBinding.setColumnName("Received");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${receivingUnit}"));
        columnBinding.setColumnName("Unit");
        columnBinding.setColumnClass(entity.Unitofmeasure.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${returnQuantity}"));
        columnBinding.setColumnName("Returned");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${price}"));
        columnBinding.setColumnName("Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${discount}"));
        columnBinding.setColumnName("Discount");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${receivingSite}"));
        columnBinding.setColumnName("Site");
        columnBinding.setColumnClass(entity.Site.class);
        columnBinding.setEditable(false);
        // Print is the only detail column not marked read-only. It holds how many label copies
        // printLabelPreview makes for that line.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${printCount}"));
        columnBinding.setColumnName("Print");
        columnBinding.setColumnClass(Integer.class);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(receivingTable);
        // Indices follow the binding order: 2 Item Description, 3 Received, 4 Unit, 6 Price, 8
        // Amount, 10 Print. Adding or reordering column bindings above shifts every one of these.
        if (receivingTable.getColumnModel().getColumnCount() > 0) {
            receivingTable.getColumnModel().getColumn(2).setPreferredWidth(200);
            // Received is edited through a whole-number pattern (1234 shows as 1,234) and Price
            // through two decimals. Unit uses the shared combo that updateUnits fills for the
            // selected row.
            receivingTable.getColumnModel().getColumn(3).setCellEditor(new DoubleEditor("#,##0"));
            receivingTable.getColumnModel().getColumn(4).setCellEditor(new DefaultCellEditor(orderUnitCombo));
            receivingTable.getColumnModel().getColumn(6).setCellEditor(new DoubleEditor("#,##0.00"));
            receivingTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
            receivingTable.getColumnModel().getColumn(8).setCellRenderer(amountRenderer);
            receivingTable.getColumnModel().getColumn(10).setCellEditor(new IntegerEditor("#"));
        }

        deleteDetailButton.setText("Delete");
        deleteDetailButton.setName("deleteDetailButton"); // NOI18N
        deleteDetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        approveButton.setMnemonic('o');
        approveButton.setText("Post");
        approveButton.setName("approveButton"); // NOI18N
        approveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                approveButtonActionPerformed(evt);
            }
        });

        approvedByField.setEnabled(false);
        approvedByField.setLookupType(lookup.BaseLookup.LookupType.User);
        approvedByField.setName("approvedByField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedBy}"), approvedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "approvedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel11.setText("Received Date:");
        jLabel11.setName("jLabel11"); // NOI18N

        supplierCodeField.setEnabled(false);
        supplierCodeField.setLookupType(lookup.BaseLookup.LookupType.Supplier);
        supplierCodeField.setName("supplierCodeField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.supplierCode}"), supplierCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "supplierCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel12.setText("Date:");
        jLabel12.setName("jLabel12"); // NOI18N

        printLabelButton.setMnemonic('P');
        printLabelButton.setText("Print Labels");
        printLabelButton.setName("printLabelButton"); // NOI18N
        printLabelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printLabelButtonActionPerformed(evt);
            }
        });

        receivedDateField.setDateFormatString(dateFormat);
        receivedDateField.setEnabled(false);
        receivedDateField.setName("receivedDateField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.actualReceivedDate}"), receivedDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "receivedDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel13.setText("Prepared By:");
        jLabel13.setName("jLabel13"); // NOI18N

        receiptNoField.setEnabled(false);
        receiptNoField.setName("receiptNoField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.receiptNo}"), receiptNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "receiptNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel6.setText("Company:");
        jLabel6.setName("jLabel6"); // NOI18N

        jLabel8.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel8.setText("Total Amount:");
        jLabel8.setName("jLabel8"); // NOI18N

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        // The total shows with grouping and two decimals, so 1234.5 displays as 1,234.50. It is
        // disabled, so it only reflects the selected header's originalAmount.
        totalAmountField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        totalAmountField.setEnabled(false);
        totalAmountField.setName("totalAmountField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.originalAmount}"), totalAmountField, org.jdesktop.beansbinding.BeanProperty.create("value"), "totalAmountFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel7.setText("Approved By:");
        jLabel7.setName("jLabel7"); // NOI18N

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        addPOButton.setText("Add PO");
        addPOButton.setName("addPOButton"); // NOI18N
        addPOButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addPOButtonActionPerformed(evt);
            }
        });

        setCustomerButton.setText("Set Customer");
        setCustomerButton.setName("setCustomerButton"); // NOI18N
        setCustomerButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setCustomerButtonActionPerformed(evt);
            }
        });

        remarksField.setEnabled(false);
        remarksField.setName("remarksField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.remarks}"), remarksField, org.jdesktop.beansbinding.BeanProperty.create("text"), "remarksFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Remarks:");
        jLabel3.setName("jLabel3"); // NOI18N

        siteCodeField.setEnabled(false);
        siteCodeField.setLookupType(lookup.BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.siteCode}"), siteCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "siteCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel4.setText("Site:");
        jLabel4.setName("jLabel4"); // NOI18N

        pricesButton.setMnemonic('t');
        pricesButton.setText("Prices");
        pricesButton.setName("pricesButton"); // NOI18N
        pricesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pricesButtonActionPerformed(evt);
            }
        });

        showListButton.setText("Show List");
        showListButton.setName("showListButton"); // NOI18N
        showListButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showListButtonActionPerformed(evt);
            }
        });

        createdDateField.setDateFormatString(dateFormat);
        createdDateField.setEnabled(false);
        createdDateField.setName("createdDateField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.createdDate}"), createdDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "createdDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel10.setText("Transaction Date:");
        jLabel10.setName("jLabel10"); // NOI18N

        jLabel25.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel25.setText("Doc. Ref:");
        jLabel25.setName("jLabel25"); // NOI18N

        addOtherItemButton.setMnemonic('t');
        addOtherItemButton.setText("Add Others");
        addOtherItemButton.setName("addOtherItemButton"); // NOI18N
        addOtherItemButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addOtherItemButtonActionPerformed(evt);
            }
        });

        changeSiteButton.setMnemonic('t');
        changeSiteButton.setText("Change Site");
        changeSiteButton.setName("changeSiteButton"); // NOI18N
        changeSiteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                changeSiteButtonActionPerformed(evt);
            }
        });

        companyCodeField.setEnabled(false);
        companyCodeField.setLookupType(lookup.BaseLookup.LookupType.Area);
        companyCodeField.setName("companyCodeField"); // NOI18N

        // Unlike the bindings above, these three set no null or unreadable replacement value.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.areaCode}"), companyCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);

        containerNoField.setEnabled(false);
        containerNoField.setName("containerNoField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.containerNo}"), containerNoField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jLabel9.setText("P.O ID:");
        jLabel9.setName("jLabel9"); // NOI18N

        printButton.setMnemonic('P');
        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        storeTakeField.setText("Store Take");
        storeTakeField.setEnabled(false);
        storeTakeField.setName("storeTakeField"); // NOI18N

        // The Store Take checkbox is bound to the header's sent property.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.sent}"), storeTakeField, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        // Right pane layout. Header fields sit in two label/input columns, the header action
        // buttons go below them, then the detail table, then a bottom row of detail action
        // buttons.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(setCustomerButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 74, Short.MAX_VALUE)
                        .addComponent(changeSiteButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(pricesButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(addOtherItemButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(addItemButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(addPOButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteDetailButton))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(jLabel3, GroupLayout.Alignment.TRAILING)
                                    .addComponent(showListButton, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jLabel25, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jLabel6, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jLabel2, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jLabel1, GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel4, GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel9, GroupLayout.Alignment.TRAILING))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(supplierCodeField, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(companyCodeField, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(receivingNoField)
                                    .addComponent(siteCodeField, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                    .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(receiptNoField, GroupLayout.DEFAULT_SIZE, 175, Short.MAX_VALUE)
                                        .addGap(15, 15, 15)
                                        .addComponent(jLabel12)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(documentDateField, GroupLayout.DEFAULT_SIZE, 119, Short.MAX_VALUE))
                                    .addComponent(remarksField, GroupLayout.Alignment.LEADING)
                                    .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(containerNoField)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(storeTakeField, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)))
                                .addGap(14, 14, 14)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel5, GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel8, GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel11, GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel10, GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel13, GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel7, GroupLayout.Alignment.TRAILING))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(receivedDateField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 136, Short.MAX_VALUE)
                                    .addComponent(approvedByField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 136, Short.MAX_VALUE)
                                    .addComponent(approvedDateField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 136, Short.MAX_VALUE)
                                    .addComponent(preparedByField, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                    .addComponent(totalAmountField, GroupLayout.Alignment.TRAILING)
                                    .addComponent(createdDateField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 136, Short.MAX_VALUE)))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(approveButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(addButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(editButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(saveButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(deleteButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cancelButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(printButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(printLabelButton)))))
                .addGap(6, 6, 6))
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane2)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(receivingNoField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel1)
                        .addComponent(jLabel10))
                    .addComponent(createdDateField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(receivedDateField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addComponent(supplierCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                    .addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(companyCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(approvedByField, GroupLayout.DEFAULT_SIZE, 28, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel5)
                            .addComponent(approvedDateField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                            .addComponent(totalAmountField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(receiptNoField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel12)
                                .addComponent(jLabel25))
                            .addComponent(documentDateField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(remarksField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel3))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(containerNoField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9)
                    .addComponent(storeTakeField))
                .addGap(12, 12, 12)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(editButton)
                    .addComponent(approveButton)
                    .addComponent(printLabelButton)
                    .addComponent(deleteButton)
                    .addComponent(showListButton)
                    .addComponent(printButton))
                .addGap(9, 9, 9)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 237, Short.MAX_VALUE)
                .addGap(9, 9, 9)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(deleteDetailButton)
                    .addComponent(addItemButton)
                    .addComponent(addPOButton)
                    .addComponent(setCustomerButton)
                    .addComponent(pricesButton)
                    .addComponent(addOtherItemButton)
                    .addComponent(changeSiteButton))
                .addGap(6, 6, 6))
        );

        // Ties row heights so each label matches the field it names, as with the other linkSize
        // calls below.
        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {documentDateField, jLabel12, jLabel2, supplierCodeField});

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {approvedDateField, jLabel5});

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {approvedByField, jLabel7});

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel13, preparedByField});

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel1, receivingNoField});

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel6, receiptNoField});

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel3, remarksField});

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel4, siteCodeField});

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel11, receivedDateField});

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel8, totalAmountField});

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {createdDateField, jLabel10});

        // The entry panel becomes the right side of the split pane.
        jSplitPane1.setRightComponent(jPanel1);

        // The window's content pane holds only the split pane, stretched to fill it.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 1208, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1)
        );

        // Activates every binding added above in one step. Until this runs, the tables and fields
        // show nothing from the lists.
        bindingGroup.bind();

        pack();
    }

    /**
     * Opens the label-format dialog for the detail lines currently loaded.
     */
    private void printLabelButtonActionPerformed(ActionEvent evt) {
        printLabelPreview("Preview");
    }

    /**
     * Builds one label row per requested copy of each loaded detail and asks which label layouts
     * to print. Each chosen layout then runs over the same rows, and every detail's print count is
     * cleared afterwards.
     */
    private void printLabelPreview(String function) {
        JCheckBox format1Field = new JCheckBox();
        format1Field.setText("Print 1 across");

        JCheckBox format4Field = new JCheckBox();
        format4Field.setText("Print 1 w/out SRP");

        JCheckBox format2Field = new JCheckBox();
        format2Field.setText("Print 2 across");

        JCheckBox format5Field = new JCheckBox();
        format5Field.setText("Print 2 w/out SRP");
        
        JCheckBox format3Field = new JCheckBox();
        format3Field.setText("Print 3 across");
        
        JCheckBox format6Field = new JCheckBox();
        format6Field.setText("Print 3 w/out SRP");
        
        // The report receives six columns: item code, description, the two selling prices, a
        // composed text from selling price 1, and the item's use unit.
        DefaultTableModel model = new DefaultTableModel();
        model.addColumn("Item Code");
        model.addColumn("Description");
        model.addColumn("Price");
        model.addColumn("Price1");
        model.addColumn("Price2");
        model.addColumn("Unit");
        // A detail with Print 3 contributes three identical rows. A null count is skipped
        // outright, and 0 makes the inner loop run zero times, so both yield no labels.
        for(Receiving receiving: receivingList) {
            if (receiving.getPrintCount() != null) {
                for(int i = 0; i < receiving.getPrintCount(); i++) {
                    // The test uses the item's own site code, not the header's. For site "02" the
                    // fifth column is price 1, then GR, then the item code from its third
                    // character. Price 1234.5 with code AB123 gives 1,234.5GR123.
                    if (receiving.getItemCode().getSiteCode().getSiteCode().equals("02")) {
                        model.addRow(new Object[]{
                            receiving.getItemCode().getItemCode(), 
                            receiving.getItemCode().getItemSpecs(), 
                            receiving.getItemCode().getSellingPrice(),
                            receiving.getItemCode().getSellingPrice1(),
                            new DecimalFormat("#,##0.##").format(receiving.getItemCode().getSellingPrice1().doubleValue()) + "GR" + receiving.getItemCode().getItemCode().substring(2),
                            receiving.getItemCode().getUseUnit().getUnitOfMeasureCode()
                        });
                    } else {
                        // Every other site gets the code, a dash, then the price: AB123 - 1,234.5.
                        // The #.## pattern drops trailing zeros, so 20.00 prints as 20.
                        model.addRow(new Object[]{
                            receiving.getItemCode().getItemCode(), 
                            receiving.getItemCode().getItemSpecs(), 
                            receiving.getItemCode().getSellingPrice(),
                            receiving.getItemCode().getSellingPrice1(),
                            receiving.getItemCode().getItemCode() + " - " + new DecimalFormat("#,##0.##").format(receiving.getItemCode().getSellingPrice1().doubleValue()),
                            receiving.getItemCode().getUseUnit().getUnitOfMeasureCode()
                        });
                    }
                }
            }
        }
        
        // OK/Cancel dialog whose message is the six checkboxes. The ticked boxes are read only
        // after the dialog closes.
        JOptionPane jop = new JOptionPane(new Object[]{format1Field, format4Field, format2Field, format5Field, format3Field, format6Field}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = jop.createDialog("Print Label");
        dialog.setVisible(true);
        
        // Number of times the chosen layouts run. At 1 the inner loop runs once.
        int x = 1;
        // getValue is the Integer 0 only when OK was pressed. Cancel gives 2, and closing the
        // window leaves it null, so nothing prints in either case even if boxes are ticked.
        if (jop.getValue() != null && jop.getValue().equals(0)) {
            // Reports run once, whatever detail row is selected, or none. They print the whole
            // model, not just the selected row.
            for(int i = 0; i < receivingTable.getRowCount(); i++) {
                // With no detail rows the outer loop body never runs, so nothing prints even after
                // OK.
                if (i == 0) {
                    // An exception from any layout skips the later layouts and the print-count
                    // reset, and shows its message.
                    try {
                        for(int y = 0; y < x; y++) {
                            if (format1Field.isSelected())
                                ReportLoader.loadReport("NewLabel", model);
                            
                            if (format4Field.isSelected())
                                ReportLoader.loadReport("NewLabelNoSRP", model);
                            
                            if (format2Field.isSelected())
                                ReportLoader.loadReport("NewLabel2", model);
                            
                            if (format5Field.isSelected())
                                ReportLoader.loadReport("NewLabel2NoSRP", model);
                            
                            if (format3Field.isSelected())
                                ReportLoader.loadReport("NewLabel3", model);
                            
                            if (format6Field.isSelected())
                                ReportLoader.loadReport("NewLabel3NoSRP", model);
  
                            // Print counts are cleared on the in-memory details, and only after
                            // every chosen layout has run. This method does not commit that change
                            // itself.
                            for(Receiving receiving: receivingList)
                                receiving.setPrintCount(null);
                        }
                    } catch (Exception ex) { JOptionPane.showMessageDialog(this, ex.getMessage()); }
                    
                }
            }
        }
    }

    /**
     * Posts the selected header. If the base edit step succeeds and the header is still in status
     * N, it becomes A with the current user and time and is committed. Any other status shows a
     * message and rolls back.
     */
    private void approveButtonActionPerformed(ActionEvent evt) {
        // The commit and rollback below need a transaction to be active, which this base call is
        // relied on to leave open when it returns true.
        if (performEdit(entityManager, summaryTable, receivingsummaryList)) {
            Receivingsummary receivingsummary = (Receivingsummary)fetchEntityFromList();
            if (receivingsummary.getStatus() == 'N') {
                receivingsummary.setStatus('A');
                // merge returns the managed copy of the logged-in user, so the approvedBy relation
                // points at an entity belonging to this EntityManager.
                receivingsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                receivingsummary.setApprovedDate(new Date());
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, receivingsummary.getReceivingNo() + " has been approved.");
            }
            else {
                JOptionPane.showMessageDialog(this, "This record is already approved.");
                entityManager.getTransaction().rollback();
            }
            // Reloads the detail list and recomputes button state, so Post disappears and Edit
            // follows the approved-record rights.
            rowSelectionChanged();
        }   
    }

    /**
     * Removes the selected detail lines from the lists and schedules their deletion in the
     * EntityManager, without committing. The header always keeps at least one line.
     */
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        // Entities are collected first because removing from receivingList shifts the view rows
        // that getSelectedRows refers to.
        List<Receiving> list = new ArrayList<Receiving>();
        for(int i = 0; i < receivingTable.getSelectedRows().length; i++) {
            list.add(receivingList.get(receivingTable.convertRowIndexToModel(receivingTable.getSelectedRows()[i])));
        }
        
        for(int i = 0; i < list.size(); i++) {
            // The row count is rechecked before each removal. With three rows all selected, two
            // are deleted and the third shows the message, leaving one line.
            if (receivingTable.getRowCount() <= 1) { 
                JOptionPane.showMessageDialog(this, "Cannot delete the last remaining detail. You may delete the header instead.");
            } else {
                Receiving receiving = list.get(i);
                // A PO-sourced line is unlinked from its purchase line first, so that line's
                // recomputed received quantity no longer includes it.
                if (receiving.getPurchasingID() != null) {
                    receiving.getPurchasingID().getReceivingList().remove(receiving);
                    receiving.getPurchasingID().recomputeReceivedQuantity();
                }
                // The line is removed from both the displayed list and, below, the header's own
                // list. These are separate lists.
                receivingList.remove(receiving);
                entityManager.remove(receiving);
                Receivingsummary receivingSummary = (Receivingsummary)fetchEntityFromList();
                // The old count is read before the header's list shrinks, so the property-change
                // event carries both values, for example 5 then 4. Listeners bound to
                // numberOfItems update from that event.
                int oldNumberOfItems = receivingSummary.getNumberOfItems();
                receivingSummary.getReceivingList().remove(receiving);
                receivingSummary.firePropertyChange("numberOfItems", oldNumberOfItems, receivingSummary.getNumberOfItems());
                // Selection moves to the last remaining line, with the Received column focused.
                selectRow(receivingTable, receivingList.size() - 1);
                receivingTable.requestFocusInWindow();
                receivingTable.setColumnSelectionInterval(3, 3);
            }
        }
    }

    /**
     * Adds a detail for each item picked from the supplier's item list at the header's site. Each
     * new detail gets the item's buy unit and a price and discount taken from history.
     */
    private void addItemButtonActionPerformed(ActionEvent evt) {
        Receivingsummary receivingsummary = (Receivingsummary)fetchEntityFromList();
        
        // Site and supplier must be set on the header first, because the picker is scoped by both
        // and the price lookup needs the supplier.
        if (receivingsummary.getSiteCode() == null)
            JOptionPane.showMessageDialog(this, "No Site selected");
        else if (receivingsummary.getSupplierCode() == null)
            JOptionPane.showMessageDialog(this, "No Supplier selected");
        else {
            String filter = null;
            
            // Receiving forms limit choices to item codes starting with P0. Voucher and Expenses
            // forms pass the Inventory condition instead.
            if (formFunction == FormFunction.Receiving) 
                filter = " AND item.ItemCode LIKE 'P0%' ";
            else
                filter = " AND Inventory IN (0, 1) ";
            
            ItemPerSupplierDialog itemDialog = new ItemPerSupplierDialog(null, receivingsummary.getSupplierCode().getSupplierCode(), receivingsummary.getSiteCode().getSiteCode(), filter, getBaseEntityManager());
            Point p = addItemButton.getLocationOnScreen();
            p.move(p.x - itemDialog.getWidth() + addItemButton.getWidth(), p.y - itemDialog.getHeight() - 5);
            itemDialog.setLocation(p);
            // setBounds replaces the location computed just above, so the dialog covers the
            // screen's usable area.
            itemDialog.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
            itemDialog.loadData();
            itemDialog.setVisible(true);
            
            // The chosen keys are read after the dialog is closed. An empty key list adds nothing.
            for(int i = 0; i < itemDialog.getPrimaryKeyList().size(); i++) {
                Item item = entityManager.find(Item.class, itemDialog.getPrimaryKeyList().get(i));
                // refresh reloads the item from the database, so its buy unit and prices are
                // current even if this context already held an older copy.
                entityManager.refresh(item);
                Receiving receiving = new Receiving();
                // The detail is linked to the header both ways: its receivingNo points at the
                // header, and the header's list gains it.
                receiving.setReceivingNo(receivingsummary);
                int oldNumberOfItems = receivingsummary.getNumberOfItems();
                receivingsummary.getReceivingList().add(receiving);
                receivingsummary.firePropertyChange("numberOfItems", oldNumberOfItems, receivingsummary.getNumberOfItems());
                receiving.setItemCode(item);
                // The unit defaults to the item's buy unit. Quantity is left unset for the user to
                // type.
                receiving.setReceivingUnit(item.getBuyUnit());
                
                // latest supplier price, else the last received price of the item
                Query query = entityManager.createQuery("SELECT i FROM Itemsupplier i WHERE i.itemCode = :item AND i.supplierCode = :supplier ORDER BY i.priceDate DESC");
                query.setParameter("item", item);
                query.setParameter("supplier", receivingsummary.getSupplierCode());
                List<Itemsupplier> list = query.getResultList();
                // Index 0 is the newest supplier price because of the descending sort.
                if (!list.isEmpty()) {
                    receiving.setPrice(list.get(0).getPrice());
                    receiving.setDiscount(list.get(0).getDiscount());
                } else {
                    // Without a supplier price, the newest receiving is the one with the highest
                    // receivingID for this item, from any supplier. If that also finds nothing,
                    // price and discount stay at the new entity's defaults.
                    query = entityManager.createQuery("SELECT r FROM Receiving r WHERE r.itemCode = :item ORDER BY r.receivingID DESC");
                    query.setParameter("item", item);
                    List<Receiving> rlist = query.getResultList();
                    if (!rlist.isEmpty()) {
                        receiving.setPrice(rlist.get(0).getPrice());
                        receiving.setDiscount(rlist.get(0).getDiscount());
                    }       
                }
                // The new line is shown and selected with focus on Received, so the quantity can
                // be typed straight away.
                receivingList.add(receiving);
                selectRow(receivingTable, receivingList.size() - 1);
                receivingTable.requestFocusInWindow();
                receivingTable.setColumnSelectionInterval(3, 3);
            }
        }
    }

    /**
     * Adds one detail per purchase-order line picked for the header's supplier. Each detail copies
     * the line's item, receive unit, customer, ordered quantity, price and discount, and is linked
     * to both the header and the purchase line.
     */
    private void addPOButtonActionPerformed(ActionEvent evt) {
        Receivingsummary receivingsummary = (Receivingsummary)fetchEntityFromList();
        
        if (receivingsummary.getSupplierCode() == null)
            JOptionPane.showMessageDialog(this, "No supplier selected.");
        else if (receivingsummary.getSiteCode() == null)
            JOptionPane.showMessageDialog(this, "No Site selected.");
        else {
            receivingsummary.getSiteCode().getSiteCode();
            String supplier = receivingsummary.getSupplierCode().getSupplierCode();
            PurchasingDialog purchasingDialog = new PurchasingDialog(null, supplier, null, getBaseEntityManager());
            Point p = addPOButton.getLocationOnScreen();
            p.move(p.x - purchasingDialog.getWidth() + addItemButton.getWidth(), p.y - purchasingDialog.getHeight() - 5);
            purchasingDialog.setLocation(p);
            purchasingDialog.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
            purchasingDialog.loadData();
            purchasingDialog.setVisible(true);
            
            for(int k = 0; k < purchasingDialog.getPrimaryKeyList().size(); k++) {
                // PESSIMISTIC_READ takes a shared database lock on each picked purchase line, held
                // until the current transaction ends.
                Purchasing purchasing = entityManager.find(Purchasing.class, purchasingDialog.getPrimaryKeyList().get(k), LockModeType.PESSIMISTIC_READ);
                Receiving receiving = new Receiving();
                receiving.setReceivingNo(receivingsummary);
                int oldNumberOfItems = receivingsummary.getNumberOfItems();
                receivingsummary.getReceivingList().add(receiving);
                receivingsummary.firePropertyChange("numberOfItems", oldNumberOfItems, receivingsummary.getNumberOfItems());
                receiving.setItemCode(purchasing.getItemCode());
                receiving.setPurchasingID(purchasing);
                receiving.setReceivingUnit(purchasing.getReceiveUnit());
                receiving.setCustomerCode(purchasing.getCustomerCode());
                // Received quantity starts at the full ordered quantity of the purchase line.
                receiving.setReceivedQuantity(purchasing.getOrderQuantity());
                receiving.setPrice(purchasing.getPrice());
                receiving.setDiscount(purchasing.getDiscount());
                // Adding the detail to the purchase line's own list lets
                // recomputeReceivedQuantity, which canSave calls, count this line.
                purchasing.getReceivingList().add(receiving);
                receivingList.add(receiving);
                selectRow(receivingTable, receivingList.size() - 1);
                receivingTable.requestFocusInWindow();
                receivingTable.setColumnSelectionInterval(3, 3);
           }
        }
    }

    /**
     * Sets the picked customer on every selected detail. If the dialog returns no key, customer
     * stays null and the selected lines lose any customer they had.
     */
    private void setCustomerButtonActionPerformed(ActionEvent evt) {
        CustomerDialog customerDialog = new CustomerDialog(null, null, entityManager);
        Point p = setCustomerButton.getLocationOnScreen();
        p.move(p.x - customerDialog.getWidth() + setCustomerButton.getWidth(), p.y - customerDialog.getHeight() - 5);
        customerDialog.setLocation(p);
        customerDialog.loadData();
        customerDialog.setVisible(true);
        
        Customer customer = null;
        if (customerDialog.getPrimaryKey() != null)
            customer = entityManager.find(Customer.class, customerDialog.getPrimaryKey());
        
        // Each view row is mapped with convertRowIndexToModel, so a sorted table still updates the
        // right entities.
        for(int i = 0; i < receivingTable.getSelectedRowCount(); i++) {
            Receiving receiving = receivingList.get(receivingTable.convertRowIndexToModel(receivingTable.getSelectedRows()[i]));
            receiving.setCustomerCode(customer);
        }
    }

    /**
     * Lets the user pick an item-supplier price for the selected detail, then copies that price
     * and discount onto it.
     */
    private void pricesButtonActionPerformed(ActionEvent evt) {
        Receivingsummary receivingsummary = (Receivingsummary)fetchEntityFromList();
        Receiving receiving = receivingList.get(receivingTable.convertRowIndexToModel(receivingTable.getSelectedRow()));
        StringBuilder filter = new StringBuilder();
        // Single quotes are doubled so the code stays inside the SQL literal. A code A'1 becomes '
        // AND item.ItemCode = 'A''1' '.
        filter.append(" AND item.ItemCode = '").append(receiving.getItemCode().getItemCode().replaceAll("'", "''")).append("' ");
        filter.append(" AND SupplierCode = '").append(receivingsummary.getSupplierCode().getSupplierCode().replaceAll("'", "''")).append("' ");
        
        ItemSupplierDialog itemSupplierDialog = new ItemSupplierDialog(null, receivingsummary.getSiteCode().getSiteCode(), filter.toString(), getBaseEntityManager());
        Point p = pricesButton.getLocationOnScreen();
        p.move(p.x - itemSupplierDialog.getWidth() + pricesButton.getWidth(), p.y - itemSupplierDialog.getHeight() - 5);
        itemSupplierDialog.setLocation(p);
        itemSupplierDialog.loadData();
        itemSupplierDialog.setVisible(true);
        
        // If several rows are picked, each overwrites the previous one, so the last picked row's
        // price and discount remain.
        for(int k = 0; k < itemSupplierDialog.getPrimaryKeyList().size(); k++) {
            try {
                Itemsupplier itemsupplier = entityManager.find(Itemsupplier.class, itemSupplierDialog.getPrimaryKeyList().get(k));
                receiving.setDiscount(itemsupplier.getDiscount());
                receiving.setPrice(itemsupplier.getPrice());
            }
            catch (Exception e) {
                // On failure the transaction is rolled back and restarted. The header and every
                // detail are then merged into the new transaction, and each list entry is replaced
                // by the managed copy that merge returns.
                JOptionPane.showMessageDialog(this, "Record is currently being used by another user.");
                entityManager.getTransaction().rollback();
                entityManager.getTransaction().begin();
                // indexOf finds the header's slot before that slot is swapped for the merged
                // instance.
                receivingsummaryList.set(receivingsummaryList.indexOf(fetchEntityFromList()), entityManager.merge((Receivingsummary)fetchEntityFromList()));
                for(int i = 0; i < receivingList.size(); i++) {
                    receivingList.set(i, entityManager.merge(receivingList.get(i)));
                }
            }
        }
    }

    /**
     * Toggles the header list. Visible means divider at 400 and label Hide List; hidden means
     * divider at 0 and label Show List.
     */
    private void showListButtonActionPerformed(ActionEvent evt) {
        jPanel3.setVisible(!jPanel3.isVisible());
        jSplitPane1.setDividerLocation(jPanel3.isVisible() ? 400 : 0);
        showListButton.setText(jPanel3.isVisible() ? "Hide List" : "Show List");
    }

    /**
     * Adds one detail for an item found by a constant key, with quantity 0 and that item's buy
     * unit, linked to the header like the other add actions.
     */
    private void addOtherItemButtonActionPerformed(ActionEvent evt) {
        Receivingsummary receivingsummary = (Receivingsummary)fetchEntityFromList();
        
        if (receivingsummary.getSiteCode() == null)
            JOptionPane.showMessageDialog(this, "No Site selected.");
        else if (receivingsummary.getSupplierCode() == null)
            JOptionPane.showMessageDialog(this, "No Supplier selected.");
        else {
            try {
                Item item = entityManager.find(Item.class, "");

                Receiving receiving = new Receiving();
                receiving.setReceivingNo(receivingsummary);
                int oldNumberOfItems = receivingsummary.getNumberOfItems();
                receivingsummary.getReceivingList().add(receiving);
                receivingsummary.firePropertyChange("numberOfItems", oldNumberOfItems, receivingsummary.getNumberOfItems());
                receiving.setItemCode(item);
                receiving.setReceivedQuantity(Double.valueOf(0));
                receiving.setReceivingUnit(item.getBuyUnit());
                
                receivingList.add(receiving);
                selectRow(receivingTable, receivingList.size() - 1);
                receivingTable.requestFocusInWindow();
                // Focus goes to column 1, Item Code, unlike the other add actions, which focus
                // Received.
                receivingTable.setColumnSelectionInterval(1, 1);
            }
            catch (Exception e) {
                // Any exception gets the same recovery as the Prices handler: the transaction is
                // rolled back and restarted, and the header and details are merged back in.
                JOptionPane.showMessageDialog(this, "Record is currently being used by another user.");
                entityManager.getTransaction().rollback();
                entityManager.getTransaction().begin();
                receivingsummaryList.set(receivingsummaryList.indexOf(fetchEntityFromList()), entityManager.merge((Receivingsummary)fetchEntityFromList()));
                for(int i = 0; i < receivingList.size(); i++) {
                    receivingList.set(i, entityManager.merge(receivingList.get(i)));
                }
            }
       }
    }

    /**
     * Sets a picked site on the selected detail. With several rows selected, only the first is
     * changed, and nothing changes if the dialog returns no key.
     */
    private void changeSiteButtonActionPerformed(ActionEvent evt) {
        if (receivingTable.getSelectedRow() == -1)
            JOptionPane.showMessageDialog(this, "No row selected to change site.");
        else {
            SiteDialog siteDialog = new SiteDialog(null, null, entityManager);
            Point p = changeSiteButton.getLocationOnScreen();
            // The dialog sits just above the button, with left edges aligned.
            p.move(p.x, p.y - siteDialog.getHeight() - 5);
            siteDialog.setLocation(p);
            siteDialog.loadData();
            siteDialog.setVisible(true);
            
            if (siteDialog.getPrimaryKey() != null) {
                Site site = entityManager.find(Site.class, siteDialog.getPrimaryKey());
                Receiving receiving = receivingList.get(receivingTable.convertRowIndexToModel(receivingTable.getSelectedRow()));
                receiving.setReceivingSite(site);
            } 
        }
    }

    /**
     * Opens the receiving-report format dialog for the selected header.
     */
    private void printButtonActionPerformed(ActionEvent evt) {
        printPreview("Preview");
    }

    /**
     * Shows the chosen receiving report formats for the selected header, then commits the open
     * transaction and refreshes the header from the database.
     */
    private void printPreview(String function) {
        JCheckBox format1Field = new JCheckBox();
        format1Field.setText("Receiving");

        JCheckBox format2Field = new JCheckBox();
        format2Field.setText("Receiving Price Only");

        JCheckBox format3Field = new JCheckBox();
        format3Field.setText("Receiving No Totals");
        
        JOptionPane jop = new JOptionPane(new Object[]{format1Field, format2Field, format3Field}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = jop.createDialog("Receiving Report");
        dialog.setVisible(true);
        
        int x = 1;
        // Only OK, which yields the Integer 0, goes on to print. Cancel and closing the window do
        // nothing.
        if (jop.getValue() != null && jop.getValue().equals(0)) {
            // The scan over view rows stops only at the selected one, so at most one header is
            // printed. It is mapped through convertRowIndexToModel.
            for(int i = 0; i < summaryTable.getRowCount(); i++) {
                if (summaryTable.getSelectedRow() == i) {
                    Receivingsummary receivingsummary = receivingsummaryList.get(summaryTable.convertRowIndexToModel(i));
                    // Only draft (N) and posted (A) headers print. A header set to C by
                    // performDelete is skipped.
                    if (receivingsummary.getStatus() == 'A' || receivingsummary.getStatus() == 'N') {
                        // A failing report stops the remaining formats for this header and shows its
                        // message, and the commit and refresh below still run.
                        try {
                            for(int y = 0; y < x; y++) {
                                if (format1Field.isSelected())
                                    ReportLoader.showReceivingReport(receivingsummary.getReceivingNo(), entityManager);
                                if (format2Field.isSelected())
                                    ReportLoader.showReceivingReportPriceOnly(receivingsummary.getReceivingNo(), entityManager);
                                if (format3Field.isSelected())
                                    ReportLoader.showReceivingReportNoTotalAmount(receivingsummary.getReceivingNo(), entityManager);
                            }
                        } catch (Exception ex) { JOptionPane.showMessageDialog(this, ex.getMessage()); }
                        
                        Receivingsummary rs = entityManager.find(Receivingsummary.class, receivingsummary.getReceivingNo());
                        // Starts a transaction if none is active, then commits, so whatever the
                        // EntityManager is holding gets written. refresh then reloads the header
                        // from the database.
                        if (!entityManager.getTransaction().isActive())
                            entityManager.getTransaction().begin();
                        entityManager.getTransaction().commit();
                        entityManager.refresh(rs);
                    }
                }
            }
        }
    }
    
    /**
     * Deletion is always allowed here. performDelete still requires a selected header and a
     * confirmation.
     */
    @Override
    protected boolean canDelete() {
        return true;
    }

    /**
     * Two rules block a save. The receipt number must be unique per supplier among headers that
     * are not cancelled. And if the linked PO lines are over-received in total, remarks must be
     * given.
     */
    @Override
    protected boolean canSave() {
        Receivingsummary receivingsummary = (Receivingsummary)fetchEntityFromList();
        // :receivingNo IS NULL makes a new header, which has no number yet, compare against every
        // other header, while a saved header excludes itself. The '' <> :invoice term skips the
        // check when the receipt number is empty.
        Query query = entityManager.createQuery("SELECT w FROM Receivingsummary w WHERE w.receiptNo = :invoice AND( :receivingNo IS NULL OR w.receivingNo <> :receivingNo) " + 
                                                "AND '' <> :invoice AND w.supplierCode = :supplier AND w.status <> 'C' ");
        query.setParameter("invoice", receivingsummary.getReceiptNo());
        query.setParameter("receivingNo", receivingsummary.getReceivingNo());
        query.setParameter("supplier", receivingsummary.getSupplierCode());
        List<Receivingsummary> list = query.getResultList();
        
        // For example, receipt 100 from supplier S already on a draft header blocks another header
        // with receipt 100 for S. The same receipt for a different supplier passes.
        if (list.size() > 0) {
            JOptionPane.showMessageDialog(this, "Invoice # " + receivingsummary.getReceiptNo() + " already exist.");
            return false;
        }
        
        double totalPurchase = 0;
        double totalReceived = 0;
        // Each linked purchase line is recomputed, then its ordered and received quantities are
        // summed. A purchase line referenced by two details is counted twice.
        for(Receiving receiving: receivingList) {
            if (receiving.getPurchasingID() != null) {
                receiving.getPurchasingID().recomputeReceivedQuantity();
                totalPurchase += receiving.getPurchasingID().getOrderQuantity();
                totalReceived += receiving.getPurchasingID().getReceivedQuantity();
            }
        }
        // For example, ordered 10 and received 12 gives -2, which requires remarks. Only a null
        // remarks value is rejected.
        if (totalPurchase - totalReceived < 0 && receivingsummary.getRemarks() == null) {
            JOptionPane.showMessageDialog(this, "Received is more than order quantity, please input remarks!"); 
            return false;
        }
        
        return true;
    }

    /**
     * Reloads receivingList from the newly selected header and updates button state before handing
     * over to the base handling.
     */
    @Override @SuppressWarnings("unchecked")
    protected void rowSelectionChanged() {
        // A fresh row sorter drops any sort order left over from the previous header.
        receivingTable.setRowSorter(new TableRowSorter(receivingTable.getModel()));
        // Clearing first leaves the detail table empty when no header is selected.
        receivingList.clear();
        receivingTable.getTableHeader().resizeAndRepaint();
        
        if (summaryTable.getSelectedRow() != -1) {
            receivingList.addAll(((Receivingsummary)fetchEntityFromList()).getReceivingList());

            // leave out details that belong to a memo
            for(int i = 0; i < receivingList.size(); i++) {
                // After a removal, i-- revisits the same index, because later lines shift down.
                // This way consecutive memo lines are all dropped.
                if (receivingList.get(i).getMemoNo() != null) {
                    receivingList.remove(i);
                    i--;
                }
            }
            
            // Selecting the first line also fires the selection listener, so updateUnits loads
            // that line's units.
            if (!receivingList.isEmpty()) {
                receivingTable.setRowSelectionInterval(0, 0);
                receivingTable.scrollRectToVisible(receivingTable.getCellRect(0, 0, true));
            }
            
            updateButtonState();
        }
        super.rowSelectionChanged();
    }
    
    /**
     * Resets Post, Print, Print Labels and Edit to disabled and opens the editable detail columns.
     * In NORMAL state it then locks the columns again and enables buttons according to header
     * status and user rights.
     */
    private void updateButtonState() {
        approveButton.setEnabled(false);
        printButton.setEnabled(false);
        printLabelButton.setEnabled(false);
        
        editButton.setEnabled(false);
        
        enableColumn(receivingTable, "Item Print", true);
        enableColumn(receivingTable, "Received", true);
        enableColumn(receivingTable, "Unit", false);
        enableColumn(receivingTable, "Price", true);
        enableColumn(receivingTable, "Serial", true);
        enableColumn(receivingTable, "Discount", true);
        enableColumn(receivingTable, "Bin #", true);
        
        // Integer division spreads the current total width evenly: 1100 pixels over 11 columns
        // gives 100 each. Each column is capped at 500 and left resizable.
        int columnWidth = (int)Math.floor(receivingTable.getColumnModel().getTotalColumnWidth() / receivingTable.getColumnCount());
        for(int i = 0; i < receivingTable.getColumnCount(); i++) {
            receivingTable.getColumnModel().getColumn(i).setMaxWidth(500);
            receivingTable.getColumnModel().getColumn(i).setWidth(columnWidth);
            receivingTable.getColumnModel().getColumn(i).setResizable(true);
        }
        
        if (summaryTable.getSelectedRow() != -1) {
            Receivingsummary r = (Receivingsummary)fetchEntityFromList();
            enableColumn(receivingTable, "Price", true);
            // Outside NORMAL state (adding or editing) the columns stay editable and the header
            // action buttons stay disabled.
            if (formState == BaseForm.FormState.NORMAL) {
                enableColumn(receivingTable, "Item Print", false);
                enableColumn(receivingTable, "Received", false);
                enableColumn(receivingTable, "Unit", false);
                enableColumn(receivingTable, "Price", false);
                enableColumn(receivingTable, "Serial", false);
                enableColumn(receivingTable, "Discount", false);
                enableColumn(receivingTable, "Bin #", false);
               
                // A right's name is baseTitle plus a suffix, so a title of Receiving needs the
                // right Receiving - Approve. Post is offered only for status N.
                if (r.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Approve")) { approveButton.setEnabled(true); } 
                
                if (LoginInfo.hasRights(baseTitle + " - Print")) { printButton.setEnabled(true); printLabelButton.setEnabled(true); }

                // Edit needs the Edit right for headers not yet approved, and the Edit Approved
                // right for status A.
                if (r.getStatus() != 'A' && LoginInfo.hasRights(baseTitle + " - Edit")) 
                    editButton.setEnabled(true);
                
                if (r.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Edit Approved")) 
                    editButton.setEnabled(true);
            }
        }
    }

    /**
     * Rebuilds the header query from the filter fields and reloads receivingsummaryList in place,
     * then updates button state.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        // The list is emptied before the query runs, so a failing query leaves the table empty.
        receivingsummaryList.clear();
        // The Supplier column is restored first. The check at the end hides it again only when a
        // supplier filter is set.
        showColumn(summaryTable, "Supplier");
        
        HashMap<String,Object> param = new HashMap<String,Object>();
        StringBuilder query = new StringBuilder();
        query.append("   FROM Receivingsummary receivingsummary ");
        // LEFT JOIN FETCH loads each header's details with it and provides the receivingList alias
        // that the item and document conditions test.
        query.append("   LEFT JOIN FETCH receivingsummary.receivingList receivingList ");
        // The always-true 1 = 1 lets every optional condition below start with AND.
        query.append("  WHERE 1 = 1 ");
        
        if (supplierCodeFilter.getEntity() != null) {
            query.append("AND receivingsummary.supplierCode = :supplier ");
            param.put("supplier", supplierCodeFilter.getEntity());
        }
        
        if (siteCodeFilter.getEntity() != null) { 
            query.append("AND receivingsummary.siteCode = :site ");
            param.put("site", siteCodeFilter.getEntity());
        }
        
        if (itemFilter.getEntity() != null) {
            query.append("AND receivingList.itemCode = :item ");
            param.put("item", itemFilter.getEntity());
        }
        
        if (!documentNoFilter.getText().isEmpty()) {
            // The text matches anywhere in the receiving number, receipt number or a detail's
            // batch number: ABC becomes %ABC%.
            query.append("AND (receivingsummary.receivingNo LIKE :filter OR receivingsummary.receiptNo LIKE :filter OR receivingList.batchNo LIKE :filter) ");
            param.put("filter", "%" + documentNoFilter.getText() + "%");
        }
        
        if (fromDateFilter.getDate() != null) {
            query.append("AND receivingsummary.actualReceivedDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        
        if (toDateFilter.getDate() != null) {
            query.append("AND receivingsummary.actualReceivedDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        
        // Receiving shows numbers starting with MRR. Voucher and Expenses both show the Voucher
        // type.
        if (formFunction == FormFunction.Receiving)
            query.append("AND receivingsummary.receivingNo LIKE 'MRR%' ");
        else
            query.append("AND receivingsummary.typeCode.typeCode = 'Voucher' ");

        query.append(" ORDER BY receivingsummary.receivingNo ");
        
        receivingsummaryQuery = entityManager.createQuery(query.toString());
      
        // Only parameters whose condition was appended are bound. Setting a name the JPQL lacks
        // would throw.
        Iterator<String> keys = param.keySet().iterator();
        while(keys.hasNext()) {
            String key = keys.next();
            receivingsummaryQuery.setParameter(key, param.get(key));
        }
        
        receivingsummaryList.addAll(receivingsummaryQuery.getResultList());
        
        // With one supplier chosen, the column would repeat the same value on every row, so it is
        // hidden.
        if (supplierCodeFilter.getEntity() != null)
            hideColumn(summaryTable, "Supplier");
        
        updateButtonState();
    }

    /**
     * Creates the header through the base class, then sets its transaction type: Voucher for the
     * Voucher function, RR for Receiving and for Expenses.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        Receivingsummary receivingsummary = (Receivingsummary)super.performAdd(evt);
        if (formFunction == FormFunction.Voucher)
            receivingsummary.setTypeCode(entityManager.find(Transactiontype.class, "Voucher"));
        else
            receivingsummary.setTypeCode(entityManager.find(Transactiontype.class, "RR"));
        updateButtonState();
        return receivingsummary;
    }

    /**
     * Keeps the selected detail row across the base edit. For an approved header it also restamps
     * the approval date and approver with the current time and user.
     */
    @Override
    protected void performEdit(ActionEvent evt) {
        // The row index is saved before the base edit runs and reselected right after it.
        int row = receivingTable.getSelectedRow();
        super.performEdit(evt);
        selectRow(receivingTable, row);
        Receivingsummary receivingsummary = (Receivingsummary)fetchEntityFromList();
        if (receivingsummary.getStatus() == 'A') {
            receivingsummary.setApprovedDate(new Date());
            // Editing an approved header records the editor as approver, with merge supplying the
            // managed user.
            receivingsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
        }
    }

    /**
     * Soft-deletes the selected header. After confirmation it removes every detail, unlinking any
     * purchase line, sets status C and commits; declining rolls back.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        if (summaryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }
        
        // The base edit step must succeed before anything is touched. The commit or rollback below
        // then close its transaction.
        if (performEdit(entityManager, summaryTable, receivingsummaryList)) {  
            Receivingsummary receivingsummary = (Receivingsummary)fetchEntityFromList();
            
            if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                // delete detail
                for(int i = 0; i < receivingList.size(); i--, i++) {
                    // merge gives the managed instance, so remove and the relation updates act on
                    // entities of this EntityManager.
                    Receiving receiving = entityManager.merge(receivingList.get(i));
                    // Unlinks the detail from its purchase order line so that line's receiving
                    // list and received quantity no longer count it.
                    if (receiving.getPurchasingID() != null) {
                        receiving.getPurchasingID().getReceivingList().remove(receiving);
                        receiving.getPurchasingID().recomputeReceivedQuantity();
                    }
                    receivingList.remove(receiving);
                    entityManager.remove(receiving);
                    receivingsummary.getReceivingList().remove(receiving);
                }
                // The header is updated after every detail has been removed.
                receivingsummary.update();
                // Status C drops the header from the duplicate-receipt check in canSave and from
                // printing.
                receivingsummary.setStatus('C');
                
                // commit changes
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, "Record deleted.");
            } 
            else 
                entityManager.getTransaction().rollback();
        }
        
        updateButtonState();
    }

    /**
     * A new header gets its number when it is first saved. The prefix is F or M, depending on
     * whether an entity.System row with key true exists, followed by the type's series code; the
     * number is generated for the header's site and received date.
     */
    @Override
    protected void customSave() {
        Receivingsummary receivingsummary = (Receivingsummary)fetchEntityFromList();
        if (formState == BaseForm.FormState.ADD) {
            // For example, with a System row present and series code RR, the prefix is MRR, which
            // is the pattern performFilter loads for Receiving.
            receivingsummary.setReceivingNo(generateTransactionSeries((entityManager.find(entity.System.class, true) == null ? "F" : "M") + receivingsummary.getTypeCode().getSeriesCode(), receivingsummary.getSiteCode().getSiteCode(), receivingsummary.getActualReceivedDate()));
        }
    }

    /**
     * Button and column state is recomputed after every state change, so entering add or edit
     * opens the detail columns and returning to NORMAL locks them.
     */
    @Override
    protected void setFormState(BaseForm.FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

    /**
     * Fills the Unit editor with the selected detail's buy unit first, then the item's other units
     * from Itemunit.
     */
    private void updateUnits() {
        // The combo is emptied first so choices never carry over from the previous row. With no
        // selection it stays empty.
        orderUnitCombo.removeAllItems();
        if (receivingTable.getSelectedRow() > -1) { 
            Receiving receiving = receivingList.get(receivingTable.convertRowIndexToModel(receivingTable.getSelectedRow()));
            Query query = entityManager.createQuery("SELECT DISTINCT i.unitOfMeasureCode FROM Itemunit i WHERE i.itemCode = :item ");
            query.setParameter("item", receiving.getItemCode());
            orderUnitCombo.addItem(receiving.getItemCode().getBuyUnit());
            // != compares instances, so the buy unit is skipped only when the query returns the
            // same managed object. One EntityManager gives the same object for the same key.
            for(Unitofmeasure um: (List<Unitofmeasure>)query.getResultList())
                if (um != receiving.getItemCode().getBuyUnit())
                    orderUnitCombo.addItem(um);
        }
    }
}
