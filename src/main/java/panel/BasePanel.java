package panel;

import java.text.DecimalFormat;

import javax.persistence.EntityManager;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.text.NumberFormatter;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

/**
 * Base of the panels that show one entity through their bound property "entity": the binding
 * group that ties the fields to ${entity.x}, and the layout of their rows of labels and fields.
 */
abstract class BasePanel extends JPanel {

    protected final BindingGroup bindingGroup = new BindingGroup();

    // Binds ${entity.property} READ_WRITE to the component's property. The component shows empty
    // while the entity or the value is missing.
    protected Binding bind(String property, JComponent component, String componentProperty, Object empty) {
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${entity." + property + "}"), component, BeanProperty.create(componentProperty));
        binding.setSourceNullValue(empty);
        binding.setSourceUnreadableValue(empty);
        bindingGroup.addBinding(binding);
        return binding;
    }

    // The typed value is a Double, the type of the entities' number properties.
    protected static JFormattedTextField numberField() {
        NumberFormatter formatter = new NumberFormatter(new DecimalFormat("#,##0.00"));
        formatter.setValueClass(Double.class);
        return new JFormattedTextField(formatter);
    }

    // A choice of every row that the query returns, in the same entity manager as the form.
    protected static JComboBox comboBox(EntityManager entityManager, String query) {
        return new JComboBox(entityManager.createQuery(query).getResultList().toArray());
    }

    /**
     * Lays out rows of label, field, label, field..., one column for each position, and the side
     * components stacked to the right of them. A null leaves the cell empty. The field columns
     * share the width the panel gets.
     */
    protected void layoutRows(JComponent[][] rows, JComponent... side) {
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
        GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
        for (int column = 0; column < rows[0].length; column++) {
            GroupLayout.ParallelGroup group = layout.createParallelGroup();
            for (JComponent[] row : rows) {
                if (row[column] != null) {
                    group.addComponent(row[column], GroupLayout.DEFAULT_SIZE, column % 2 == 0 ? GroupLayout.DEFAULT_SIZE : 160, column % 2 == 0 ? GroupLayout.PREFERRED_SIZE : Short.MAX_VALUE);
                }
            }
            horizontal.addGroup(group);
        }
        for (JComponent[] row : rows) {
            GroupLayout.ParallelGroup group = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
            for (JComponent component : row) {
                if (component != null) {
                    group.addComponent(component, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
                }
            }
            vertical.addGroup(group);
        }
        GroupLayout.ParallelGroup sideHorizontal = layout.createParallelGroup();
        GroupLayout.SequentialGroup sideVertical = layout.createSequentialGroup();
        for (JComponent component : side) {
            sideHorizontal.addComponent(component);
            sideVertical.addComponent(component);
        }
        layout.setHorizontalGroup(horizontal.addGroup(sideHorizontal));
        layout.setVerticalGroup(layout.createParallelGroup().addGroup(vertical).addGroup(sideVertical));
    }
}
