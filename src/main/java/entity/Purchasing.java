/*
 * Maps a purchase order line in the purchasing table: an item ordered under a Purchasingsummary
 * header, with order and received quantities, a price, a text discount, and an optional receive
 * unit and customer. Receiving lines point back here through their purchasingID field.
 * recomputeReceivedQuantity totals those lines into receivedQuantity and fires a change event
 * through setReceivedQuantity. Equality goes by instance until the database assigns the key.
 */
package entity;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * A purchase order line, with the receiving lines that received it.
 */
@Entity
@Table(name = "purchasing")
public class Purchasing extends BaseEntity implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "PurchasingID", nullable = false)
    private Integer purchasingID;

    @JoinColumn(name = "PurchasingNo", referencedColumnName = "PurchasingNo", nullable = false)
    @ManyToOne(optional = false)
    private Purchasingsummary purchasingNo;

    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;

    @JoinColumn(name = "ReceiveUnit", referencedColumnName = "UnitOfMeasureCode")
    @ManyToOne
    private Unitofmeasure receiveUnit;

    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;

    /**
     * Both quantities are nullable, but recomputeReceivedQuantity overwrites the received one with
     * a total that is never null.
     */
    @Column(name = "OrderQuantity")
    private Double orderQuantity;

    @Column(name = "ReceivedQuantity")
    private Double receivedQuantity;

    @Column(name = "Price")
    private Double price;

    @Column(name = "Discount", length = 45)
    private String discount;

    /**
     * This is the inverse side: Receiving.purchasingID owns the PurchasingID column, so a receipt
     * line is linked to this order line on the Receiving, not by adding it to this list.
     */
    @OneToMany(mappedBy = "purchasingID")
    private List<Receiving> receivingList;

    private static final long serialVersionUID = 1L;

    public Purchasingsummary getPurchasingNo() {
        return purchasingNo;
    }

    public Item getItemCode() {
        return itemCode;
    }

    public Unitofmeasure getReceiveUnit() {
        return receiveUnit;
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public Double getOrderQuantity() {
        return orderQuantity;
    }

    public Double getReceivedQuantity() {
        return receivedQuantity;
    }

    public void setReceivedQuantity(Double receivedQuantity) {
        Double oldReceivedQuantity = this.receivedQuantity;
        this.receivedQuantity = receivedQuantity;
        changeSupport.firePropertyChange("receivedQuantity", oldReceivedQuantity, receivedQuantity);
    }

    public Double getPrice() {
        return price;
    }

    public String getDiscount() {
        return discount;
    }

    public List<Receiving> getReceivingList() {
        return receivingList;
    }

    // Sets the received quantity to the sum of the receiving lines' quantities, a missing one
    // counting as 0.
    public void recomputeReceivedQuantity() {
        // Example: lines receiving 4.0, null and 6.0 give 10.0, and with no lines the total is 0.0
        // rather than null.
        double total = 0;
        for (Receiving receiving : receivingList) {
            if (receiving.getReceivedQuantity() != null) {
                total += receiving.getReceivedQuantity();
            }
        }
        // Going through the setter rather than the field fires receivedQuantity, so listeners are
        // told of the new total.
        setReceivedQuantity(total);
    }

    @Override
    public int hashCode() {
        return purchasingID != null ? purchasingID.hashCode() : super.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Purchasing)) {
            return false;
        }
        Purchasing other = (Purchasing) object;
        // Keys are compared only once this line has one; before that, only the same object
        // matches.
        return this.purchasingID == null ? this == other : this.purchasingID.equals(other.purchasingID);
    }
}
