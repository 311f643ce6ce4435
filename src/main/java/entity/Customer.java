/*
 * Maps a row of the customer table and carries the created and updated stamps that BaseEntity's
 * create() and update() fill through the overridden setters. Each setter stores the value and then
 * fires a property change under the field's name, so a bound screen follows the change. The six
 * lists hold the records in other tables whose customerCode points here, and those rows are linked
 * from the other side. Hash, equality and getPrimarykey rest on customerCode, while the text form
 * is the name.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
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
 * A customer, shown by name. Its records in other tables are handed to another customer before
 * it is deleted.
 */
@Entity
@Table(name = "customer")
public class Customer extends BaseEntity implements Serializable {

    @Id
    @Basic(optional = false)
    @Column(name = "CustomerCode", nullable = false, length = 45)
    private String customerCode;

    @Column(name = "CustomerName", length = 100)
    private String customerName;

    @Column(name = "Address", length = 100)
    private String address;

    /**
     * status is a primitive char, so it is never null; a new customer gets 'A', the letter
     * MasterStatusConverter shows as Active.
     */
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;

    /**
     * vatable is a Boolean and can be null, a third state apart from true and false.
     */
    @Column(name = "Vatable")
    private Boolean vatable;

    @JoinColumn(name = "SalesManCode", referencedColumnName = "SalesManCode")
    @ManyToOne
    private Salesman salesManCode;

    /**
     * createdID and createdDate are required columns; the constructor's create() fills them, and
     * createdID is null when nobody is logged in.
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
     * Each list is mapped by the customerCode field of the other entity, so the database link is
     * written from that side; adding to a list here changes nothing in the table by itself.
     */
    @OneToMany(mappedBy = "customerCode")
    private List<Salesordersummary> salesordersummaryList;

    @OneToMany(mappedBy = "customerCode")
    private List<Withdrawalsummary> withdrawalsummaryList;

    @OneToMany(mappedBy = "customerCode")
    private List<Withdrawalreturn> withdrawalreturnList;

    @OneToMany(mappedBy = "customerCode")
    private List<Counter> counterList;

    @OneToMany(mappedBy = "customerCode")
    private List<Paymentsummary> paymentsummaryList;

    @OneToMany(mappedBy = "customerCode")
    private List<Memo> memoList;

    private static final long serialVersionUID = 1L;

    // Runs create() first, then sets status to 'A' for a new record; the lists start empty.
    public Customer() {
        // create() reaches the overridden setCreatedID and setCreatedDate, and BaseEntity's
        // changeSupport is already built by then, so the stamps land in this class's fields. When
        // a stored customer is loaded, the values read from its row replace these stamps and the
        // 'A'.
        create();
        status = 'A';
        salesordersummaryList = new ArrayList<>();
        withdrawalsummaryList = new ArrayList<>();
        withdrawalreturnList = new ArrayList<>();
        counterList = new ArrayList<>();
        paymentsummaryList = new ArrayList<>();
        memoList = new ArrayList<>();
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        String oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        // PropertyChangeSupport fires no event when the old and new values are equal and not null,
        // so setting the same code twice notifies only once.
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        String oldCustomerName = this.customerName;
        this.customerName = customerName;
        changeSupport.firePropertyChange("customerName", oldCustomerName, customerName);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        String oldAddress = this.address;
        this.address = address;
        changeSupport.firePropertyChange("address", oldAddress, address);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        // The chars are boxed to Character for the event, so going from 'A' to 'A' fires nothing.
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public Boolean getVatable() {
        return vatable;
    }

    public void setVatable(Boolean vatable) {
        Boolean oldVatable = this.vatable;
        this.vatable = vatable;
        changeSupport.firePropertyChange("vatable", oldVatable, vatable);
    }

    public Salesman getSalesManCode() {
        return salesManCode;
    }

    public void setSalesManCode(Salesman salesManCode) {
        Salesman oldSalesManCode = this.salesManCode;
        this.salesManCode = salesManCode;
        changeSupport.firePropertyChange("salesManCode", oldSalesManCode, salesManCode);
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

    public List<Salesordersummary> getSalesordersummaryList() {
        // The getters hand out the lists themselves, not copies, so changes made through them
        // change this customer's lists.
        return salesordersummaryList;
    }

    public List<Withdrawalsummary> getWithdrawalsummaryList() {
        return withdrawalsummaryList;
    }

    public List<Withdrawalreturn> getWithdrawalreturnList() {
        return withdrawalreturnList;
    }

    public List<Counter> getCounterList() {
        return counterList;
    }

    public List<Paymentsummary> getPaymentsummaryList() {
        return paymentsummaryList;
    }

    public List<Memo> getMemoList() {
        return memoList;
    }

    @Override
    public int hashCode() {
        // The hash follows customerCode, so a customer's code has to stay unchanged while it sits
        // in a HashSet or is a HashMap key; otherwise it is looked up under the wrong hash.
        return customerCode != null ? customerCode.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Customer)) {
            return false;
        }
        Customer other = (Customer) object;
        return this.customerCode == null ? other.customerCode == null : this.customerCode.equals(other.customerCode);
    }

    @Override
    public String toString() {
        // The text form is the name, null for a customer without one.
        return customerName;
    }

    @Override
    public Object getPrimarykey() {
        // Overrides BaseEntity's null with the customer code, the table key.
        return customerCode;
    }
}
