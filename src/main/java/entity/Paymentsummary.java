/*
 * Maps the paymentsummary table: a payment identified by an assigned payment number of up to 45
 * characters, optionally tied to a Customer. The customer setter fires a change event, and equals
 * and hashCode compare the number only.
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
 * A payment of a customer.
 */
@Entity
@Table(name = "paymentsummary")
public class Paymentsummary extends BaseEntity implements Serializable {

    @Id
    @Basic(optional = false)
    @Column(name = "PaymentNo", nullable = false, length = 45)
    private String paymentNo;

    /**
     * The customer link is optional, so CustomerCode may be left null.
     */
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;

    private static final long serialVersionUID = 1L;

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    @Override
    public int hashCode() {
        return paymentNo != null ? paymentNo.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Paymentsummary)) {
            return false;
        }
        Paymentsummary other = (Paymentsummary) object;
        // Instances with no number yet are equal to each other, in step with hashCode returning 0
        // for them.
        return this.paymentNo == null ? other.paymentNo == null : this.paymentNo.equals(other.paymentNo);
    }
}
