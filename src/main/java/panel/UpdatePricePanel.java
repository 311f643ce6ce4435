/*
 * Shows an item's new selling price, colour charge and effectivity date as read-only labels, with
 * Save and Cancel buttons that close the BaseDialog it is given. The constructor shows only the
 * values that changed, plus the date. Save turns the item's current values into an Itemprice,
 * links it to the item and persists it through the EntityManager passed in.
 */
package panel;

import entity.Item;
import entity.Itemprice;

import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.persistence.EntityManager;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import lookup.BaseDialog;

/**
 * Shown in a modal dialog when an edit changed an item's selling price or colour charge. Save
 * records the new price as an Itemprice row in the transaction the form has open, so the form's
 * save commits it; Cancel records nothing. Either closes the dialog.
 */
public class UpdatePricePanel extends JPanel {

    /**
     * The item whose already edited values are shown and copied into the new price row.
     */
    private final Item item;
    private final Date effectivityDate;
    private final EntityManager entityManager;
    private final BaseDialog dialog;

    // Only the values that changed are shown. A null date means today.
    public UpdatePricePanel(Item item, boolean priceChanged, boolean colorChargeChanged, Date effectivityDate, EntityManager entityManager, BaseDialog dialog) {
        this.item = item;
        // Resolved once here, so the shown date and the saved row hold the same moment even when
        // Save comes after midnight.
        this.effectivityDate = effectivityDate == null ? new Date() : effectivityDate;
        this.entityManager = entityManager;
        this.dialog = dialog;

        // Two decimals with thousands separators, so 1234.5 shows as 1,234.50.
        DecimalFormat format = new DecimalFormat("#,##0.00");
        JLabel priceLabel = new JLabel("Selling Price:");
        // A null price shows as an empty label instead of being passed to format.
        JLabel priceField = new JLabel(item.getSellingPrice() == null ? "" : format.format(item.getSellingPrice()));
        JLabel colorChargeLabel = new JLabel("Colour Charge:");
        JLabel colorChargeField = new JLabel(item.getColorCharge() == null ? "" : format.format(item.getColorCharge()));
        JLabel dateLabel = new JLabel("Effectivity Date:");
        JLabel dateField = new JLabel(new SimpleDateFormat("MM/dd/yyyy").format(this.effectivityDate));
        JButton saveButton = new JButton("Save");
        JButton cancelButton = new JButton("Cancel");
        saveButton.setMnemonic('S');
        cancelButton.setMnemonic('C');
        saveButton.addActionListener(this::saveButtonActionPerformed);
        // Cancel only closes the dialog; nothing is added to the item or to the EntityManager.
        cancelButton.addActionListener(evt -> dialog.dispose());
        priceLabel.setVisible(priceChanged);
        priceField.setVisible(priceChanged);
        colorChargeLabel.setVisible(colorChargeChanged);
        colorChargeField.setVisible(colorChargeChanged);

        // A hidden label takes no room, so the rows of unchanged values close up.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        // The labels form one column and the values a second, and the button row sits under them,
        // right aligned by the TRAILING parallel group.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup()
                                .addComponent(priceLabel)
                                .addComponent(colorChargeLabel)
                                .addComponent(dateLabel))
                        .addGroup(layout.createParallelGroup()
                                .addComponent(priceField)
                                .addComponent(colorChargeField)
                                .addComponent(dateField)))
                .addGroup(layout.createSequentialGroup()
                        .addComponent(saveButton)
                        .addComponent(cancelButton)));
        // Four rows from top to bottom, each aligned on the text baseline.
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(priceLabel)
                        .addComponent(priceField))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(colorChargeLabel)
                        .addComponent(colorChargeField))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(dateLabel)
                        .addComponent(dateField))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(saveButton)
                        .addComponent(cancelButton)));
    }

    private void saveButtonActionPerformed(ActionEvent evt) {
        // Copies both price and colour charge from the item as they are now, so both are saved
        // even if only one of them changed.
        Itemprice itemprice = new Itemprice();
        itemprice.setItemCode(item);
        itemprice.setSellingPrice(item.getSellingPrice());
        itemprice.setColorCharge(item.getColorCharge());
        itemprice.setEffectivityDate(effectivityDate);
        // The row is also added to the item's own list, so the item in memory lists the new price
        // without a reload. persist only schedules the insert and does not commit it.
        item.getItempriceList().add(itemprice);
        entityManager.persist(itemprice);
        // The dialog is disposed last, after the row is queued.
        dialog.dispose();
    }
}
