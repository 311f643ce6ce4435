/*
 * Maps one row of table transactiontype, keyed by type code, and holds the series code read from
 * it; equality and hash follow the type code only.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A type of transaction, with the series code that its document numbers carry.
 */
@Entity
@Table(name = "transactiontype")
public class Transactiontype extends BaseEntity implements Serializable {

    @Id
    @Basic(optional = false)
    @Column(name = "TypeCode", nullable = false, length = 45)
    private String typeCode;

    /**
     * Optional column of up to 45 characters, the same length as the key of table series.
     */
    @Column(name = "SeriesCode", length = 45)
    private String seriesCode;

    private static final long serialVersionUID = 1L;

    public String getSeriesCode() {
        return seriesCode;
    }

    @Override
    public int hashCode() {
        return typeCode != null ? typeCode.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Transactiontype)) {
            return false;
        }
        Transactiontype other = (Transactiontype) object;
        // Two types whose codes are both null count as equal.
        return this.typeCode == null ? other.typeCode == null : this.typeCode.equals(other.typeCode);
    }
}
