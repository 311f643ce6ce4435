/*
 * Maps one row of table withdrawalsummary, keyed by withdrawal number, with a many-to-one link to
 * the customer through column CustomerCode; equality and hash follow the withdrawal number only.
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
 * A withdrawal (delivery) to a customer.
 */
@Entity
@Table(name = "withdrawalsummary")
public class Withdrawalsummary extends BaseEntity implements Serializable {

    @Id
    @Basic(optional = false)
    @Column(name = "WithdrawalNo", nullable = false, length = 45)
    private String withdrawalNo;

    /**
     * Optional on both sides: the column may be null and the relation is not marked required.
     */
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;

    private static final long serialVersionUID = 1L;

    public void setCustomerCode(Customer customerCode) {
        // The old value is taken before the field is overwritten, so the event can carry both the
        // old and the new customer.
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    @Override
    public int hashCode() {
        return withdrawalNo != null ? withdrawalNo.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Withdrawalsummary)) {
            return false;
        }
        Withdrawalsummary other = (Withdrawalsummary) object;
        return this.withdrawalNo == null ? other.withdrawalNo == null : this.withdrawalNo.equals(other.withdrawalNo);
    }
}
