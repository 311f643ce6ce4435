/*
 * Maps one row of table supplier, keyed by supplier code, with a name and a required one-character
 * status; it is shown as code and name joined by " - ", and equality and hash follow the code
 * only.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A supplier, shown as "code - name". Its codes share one key space with the customer codes.
 */
@Entity
@Table(name = "supplier")
public class Supplier extends BaseEntity implements Serializable {

    @Id
    @Basic(optional = false)
    @Column(name = "SupplierCode", nullable = false, length = 45)
    private String supplierCode;

    @Column(name = "SupplierName", length = 100)
    private String supplierName;

    /**
     * A primitive char, so an instance whose status was never set holds the zero character rather
     * than null.
     */
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;

    private static final long serialVersionUID = 1L;

    public String getSupplierCode() {
        return supplierCode;
    }

    public char getStatus() {
        return status;
    }

    @Override
    public int hashCode() {
        return supplierCode != null ? supplierCode.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Supplier)) {
            return false;
        }
        Supplier other = (Supplier) object;
        return this.supplierCode == null ? other.supplierCode == null : this.supplierCode.equals(other.supplierCode);
    }

    @Override
    public String toString() {
        // A null name appears as the text null after the dash.
        return supplierCode + " - " + supplierName;
    }
}
