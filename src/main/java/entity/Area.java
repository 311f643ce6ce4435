/*
 * JPA entity for the "area" table, built on BaseEntity. Each setter records the old value and then
 * fires a property change through the inherited changeSupport, so bound listeners see every edit.
 * Identity and equality rest only on areaCode. getSaveError checks the code and name before a
 * save. The stored logo bytes can be read back as a Swing icon.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.swing.ImageIcon;

@Entity
@Table(name = "area")
@NamedQueries({
    // Area.findAll returns every row, with no filter and no ordering.
    @NamedQuery(name = "Area.findAll", query = "SELECT a FROM Area a")})
public class Area extends BaseEntity implements Serializable {

    // This is the primary key. The column allows 4 characters, but getSaveError accepts exactly 2.
    @Id
    @Basic(optional = false)
    @Column(name = "AreaCode", nullable = false, length = 4)
    private String areaCode;

    @Basic(optional = false)
    @Column(name = "AreaName", nullable = false, length = 45)
    private String areaName;

    // The column is marked non-null, but getSaveError does not check it.
    @Column(name = "Address", nullable = false, length = 45)
    private String address;

    @Column(name = "Telephone", nullable = false, length = 45)
    private String telephone;

    // These are raw image bytes stored as a LOB; the field is null when there is no logo.
    @Lob
    @Column(name = "Logo")
    private byte[] logo;

    // The no-arg constructor sets this to 'A'; the other constructors leave it as given or as the
    // char default.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;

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

    @Column(name = "Tin", length = 45)
    private String tin;
    @Column(name = "PORemarks")
    private String poRemarks;

    // Fixed version for Java serialization.
    private static final long serialVersionUID = 1L;

    // Calls the inherited create() before setting status to 'A'.
    public Area() {
        super();
        create();
        this.status = 'A';
    }

    // Sets only the key. It skips create(), so status stays the char default and the other fields
    // stay null.
    public Area(String areaCode) {
        super();
        this.areaCode = areaCode;
    }

    // Fills the fields that carry @Basic(optional = false).
    public Area(String areaCode, String areaName, char status, String createdID, Date createdDate) {
        super();
        this.areaCode = areaCode;
        this.areaName = areaName;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        String oldAreaCode = this.areaCode;
        this.areaCode = areaCode;
        // Capturing the old value before assignment lets the event carry both values.
        // PropertyChangeSupport sends no event when the old and new values are equal and non-null.
        changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode);
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        String oldAreaName = this.areaName;
        this.areaName = areaName;
        changeSupport.firePropertyChange("areaName", oldAreaName, areaName);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public byte[] getLogo() {
        return logo;
    }

    // Arrays compare by reference, so a new array with the same bytes still fires an event.
    public void setLogo(byte[] logo) {
        byte[] oldLogo = this.logo;
        this.logo = logo;
        changeSupport.firePropertyChange("logo", oldLogo, logo);
    }

    public String getAddress() {
        return address;
    }

    // Decodes the logo into a new ImageIcon on each call, and returns null when there is no logo.
    public ImageIcon getImageIcon() {
        if (this.logo != null) {
            return new ImageIcon(this.logo);
        } else {
            return null;
        }

    }

    public void setAddress(String address) {
        String oldAddress = this.address;
        this.address = address;
        changeSupport.firePropertyChange("address", oldAddress, address);
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        String oldTelephone = this.telephone;
        this.telephone = telephone;
        changeSupport.firePropertyChange("telephone", oldTelephone, telephone);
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

    public String getTin() {
        return tin;
    }

    public void setTin(String tin) {
        String oldTin = this.tin;
        this.tin = tin;
        changeSupport.firePropertyChange("tin", oldTin, tin);
    }

    @Override
    public int hashCode() {
        // Uses only areaCode, matching equals; an unset code hashes to 0.
        int hash = 0;
        hash += (areaCode != null ? areaCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // Two instances whose area codes are both unset compare as equal
        if (!(object instanceof Area)) {
            return false;
        }
        Area other = (Area) object;
        // Returns false when exactly one code is null or the two codes differ.
        if ((this.areaCode == null && other.areaCode != null) || (this.areaCode != null && !this.areaCode.equals(other.areaCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Code 01 and name Main give "01 - Main"; an unset field prints as "null".
        return areaCode + " - " + areaName;
    }

    @Override
    public Object getPrimarykey() {
        // Returns areaCode as the key that BaseEntity works with.
        return areaCode;
    }

    @Override
    public String getSaveError() {
        // The checks run in order, and the first failure decides the message. For example, "ABC"
        // fails the length check because 3 is not 2, so a null name is not reported until the code
        // is fixed.
        if (areaCode == null) {
            return msgValueRequired("Code");
        } else if (areaCode != null && areaCode.length() != 2) {
            return msgStringMustBeExactly("Code", "two");
        } else if (areaName == null) {
            return msgValueRequired("Name");
        }
        return msgNoError();
    }

    public String getPoRemarks() {
        return poRemarks;
    }

    public void setPoRemarks(String poRemarks) {
        String oldPORemarks = this.poRemarks;
        this.poRemarks = poRemarks;
        changeSupport.firePropertyChange("poRemarks", oldPORemarks, poRemarks);
    }
}
