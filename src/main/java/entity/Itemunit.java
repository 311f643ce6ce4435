/*
 * Maps the itemunit table: each row pairs an Item with a further Unitofmeasure and a conversion
 * factor, under a key that the database generates. Only the item link is settable here, and
 * setting it fires an itemCode change event. Equality goes by instance until the key exists and by
 * key afterwards.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A further unit of an item, with how many of the item's base unit it holds.
 */
@Entity
@Table(name = "itemunit")
public class Itemunit extends BaseEntity implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ItemUnitID", nullable = false)
    private Integer itemUnitID;

    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;

    /**
     * Both links are required, so a row cannot be inserted without an item and a unit.
     */
    @JoinColumn(name = "UnitOfMeasureCode", referencedColumnName = "UnitOfMeasureCode", nullable = false)
    @ManyToOne(optional = false)
    private Unitofmeasure unitOfMeasureCode;

    /**
     * Nullable and without a default, so a row may exist with no factor, and code that converts
     * quantities has to handle null.
     */
    @Column(name = "Conversion")
    private Double conversion;

    private static final long serialVersionUID = 1L;

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    // A row not saved yet has no key and equals only itself.
    @Override
    public int hashCode() {
        return itemUnitID != null ? itemUnitID.hashCode() : super.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Itemunit)) {
            return false;
        }
        Itemunit other = (Itemunit) object;
        return this.itemUnitID == null ? this == other : this.itemUnitID.equals(other.itemUnitID);
    }
}
