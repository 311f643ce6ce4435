/*
 * Maps the itemsupplier table: one row per pairing of item and supplier, carrying a price, a
 * discount kept as text and the timestamp the price applies from. The key is generated by the
 * database, so equality goes by instance until the row is saved and by key after that. Only the
 * item link fires a change event when set.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A supplier's price and discount for an item as of a date.
 */
@Entity
@Table(name = "itemsupplier")
public class Itemsupplier extends BaseEntity implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ItemSupplierID", nullable = false)
    private Integer itemSupplierID;

    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;

    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode", nullable = false)
    @ManyToOne(optional = false)
    private Supplier supplierCode;

    /**
     * Nullable; TIMESTAMP keeps the time of day as well as the date.
     */
    @Column(name = "PriceDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date priceDate;

    @Column(name = "Price")
    private Double price;

    /**
     * Held as text of up to 45 characters rather than as a number, so anyone reading it must parse
     * it.
     */
    @Column(name = "Discount", length = 45)
    private String discount;

    private static final long serialVersionUID = 1L;

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    /**
     * Returns null when the column is empty, so unboxing the result directly would throw.
     */
    public Double getPrice() {
        return price;
    }

    public String getDiscount() {
        return discount;
    }

    // A row not saved yet has no key and equals only itself.
    @Override
    public int hashCode() {
        return itemSupplierID != null ? itemSupplierID.hashCode() : super.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Itemsupplier)) {
            return false;
        }
        Itemsupplier other = (Itemsupplier) object;
        return this.itemSupplierID == null ? this == other : this.itemSupplierID.equals(other.itemSupplierID);
    }
}
