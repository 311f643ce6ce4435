/*
 * Lets a form pick an entity through a lookup dialog and hold it as the bound property "entity".
 * The button runs lookup, which builds the dialog for the set LookupType, loads its rows and shows
 * it modally. It then loads the picked key's entity through one entity manager shared by every
 * BaseLookup and passes it to setEntity, which updates the field and notifies listeners.
 * setLookupType must be called before the button is pressed, and setFilter before that if a filter
 * is wanted.
 */
package lookup;

import java.awt.BorderLayout;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Shows an entity in a read-only field; its button opens the lookup of its type and takes the
 * picked row's entity as the bound property "entity".
 */
public class BaseLookup extends JPanel {

    public enum LookupType { Supplier, Item, Site, User, Area }

    /**
     * Static, so every instance shares it; it is created from the "PU" persistence unit on the
     * first lookup, not at construction.
     */
    private static EntityManager entityManager;
    private final JTextField entityField = new JTextField();
    private final JButton lookupButton = new JButton("...");
    private LookupType lookupType;
    /**
     * Only the Item and Site dialogs receive this SQL text; the Supplier, User and Area queries
     * ignore it.
     */
    private String filter;
    private Object entity;

    public BaseLookup() {
        super(new BorderLayout());
        entityField.setEditable(false);
        lookupButton.addActionListener(e -> lookup());
        add(entityField, BorderLayout.CENTER);
        add(lookupButton, BorderLayout.EAST);
    }

    public void setLookupType(LookupType lookupType) {
        this.lookupType = lookupType;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public Object getEntity() {
        return entity;
    }

    public void setEntity(Object entity) {
        // The old and new values go into the "entity" event so that bound listeners see the
        // change; a null entity clears the field's text.
        Object oldEntity = this.entity;
        this.entity = entity;
        entityField.setText(entity == null ? "" : entity.toString());
        firePropertyChange("entity", oldEntity, entity);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The button is disabled as well, because disabling the panel does not disable its child
        // components, and the button could still be clicked.
        super.setEnabled(enabled);
        lookupButton.setEnabled(enabled);
    }

    private void lookup() {
        if (entityManager == null) {
            entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
        }
        LookupDialog dialog;
        // The enum has five values and four are named here, so Area is the case that reaches
        // default.
        switch (lookupType) {
            case Item:
                dialog = new ItemDialog(null, filter, entityManager);
                break;
            case Site:
                dialog = new SiteDialog(null, filter, entityManager);
                break;
            case Supplier:
                dialog = new LookupDialog(null, entityManager);
                dialog.query.append("SELECT supplier.SupplierCode 'Code', supplier.SupplierName 'Name' FROM supplier WHERE supplier.Status = 'A' ORDER BY supplier.SupplierName");
                dialog.entityClass = entity.Supplier.class;
                break;
            case User:
                dialog = new LookupDialog(null, entityManager);
                dialog.query.append("SELECT user.UserID 'User ID' FROM user ORDER BY user.UserID");
                dialog.entityClass = entity.User.class;
                break;
            default:
                dialog = new LookupDialog(null, entityManager);
                dialog.query.append("SELECT area.AreaCode 'Code', area.AreaName 'Name' FROM area ORDER BY area.AreaName");
                dialog.entityClass = entity.Area.class;
        }
        dialog.setTitle(lookupType.toString());
        dialog.setLocationRelativeTo(this);
        // The data is loaded before setVisible because the modal dialog blocks inside that call
        // until it closes.
        dialog.loadData();
        dialog.setVisible(true);
        // The key is null when the dialog closed through Esc, Cancel, the close box, or OK with no
        // row selected; the current entity is then kept.
        if (dialog.getPrimaryKey() != null) {
            // The value of the query's first column, such as the supplier code, is the key passed
            // to find.
            setEntity(entityManager.find(dialog.entityClass, dialog.getPrimaryKey()));
        }
    }
}
