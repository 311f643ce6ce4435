/*
 * Works out the stock of one item at one site with a single native SQL query, run over the JDBC
 * connection taken from a JPA EntityManager. The inner part of the query adds up signed stock
 * movements: receipts and withdrawal returns count up, while receiving returns, withdrawals and
 * outgoing transfers count down, and each transfer also counts up at its destination site. These
 * sums are converted per unit, totalled per site and item, and then filtered by the given site and
 * item key. Only the first row of the result is read. main runs one sample lookup.
 */
package common;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.persistence.EntityManager;

public class Inventory {

    /**
     * Returns the truncated stock for the site, or 0.0 when no row matches. The itemCode argument
     * is matched three ways: against the item group description, the item code, and the item
     * specs. SQL failures are rethrown unchecked.
     */
    public static Double getAvailableQuantity(String itemCode, String site, EntityManager entityManager) {
        StringBuilder sb = new StringBuilder();
        // The outermost select truncates toward zero, with FLOOR for positive values and CEIL
        // otherwise. For example, 12.7 becomes 12 and -3.4 becomes -3, so part units never count
        // as whole units.
        sb.append("         SELECT CASE WHEN inventory.Quantity > 0 THEN FLOOR(inventory.Quantity) ELSE CEIL(inventory.Quantity) END 'Quantity' ");
        sb.append("              FROM ( ");
        sb.append("             SELECT temp.Item ");
        sb.append("                   ,temp.Unit ");
        sb.append("                   ,temp.Site ");
        // Each movement sum is divided by the itemunit conversion for its item and unit, taking 1
        // when there is none. For example, 24 with a conversion of 12 becomes 2. The results are
        // then summed per site and item.
        sb.append("           ,SUM(temp.Quantity ");
        sb.append("           /IFNULL((SELECT DISTINCT Conversion ");
        sb.append("                     FROM itemunit ");
        sb.append("                    WHERE ItemCode = temp.Item AND UnitOfMeasureCode = temp.Unit LIMIT 1),1)) AS 'Quantity' ");
        sb.append("              FROM ( ");
        // Receiving
        sb.append("   SELECT SUM(ReceivedQuantity * item.Conversion) AS 'Quantity' ");
        sb.append("         ,IFNULL(item.ItemCode, '') AS 'Item'  ");
        sb.append("         ,ReceivingUnit AS 'Unit' ");
        sb.append("         ,ReceivingSite AS 'Site' ");
        sb.append("     FROM receiving  ");
        sb.append(" LEFT JOIN item ");
        sb.append("       ON item.ItemCode = receiving.ItemCode ");
        sb.append("LEFT JOIN receivingsummary ");
        sb.append("       ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
        sb.append(" GROUP BY ReceivingSite, Item, ReceivingUnit ");
        // Receiving return
        sb.append("UNION ALL ");
        // Receiving returns are negated. When an itemitem row exists for the item, the quantity is
        // multiplied by its itemitem.Quantity; otherwise it is multiplied by 1.
        sb.append("   SELECT SUM(receivingreturndetail.Quantity * CASE WHEN Item1 = ItemCode THEN itemitem.Quantity ELSE 1 END) * -1 ");
        sb.append("         ,IFNULL(ItemCode, '') AS 'Item'  ");
        sb.append("         ,ReceivingUnit ");
        sb.append("         ,ReceivingSite ");
        sb.append("     FROM receivingreturndetail  ");
        sb.append("     JOIN receiving  ");
        sb.append("       ON receiving.ReceivingID = receivingreturndetail.ReceivingID  ");
        sb.append("LEFT JOIN itemitem ");
        sb.append("       ON Item1 = ItemCode ");
        sb.append(" GROUP BY ReceivingSite, Item, ReceivingUnit ");
        // Withdrawal
        sb.append("UNION ALL ");
        // Withdrawals are negated and use the same itemitem scaling as returns. Only rows whose
        // summary status is 'A' and whose TypeCode is not 'DR' are counted.
        sb.append("   SELECT SUM(ReleasedQuantity * CASE WHEN Item1 = ItemCode THEN itemitem.Quantity ELSE 1 END) * -1 ");
        sb.append("        ,IFNULL(ItemCode, '') AS 'Item'   ");
        sb.append("         ,Unit  ");
        sb.append("         ,SiteCode  ");
        sb.append("\t    FROM withdrawal  ");
        sb.append("\t    JOIN withdrawalsummary ");
        sb.append("\t      ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo ");
        sb.append("LEFT JOIN itemitem ");
        sb.append("       ON Item1 = ItemCode ");
        sb.append("\t     WHERE TypeCode <> 'DR' AND withdrawalsummary.Status = 'A' ");
        sb.append(" GROUP BY SiteCode, Item, Unit ");
        // Withdrawal Return
        sb.append("UNION ALL ");
        // Withdrawal returns count as positive stock at SiteCodeDetail, and only when the return's
        // status is 'A'.
        sb.append("   SELECT SUM(withdrawalreturndetail.Quantity * CASE WHEN Item1 = ItemCode THEN itemitem.Quantity ELSE 1 END) ");
        sb.append("         ,IFNULL(ItemCode, '') AS 'Item'  ");
        sb.append("         ,Unit ");
        sb.append("         ,SiteCodeDetail ");
        sb.append("\t    FROM withdrawalreturndetail  ");
        sb.append("     JOIN withdrawal  ");
        sb.append("\t ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID  ");
        sb.append("     JOIN withdrawalreturn ");
        sb.append("       ON withdrawalreturndetail.ReturnNo = withdrawalreturn.ReturnNo ");
        sb.append("LEFT JOIN itemitem ");
        sb.append("       ON Item1 = ItemCode ");
        sb.append("    WHERE withdrawalreturn.Status = 'A' ");
        sb.append(" GROUP BY SiteCodeDetail, Item, Unit ");
        // Transfer out
        sb.append("UNION ALL ");
        // A transfer appears twice: negated here for the source site SiteCode1, and positive in
        // the next branch for SiteCode2.
        sb.append("   SELECT SUM(transfer.Quantity * CASE WHEN Item1 = ItemCode THEN itemitem.Quantity ELSE 1 END) * -1 ");
        sb.append("        ,IFNULL(ItemCode, '') AS 'Item'   ");
        sb.append("\t   ,TransferUnit ");
        sb.append("\t   ,SiteCode1 ");
        sb.append("\t    FROM transfer  ");
        sb.append("\t    JOIN transfersummary  ");
        sb.append("       ON transfersummary.TransferNo = transfer.TransferNo  ");
        sb.append("LEFT JOIN itemitem ");
        sb.append("       ON Item1 = ItemCode ");
        sb.append("    WHERE transfersummary.Status = 'A'");
        sb.append(" GROUP BY SiteCode1, Item, TransferUnit ");
        // Transfer in
        sb.append("UNION ALL ");
        sb.append("   SELECT SUM(transfer.Quantity * CASE WHEN Item1 = ItemCode THEN itemitem.Quantity ELSE 1 END) ");
        sb.append("         ,IFNULL(ItemCode, '') AS 'Item'  ");
        sb.append("         ,TransferUnit ");
        sb.append("         ,SiteCode2 ");
        sb.append("\t    FROM transfer  ");
        sb.append("\t    JOIN transfersummary  ");
        sb.append("\t      ON transfersummary.TransferNo = transfer.TransferNo  ");
        sb.append("LEFT JOIN itemitem ");
        sb.append("       ON Item1 = ItemCode ");
        sb.append("    WHERE  transfersummary.Status = 'A'");
        sb.append(" GROUP BY SiteCode2, Item, TransferUnit ");
        sb.append("             ) AS temp ");
        // Grouping drops the unit, so all units of one item at one site merge into a single total.
        sb.append("     GROUP BY temp.Site,temp.Item ");
        sb.append("             ) AS inventory ");
        sb.append("      JOIN item AS main ");
        sb.append("        ON main.ItemCode = inventory.Item ");
        sb.append("      JOIN itemgroup ");
        sb.append("        ON itemgroup.ItemGroupCode = main.ItemGroupCode ");
        sb.append("      JOIN unitofmeasure as whole ");
        // BuyUnit must match a unitofmeasure row; items without one drop out because this is an
        // inner join.
        sb.append("        ON whole.UnitOfMeasureCode = BuyUnit ");
        sb.append(" LEFT JOIN itemunit ");
        sb.append("        ON itemunit.ItemCode = inventory.Item ");
        sb.append("       AND itemunit.UnitOfMeasureCode <> whole.UnitOfMeasureCode ");
        sb.append(" LEFT JOIN unitofmeasure as fraction ");
        sb.append("        ON fraction.UnitOfMeasureCode = itemunit.UnitOfMeasureCode ");
        // Only items with status 'A' are kept. The ? placeholders are filled in order: first the
        // site, then itemCode three times.
        sb.append("   WHERE main.Status = 'A' ");
        sb.append("     AND inventory.Site = ? ");
        sb.append("  AND (ItemGroupDesc = ? ");
        sb.append("   OR main.ItemCode = ? ");
        sb.append("   OR ItemSpecs = ?) ");
        // One row is produced per item and non-buy unit. ORDER BY 1 sorts by quantity ascending,
        // so when several rows match, the smallest quantity is the one returned.
        sb.append("   GROUP BY main.ItemCode, fraction.UnitOfMeasureCode ");
        sb.append("ORDER BY 1 ");
        // The connection comes from the entity manager and is not closed here; only the statement
        // is.
        Connection conn = entityManager.unwrap(Connection.class);
        // The statement, and with it its result set, is closed on every path.
        try (PreparedStatement stmt = conn.prepareStatement(sb.toString(), ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY)) {
            stmt.setString(1, site);
            stmt.setString(2, itemCode);
            stmt.setString(3, itemCode);
            stmt.setString(4, itemCode);
            ResultSet rs = stmt.executeQuery();
            // When no row matches, there is no stock and the method returns 0.0.
            return rs.next() ? rs.getDouble("Quantity") : 0.0;
        } catch (SQLException ex) {
            // A failure reaches the caller, so that it is not taken for an empty stock.
            throw new IllegalStateException(ex);
        }
    }

    public static void main(String[] args) {
        // Runs one lookup against persistence unit "PU" with fixed item and site values, and
        // prints the result.
        System.out.println(getAvailableQuantity("00000821", "02", javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager()));
    }
}
