/*
 * Lists DRT withdrawal summaries whose status is not C, one row per WithdrawalNo, with an optional
 * customer condition. A caller's filter is appended verbatim after the AND conditions, so it must
 * start with AND. entityClass is set to Withdrawalsummary.
 */
package lookup;

import entity.Withdrawalsummary;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class WithdrawalsummaryDialog extends LookupDialog {
  public WithdrawalsummaryDialog(Frame parent, String customerCode, String filter, EntityManager entityManager) {
    super(parent, entityManager); 
    setTitle("DR List");
    query.append("  SELECT withdrawalsummary.WithdrawalNo 'System #' ");
    // The first two columns both carry the alias System #. Column 0 holds the summary number and
    // is hidden by format(), while this column shows the joined withdrawal number, or DocumentNo
    // when no withdrawal row matches.
    query.append("        ,IFNULL(withdrawal.withdrawalNo, withdrawalsummary.DocumentNo) 'System #' ");
    query.append("        ,DeliveryDate 'Date' ");
    // Amount is summed over the joined withdrawal lines and the discount is subtracted once per
    // group: lines of 100 and 50 with a discount of 10 give 140.
    query.append("        ,SUM(Amount) - CustomerDiscount 'Amount' ");
    query.append("    FROM withdrawalsummary ");
    query.append("    JOIN customer ");
    query.append("      ON withdrawalsummary.CustomerCode = customer.CustomerCode ");
    query.append("LEFT JOIN withdrawal ");
    query.append("      ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
    query.append("   WHERE withdrawalsummary.Status != 'C' ");
    query.append("   AND withdrawalsummary.TypeCode = 'DRT' ");
    if (customerCode != null) 
      query.append("     AND withdrawalsummary.CustomerCode = '").append(customerCode.replace("\\", "\\\\").replace("'", "''")).append("' ");
    if (filter != null)
      query.append(filter);
    query.append("GROUP BY withdrawalsummary.WithdrawalNo ");
    entityClass = Withdrawalsummary.class;
  }

  @Override
  protected void format() {
    // Hides the first column.
    table.getColumnModel().getColumn(0).setMaxWidth(0);
    // Column 2 is the delivery date and column 3 the net amount.
    table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
    table.getColumnModel().getColumn(3).setCellRenderer(new AmountRenderer());
  }
}
