/*
 * Lists the active items by code, specs, description and buy unit, sorted by specs, and returns
 * the item code as the key of an Item.
 */
package lookup;

import entity.Item;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class ItemDialog extends LookupDialog {
    public ItemDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Item");
        query.append("  SELECT main.ItemCode 'Item Code' ");
        query.append("        ,main.ItemSpecs 'Description' ");
        query.append("        ,main.ItemDesc 'Brand / Material' ");
        query.append("        ,main.BuyUnit 'Unit' ");
        query.append("    FROM item AS main ");
        query.append("   WHERE main.Status = 'A' ");
        // The filter is joined to the status test as raw SQL, so it must begin with a connective
        // such as AND and end with a space.
        if (filter != null)
            query.append(filter);
        query.append("ORDER BY main.ItemSpecs ");
        entityClass = Item.class;
    }
}
