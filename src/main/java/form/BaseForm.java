package form;

import entity.BaseEntity;
import entity.Series;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.LockModeType;
import javax.persistence.PersistenceException;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Runs add, edit, save, cancel and delete of a form's base entity through the form's own table,
 * list, entity manager and buttons, and switches the registered components by form state.
 */
public class BaseForm extends JInternalFrame {

    public enum FormState { NORMAL, ADD, EDIT }

    protected FormState formState = FormState.NORMAL;
    // The title the form was opened with; the rights names start with it.
    protected String baseTitle;

    private JTable baseTable;
    private List baseList;
    private Class<?> baseClass;
    private EntityManager baseEntityManager;
    private JButton addButton;
    private JButton saveButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    private JButton filterButton;
    protected final List<JComponent> editableOnAdd = new ArrayList<>();
    private final List<JComponent> editableAlways = new ArrayList<>();

    public BaseForm() {
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        // Each form opens its own entity manager and factory; both are closed with the form, and
        // an add or edit left open is rolled back first, so that its connection is let go too. The
        // unit stays deployed through the factory that LoginInfo keeps open.
        addInternalFrameListener(new InternalFrameAdapter() {
            @Override
            public void internalFrameClosed(InternalFrameEvent e) {
                if (baseEntityManager.getTransaction().isActive()) {
                    baseEntityManager.getTransaction().rollback();
                }
                EntityManagerFactory factory = baseEntityManager.getEntityManagerFactory();
                baseEntityManager.close();
                factory.close();
            }
        });
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        baseTitle = title;
    }

    public void setBaseTable(JTable table) {
        baseTable = table;
        table.getSelectionModel().addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting()) {
                setFormState(formState);
                rowSelectionChanged();
            }
        });
    }

    public void setBaseList(List<?> list) {
        baseList = list;
    }

    public void setBaseClass(Class<?> c) {
        baseClass = c;
    }

    public void setBaseEntityManager(EntityManager entityManager) {
        baseEntityManager = entityManager;
    }

    public EntityManager getBaseEntityManager() {
        return baseEntityManager;
    }

    public void setBaseAddButton(JButton button) {
        addButton = button;
        button.addActionListener(this::performAdd);
    }

    public void setBaseSaveButton(JButton button) {
        saveButton = button;
        button.addActionListener(this::performSave);
    }

    public void setBaseCancelButton(JButton button) {
        cancelButton = button;
        button.addActionListener(this::performCancel);
    }

    public void setBaseDeleteButton(JButton button) {
        deleteButton = button;
        button.addActionListener(this::performDelete);
    }

    public void setBaseEditButton(JButton button) {
        editButton = button;
        button.addActionListener(this::performEdit);
    }

    public void setBaseFilterButton(JButton button) {
        filterButton = button;
        button.addActionListener(this::performFilter);
    }

    public void addBaseEditableAlways(JComponent... components) {
        editableAlways.addAll(Arrays.asList(components));
        setFormState(formState);
    }

    /**
     * NORMAL: browsing, Edit and Delete need a selected row. ADD: the editable-on-add and
     * editable-always components are on. EDIT: only the editable-always ones. While adding or
     * editing the table keeps its selection.
     */
    protected void setFormState(FormState formState) {
        this.formState = formState;
        boolean normal = formState == FormState.NORMAL;
        boolean selected = baseTable != null && baseTable.getSelectedRow() != -1;
        enable(addButton, normal);
        enable(editButton, normal && selected);
        enable(deleteButton, normal && selected);
        enable(filterButton, normal);
        enable(saveButton, !normal);
        enable(cancelButton, !normal);
        enable(baseTable, normal);
        for (JComponent component : editableOnAdd) {
            enable(component, formState == FormState.ADD);
        }
        for (JComponent component : editableAlways) {
            enable(component, !normal);
        }
    }

    private static void enable(JComponent component, boolean enabled) {
        if (component != null) {
            component.setEnabled(enabled);
        }
    }

    public Object fetchEntityFromList() {
        int row = baseTable.getSelectedRow();
        return row == -1 ? null : baseList.get(baseTable.convertRowIndexToModel(row));
    }

    public void selectRow(JTable table, int modelIndex) {
        if (modelIndex < 0 || modelIndex >= table.getModel().getRowCount()) {
            return;
        }
        int row = table.convertRowIndexToView(modelIndex);
        table.setRowSelectionInterval(row, row);
        table.scrollRectToVisible(table.getCellRect(row, 0, true));
    }

    protected Object performAdd(ActionEvent evt) {
        baseEntityManager.getTransaction().begin();
        Object entity;
        try {
            entity = baseClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException ex) {
            baseEntityManager.getTransaction().rollback();
            throw new IllegalStateException(ex);
        }
        baseList.add(entity);
        selectRow(baseTable, baseList.size() - 1);
        setFormState(FormState.ADD);
        return entity;
    }

    protected void performEdit(ActionEvent evt) {
        if (performEdit(baseEntityManager, baseTable, baseList)) {
            setFormState(FormState.EDIT);
        }
    }

    /**
     * Begins a transaction and reads the selected entity again under a write lock. The
     * transaction stays open when this returns true.
     */
    protected boolean performEdit(EntityManager entityManager, JTable table, List<?> list) {
        if (table.getSelectedRow() == -1) {
            return false;
        }
        Object entity = list.get(table.convertRowIndexToModel(table.getSelectedRow()));
        entityManager.getTransaction().begin();
        try {
            entityManager.refresh(entity, LockModeType.PESSIMISTIC_WRITE);
            return true;
        } catch (PersistenceException | IllegalArgumentException ex) {
            entityManager.getTransaction().rollback();
            JOptionPane.showMessageDialog(this, "Record is currently being used by another user.");
            return false;
        }
    }

    protected void performSave(ActionEvent evt) {
        Object entity = fetchEntityFromList();
        String error = ((BaseEntity) entity).getSaveError();
        if (error != null && !error.isEmpty()) {
            JOptionPane.showMessageDialog(this, error);
            return;
        }
        if (!canSave()) {
            return;
        }
        beforeSave();
        customSave();
        if (formState == FormState.ADD) {
            baseEntityManager.persist(entity);
        }
        try {
            baseEntityManager.getTransaction().commit();
        } catch (RuntimeException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
            if (baseEntityManager.getTransaction().isActive()) {
                baseEntityManager.getTransaction().rollback();
            }
            // The rollback detaches the entities; the form stays in its state with a new
            // transaction and the records, the edited one with its changes, managed again. A new
            // record stays unmanaged, so that the next Save persists it.
            baseEntityManager.getTransaction().begin();
            attachList(null, formState == FormState.ADD ? entity : null);
            return;
        }
        afterSave();
        setFormState(FormState.NORMAL);
    }

    protected void performCancel(ActionEvent evt) {
        Object entity = fetchEntityFromList();
        if (baseEntityManager.getTransaction().isActive()) {
            baseEntityManager.getTransaction().rollback();
        }
        if (formState == FormState.ADD) {
            // The new record itself: a stored one may equal it by its key.
            baseList.removeIf(each -> each == entity);
        }
        attachList(formState == FormState.EDIT ? entity : null, null);
        setFormState(FormState.NORMAL);
        rowSelectionChanged();
    }

    // The rollback detached every record, so that Edit could not lock one and a change made
    // to one would not be saved: the list takes their managed copies again, the edited one read
    // again from the database, and the row is selected again so that the bound fields show it.
    // The added one, not stored yet, is left as it is.
    private void attachList(Object edited, Object added) {
        int row = baseTable.getSelectedRow();
        for (int i = 0; i < baseList.size(); i++) {
            if (baseList.get(i) == added) {
                continue;
            }
            Object managed = baseEntityManager.merge(baseList.get(i));
            if (baseList.get(i) == edited) {
                baseEntityManager.refresh(managed);
            }
            baseList.set(i, managed);
        }
        baseTable.clearSelection();
        selectRow(baseTable, row == -1 ? -1 : baseTable.convertRowIndexToModel(row));
    }

    protected void performDelete(ActionEvent evt) {
        Object entity = fetchEntityFromList();
        if (entity == null) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
        } else if (canDelete() && JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
            baseEntityManager.getTransaction().begin();
            try {
                customDelete();
                baseEntityManager.remove(baseEntityManager.merge(entity));
                baseEntityManager.getTransaction().commit();
                baseList.remove(entity);
            } catch (RuntimeException ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage());
                if (baseEntityManager.getTransaction().isActive()) {
                    baseEntityManager.getTransaction().rollback();
                }
                attachList(null, null);
            }
        }
    }

    protected void performFilter(ActionEvent evt) {
    }

    protected void rowSelectionChanged() {
    }

    protected boolean canDelete() {
        return true;
    }

    protected boolean canSave() {
        return true;
    }

    protected void beforeSave() {
    }

    protected void customSave() {
    }

    protected void afterSave() {
    }

    protected void customDelete() {
    }

    /**
     * The next number of a series, kept in the series table under a write lock in the open
     * transaction; a series that is not there yet starts at 1.
     */
    protected long nextSeriesNumber(String seriesCode) {
        Series series = baseEntityManager.find(Series.class, seriesCode, LockModeType.PESSIMISTIC_WRITE);
        if (series == null) {
            series = new Series();
            series.setSeriesCode(seriesCode);
            series.setLastNumber(0L);
            baseEntityManager.persist(series);
        }
        series.setLastNumber(series.getLastNumber() + 1);
        return series.getLastNumber();
    }
}
