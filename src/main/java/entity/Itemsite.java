/*
 * Maps the itemsite table: each row links one Item to one Site under an integer key that the
 * database generates. Both setters fire change events through the inherited changeSupport, so
 * listeners see a new item or site. Equality and hashing rest on the key once the row has one.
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
 * A site where an item is carried.
 */
@Entity
@Table(name = "itemsite")
public class Itemsite extends BaseEntity implements Serializable {

    /**
     * IDENTITY generation leaves this null until the row is inserted, which is why equals and
     * hashCode branch on it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ItemSiteID", nullable = false)
    private Integer itemSiteID;

    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;

    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode;

    private static final long serialVersionUID = 1L;

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    // A row not saved yet has no key and equals only itself.
    @Override
    public int hashCode() {
        return itemSiteID != null ? itemSiteID.hashCode() : super.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Itemsite)) {
            return false;
        }
        Itemsite other = (Itemsite) object;
        // An unsaved row matches only the same instance. A saved one matches any Itemsite with an
        // equal key, and never one whose key is still null, since Integer.equals(null) is false.
        return this.itemSiteID == null ? this == other : this.itemSiteID.equals(other.itemSiteID);
    }
}
