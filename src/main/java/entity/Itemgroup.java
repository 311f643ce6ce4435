/*
 * Maps a row of the itemgroup table, keyed by its group code, with a description and a required
 * series; hash, equality and text form rest on the code alone.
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
 * A group of items, shown by its code; new item codes come from the group's series.
 */
@Entity
@Table(name = "itemgroup")
public class Itemgroup extends BaseEntity implements Serializable {

    @Id
    @Basic(optional = false)
    @Column(name = "ItemGroupCode", nullable = false, length = 45)
    private String itemGroupCode;

    @Column(name = "ItemGroupDesc", length = 100)
    private String itemGroupDesc;

    /**
     * The series link may not be null: both the column and the relation are marked required, so a
     * group without a series cannot be stored.
     */
    @JoinColumn(name = "SeriesCode", referencedColumnName = "SeriesCode", nullable = false)
    @ManyToOne(optional = false)
    private Series seriesCode;

    private static final long serialVersionUID = 1L;

    public String getItemGroupCode() {
        return itemGroupCode;
    }

    public String getItemGroupDesc() {
        return itemGroupDesc;
    }

    public Series getSeriesCode() {
        return seriesCode;
    }

    @Override
    public int hashCode() {
        return itemGroupCode != null ? itemGroupCode.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Itemgroup)) {
            return false;
        }
        Itemgroup other = (Itemgroup) object;
        return this.itemGroupCode == null ? other.itemGroupCode == null : this.itemGroupCode.equals(other.itemGroupCode);
    }

    @Override
    public String toString() {
        // The text form is the code, so a group shows as its code, not its description.
        return itemGroupCode;
    }
}
