/*
 * Maps the purchasingsummary table: a purchase order header keyed by an assigned number, tied to a
 * required Supplier and carrying a one-character status. Equality, hashing and toString all use
 * the number, so two headers with the same number are treated as the same in sets and lists.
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
 * A purchase order header, shown by its number.
 */
@Entity
@Table(name = "purchasingsummary")
public class Purchasingsummary extends BaseEntity implements Serializable {

    @Id
    @Basic(optional = false)
    @Column(name = "PurchasingNo", nullable = false, length = 45)
    private String purchasingNo;

    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode", nullable = false)
    @ManyToOne(optional = false)
    private Supplier supplierCode;

    /**
     * A primitive char, so it cannot be null in memory and holds the zero character until it is
     * set.
     */
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;

    private static final long serialVersionUID = 1L;

    @Override
    public int hashCode() {
        return purchasingNo != null ? purchasingNo.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Purchasingsummary)) {
            return false;
        }
        Purchasingsummary other = (Purchasingsummary) object;
        return this.purchasingNo == null ? other.purchasingNo == null : this.purchasingNo.equals(other.purchasingNo);
    }

    @Override
    public String toString() {
        // Returns null while the number is unset.
        return purchasingNo;
    }
}
