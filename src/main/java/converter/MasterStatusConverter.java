/*
 * Turns the stored status letter into Active or Inactive and back for a Beans Binding, and gives
 * the labels that a status combo box can offer.
 */
package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.jdesktop.beansbinding.Converter;

/**
 * Status of a master record: A Active, I Inactive.
 */
public class MasterStatusConverter extends Converter<Character, String> {

    @Override
    public String convertForward(Character value) {
        // Switching on a null Character would throw when it is unboxed, so null passes straight
        // through.
        if (value == null) {
            return null;
        }
        switch (value) {
            case 'A':
                return "Active";
            case 'I':
                return "Inactive";
            default:
                return value.toString();
        }
    }

    @Override
    public Character convertReverse(String label) {
        if ("Active".equals(label)) {
            return 'A';
        } else if ("Inactive".equals(label)) {
            return 'I';
        }
        return null;
    }

    public ComboBoxModel getModel() {
        // A fresh model each call holds just the two labels that convertReverse accepts.
        return new DefaultComboBoxModel(new String[]{"Active", "Inactive"});
    }
}
