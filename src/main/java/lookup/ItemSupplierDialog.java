/*
 * Lists the supplier price records of the items kept at one site, newest date first, and returns
 * the record's ID as the key of an Itemsupplier. The site code fills the only ?.
 */
package lookup;

import entity.Itemsupplier;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

/**
 * The supplier prices of the items at a site, newest first.
 */
public class ItemSupplierDialog extends LookupDialog {
    public ItemSupplierDialog(Frame parent, String siteCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Supplier Prices");
        query.append("  SELECT itemsupplier.ItemSupplierID 'ID' ");
        query.append("        ,item.ItemCode 'Item Code' ");
        query.append("        ,item.ItemSpecs 'Description' ");
        query.append("        ,itemsupplier.PriceDate 'Date' ");
        query.append("        ,itemsupplier.Price 'Price' ");
        query.append("        ,itemsupplier.Discount 'Discount' ");
        query.append("    FROM itemsupplier ");
        query.append("    JOIN item ");
        query.append("      ON item.ItemCode = itemsupplier.ItemCode ");
        query.append("    JOIN itemsite ");
        query.append("      ON itemsite.ItemCode = item.ItemCode ");
        // The site limits the rows through itemsite; the price records themselves are not tied to
        // a site.
        query.append("   WHERE itemsite.SiteCode = ? ");
        if (filter != null)
            query.append(filter);
        query.append("ORDER BY itemsupplier.PriceDate DESC ");
        parameters.add(siteCode);
        entityClass = Itemsupplier.class;
    }

    @Override
    protected void format() {
        // Columns 3 and 4 are Date and Price, counting from 0 at 'ID', so these indexes follow the
        // SELECT order and must change with it.
        table.getColumnModel().getColumn(3).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(4).setCellRenderer(new AmountRenderer());
    }
}
