/*
 * Maps the memo table under a memo number that is assigned rather than generated, with an optional
 * link to a Customer. Setting the customer fires a customerCode change event, and equality and
 * hashing follow the number alone.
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
 * A memo of a customer; receiving lines that belong to a memo are not listed on their receipt.
 */
@Entity
@Table(name = "memo")
public class Memo extends BaseEntity implements Serializable {

    @Id
    @Basic(optional = false)
    @Column(name = "MemoNo", nullable = false, length = 45)
    private String memoNo;

    /**
     * No optional=false here, so a memo can exist with no customer and the CustomerCode column may
     * be null.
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
        return memoNo != null ? memoNo.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Memo)) {
            return false;
        }
        Memo other = (Memo) object;
        // Two memos that both lack a number compare equal, and both hash to 0.
        return this.memoNo == null ? other.memoNo == null : this.memoNo.equals(other.memoNo);
    }
}
