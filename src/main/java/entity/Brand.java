/*
 * Maps a row of the brand table, keyed and compared by its brand code, which is also its text
 * form.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A brand of item, shown by its code.
 */
@Entity
@Table(name = "brand")
public class Brand extends BaseEntity implements Serializable {

    @Id
    @Basic(optional = false)
    @Column(name = "BrandCode", nullable = false, length = 45)
    private String brandCode;

    @Column(name = "BrandName", length = 45)
    private String brandName;

    private static final long serialVersionUID = 1L;

    public String getBrandName() {
        return brandName;
    }

    @Override
    public int hashCode() {
        // Hash and equality both rest on brandCode alone, so two brands with no code count as
        // equal and hash to 0.
        return brandCode != null ? brandCode.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Brand)) {
            return false;
        }
        Brand other = (Brand) object;
        return this.brandCode == null ? other.brandCode == null : this.brandCode.equals(other.brandCode);
    }

    @Override
    public String toString() {
        // The text form is the code, not the name, and is null for a brand with no code.
        return brandCode;
    }
}
