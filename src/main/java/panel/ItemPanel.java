/*
 * Edits one Item through text fields, combo boxes and number fields, each bound by name to an Item
 * property. The constructor fills the combo boxes from JPQL queries on the given EntityManager,
 * adds one binding per property, lays out the rows and only then activates the binding group.
 * Browse Image reads a file into an unsaved Image and a scaled preview, and setEntity throws both
 * away when a different item is set. The two getBaseEditable methods tell the caller which inputs
 * to enable on add and on edit.
 */
package panel;

import converter.ItemTypeConverter;

import entity.Image;
import entity.Item;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.nio.file.Files;

import javax.persistence.EntityManager;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * The fields of one Item. ItemMaster binds the selected row to the bound property "entity". The
 * item code is generated on save, so it is shown only. An image picked with Browse Image is kept
 * for ItemMaster to save with a new item.
 */
public class ItemPanel extends BasePanel {

    /**
     * Side in pixels of the square preview label, and the length that the longer side of a picked
     * image is scaled to.
     */
    private static final int IMAGE_SIZE = 150;

    /**
     * setEntity is the only writer, so every change of the shown item also fires the "entity"
     * property change.
     */
    private Item entity;
    /**
     * Starts null and is set only by a successful read in browseButtonActionPerformed.
     */
    private Image image;

    private JTextField itemCodeField = new JTextField();
    private JTextField supplierItemCodeField = new JTextField();
    private JTextField itemDescField = new JTextField();
    private JTextField itemSpecsField = new JTextField();
    private JComboBox typeField;
    private JComboBox itemGroupCodeField;
    private JComboBox itemSubCodeField;
    private JComboBox brandCodeField;
    private JComboBox siteCodeField;
    private JComboBox buyUnitField;
    private JComboBox useUnitField;
    private JComboBox currencyField;
    private JComboBox currency2Field;
    private JFormattedTextField costField = numberField();
    private JFormattedTextField sellingPrice1Field = numberField();
    private JTextField discountField = new JTextField();
    private JFormattedTextField sellingPrice2Field = numberField();
    private JFormattedTextField sellingPriceField = numberField();
    private JFormattedTextField colorChargeField = numberField();
    private JLabel imageLabel = new JLabel();
    private JButton browseButton = new JButton("Browse Image");

    public ItemPanel(EntityManager entityManager) {
        ItemTypeConverter typeConverter = new ItemTypeConverter();
        // The box holds the display names of the type codes 'G' and 'S', not the chars themselves.
        // The same converter is set on the type binding below, so the box and the stored code are
        // translated both ways.
        typeField = new JComboBox(new DefaultComboBoxModel(new String[]{typeConverter.convertForward('G'), typeConverter.convertForward('S')}));
        // Each list comes from a JPQL query over the whole entity. The unit and currency queries
        // run twice, once for each of their two boxes.
        itemGroupCodeField = comboBox(entityManager, "SELECT g FROM Itemgroup g");
        itemSubCodeField = comboBox(entityManager, "SELECT s FROM Itemsub s");
        brandCodeField = comboBox(entityManager, "SELECT b FROM Brand b");
        siteCodeField = comboBox(entityManager, "SELECT s FROM Site s");
        buyUnitField = comboBox(entityManager, "SELECT u FROM Unitofmeasure u");
        useUnitField = comboBox(entityManager, "SELECT u FROM Unitofmeasure u");
        currencyField = comboBox(entityManager, "SELECT c FROM Currency c");
        currency2Field = comboBox(entityManager, "SELECT c FROM Currency c");
        itemCodeField.setEditable(false);

        bind("itemCode", itemCodeField, "text", "");
        bind("supplierItemCode", supplierItemCodeField, "text", "");
        bind("itemDesc", itemDescField, "text", "");
        bind("itemSpecs", itemSpecsField, "text", "");
        // setConverter applies to this binding alone; without it the box would be handed the
        // stored code rather than one of its two names.
        bind("type", typeField, "selectedItem", null).setConverter(typeConverter);
        bind("itemGroupCode", itemGroupCodeField, "selectedItem", null);
        bind("itemSubCode", itemSubCodeField, "selectedItem", null);
        bind("brandCode", brandCodeField, "selectedItem", null);
        bind("siteCode", siteCodeField, "selectedItem", null);
        bind("buyUnit", buyUnitField, "selectedItem", null);
        bind("useUnit", useUnitField, "selectedItem", null);
        bind("currency", currencyField, "selectedItem", null);
        bind("currency2", currency2Field, "selectedItem", null);
        // Amounts are bound through the formatted fields' "value", so the entity receives a
        // number, while the discount is bound as plain "text" and keeps the string as typed.
        bind("cost", costField, "value", null);
        bind("sellingPrice1", sellingPrice1Field, "value", null);
        bind("discount", discountField, "text", "");
        bind("sellingPrice2", sellingPrice2Field, "value", null);
        bind("sellingPrice", sellingPriceField, "value", null);
        bind("colorCharge", colorChargeField, "value", null);

        imageLabel.setPreferredSize(new Dimension(IMAGE_SIZE, IMAGE_SIZE));
        imageLabel.setHorizontalAlignment(JLabel.CENTER);
        imageLabel.setBorder(BorderFactory.createEtchedBorder());
        browseButton.addActionListener(this::browseButtonActionPerformed);

        // Seven rows of three label and field pairs; the last row holds only the Currency 2 pair,
        // and its other slots are null. The preview and its button are passed apart from the grid.
        layoutRows(new JComponent[][]{
            {new JLabel("Item Code:"), itemCodeField, new JLabel("Group:"), itemGroupCodeField, new JLabel("Cost:"), costField},
            {new JLabel("Supplier Item Code:"), supplierItemCodeField, new JLabel("Brand/ Material:"), itemSubCodeField, new JLabel("Dealer Price:"), sellingPrice1Field},
            {new JLabel("Description:"), itemDescField, new JLabel("Brand:"), brandCodeField, new JLabel("Discount:"), discountField},
            {new JLabel("Specs:"), itemSpecsField, new JLabel("Buy Unit:"), buyUnitField, new JLabel("Wholesale:"), sellingPrice2Field},
            {new JLabel("Type:"), typeField, new JLabel("Use Unit:"), useUnitField, new JLabel("SRP:"), sellingPriceField},
            {new JLabel("Site:"), siteCodeField, new JLabel("Currency 1:"), currencyField, new JLabel("Colour Charge:"), colorChargeField},
            {null, null, new JLabel("Currency 2:"), currency2Field, null, null}},
                imageLabel, browseButton);
        // Called once, after every bind call above, so all the bindings start together.
        bindingGroup.bind();
    }

    public Item getEntity() {
        return entity;
    }

    // A picked image belongs to the item it was picked for, so another item starts without one.
    public void setEntity(Item entity) {
        // The old value is kept so that the reset below and the property change can compare it
        // with the new one and report it.
        Item oldEntity = this.entity;
        this.entity = entity;
        // The comparison is by identity, so setting the same Item again keeps a picked image,
        // while any other Item, or null, clears it.
        if (entity != oldEntity) {
            image = null;
            imageLabel.setIcon(null);
        }
        // Fired after the image is cleared, so listeners of "entity" never see the new item
        // alongside the old picture.
        firePropertyChange("entity", oldEntity, entity);
    }

    // The picked image, not yet saved, or null when none was picked.
    public Image getImage() {
        return image;
    }

    /**
     * Returns the group combo box itself rather than its selected value.
     */
    public JComponent getItemGroupCodeField() {
        return itemGroupCodeField;
    }

    private void browseButtonActionPerformed(ActionEvent evt) {
        JFileChooser chooser = new JFileChooser();
        // Any result other than APPROVE_OPTION, such as a cancel, leaves the image and the preview
        // as they were.
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            try {
                // The read comes first, so a failed read throws before image is replaced and the
                // earlier pick stays.
                byte[] bytes = Files.readAllBytes(chooser.getSelectedFile().toPath());
                image = new Image();
                image.setImage(bytes);
                // Scaled to fit the label, keeping its proportions.
                java.awt.Image picture = new ImageIcon(bytes).getImage();
                // A 600 by 300 picture is wide, so its width is set and it scales to 150 by 75. A
                // 200 by 400 picture, or a square, is not wide, so its height is set, giving 75 by
                // 150 or 150 by 150. The -1 lets getScaledInstance derive the other side.
                boolean wide = picture.getWidth(null) > picture.getHeight(null);
                imageLabel.setIcon(new ImageIcon(picture.getScaledInstance(wide ? IMAGE_SIZE : -1, wide ? -1 : IMAGE_SIZE, java.awt.Image.SCALE_SMOOTH)));
            } catch (IOException ex) {
                // Shows the IOException's message as it is; image stays unchanged.
                JOptionPane.showMessageDialog(this, ex.getMessage());
            }
        }
    }

    // The code is generated on save, so no field is editable only on add.
    public JComponent[] getBaseEditableOnAdd() {
        return new JComponent[]{};
    }

    /**
     * Lists every input except the read-only item code, plus the Browse button, so an image can be
     * picked on edit as well as on add.
     */
    public JComponent[] getBaseEditableAlways() {
        return new JComponent[]{supplierItemCodeField, itemDescField, itemSpecsField, typeField, itemGroupCodeField, itemSubCodeField, brandCodeField, siteCodeField, buyUnitField, useUnitField, currencyField, currency2Field,
            costField, sellingPrice1Field, discountField, sellingPrice2Field, sellingPriceField, colorChargeField, browseButton};
    }
}
