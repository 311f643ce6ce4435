/*
 * Builds a single UNION ALL query that lists stock movements of one item at one site as rows of In
 * and Out quantities. format() then turns those rows into a running balance. The constructor
 * appends six SELECT branches to the inherited query buffer. Receivings, withdrawal returns and
 * incoming transfers feed In, while receiving returns, approved withdrawals and outgoing transfers
 * feed Out. An optional cut-off date limits each branch: two branches bind it through the
 * inherited parameters list and the rest write it inline. format() depends on the final ORDER BY,
 * because it accumulates the balance in row order.
 */
package lookup;

import java.awt.Frame;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.persistence.EntityManager;

import renderer.DateRenderer;
import renderer.QuantityRenderer;
import renderer.TransactionStatusRenderer;

public class StockCardDialog extends LookupDialog {
  /**
   * siteCode and itemCode select the stock card. When dateField is not null, only movements dated
   * on or before that day are kept; null shows the full history.
   */
  public StockCardDialog(Frame parent, String siteCode, String itemCode, java.util.Date dateField, EntityManager entityManager) {
    super(parent, entityManager);  
    setTitle("Stock Card");
    // Both codes are escaped before being spliced into the quoted literals below, so a code such
    // as A'1 becomes A''1 and cannot end the literal early.
    itemCode = escape(itemCode);
    siteCode = escape(siteCode);
    // Only the calendar day of dateField is kept, and each branch compares DATE(...) <= that day,
    // so movements later on the same day are still included.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    // The aliases of this first branch name the columns of the whole union. Every later branch
    // must keep the same nine columns in the same order: number, date, party, document, In, Out,
    // Balance, user, status.
    query.append("   SELECT receiving.ReceivingNo 'System #' ");
    query.append("         ,ActualReceivedDate 'Date' ");
    query.append("         ,SupplierName 'Supplier / Customer' ");
    query.append("         ,ReceiptNo 'Document #' ");
    // Received quantity is scaled by the item's Conversion only when received in the buy unit: 2
    // received with Conversion 12 gives In 24, and any other unit counts one for one.
    query.append("         ,ReceivedQuantity * CASE WHEN BuyUnit = ReceivingUnit THEN item.Conversion ELSE 1 END 'In' ");
    query.append("         ,NULL 'Out' ");
    // Balance is NULL in every branch and is filled afterwards by format().
    query.append("         ,NULL 'Balance' ");
    query.append("         ,PreparedBy 'User' ");
    query.append("         ,receivingsummary.Status ");    
    query.append("     FROM receiving ");
    query.append("     JOIN receivingsummary ");
    query.append("       ON receiving.ReceivingNo = receivingsummary.ReceivingNo ");
    query.append("LEFT JOIN item ");
    query.append("       ON item.ItemCode = receiving.ItemCode ");  
    query.append("LEFT JOIN supplier ");
    query.append("       ON supplier.SupplierCode = receivingsummary.SupplierCode ");  
    // The system table is joined with no condition, so each receiving row is repeated once per
    // system row; with a single system row the count is unchanged.
    query.append("     JOIN system ");
    query.append("       ON 1 = 1 ");
    query.append("    WHERE item.ItemCode = '").append(itemCode).append("' ");
    query.append("      AND ReceivingSite = '").append(siteCode).append("' ");
    if (dateField != null)
      query.append("      AND DATE(receivingsummary.ActualReceivedDate) <= '").append(sdf.format(dateField)).append("' ");
    query.append("    UNION ALL ");
    // Receiving returns are Out rows, reached through the original receiving line to get its item,
    // unit and site.
    query.append("   SELECT receivingreturn.ReturnNo ");
    query.append("         ,ReturnDate ");
    query.append("         ,SupplierName ");
    query.append("         ,receivingreturn.Remarks ");
    query.append("         ,NULL ");    
    // The quantity is multiplied by itemitem.Quantity when a joined itemitem row exists, otherwise
    // by 1. It is then divided by the itemunit conversion of the receiving unit, or by 1 when none
    // is found. For example, 24 returned with no itemitem row and a conversion of 12 gives Out 2.
    query.append("         ,receivingreturndetail.Quantity * 1 * CASE WHEN Item1 = ItemCode THEN itemitem.Quantity ELSE 1 END ");
    query.append("         /IFNULL((SELECT DISTINCT Conversion ");
    query.append("                    FROM itemunit ");
    query.append("                   WHERE itemunit.ItemCode = receiving.ItemCode AND UnitOfMeasureCode = ReceivingUnit LIMIT 1),1) ");
    query.append("         ,NULL ");    
    query.append("         ,PreparedBy ");
    query.append("         ,receivingreturn.Status ");    
    query.append("     FROM receivingreturndetail ");
    query.append("     JOIN receivingreturn ");
    query.append("       ON receivingreturndetail.ReturnNo = receivingreturn.ReturnNo ");
    query.append("     JOIN receiving ");
    query.append("       ON receivingreturndetail.ReceivingID = receiving.ReceivingID ");
    query.append("LEFT JOIN itemitem ");
    query.append("       ON Item1 = ItemCode ");
    query.append("     JOIN supplier ");
    query.append("       ON supplier.SupplierCode = receivingreturn.SupplierCode ");
    // A row qualifies either for the item itself or when its joined itemitem row names this item
    // as Item2.
    query.append("    WHERE (ItemCode = '").append(itemCode).append("' ");
    query.append("       OR Item2 = '").append(itemCode).append("') ");
    query.append("      AND ReceivingSite = '").append(siteCode).append("' ");
    if (dateField != null) {
      // The cut-off is bound through a placeholder here, and values in parameters must follow the
      // order of the ? marks, so this entry is added before the withdrawal-return one.
      query.append("      AND DATE(ReturnDate) <= ? ");
      parameters.add(sdf.format(dateField));
    }
    query.append("    UNION ALL ");
    query.append("   SELECT withdrawal.WithdrawalNo ");
    // Rows of type ADJ are dated by ApprovedDate and all others by DocumentDate, while the cut-off
    // below always tests ApprovedDate.
    query.append("         ,CASE WHEN TypeCode = 'ADJ' THEN ApprovedDate ELSE DocumentDate END ");
    query.append("         ,CustomerName ");
    query.append("         ,DocumentNo ");
    query.append("         ,NULL ");    
    query.append("         ,ReleasedQuantity * CASE WHEN Item1 = ItemCode THEN itemitem.Quantity ELSE 1 END ");
    query.append("          /IFNULL((SELECT DISTINCT Conversion ");
    query.append("                     FROM itemunit ");
    query.append("                    WHERE itemunit.ItemCode = withdrawal.ItemCode AND UnitOfMeasureCode = Unit LIMIT 1),1) ");
    query.append("         ,NULL ");
    query.append("         ,PreparedBy ");
    query.append("         ,withdrawalsummary.Status ");    
    query.append("     FROM withdrawal ");
    query.append("     JOIN withdrawalsummary ");
    query.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
    query.append("LEFT JOIN itemitem ");
    query.append("       ON Item1 = ItemCode ");
    query.append("LEFT JOIN customer ");
    query.append("       ON customer.CustomerCode = withdrawalsummary.CustomerCode ");    
    query.append("    WHERE (ItemCode = '").append(itemCode).append("' ");
    query.append("       OR Item2 = '").append(itemCode).append("') ");
    query.append("      AND SiteCode = '").append(siteCode).append("' ");
    // Type DR withdrawals are excluded and only status A rows count.
    query.append("      AND TypeCode <> 'DR' ");
    query.append("      AND withdrawalsummary.Status = 'A' ");
    if (dateField != null)
      query.append("      AND DATE(withdrawalsummary.ApprovedDate) <= '").append(sdf.format(dateField)).append("' ");
    query.append("    UNION ALL "); 
    query.append("   SELECT withdrawalreturn.ReturnNo ");
    query.append("         ,ReturnDate ");
    query.append("         ,CustomerName ");
    query.append("         ,withdrawalreturn.Remarks ");
    // Withdrawal returns fill the In column, using the unit of the original withdrawal line, and
    // are matched on SiteCodeDetail rather than SiteCode.
    query.append("         ,withdrawalreturndetail.Quantity * CASE WHEN Item1 = ItemCode THEN itemitem.Quantity ELSE 1 END ");
    query.append("          /IFNULL((SELECT DISTINCT Conversion ");
    query.append("                     FROM itemunit ");
    query.append("                    WHERE itemunit.ItemCode = withdrawal.ItemCode AND UnitOfMeasureCode = Unit LIMIT 1),1) ");
    query.append("         ,NULL ");    
    query.append("         ,NULL ");    
    query.append("         ,PreparedBy ");
    query.append("         ,withdrawalreturn.Status ");    
    query.append("     FROM withdrawalreturndetail ");
    query.append("     JOIN withdrawalreturn ");
    query.append("       ON withdrawalreturndetail.ReturnNo = withdrawalreturn.ReturnNo ");
    query.append("     JOIN withdrawal ");
    query.append("       ON withdrawalreturndetail.WithdrawalID = withdrawal.WithdrawalID ");
    query.append("LEFT JOIN itemitem ");
    query.append("       ON Item1 = ItemCode ");
    query.append("     JOIN customer ");
    query.append("       ON customer.CustomerCode = withdrawalreturn.CustomerCode ");
    query.append("    WHERE (ItemCode = '").append(itemCode).append("' ");
    query.append("       OR Item2 = '").append(itemCode).append("') ");
    query.append("      AND SiteCodeDetail = '").append(siteCode).append("' ");
    query.append("      AND withdrawalreturn.Status = 'A' ");   
    if (dateField != null) {
      // This is the second placeholder, so its value is added after the receiving-return one,
      // matching its position in the query text.
      query.append("      AND DATE(ReturnDate) <= ? ");
      parameters.add(sdf.format(dateField));
    }
    query.append("    UNION ALL  "); 
    // Transfers whose SiteCode1 is the chosen site are Out rows, and the name shown comes from
    // site joined on SiteCode1.
    query.append("   SELECT transfersummary.TransferNo ");
    query.append("         ,TransferDate ");
    query.append("         ,SiteName ");
    query.append("         ,transfersummary.Remarks ");
    query.append("         ,NULL ");
    query.append("         ,transfer.Quantity * CASE WHEN Item1 = ItemCode THEN itemitem.Quantity ELSE 1 END ");
    query.append("          /IFNULL((SELECT DISTINCT Conversion ");
    query.append("                     FROM itemunit ");
    query.append("                    WHERE itemunit.ItemCode = transfer.ItemCode AND UnitOfMeasureCode = TransferUnit LIMIT 1),1) ");
    query.append("         ,NULL ");    
    query.append("         ,PreparedBy ");
    query.append("         ,transfersummary.Status ");    
    query.append("     FROM transfer ");
    query.append("     JOIN transfersummary ");
    query.append("       ON transfer.TransferNo = transfersummary.TransferNo ");
    query.append("LEFT JOIN itemitem ");
    query.append("       ON Item1 = ItemCode ");
    query.append("     JOIN site ");
    query.append("       ON site.SiteCode = SiteCode1 ");    
    query.append("    WHERE (ItemCode = '").append(itemCode).append("' ");
    query.append("       OR Item2 = '").append(itemCode).append("') ");
    query.append("      AND SiteCode1 = '").append(siteCode).append("' ");
    query.append("      AND transfersummary.Status = 'A' ");
    if (dateField != null)
      query.append("      AND DATE(transfersummary.ApprovedDate) <= '").append(sdf.format(dateField)).append("' "); 
    query.append("    UNION ALL  ");     
    // Transfers whose SiteCode2 is the chosen site are In rows, mirroring the previous branch.
    query.append("   SELECT transfersummary.TransferNo ");
    query.append("         ,TransferDate ");
    query.append("         ,SiteName ");
    query.append("         ,transfersummary.Remarks ");
    query.append("         ,transfer.Quantity * CASE WHEN Item1 = ItemCode THEN itemitem.Quantity ELSE 1 END ");
    query.append("          /IFNULL((SELECT DISTINCT Conversion ");
    query.append("                     FROM itemunit ");
    query.append("                    WHERE itemunit.ItemCode = transfer.ItemCode AND UnitOfMeasureCode = TransferUnit LIMIT 1),1) ");
    query.append("         ,NULL ");    
    query.append("         ,NULL ");    
    query.append("         ,PreparedBy ");
    query.append("         ,transfersummary.Status ");    
    query.append("     FROM transfer ");
    query.append("     JOIN transfersummary ");
    query.append("       ON transfer.TransferNo = transfersummary.TransferNo ");
    query.append("LEFT JOIN itemitem ");
    query.append("       ON Item1 = ItemCode ");
    query.append("     JOIN site ");
    query.append("       ON site.SiteCode = SiteCode2 ");    
    query.append("    WHERE (ItemCode = '").append(itemCode).append("' ");
    query.append("       OR Item2 = '").append(itemCode).append("') ");
    query.append("      AND SiteCode2 = '").append(siteCode).append("' ");
    query.append("      AND transfersummary.Status = 'A' ");
    if (dateField != null)
      query.append("      AND DATE(transfersummary.ApprovedDate) <= '").append(sdf.format(dateField)).append("' "); 
    // Sorting by date and then by system number sets the order in which format() accumulates the
    // balance, so rows on the same day run in system-number order.
    query.append(" ORDER BY 2, 1 ");
  }

  // Doubles backslashes and single quotes so the value stays inside its SQL string literal; null is passed through.
  private static String escape(String value) {
    return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
  }

  @Override
  protected void format() {
    // One QuantityRenderer instance is shared by the In, Out and Balance columns.
    QuantityRenderer quantityRenderer = new QuantityRenderer();
    table.getColumnModel().getColumn(1).setCellRenderer(new DateRenderer());
    table.getColumnModel().getColumn(4).setCellRenderer(quantityRenderer);
    table.getColumnModel().getColumn(5).setCellRenderer(quantityRenderer);
    table.getColumnModel().getColumn(6).setCellRenderer(quantityRenderer);
    table.getColumnModel().getColumn(8).setCellRenderer(new TransactionStatusRenderer());
    // Running balance: add "In", subtract "Out", store in the "Balance" column.
    double running = 0;
    // Each row's Balance is all In minus all Out up to and including that row: In 10, Out 4, In 5
    // give balances 10, 6 and 11. Null cells are skipped, and an empty table leaves nothing to do.
    for (int i = 0; i < table.getRowCount(); i++) {
      if (table.getValueAt(i, 4) != null) 
        running = running + Double.valueOf(table.getValueAt(i, 4).toString());
      if (table.getValueAt(i, 5) != null) 
        running = running - Double.valueOf(table.getValueAt(i, 5).toString());
      table.setValueAt(running, i, 6);
    } 
  }
}
