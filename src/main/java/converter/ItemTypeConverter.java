/*
 * Turns the stored item type letter into a label and back for a Beans Binding, so a bound field
 * shows and edits words.
 */
package converter;

import org.jdesktop.beansbinding.Converter;

/**
 * Type of an item: G Goods, S Service.
 */
public class ItemTypeConverter extends Converter<Character, String> {

    @Override
    public String convertForward(Character value) {
        if (value == null) {
            return null;
        }
        switch (value) {
            case 'G':
                return "Goods";
            case 'S':
                return "Service";
            default:
                // Any other letter, such as 'X', shows as "X" but turns back into null.
                return value.toString();
        }
    }

    @Override
    public Character convertReverse(String label) {
        if ("Goods".equals(label)) {
            return 'G';
        } else if ("Service".equals(label)) {
            return 'S';
        }
        return null;
    }
}
