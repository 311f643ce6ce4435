/*
 * Maps the receivingsummary table: a receipt header keyed by an assigned number, carrying status,
 * dates, audit fields, a required preparer and site, an optional supplier, area, type and
 * approver, and the list of its Receiving lines. Every setter stores the value and then fires a
 * change event through the inherited changeSupport. Lines call back into firePropertyChange to
 * announce a new originalAmount, which getOriginalAmount recomputes on each call by summing the
 * lines' getAmount. Firing numberOfItems triggers the same recompute. Equality, hashing and
 * getPrimarykey all use the receiving number.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A receipt header: status N Draft, A Posted, C Cancelled. Its lines are persisted and removed
 * with it.
 */
@Entity
@Table(name = "receivingsummary")
public class Receivingsummary extends BaseEntity implements Serializable {

    @Id
    @Basic(optional = false)
    @Column(name = "ReceivingNo", nullable = false, length = 45)
    private String receivingNo;

    /**
     * A primitive char, so never null; the constructor starts it at 'N', and setStatus writes
     * whatever character it is given.
     */
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;

    /**
     * Remarks has no length set, so the JPA default of 255 applies when the schema is generated.
     */
    @Column(name = "ReceiptNo", length = 45)
    private String receiptNo;

    @Column(name = "Remarks")
    private String remarks;

    @Column(name = "ContainerNo", length = 45)
    private String containerNo;

    /**
     * A primitive boolean, false for a new header until setSent changes it.
     */
    @Basic(optional = false)
    @Column(name = "Sent", nullable = false)
    private boolean sent;

    /**
     * Nullable timestamps; the constructor sets DocumentDate and ActualReceivedDate to the moment
     * of construction, while ApprovedDate stays null until it is set.
     */
    @Column(name = "DocumentDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date documentDate;

    @Column(name = "ActualReceivedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date actualReceivedDate;

    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;

    /**
     * These four audit fields back the accessors below that override BaseEntity's.
     */
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;

    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;

    @Column(name = "UpdatedID", length = 15)
    private String updatedID;

    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;

    /**
     * Required, and defaulted in the constructor to the login user, so a header built with nobody
     * logged in cannot be inserted until a preparer is set.
     */
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserID", nullable = false)
    @ManyToOne(optional = false)
    private User preparedBy;

    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserID")
    @ManyToOne
    private User approvedBy;

    /**
     * Optional links; unlike preparedBy and siteCode, they get no default.
     */
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode")
    @ManyToOne
    private Supplier supplierCode;

    /**
     * Also required; the constructor copies it from the preparer's site.
     */
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode;

    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
    @ManyToOne
    private Area areaCode;

    @JoinColumn(name = "TypeCode", referencedColumnName = "TypeCode")
    @ManyToOne
    private Transactiontype typeCode;

    /**
     * The lines' Receiving.receivingNo field owns the join, so a line added to this list must also
     * point back through setReceivingNo for its ReceivingNo column to be written.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "receivingNo")
    private List<Receiving> receivingList;

    private static final long serialVersionUID = 1L;

    // A new draft of the login user at the user's site, dated today. JPA also builds loaded rows
    // through here, so a missing login user is allowed.
    public Receivingsummary() {
        // create() is inherited from BaseEntity and runs before the defaults below are set.
        create();
        status = 'N';
        // Read at construction time; for a loaded row, the stored PreparedBy replaces this
        // default, because the mapping uses field access.
        preparedBy = LoginInfo.getUser();
        siteCode = preparedBy == null ? null : preparedBy.getSiteCode();
        // Two separate Date objects, so changing one in place leaves the other as it was.
        documentDate = new Date();
        actualReceivedDate = new Date();
        // Starting with an empty list lets getNumberOfItems and getOriginalAmount work on a header
        // that has never been saved.
        receivingList = new ArrayList<>();
    }

    public String getReceivingNo() {
        return receivingNo;
    }

    public void setReceivingNo(String receivingNo) {
        // Changing the number changes hashCode and equals, so a header held in a hash-based
        // collection would no longer be found under its old hash.
        String oldReceivingNo = this.receivingNo;
        this.receivingNo = receivingNo;
        changeSupport.firePropertyChange("receivingNo", oldReceivingNo, receivingNo);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        String oldReceiptNo = this.receiptNo;
        this.receiptNo = receiptNo;
        changeSupport.firePropertyChange("receiptNo", oldReceiptNo, receiptNo);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public String getContainerNo() {
        return containerNo;
    }

    public void setContainerNo(String containerNo) {
        String oldContainerNo = this.containerNo;
        this.containerNo = containerNo;
        changeSupport.firePropertyChange("containerNo", oldContainerNo, containerNo);
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        boolean oldSent = this.sent;
        this.sent = sent;
        changeSupport.firePropertyChange("sent", oldSent, sent);
    }

    public Date getDocumentDate() {
        return documentDate;
    }

    public void setDocumentDate(Date documentDate) {
        Date oldDocumentDate = this.documentDate;
        this.documentDate = documentDate;
        changeSupport.firePropertyChange("documentDate", oldDocumentDate, documentDate);
    }

    public Date getActualReceivedDate() {
        return actualReceivedDate;
    }

    public void setActualReceivedDate(Date actualReceivedDate) {
        Date oldActualReceivedDate = this.actualReceivedDate;
        this.actualReceivedDate = actualReceivedDate;
        changeSupport.firePropertyChange("actualReceivedDate", oldActualReceivedDate, actualReceivedDate);
    }

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        Date oldApprovedDate = this.approvedDate;
        this.approvedDate = approvedDate;
        changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        Date oldCreatedDate = this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public User getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(User approvedBy) {
        User oldApprovedBy = this.approvedBy;
        this.approvedBy = approvedBy;
        changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
    }

    public Supplier getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(Supplier supplierCode) {
        Supplier oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public Area getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(Area areaCode) {
        Area oldAreaCode = this.areaCode;
        this.areaCode = areaCode;
        changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode);
    }

    public Transactiontype getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(Transactiontype typeCode) {
        Transactiontype oldTypeCode = this.typeCode;
        this.typeCode = typeCode;
        changeSupport.firePropertyChange("typeCode", oldTypeCode, typeCode);
    }

    public List<Receiving> getReceivingList() {
        // Returns the list itself, so adds and removes made through it fire no event; firing
        // numberOfItems afterwards also refreshes originalAmount.
        return receivingList;
    }

    public int getNumberOfItems() {
        // Counts the lines in memory, including any added but not yet saved.
        return receivingList.size();
    }

    // The sum of the lines' amounts.
    public Double getOriginalAmount() {
        double total = 0;
        // Example: lines worth 45.0 and 12.5 give 57.5, and an empty list gives 0.0. Each line's
        // getAmount is recomputed, so the cost grows with the number of lines.
        for (Receiving receiving : receivingList) {
            total += receiving.getAmount();
        }
        return total;
    }

    // A line added or removed changes the total as well as the count.
    @Override
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // Every event, including the originalAmount events sent by lines, goes to BaseEntity's
        // handling first.
        super.firePropertyChange(propertyName, oldValue, newValue);
        if ("numberOfItems".equals(propertyName)) {
            // Null is passed as the old value, since the previous total is not kept.
            super.firePropertyChange("originalAmount", null, getOriginalAmount());
        }
    }

    @Override
    public int hashCode() {
        return receivingNo != null ? receivingNo.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Receivingsummary)) {
            return false;
        }
        Receivingsummary other = (Receivingsummary) object;
        // Headers with no number yet are all equal to one another, and all hash to 0.
        return this.receivingNo == null ? other.receivingNo == null : this.receivingNo.equals(other.receivingNo);
    }

    @Override
    public Object getPrimarykey() {
        // The same assigned number that equality uses.
        return receivingNo;
    }
}
