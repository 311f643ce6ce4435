/*
 * Maps one row of table salesman, keyed by its salesman code, and shows a salesman by name alone;
 * two instances are equal when their codes are equal.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The salesman of a customer, shown by name.
 */
@Entity
@Table(name = "salesman")
public class Salesman extends BaseEntity implements Serializable {

    @Id
    @Basic(optional = false)
    @Column(name = "SalesManCode", nullable = false, length = 45)
    private String salesManCode;

    /**
     * Up to 100 characters and may be null, in which case toString returns null.
     */
    @Column(name = "SalesManName", length = 100)
    private String salesManName;

    private static final long serialVersionUID = 1L;

    public String getSalesManName() {
        return salesManName;
    }

    @Override
    public int hashCode() {
        return salesManCode != null ? salesManCode.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Salesman)) {
            return false;
        }
        Salesman other = (Salesman) object;
        // Two salesmen whose codes are both null count as equal, matching the 0 that hashCode
        // gives for a null code.
        return this.salesManCode == null ? other.salesManCode == null : this.salesManCode.equals(other.salesManCode);
    }

    @Override
    public String toString() {
        return salesManName;
    }
}
