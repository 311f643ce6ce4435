/*
 * Maps a row of the itemitem table that links two items with a quantity, under a key the database
 * generates on insert.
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
 * A part of an item: item2 counted quantity times in item1.
 */
@Entity
@Table(name = "itemitem")
public class Itemitem extends BaseEntity implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ItemItemID", nullable = false)
    private Integer itemItemID;

    /**
     * item1 and item2 both point at ItemCode in the item table and must be set before the row is
     * stored.
     */
    @JoinColumn(name = "Item1", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item item1;

    @JoinColumn(name = "Item2", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item item2;

    /**
     * quantity is a Double and may be null, unlike the two item links.
     */
    @Column(name = "Quantity")
    private Double quantity;

    private static final long serialVersionUID = 1L;

    public void setItem1(Item item1) {
        Item oldItem1 = this.item1;
        this.item1 = item1;
        changeSupport.firePropertyChange("item1", oldItem1, item1);
    }

    // A row not saved yet has no key and equals only itself.
    @Override
    public int hashCode() {
        // An unsaved row hashes by identity, so its hash changes once itemItemID is assigned on
        // insert.
        return itemItemID != null ? itemItemID.hashCode() : super.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Itemitem)) {
            return false;
        }
        Itemitem other = (Itemitem) object;
        // A saved row compared with an unsaved one is unequal, since Integer.equals(null) is
        // false.
        return this.itemItemID == null ? this == other : this.itemItemID.equals(other.itemItemID);
    }
}
