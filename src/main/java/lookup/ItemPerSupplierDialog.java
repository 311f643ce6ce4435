/*
 * Lists the active items kept at one site, each with this supplier's newest price, and returns the
 * item code as the key of an Item; the two ? marks are filled from parameters in text order.
 */
package lookup;

import entity.Item;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;

/**
 * The active items at a site, with the supplier's latest price where it has one.
 */
public class ItemPerSupplierDialog extends LookupDialog {
    public ItemPerSupplierDialog(Frame parent, String supplierCode, String siteCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Items");
        query.append("  SELECT item.ItemCode 'Item Code' ");
        query.append("        ,item.ItemSpecs 'Description' ");
        query.append("        ,item.BuyUnit 'Unit' ");
        // The subquery takes the price with the latest PriceDate for this item and supplier; an
        // item with no price from the supplier still shows, with an empty price.
        query.append("        ,(SELECT itemsupplier.Price ");
        query.append("            FROM itemsupplier ");
        query.append("           WHERE itemsupplier.ItemCode = item.ItemCode AND itemsupplier.SupplierCode = ? ");
        query.append("           ORDER BY itemsupplier.PriceDate DESC LIMIT 1) 'Supplier Price' ");
        query.append("    FROM item ");
        query.append("    JOIN itemsite ");
        query.append("      ON itemsite.ItemCode = item.ItemCode ");
        query.append("   WHERE item.Status = 'A' ");
        query.append("     AND itemsite.SiteCode = ? ");
        if (filter != null)
            query.append(filter);
        query.append("ORDER BY item.ItemSpecs ");
        // The supplier code goes first because its ? in the subquery comes before the site's ? in
        // the text; swapping the two adds would bind the wrong values.
        parameters.add(supplierCode);
        parameters.add(siteCode);
        entityClass = Item.class;
    }

    @Override
    protected void format() {
        // Column 3 is 'Supplier Price', counting from 0 at 'Item Code'.
        table.getColumnModel().getColumn(3).setCellRenderer(new AmountRenderer());
    }
}
