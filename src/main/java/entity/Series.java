/*
 * Maps one row of table series: a code and the last number issued under it, both required.
 * BaseForm.nextSeriesNumber reads the row under a write lock, adds one and returns the result, so
 * a row holding 41 gives 42 and then keeps 42.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A numbering series: one row a prefix, holding the last number given out under it.
 */
@Entity
@Table(name = "series")
public class Series extends BaseEntity implements Serializable {

    @Id
    @Basic(optional = false)
    @Column(name = "SeriesCode", nullable = false, length = 45)
    private String seriesCode;

    /**
     * nextSeriesNumber sets this to 0 on a new row before adding one, so the first number a new
     * series gives out is 1.
     */
    @Basic(optional = false)
    @Column(name = "LastNumber", nullable = false)
    private Long lastNumber;

    private static final long serialVersionUID = 1L;

    public String getSeriesCode() {
        return seriesCode;
    }

    public void setSeriesCode(String seriesCode) {
        String oldSeriesCode = this.seriesCode;
        this.seriesCode = seriesCode;
        // Each setter reports its change under the property name, with the old and the new value.
        changeSupport.firePropertyChange("seriesCode", oldSeriesCode, seriesCode);
    }

    public Long getLastNumber() {
        return lastNumber;
    }

    public void setLastNumber(Long lastNumber) {
        Long oldLastNumber = this.lastNumber;
        this.lastNumber = lastNumber;
        changeSupport.firePropertyChange("lastNumber", oldLastNumber, lastNumber);
    }

    @Override
    public int hashCode() {
        return seriesCode != null ? seriesCode.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Series)) {
            return false;
        }
        Series other = (Series) object;
        return this.seriesCode == null ? other.seriesCode == null : this.seriesCode.equals(other.seriesCode);
    }
}
