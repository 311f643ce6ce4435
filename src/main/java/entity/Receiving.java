/*
 * Maps the receiving table: a receipt line for an item under a Receivingsummary header, optionally
 * tied to a purchase order line, unit, customer, site and memo, with quantities, price, a text
 * discount and a batch number. The constructor takes the site from the login user. The quantity,
 * price and discount setters capture the amount before changing their field, then fire the field's
 * event and an amount event, and tell the header to refresh its originalAmount. getAmount derives
 * the line value on demand, and nothing stores it.
 */
package entity;

import common.LoginInfo;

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
import javax.persistence.Transient;

/**
 * A line of a receipt: an item received at a site, perhaps against a purchase order line.
 */
@Entity
@Table(name = "receiving")
public class Receiving extends BaseEntity implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ReceivingID", nullable = false)
    private Integer receivingID;

    /**
     * This field owns the join to the header, and Receivingsummary.receivingList is mapped by it,
     * so a line belongs to its header in the database only when this is set.
     */
    @JoinColumn(name = "ReceivingNo", referencedColumnName = "ReceivingNo", nullable = false)
    @ManyToOne(optional = false)
    private Receivingsummary receivingNo;

    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;

    /**
     * Optional link to the purchase order line; Purchasing.receivingList is mapped by this field,
     * and that list is what recomputeReceivedQuantity sums over.
     */
    @JoinColumn(name = "PurchasingID", referencedColumnName = "PurchasingID")
    @ManyToOne
    private Purchasing purchasingID;

    @JoinColumn(name = "ReceivingUnit", referencedColumnName = "UnitOfMeasureCode")
    @ManyToOne
    private Unitofmeasure receivingUnit;

    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;

    @JoinColumn(name = "ReceivingSite", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site receivingSite;

    @JoinColumn(name = "MemoNo", referencedColumnName = "MemoNo")
    @ManyToOne
    private Memo memoNo;

    @Column(name = "ReceivedQuantity")
    private Double receivedQuantity;

    /**
     * Stored alongside the received quantity, but getAmount does not use it.
     */
    @Column(name = "ReturnQuantity")
    private Double returnQuantity;

    @Column(name = "Price")
    private Double price;

    // A percentage, with or without '%'; blank or null for none.
    @Column(name = "Discount", length = 45)
    private String discount;

    @Column(name = "BatchNo", length = 45)
    private String batchNo;

    // Transient: the number of labels to print, kept only in memory.
    @Transient
    private Integer printCount;

    private static final long serialVersionUID = 1L;

    // A new line is received at the login user's site.
    public Receiving() {
        // JPA also runs this constructor for loaded rows; because the mapping uses field access,
        // the stored ReceivingSite replaces this default afterwards.
        User user = LoginInfo.getUser();
        // With no login user the site stays null, which the optional join column allows.
        receivingSite = user == null ? null : user.getSiteCode();
    }

    public void setReceivingNo(Receivingsummary receivingNo) {
        Receivingsummary oldReceivingNo = this.receivingNo;
        this.receivingNo = receivingNo;
        changeSupport.firePropertyChange("receivingNo", oldReceivingNo, receivingNo);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Purchasing getPurchasingID() {
        return purchasingID;
    }

    public void setPurchasingID(Purchasing purchasingID) {
        Purchasing oldPurchasingID = this.purchasingID;
        this.purchasingID = purchasingID;
        changeSupport.firePropertyChange("purchasingID", oldPurchasingID, purchasingID);
    }

    public Unitofmeasure getReceivingUnit() {
        return receivingUnit;
    }

    public void setReceivingUnit(Unitofmeasure receivingUnit) {
        Unitofmeasure oldReceivingUnit = this.receivingUnit;
        this.receivingUnit = receivingUnit;
        changeSupport.firePropertyChange("receivingUnit", oldReceivingUnit, receivingUnit);
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public Site getReceivingSite() {
        return receivingSite;
    }

    public void setReceivingSite(Site receivingSite) {
        Site oldReceivingSite = this.receivingSite;
        this.receivingSite = receivingSite;
        changeSupport.firePropertyChange("receivingSite", oldReceivingSite, receivingSite);
    }

    public Memo getMemoNo() {
        return memoNo;
    }

    public Double getReceivedQuantity() {
        return receivedQuantity;
    }

    public void setReceivedQuantity(Double receivedQuantity) {
        Double oldReceivedQuantity = this.receivedQuantity;
        // The old amount has to be read before the field changes, or the amount event would carry
        // the new value as both old and new.
        Double oldAmount = getAmount();
        this.receivedQuantity = receivedQuantity;
        changeSupport.firePropertyChange("receivedQuantity", oldReceivedQuantity, receivedQuantity);
        fireAmountChange(oldAmount);
    }

    public Double getReturnQuantity() {
        return returnQuantity;
    }

    public void setReturnQuantity(Double returnQuantity) {
        // Return quantity plays no part in the amount, so only its own event fires.
        Double oldReturnQuantity = this.returnQuantity;
        this.returnQuantity = returnQuantity;
        changeSupport.firePropertyChange("returnQuantity", oldReturnQuantity, returnQuantity);
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        Double oldPrice = this.price;
        Double oldAmount = getAmount();
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
        fireAmountChange(oldAmount);
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        String oldDiscount = this.discount;
        Double oldAmount = getAmount();
        this.discount = discount;
        changeSupport.firePropertyChange("discount", oldDiscount, discount);
        fireAmountChange(oldAmount);
    }

    // The line's amount and its header's total follow the quantity, price and discount.
    private void fireAmountChange(Double oldAmount) {
        // getAmount is recomputed after the change and paired with the value the caller captured
        // before it.
        changeSupport.firePropertyChange("amount", oldAmount, getAmount());
        // A line not yet attached to a header skips the header refresh; the header's old total is
        // not kept, so null goes as the old value.
        if (receivingNo != null) {
            receivingNo.firePropertyChange("originalAmount", null, receivingNo.getOriginalAmount());
        }
    }

    // Quantity times price less the discount percentage; a missing quantity or price counts as
    // 0, and a discount that is not a number as none.
    public Double getAmount() {
        double amount = (receivedQuantity == null ? 0 : receivedQuantity) * (price == null ? 0 : price);
        // Every '%' anywhere in the text is removed, then the surrounding spaces, so "10%", "10 %"
        // and " 10" all read as 10.
        String percent = discount == null ? "" : discount.replace("%", "").trim();
        try {
            // Example: quantity 10 and price 5 give 50.0; with discount "10%" the result is 50 x
            // (1 - 10/100) = 45.0, and with a null quantity it is 0.0.
            return percent.isEmpty() ? amount : amount * (1 - Double.parseDouble(percent) / 100);
        } catch (NumberFormatException ex) {
            return amount;
        }
    }

    public Integer getPrintCount() {
        return printCount;
    }

    public void setPrintCount(Integer printCount) {
        // The transient count fires events like the persisted fields do, so listeners hear about
        // it, but it starts null on every new or loaded instance.
        Integer oldPrintCount = this.printCount;
        this.printCount = printCount;
        changeSupport.firePropertyChange("printCount", oldPrintCount, printCount);
    }

    // A line not saved yet has no key and equals only itself.
    @Override
    public int hashCode() {
        return receivingID != null ? receivingID.hashCode() : super.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Receiving)) {
            return false;
        }
        Receiving other = (Receiving) object;
        return this.receivingID == null ? this == other : this.receivingID.equals(other.receivingID);
    }
}
