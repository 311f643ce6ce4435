/*
 * Lists withdrawal returns with more than 0.01 of their amount still unpaid, showing number, date
 * and remaining balance, optionally for one customer. Detail rows are joined to their return and
 * grouped by ReturnNo, so a return with several lines appears once. entityClass is set to
 * Withdrawalreturn.
 */
package lookup;

import entity.Withdrawalreturn;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;

public class WithdrawalreturndetailDialog extends LookupDialog {
  public WithdrawalreturndetailDialog(Frame parent, String customerCode, String filter, EntityManager entityManager) {    
    super(parent, entityManager); 
    setTitle("Return List");
    query.append("  SELECT withdrawalreturn.ReturnNo 'System #' ");
    query.append("        ,withdrawalreturn.ReturnDate 'Date' ");
    query.append("        ,(withdrawalreturn.Amount - .withdrawalreturn.PaidAmount) 'Balance' ");
    query.append("    FROM withdrawalreturndetail "); 
    query.append("    JOIN withdrawalreturn "); 
    query.append("      ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo "); 
    // WHERE 1=1 lets each optional condition start with AND. The caller's filter is appended
    // verbatim, so it must also begin with AND.
    query.append("   WHERE 1=1 ");
    if (customerCode!= null)
      query.append("     AND withdrawalreturn.CustomerCode = '").append(customerCode.replace("\\", "\\\\").replace("'", "''")).append("' "); 
    if (filter != null)
      query.append(filter);
    query.append("     AND Amount - PaidAmount > 0.01 "); 
    query.append("GROUP BY withdrawalreturn.ReturnNo ");
    entityClass = Withdrawalreturn.class;
  }

  @Override
  protected void format() {
    table.getColumnModel().getColumn(2).setCellRenderer(new AmountRenderer());
  }
}
