/*
 * Maps one row of table salesordersummary, keyed by its sales order number, with a many-to-one
 * link to the customer through column CustomerCode; equality and hash follow the order number
 * only.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A sales order of a customer.
 */
@Entity
@Table(name = "salesordersummary")
public class Salesordersummary extends BaseEntity implements Serializable {

    @Id
    @Basic(optional = false)
    @Column(name = "SalesOrderNo", nullable = false, length = 45)
    private String salesOrderNo;

    /**
     * Neither the join column nor the relation is marked required, so an order may have no
     * customer.
     */
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;

    private static final long serialVersionUID = 1L;

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        // Listeners on changeSupport are told of the change under the name customerCode, with the
        // old and the new customer, so bound views can follow it.
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    @Override
    public int hashCode() {
        return salesOrderNo != null ? salesOrderNo.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Salesordersummary)) {
            return false;
        }
        Salesordersummary other = (Salesordersummary) object;
        return this.salesOrderNo == null ? other.salesOrderNo == null : this.salesOrderNo.equals(other.salesOrderNo);
    }
}
