package panel;

import converter.MasterStatusConverter;

import entity.Customer;

import javax.persistence.EntityManager;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The fields of one Customer. CustomerMaster binds the selected row to the bound property
 * "entity". The customer code is generated on save, so no field is editable only on add.
 */
public class CustomerPanel extends BasePanel {

    private Customer entity;

    private JTextField customerNameField = new JTextField();
    private JTextField addressField = new JTextField();
    private JComboBox salesManCodeField;
    private JCheckBox vatableField = new JCheckBox("Vatable");
    private JComboBox statusField = new JComboBox(new MasterStatusConverter().getModel());

    public CustomerPanel(EntityManager entityManager) {
        salesManCodeField = comboBox(entityManager, "SELECT s FROM Salesman s");
        bind("customerName", customerNameField, "text", "");
        bind("address", addressField, "text", "");
        bind("salesManCode", salesManCodeField, "selectedItem", null);
        bind("vatable", vatableField, "selected", false);
        bind("status", statusField, "selectedItem", null).setConverter(new MasterStatusConverter());
        layoutRows(new JComponent[][]{
            {new JLabel("Name:"), customerNameField, new JLabel("Salesman:"), salesManCodeField},
            {new JLabel("Address:"), addressField, new JLabel("Status:"), statusField},
            {null, vatableField, null, null}});
        bindingGroup.bind();
    }

    public Customer getEntity() {
        return entity;
    }

    public void setEntity(Customer entity) {
        Customer oldEntity = this.entity;
        this.entity = entity;
        firePropertyChange("entity", oldEntity, entity);
    }

    // Runs before a save: drops the blanks typed before and after the name and the address.
    public void clear() {
        entity.setCustomerName(trim(entity.getCustomerName()));
        entity.setAddress(trim(entity.getAddress()));
    }

    private static String trim(String text) {
        return text == null ? null : text.trim();
    }

    public JComponent[] getBaseEditableOnAdd() {
        return new JComponent[]{};
    }

    public JComponent[] getBaseEditableAlways() {
        return new JComponent[]{customerNameField, addressField, salesManCodeField, vatableField, statusField};
    }
}
