/*
 * Maintains the item catalogue: a filterable table of items with an editor panel bound to the
 * selected row, plus hooks into the base master form's add, edit, save and delete cycle. A search
 * runs a native SQL query for matching item codes and loads each matching entity into the
 * observable list that feeds the table. Edits record the original price, colour charge and
 * description so that saving can reject duplicate descriptions and can open a price-update panel.
 * Adding an item generates its code from its group's series and creates one item-site row for each
 * site. Extra actions rename an item code, show a stock card, and print labels, a price list or an
 * item list through the report loader.
 */
package form.master;

import common.LoginInfo;
import common.ReportLoader;

import converter.MasterStatusConverter;

import editor.IntegerEditor;

import entity.Image;
import entity.Item;
import entity.Itemitem;
import entity.Itemprice;
import entity.Itemsite;
import entity.Itemsupplier;
import entity.Itemunit;
import entity.Site;
import entity.Unitofmeasure;

import form.BaseForm;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Objects;

import javax.persistence.Query;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

import lookup.BaseDialog;
import lookup.ItemDialog;
import lookup.StockCardDialog;

import net.sf.jasperreports.engine.JRException;

import panel.UpdatePricePanel;

import renderer.AmountRenderer;

/**
 * Supplies the item-specific hooks (canSave, beforeSave, customSave, afterSave, performAdd,
 * performEdit, performFilter, performDelete, customDelete) that the inherited master-form workflow
 * calls.
 */
public class ItemMaster extends BaseMaster {

    /**
     * New item code set by a successful code change and consumed by afterSave; null means no row
     * needs swapping. performEdit clears it so a stale code is not carried into a later save.
     */
    private String replace;
    /**
     * Selling price captured when editing starts; beforeSave compares it with the current value to
     * decide whether price updates must be offered.
     */
    private Double oldPrice;
    /**
     * Colour charge captured alongside oldPrice and compared in beforeSave in the same way.
     */
    private Double oldColorCharge;
    /**
     * Description captured at edit time, or reset to "" on add; canSave skips the duplicate check
     * when the description still equals it.
     */
    private String oldDesc = "";

    public ItemMaster() {
        initComponents();

        // Registers the widgets, list, entity class and entity manager with the base form so its
        // inherited add/edit/save/cancel/delete handling drives them; this must follow
        // initComponents, which creates them.
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(itemTable);
        setBaseList(itemList);
        setBaseClass(Item.class);
        setBaseEntityManager(entityManager);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);
        // Splits the panel's fields into those editable only on add and those editable on both add
        // and edit; the item group field and the change-code button join the second group.
        addBaseEditableOnAdd(itemPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(itemPanel.getBaseEditableAlways());
        addBaseEditableAlways(itemPanel.getItemGroupCodeField());
        addBaseEditableAlways(changeItemCodeButton);

        // Both buttons start hidden, and nothing in this class shows them again.
        changeItemCodeButton.setVisible(false);
        viewStockCardButton.setVisible(false);

    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The condition 0 = 1 matches no rows, so the table opens empty and is filled only by
        // performFilter.
        itemQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT i FROM Item i WHERE i.status = 'A' AND 0 = 1 ORDER BY i.itemCode, i.itemGroupCode.itemGroupDesc, i.itemDesc, i.itemSpecs");
        // Wrapping the results in an observable list lets the table binding see the clear/add/set
        // calls made later in performFilter and afterSave.
        itemList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(itemQuery.getResultList());
        addButton = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        itemTable = new javax.swing.JTable();
        saveButton = new javax.swing.JButton();
        editButton = new javax.swing.JButton();
        deleteButton = new javax.swing.JButton();
        filterField = new javax.swing.JTextField();
        cancelButton = new javax.swing.JButton();
        // The panel receives the same entity manager, so entities it edits are managed by the same
        // persistence context this form saves through.
        itemPanel = new panel.ItemPanel(entityManager);
        viewStockCardButton = new javax.swing.JButton();
        changeItemCodeButton = new javax.swing.JButton();
        statusFilter = new javax.swing.JComboBox<>();
        filterButton = new javax.swing.JButton();
        printLabelsButton = new javax.swing.JButton();
        priceListButton = new javax.swing.JButton();
        printItemListButton = new javax.swing.JButton();

        setPreferredSize(new java.awt.Dimension(1368, 651));

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        itemTable.setAutoCreateRowSorter(true);
        itemTable.setName("itemTable"); // NOI18N

        // READ strategy: table cells show entity values, but only the Print column below is
        // editable, because it is the one column not marked setEditable(false).
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, itemList, itemTable, "itemTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode}"));
        columnBinding.setColumnName("Item Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${supplierItemCode}"));
        columnBinding.setColumnName("Supplier Item Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemGroupCode.itemGroupCode}"));
        columnBinding.setColumnName("Group");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemSubCode.itemSubCode}"));
        columnBinding.setColumnName("Brand/ Material");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemSpecs}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${cost}"));
        columnBinding.setColumnName("Cost");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${sellingPrice1}"));
        columnBinding.setColumnName("Dealer Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${discount}"));
        columnBinding.setColumnName("Discount");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${sellingPrice2}"));
        columnBinding.setColumnName("Wholesale");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${sellingPrice}"));
        columnBinding.setColumnName("SRP");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        // Print count column; users type how many labels each item needs, and printPreview expands
        // every non-null count into that many label rows.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${printCount}"));
        columnBinding.setColumnName("Print");
        columnBinding.setColumnClass(Integer.class);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(itemTable);
        // Indexes follow the column bindings above: 3 is Brand/Material, 5, 6, 8 and 9 are Cost,
        // Dealer Price, Wholesale and SRP, and 10 is Print, which gets an integer editor.
        if (itemTable.getColumnModel().getColumnCount() > 0) {
            itemTable.getColumnModel().getColumn(3).setPreferredWidth(200);
            itemTable.getColumnModel().getColumn(5).setCellRenderer(new AmountRenderer());
            itemTable.getColumnModel().getColumn(6).setCellRenderer(new AmountRenderer());
            itemTable.getColumnModel().getColumn(8).setCellRenderer(new AmountRenderer());
            itemTable.getColumnModel().getColumn(9).setCellRenderer(new AmountRenderer());
            itemTable.getColumnModel().getColumn(10).setCellEditor(new IntegerEditor("#"));
        }

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        filterField.setName("filterField"); // NOI18N
        filterField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                filterFieldKeyReleased(evt);
            }
        });

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        itemPanel.setName("itemPanel"); // NOI18N

        // Two-way binding from the table's selected element to the panel's entity, so selecting a
        // row loads that item into the editor; a null selection passes null to the panel.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, itemTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement}"), itemPanel, org.jdesktop.beansbinding.BeanProperty.create("entity"), "itemPanelEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        viewStockCardButton.setMnemonic('V');
        viewStockCardButton.setText("View Stock Card");
        viewStockCardButton.setName("viewStockCardButton"); // NOI18N
        viewStockCardButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewStockCardButtonActionPerformed(evt);
            }
        });

        changeItemCodeButton.setMnemonic('V');
        changeItemCodeButton.setText("Change Item Code");
        changeItemCodeButton.setName("changeItemCodeButton"); // NOI18N
        changeItemCodeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                changeItemCodeButtonActionPerformed(evt);
            }
        });

        // The status combo's entries come from the converter; performFilter maps the chosen entry
        // back to a status character.
        statusFilter.setModel(new MasterStatusConverter().getModel());
        statusFilter.setName("statusFilter"); // NOI18N

        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton"); // NOI18N
        filterButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                filterButtonActionPerformed(evt);
            }
        });

        printLabelsButton.setMnemonic('2');
        printLabelsButton.setText("Print Labels");
        printLabelsButton.setName("printLabelsButton"); // NOI18N
        printLabelsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printLabelsButtonActionPerformed(evt);
            }
        });

        priceListButton.setMnemonic('2');
        priceListButton.setText("Price List");
        priceListButton.setName("priceListButton"); // NOI18N
        priceListButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                priceListButtonActionPerformed(evt);
            }
        });

        printItemListButton.setMnemonic('A');
        printItemListButton.setText("Print Item List");
        printItemListButton.setName("printItemListButton"); // NOI18N
        printItemListButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printItemListButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(itemPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 1350, Short.MAX_VALUE))
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(viewStockCardButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(changeItemCodeButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printLabelsButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(priceListButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printItemListButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(addButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton))
                    .addComponent(jScrollPane1)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(statusFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 147, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(filterField)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(filterButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(filterField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(statusFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 186, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(itemPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(changeItemCodeButton)
                        .addComponent(printLabelsButton)
                        .addComponent(priceListButton)
                        .addComponent(printItemListButton))
                    .addComponent(viewStockCardButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton)
                    .addComponent(editButton)
                    .addComponent(saveButton)
                    .addComponent(addButton))
                .addContainerGap())
        );

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {changeItemCodeButton, viewStockCardButton});

        // Activates every binding added above; until then the table and panel are not linked to
        // the list or the selection.
        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Opens the stock card for the selected item; nothing happens if that item has no code yet, as
     * with an unsaved new record.
     */
    private void viewStockCardButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_viewStockCardButtonActionPerformed
        Item item = (Item) fetchEntityFromList();
        if (item.getItemCode() != null) {
            String itemCode = item.getItemCode();
            StockCardDialog dialog = new StockCardDialog(null, null, itemCode, null, entityManager);
            Point p = viewStockCardButton.getLocationOnScreen();
            // Places the dialog just above the button: the dialog's height plus 5 pixels up from
            // the button's screen position.
            p.move(p.x, p.y - dialog.getHeight() - 5);
            dialog.setLocation(p);
            dialog.loadData();
            dialog.setVisible(true);
        }
    }//GEN-LAST:event_viewStockCardButtonActionPerformed

    /**
     * Renames the selected item's primary key after prompting for a new code. Cancelling the
     * prompt returns null and does nothing; a code that already exists only produces a message.
     */
    private void changeItemCodeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_changeItemCodeButtonActionPerformed
        String newItemCode = JOptionPane.showInputDialog("Enter Item Code");
        // The uniqueness check is a lookup by primary key, so only an exact match on an existing
        // code counts.
        if (newItemCode != null && entityManager.find(Item.class, newItemCode) == null) {
            Item p = (Item) fetchEntityFromList();
            String old = p.getItemCode();
            // A JPQL bulk update changes the key in the database directly; under JPA rules it does
            // not update entities already loaded, so the in-memory item still carries the old
            // code.
            Query query = entityManager.createQuery("UPDATE Item i SET i.itemCode = :newItemCode WHERE i.itemCode = :old");
            query.setParameter("newItemCode", newItemCode);
            query.setParameter("old", old);
            query.executeUpdate();
            // Remembered so afterSave can swap the table row for the entity reloaded under its new
            // key.
            replace = newItemCode;
        } else if (newItemCode != null) {
            JOptionPane.showMessageDialog(this, "That OR # already exists.");
        }
    }//GEN-LAST:event_changeItemCodeButtonActionPerformed

    /**
     * Filters only when Enter is released; other keys just edit the text.
     */
    private void filterFieldKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_filterFieldKeyReleased
        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
            performFilter(null);
        }
    }//GEN-LAST:event_filterFieldKeyReleased

    /**
     * Opens the label-format chooser and prints labels for the current list.
     */
    private void printLabelsButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_printLabelsButtonActionPerformed
        printPreview("Preview");
    }//GEN-LAST:event_printLabelsButtonActionPerformed

    /**
     * Builds one label row per requested print copy across the whole list, asks which label
     * layouts to print, runs each chosen report on the same model, then clears every print count.
     * The function argument is not used.
     */
    private void printPreview(String function) {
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

        javax.swing.table.DefaultTableModel model = new javax.swing.table.DefaultTableModel();
        model.addColumn("Item Code");
        model.addColumn("Description");
        model.addColumn("Price");
        model.addColumn("Price1");
        model.addColumn("Price2");
        model.addColumn("Unit");

        // Items with a null print count are skipped; a count of 3 adds three identical rows, and a
        // count of 0 adds none.
        for (Item item : itemList) {
            if (item.getPrintCount() != null) {
                for (int i = 0; i < item.getPrintCount(); i++) {
                    // For site "02" the Price2 text is the dealer price, then "GR", then the item
                    // code from its third character: price 1234.5 with code "AB0001" gives
                    // "1,234.5GR0001". Codes shorter than two characters would make substring
                    // throw.
                    if (item.getSiteCode().getSiteCode().equals("02")) {
                        model.addRow(new Object[]{
                            item.getItemCode(),
                            item.getItemSpecs(),
                            item.getSellingPrice(),
                            item.getSellingPrice1(),
                            new DecimalFormat("#,##0.##").format(item.getSellingPrice1()) + "GR" + item.getItemCode().substring(2),
                            item.getUseUnit().getUnitOfMeasureCode(),});
                    } else {
                        // Other sites get code then price: "AB0001 - 1,234.5" for the same values.
                        model.addRow(new Object[]{
                            item.getItemCode(),
                            item.getItemSpecs(),
                            item.getSellingPrice(),
                            item.getSellingPrice1(),
                            item.getItemCode() + " - " + new DecimalFormat("#,##0.##").format(item.getSellingPrice1()),
                            item.getUseUnit().getUnitOfMeasureCode(),});
                    }
                }
            }
        }

        // Any combination of the six checkboxes can be ticked; each ticked one runs its own report
        // on the same model.
        JOptionPane jop = new JOptionPane(
                new Object[]{
                    format1Field,
                    format4Field,
                    format2Field,
                    format5Field,
                    format3Field,
                    format6Field,},
                JOptionPane.INFORMATION_MESSAGE,
                JOptionPane.OK_CANCEL_OPTION
        );

        javax.swing.JDialog dialog = jop.createDialog("Print Label");

        dialog.setVisible(true);

        // The pane's value is the pressed option, OK being 0; Cancel or closing the dialog gives
        // another value or null, so nothing prints and the print counts are kept.
        Object obj = jop.getValue();
        int x = 1;
        if (obj != null && obj.equals(0)) {
            // The labels come from every item's print count, so they run once whatever row is
            // selected, or none.
            for (int i = 0; i < itemTable.getRowCount(); i++) {
                if (i == 0) {
                    try {
                        // With x fixed at 1 this body runs once; reports load in checkbox order
                        // before the counts are reset.
                        for (int y = 0; y < x; y++) {

                            if (format1Field.isSelected()) {
                                ReportLoader.loadReport("NewLabel", model);
                            }
                            if (format4Field.isSelected()) {
                                ReportLoader.loadReport("NewLabelNoSRP", model);
                            }
                            if (format2Field.isSelected()) {
                                ReportLoader.loadReport("NewLabel2", model);
                            }
                            if (format5Field.isSelected()) {
                                ReportLoader.loadReport("NewLabel2NoSRP", model);
                            }
                            if (format3Field.isSelected()) {
                                ReportLoader.loadReport("NewLabel3", model);
                            }
                            if (format6Field.isSelected()) {
                                ReportLoader.loadReport("NewLabel3NoSRP", model);
                            }

                            // Print counts are cleared only after every chosen report has loaded,
                            // even if no format was ticked; if a report throws, the catch below
                            // skips this reset and the counts stay.
                            for (Item item : itemList) {
                                item.setPrintCount(null);
                            }
                        }
                    } catch (Exception e) {
                        // Report failures are reported to the user as the exception message, not
                        // rethrown.
                        JOptionPane.showMessageDialog(this, e.getMessage());
                    }

                }
            }
        }
    }

    /**
     * Passes the table's model, so the report gets the list as last filtered, in model order
     * rather than the sorted view order.
     */
    private void priceListButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_priceListButtonActionPerformed
        try {
            ReportLoader.loadReport("PriceListReport", itemTable.getModel());
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }//GEN-LAST:event_priceListButtonActionPerformed

    /**
     * Same search as pressing Enter in the filter field.
     */
    private void filterButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_filterButtonActionPerformed
        performFilter(null);
    }//GEN-LAST:event_filterButtonActionPerformed

    /**
     * The item list report takes the entity manager and gathers its own data.
     */
    private void printItemListButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_printItemListButtonActionPerformed
        ReportLoader.showItemListReport(entityManager);
    }//GEN-LAST:event_printItemListButtonActionPerformed

    /**
     * Deletion is never blocked here; performDelete still asks for confirmation.
     */
    @Override
    protected boolean canDelete() {
        return true;
    }

    /**
     * Rejects a save when another item already has the same description. The check runs only when
     * the description is non-null and differs from oldDesc, so saving an edit with its description
     * unchanged does not match against itself.
     */
    @Override
    protected boolean canSave() {

        Item item = (Item) fetchEntityFromList();
        if (item.getItemSpecs() != null && !item.getItemSpecs().equals(oldDesc)) {
            // Matches on exact description across all items, with no status or site condition, so
            // an inactive item or one at another site also blocks the save.
            Query query = entityManager.createQuery("SELECT i FROM Item i WHERE i.itemSpecs =:itemSpecs ");
            query.setParameter("itemSpecs", item.getItemSpecs());
            List<Item> itemList = query.getResultList();
            if (itemList.size() > 0) {
                JOptionPane.showMessageDialog(null, "Item Description already exist!");
                return false;
            }
        }

        return true;
    }

    /**
     * While editing, opens a price-update panel if the selling price or colour charge changed
     * since performEdit recorded them; Objects.equals treats two nulls as equal and null against a
     * value as a change.
     */
    @Override
    protected void beforeSave() {
        Item item = (Item) fetchEntityFromList();
        if (formState == BaseForm.FormState.EDIT && (!Objects.equals(item.getSellingPrice(), oldPrice) || !Objects.equals(item.getColorCharge(), oldColorCharge))) {
            BaseDialog dialog = new BaseDialog(null, true);
            // The two booleans tell the panel which of the two values changed, e.g. price changed
            // from 100.0 to 120.0 with the colour charge unchanged gives true, false.
            UpdatePricePanel panel = new UpdatePricePanel(item, !Objects.equals(item.getSellingPrice(), oldPrice), !Objects.equals(item.getColorCharge(), oldColorCharge), null, entityManager, dialog);
            dialog.setLocationRelativeTo(null);
            dialog.setTitle("Customer Bank Account");
            dialog.add(panel);
            dialog.pack();
            dialog.setVisible(true);
        }
    }

    /**
     * Runs only for new items: assigns the generated code, attaches any chosen image, and creates
     * item-site rows. Nothing is done here in edit state.
     */
    @Override
    protected void customSave() {
        if (formState == BaseForm.FormState.ADD) {
            Item i = (Item) fetchEntityFromList();
            // Requires the item group and its series to be set, since the code comes from that
            // series; a missing group would throw here.
            i.setItemCode(generateSeries(i.getItemGroupCode().getSeriesCode().getSeriesCode()));
            Image image = itemPanel.getImage();
            if (image != null) {
                // The image is merged into the persistence context and the managed copy is tagged
                // with the new item code, so the code must already be assigned above.
                entityManager.merge(image).setItemCode(i.getItemCode());
            }

            // One Itemsite row is persisted for each Site present, so the new item exists at every
            // site at once.
            List<Site> siteList = entityManager.createQuery("SELECT s FROM Site s").getResultList();
            for (Site site : siteList) {
                Itemsite itemsite = new Itemsite();
                itemsite.setItemCode(i);
                itemsite.setSiteCode(site);
                entityManager.persist(itemsite);
            }
        }
    }

    /**
     * Extends the base add by resetting oldDesc so canSave checks any non-empty description, and
     * by defaulting the buy unit.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        Item item = (Item) super.performAdd(evt);
        oldDesc = "";
        // Looks up the unit with key "PCS"; if no such unit exists, find returns null and the buy
        // unit stays unset.
        item.setBuyUnit(entityManager.find(Unitofmeasure.class, "PCS"));
        return item;
    }

    /**
     * Confirms and then marks the selected item inactive inside its own transaction.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        Item item = (Item) fetchEntityFromList();

        // A null selection only shows a message; the confirmation runs only when canDelete allows
        // it.
        if (item == null) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
        } else if (canDelete()) {
            int o = JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if (o == JOptionPane.YES_OPTION) {
                // items are deactivated rather than removed
                entityManager.getTransaction().begin();
                item.setStatus('I');
                entityManager.getTransaction().commit();
            }
        }
    }

    /**
     * Reloads the list with items at the logged-in user's site whose group, code, description,
     * specs, sub code or supplier code contain the first word typed, limited to the status chosen
     * in the combo.
     */
    @Override
    protected void performFilter(ActionEvent evt) {

        // Only text before the first space is used: "red shirt" gives "%red%". Empty text, or text
        // starting with a space, gives "%%", which matches any non-null value.
        String filter = "%" + filterField.getText().split(" ")[0] + "%";
        StringBuilder sb = new StringBuilder();

        sb.append(" Select itemCode from item ");
        sb.append(" WHERE (item.itemgroupcode LIKE ?1 ");
        sb.append(" OR item.itemCode LIKE ?2 ");
        sb.append(" OR item.itemSpecs LIKE ?3 ");
        sb.append(" OR item.itemDesc LIKE ?4 ");
        sb.append(" OR item.itemSubCode LIKE ?5 ");
        sb.append(" OR item.supplierItemCode LIKE ?6) ");
        // Only the status converted to 'I' selects inactive items; every other combo choice
        // searches active items.
        if (new MasterStatusConverter().convertReverse(statusFilter.getSelectedItem().toString()).equals('I')) {
            sb.append(" AND item.status = 'I' ");
        } else {
            sb.append(" AND item.status = 'A' ");
        }
        // Limits results to the logged-in user's site, so items held only at other sites never
        // appear.
        sb.append(" AND item.SiteCode = ?7 ");
        sb.append(" order by item.itemSpecs ");

        // Native SQL that returns item codes, not entities; the same pattern is bound to all six
        // LIKE parameters.
        Query query = entityManager.createNativeQuery(sb.toString());
        for (int p = 1; p <= 6; p++) {
            query.setParameter(p, filter);
        }
        query.setParameter(7, LoginInfo.getUser().getSiteCode().getSiteCode());
        List<String> itemCodeList = query.getResultList();
        // Clearing and refilling the observable list updates the bound table; each code is loaded
        // through find, so already-managed entities are reused.
        itemList.clear();
        if (!itemCodeList.isEmpty()) {
            for (int k = 0, z = itemCodeList.size(); k < z; k++) {
                Item i = entityManager.find(Item.class, itemCodeList.get(k));
                itemList.add(i);
            }
        }

        // Hands over to the base filter step after the list has been rebuilt.
        super.filt(evt);
    }

    /**
     * After a save that followed a code change, reloads the item by its new key and puts it in
     * place of the selected row, then clears replace.
     */
    @Override
    protected void afterSave() {
        if (replace != null) {
            // The selected view row is converted to a model index because the table has a row
            // sorter; this needs a row to be selected.
            itemList.set(itemTable.convertRowIndexToModel(itemTable.getSelectedRow()), entityManager.find(Item.class, replace));
            replace = null;
            refreshRow();
        }
    }

    /**
     * Starts editing through the base class, then captures the values that beforeSave and canSave
     * compare against.
     */
    @Override
    protected void performEdit(ActionEvent evt) {
        super.performEdit(evt);
        Item item = (Item) fetchEntityFromList();
        oldPrice = item.getSellingPrice();
        oldColorCharge = item.getColorCharge();
        oldDesc = item.getItemSpecs();
        // Clears any code change left from an earlier edit so afterSave does not swap rows for it.
        replace = null;
    }

    /**
     * Before an item with linked records is removed, offers to move those records to another item.
     * If none of the four linked lists has entries, nothing is done.
     */
    @Override
    protected void customDelete() {
        Item item = (Item) fetchEntityFromList();
        if (item.getItemitemList().size() > 0 || item.getItempriceList().size() > 0 || item.getItemsupplierList().size() > 0 || item.getItemunitList().size() > 0) {
            // The lookup dialog excludes the item being deleted, so its links cannot be moved onto
            // itself.
            ItemDialog dialog = new ItemDialog(null, " AND main.ItemCode <> '" + item.getItemCode() + "' ", entityManager);
            dialog.loadData();
            dialog.setLocationRelativeTo(null);
            dialog.setVisible(true);
            // Choosing no item in the dialog leaves all linked records as they are.
            if (dialog.getPrimaryKey() != null) {
                Item newItem = entityManager.find(Item.class, dialog.getPrimaryKey());
                for (int i = 0, z = item.getItemitemList().size(); i < z; i++) {
                    // Each linked record is merged and its item reference pointed at the chosen
                    // item; the sizes are read before each loop starts.
                    Itemitem itemitem = entityManager.merge(item.getItemitemList().get(i));
                    itemitem.setItem1(newItem);
                }
                for (int i = 0, z = item.getItempriceList().size(); i < z; i++) {
                    Itemprice itemprice = entityManager.merge(item.getItempriceList().get(i));
                    itemprice.setItemCode(newItem);
                }
                for (int i = 0, z = item.getItemsupplierList().size(); i < z; i++) {
                    Itemsupplier itemsupplier = entityManager.merge(item.getItemsupplierList().get(i));
                    itemsupplier.setItemCode(newItem);
                }
                for (int i = 0, z = item.getItemunitList().size(); i < z; i++) {
                    Itemunit itemunit = entityManager.merge(item.getItemunitList().get(i));
                    itemunit.setItemCode(newItem);
                }
            }
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addButton;
    private javax.swing.JButton printItemListButton;
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton changeItemCodeButton;
    private javax.swing.JButton deleteButton;
    private javax.swing.JButton editButton;
    private javax.persistence.EntityManager entityManager;
    private javax.swing.JButton filterButton;
    private javax.swing.JTextField filterField;
    private java.util.List<entity.Item> itemList;
    private panel.ItemPanel itemPanel;
    private javax.persistence.Query itemQuery;
    private javax.swing.JTable itemTable;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton printLabelsButton;
    private javax.swing.JButton priceListButton;
    private javax.swing.JButton saveButton;
    /**
     * Raw combo type; its model is set from the status converter in initComponents.
     */
    private javax.swing.JComboBox statusFilter;
    private javax.swing.JButton viewStockCardButton;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
