/*
 * Lists the purchase order lines of one supplier that are still open, with item, ordered and
 * received quantities and price, in PO number and line ID order. It returns the line's
 * PurchasingID as the key of a Purchasing. The supplier code fills the only ?, and format sets
 * renderers on the quantity and price columns.
 */
package lookup;

import entity.Purchasing;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.QuantityRenderer;

/**
 * The purchase order lines of a supplier that are not fully received.
 */
public class PurchasingDialog extends LookupDialog {
    public PurchasingDialog(Frame parent, String supplierCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Purchase Orders");
        query.append("  SELECT purchasing.PurchasingID 'ID' ");
        query.append("        ,purchasing.PurchasingNo 'PO #' ");
        query.append("        ,item.ItemCode 'Item Code' ");
        query.append("        ,item.ItemSpecs 'Description' ");
        query.append("        ,purchasing.OrderQuantity 'Ordered' ");
        // A line with no received quantity counts as 0. For example, Ordered 10 with Received null
        // shows 0 and is listed, while Received 10 of 10 fails the test below and drops out.
        query.append("        ,IFNULL(purchasing.ReceivedQuantity, 0) 'Received' ");
        query.append("        ,purchasing.Price 'Price' ");
        query.append("    FROM purchasing ");
        query.append("    JOIN purchasingsummary ");
        query.append("      ON purchasingsummary.PurchasingNo = purchasing.PurchasingNo ");
        query.append("    JOIN item ");
        query.append("      ON item.ItemCode = purchasing.ItemCode ");
        query.append("   WHERE purchasingsummary.SupplierCode = ? ");
        // Lines whose summary has Status 'C' are left out, whatever their quantities.
        query.append("     AND purchasingsummary.Status <> 'C' ");
        query.append("     AND IFNULL(purchasing.ReceivedQuantity, 0) < purchasing.OrderQuantity ");
        if (filter != null)
            query.append(filter);
        query.append("ORDER BY purchasing.PurchasingNo, purchasing.PurchasingID ");
        parameters.add(supplierCode);
        entityClass = Purchasing.class;
    }

    @Override
    protected void format() {
        QuantityRenderer quantityRenderer = new QuantityRenderer();
        // Columns 4 to 6 are Ordered, Received and Price, counting from 0 at 'ID'; one renderer
        // instance serves both quantity columns.
        table.getColumnModel().getColumn(4).setCellRenderer(quantityRenderer);
        table.getColumnModel().getColumn(5).setCellRenderer(quantityRenderer);
        table.getColumnModel().getColumn(6).setCellRenderer(new AmountRenderer());
    }
}
