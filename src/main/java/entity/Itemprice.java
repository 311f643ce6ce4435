/*
 * Maps a row of the itemprice table: a generated key, the item it prices, and a selling price and
 * colour charge that apply from an effectivity date. Each setter stores the value and fires a
 * property change under the field's name, so bound fields follow. Hash and equality rest on the
 * key once it is assigned.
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
 * A selling price and colour charge of an item from a date on.
 */
@Entity
@Table(name = "itemprice")
public class Itemprice extends BaseEntity implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ItemPriceID", nullable = false)
    private Integer itemPriceID;

    /**
     * The item link is required by both the column and the relation, so setItemCode must be given
     * an item before the row is stored.
     */
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;

    /**
     * Both amounts are Double and may be null; Double.equals compares values, so setting 10.0 over
     * 10.0 fires no event.
     */
    @Column(name = "SellingPrice")
    private Double sellingPrice;

    @Column(name = "ColorCharge")
    private Double colorCharge;

    /**
     * TIMESTAMP keeps the time of day as well as the date.
     */
    @Column(name = "EffectivityDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date effectivityDate;

    private static final long serialVersionUID = 1L;

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Double getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(Double sellingPrice) {
        Double oldSellingPrice = this.sellingPrice;
        this.sellingPrice = sellingPrice;
        changeSupport.firePropertyChange("sellingPrice", oldSellingPrice, sellingPrice);
    }

    public Double getColorCharge() {
        return colorCharge;
    }

    public void setColorCharge(Double colorCharge) {
        Double oldColorCharge = this.colorCharge;
        this.colorCharge = colorCharge;
        changeSupport.firePropertyChange("colorCharge", oldColorCharge, colorCharge);
    }

    public Date getEffectivityDate() {
        return effectivityDate;
    }

    public void setEffectivityDate(Date effectivityDate) {
        // The Date is kept by reference, not copied, so changing it later through the caller's
        // object changes this price's date with no event.
        Date oldEffectivityDate = this.effectivityDate;
        this.effectivityDate = effectivityDate;
        changeSupport.firePropertyChange("effectivityDate", oldEffectivityDate, effectivityDate);
    }

    // A row not saved yet has no key and equals only itself.
    @Override
    public int hashCode() {
        return itemPriceID != null ? itemPriceID.hashCode() : super.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Itemprice)) {
            return false;
        }
        Itemprice other = (Itemprice) object;
        return this.itemPriceID == null ? this == other : this.itemPriceID.equals(other.itemPriceID);
    }
}
