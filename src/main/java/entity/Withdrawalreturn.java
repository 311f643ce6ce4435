/*
 * Maps one row of table withdrawalreturn, keyed by return number, with a many-to-one link to the
 * customer through column CustomerCode; equality and hash follow the return number only.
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
 * A return of withdrawn goods by a customer.
 */
@Entity
@Table(name = "withdrawalreturn")
public class Withdrawalreturn extends BaseEntity implements Serializable {

    @Id
    @Basic(optional = false)
    @Column(name = "ReturnNo", nullable = false, length = 45)
    private String returnNo;

    /**
     * Neither the column nor the relation is marked required, so a return may have no customer.
     */
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;

    private static final long serialVersionUID = 1L;

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        // Listeners on changeSupport are told of the change under the name customerCode, with the
        // old and the new customer.
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    @Override
    public int hashCode() {
        return returnNo != null ? returnNo.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Withdrawalreturn)) {
            return false;
        }
        Withdrawalreturn other = (Withdrawalreturn) object;
        // Two returns whose numbers are both null count as equal.
        return this.returnNo == null ? other.returnNo == null : this.returnNo.equals(other.returnNo);
    }
}
