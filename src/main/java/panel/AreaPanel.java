/*
 * Edits one Area through text fields bound READ_WRITE to ${entity.x}. Each setEntity fires
 * "entity", so the bindings reload the fields from the new area and write typed text back into it.
 * A missing area or value shows as an empty string. The group is bound once, after every binding
 * has been added.
 */
package panel;

import entity.Area;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The fields of one Area. AreaMaster binds the selected row to the bound property "entity".
 */
public class AreaPanel extends BasePanel {

    private Area entity;

    private JTextField codeField = new JTextField();
    private JTextField nameField = new JTextField();
    private JTextField addressField = new JTextField();
    private JTextField telephoneField = new JTextField();
    private JTextField tinField = new JTextField();

    public AreaPanel() {
        bind("areaCode", codeField, "text", "");
        bind("areaName", nameField, "text", "");
        bind("address", addressField, "text", "");
        bind("telephone", telephoneField, "text", "");
        bind("tin", tinField, "text", "");
        // The two nulls in the last row leave its right-hand label and field cells empty.
        layoutRows(new JComponent[][]{
            {new JLabel("Code:"), codeField, new JLabel("Telephone:"), telephoneField},
            {new JLabel("Name:"), nameField, new JLabel("TIN:"), tinField},
            {new JLabel("Address:"), addressField, null, null}});
        bindingGroup.bind();
    }

    public Area getEntity() {
        return entity;
    }

    public void setEntity(Area entity) {
        Area oldEntity = this.entity;
        this.entity = entity;
        firePropertyChange("entity", oldEntity, entity);
    }

    // The user types the code of a new area only.
    public JComponent[] getBaseEditableOnAdd() {
        // The code field appears here and not among the always-editable fields, unlike the other
        // four.
        return new JComponent[]{codeField};
    }

    public JComponent[] getBaseEditableAlways() {
        return new JComponent[]{nameField, addressField, telephoneField, tinField};
    }
}
