/*
 * Maps a row of the counter table, keyed and compared by its counter number, with a link to the
 * customer it belongs to.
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
 * A counter receipt of a customer.
 */
@Entity
@Table(name = "counter")
public class Counter extends BaseEntity implements Serializable {

    @Id
    @Basic(optional = false)
    @Column(name = "CounterNo", nullable = false, length = 45)
    private String counterNo;

    /**
     * This side owns the link: Customer.counterList is mapped by this field, so the CustomerCode
     * column is written from here.
     */
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;

    private static final long serialVersionUID = 1L;

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        // Only this field changes; neither the old nor the new customer's counterList is touched.
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    @Override
    public int hashCode() {
        return counterNo != null ? counterNo.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Counter)) {
            return false;
        }
        Counter other = (Counter) object;
        return this.counterNo == null ? other.counterNo == null : this.counterNo.equals(other.counterNo);
    }
}
