/*
 * Maps one row of table unitofmeasure whose only column is its code, and shows the unit by that
 * code; equality and hash follow the code only.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A unit of measure, shown by its code.
 */
@Entity
@Table(name = "unitofmeasure")
public class Unitofmeasure extends BaseEntity implements Serializable {

    @Id
    @Basic(optional = false)
    @Column(name = "UnitOfMeasureCode", nullable = false, length = 45)
    private String unitOfMeasureCode;

    private static final long serialVersionUID = 1L;

    public String getUnitOfMeasureCode() {
        return unitOfMeasureCode;
    }

    @Override
    public int hashCode() {
        // A null code hashes to 0, and two units with null codes are equal, so units without a
        // code all fall together in hash-based sets.
        return unitOfMeasureCode != null ? unitOfMeasureCode.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Unitofmeasure)) {
            return false;
        }
        Unitofmeasure other = (Unitofmeasure) object;
        return this.unitOfMeasureCode == null ? other.unitOfMeasureCode == null : this.unitOfMeasureCode.equals(other.unitOfMeasureCode);
    }

    @Override
    public String toString() {
        // Returns null while the code is unset.
        return unitOfMeasureCode;
    }
}
