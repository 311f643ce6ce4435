/*
 * JPA entity for one row of the item table, keyed by the string ItemCode. It links by many-to-one
 * to two currencies, a buy unit and a use unit, a group, a brand, a sub code and a site, and owns
 * five child lists whose persistence cascades from the item. Most setters save the old value,
 * assign, then report the old and new values to the inherited changeSupport, so bound observers
 * see each change. Some values are derived or transient: the type word and the group and brand
 * texts are read from other values, and balance and printCount are never stored. getSaveError runs
 * a fixed sequence of checks before saving and returns the first message that applies.
 */
package entity;

import converter.ItemTypeConverter;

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
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "item")
@NamedQueries({
    // Returns every item row with no filter or ordering, so the result size grows with the table.
    @NamedQuery(name = "Item.findAll", query = "SELECT i FROM Item i")})
public class Item extends BaseEntity implements Serializable {

  
    // Required creation timestamp; the setter fires no change event, unlike most setters here.
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
 
    // Required column; the constructor sets it to 1 so a new item passes the NOT NULL constraint
    // without a value from the caller.
    @Basic(optional = false)
    @Column(name = "Conversion", nullable = false)
    private Float conversion;
    @Column(name = "SellingPrice")
    private Double sellingPrice;
    @Column(name = "Cost")
    private Double cost;
    // Both currency links point at CurrencyCode in the same Currency table, through the separate
    // columns Currency1 and Currency2.
    @JoinColumn(name = "Currency1", referencedColumnName = "CurrencyCode", nullable = false)
    @ManyToOne(optional = false)
    private Currency currency;
    @JoinColumn(name = "Currency2", referencedColumnName = "CurrencyCode", nullable = false)
    @ManyToOne(optional = false)
    private Currency currency2;
    private static final long serialVersionUID = 1L;
    // Primary key, and the only field that hashCode and equals use; getSaveError rejects codes
    // longer than 15 characters.
    @Id
    @Basic(optional = false)
    @Column(name = "ItemCode", nullable = false, length = 45)
    private String itemCode;
    @Basic(optional = false)
    @Column(name = "ItemDesc", nullable = false, length = 100)
    private String itemDesc;
    @Basic
    @Column(name = "ItemSpecs", length = 100)
    private String itemSpecs;

    @Basic
    @Column(name = "ColorCharge")
    private Double colorCharge;

    // Single-character code with a default of 'G' from the constructor; getTypeWord turns it into
    // display text through ItemTypeConverter.
    @Basic(optional = false)
    @Column(name = "type")
    private char type;
    // Defaults to 'A' in a new item; the setter accepts any character without checking it.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    // Use unit and buy unit both reference UnitOfMeasureCode; setBuyUnit also overwrites this
    // link.
    @JoinColumn(name = "UseUnit", referencedColumnName = "UnitOfMeasureCode", nullable = false)
    @ManyToOne(optional = false)
    private Unitofmeasure useUnit;
    @JoinColumn(name = "ItemGroupCode", referencedColumnName = "ItemGroupCode", nullable = false)
    @ManyToOne(optional = false)
    private Itemgroup itemGroupCode;
    @JoinColumn(name = "BuyUnit", referencedColumnName = "UnitOfMeasureCode", nullable = false)
    @ManyToOne(optional = false)
    private Unitofmeasure buyUnit;
    @JoinColumn(name = "BrandCode", referencedColumnName = "BrandCode", nullable = false)
    @ManyToOne(optional = false)
    private Brand brandCode;
    @JoinColumn(name = "ItemsubCode", referencedColumnName = "ItemsubCode", nullable = false)
    @ManyToOne(optional = false)
    private Itemsub itemSubCode;
    // Unlike the other child lists, this one is mapped by the child's item1 field. With
    // CascadeType.ALL, persisting, merging or removing the item does the same to each child in the
    // list.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "item1")
    private List<Itemitem> itemitemList;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "itemCode")
    private List<Itemunit> itemunitList;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "itemCode")
    private List<Itemsite> itemsiteList;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "itemCode")
    private List<Itemsupplier> itemsupplierList;

    @OneToMany(cascade = CascadeType.ALL, mappedBy = "itemCode")
    private List<Itemprice> itempriceList;
    @Column(name = "Moq")
    private Double moq;
    @Column(name = "ControlNo")
    private String controlNo;

    // create() runs first, and the defaults below are applied after it. The child lists start
    // empty rather than null, so children can be added before the first save.
    public Item() {
        create();
        conversion = 1f;
        status = 'A';
        itemitemList = new ArrayList<>();
        itempriceList = new ArrayList<>();
        itemunitList = new ArrayList<>();
        itemsupplierList = new ArrayList<>();
        itemsiteList = new ArrayList<>();
        type = 'G';
        colorCharge = 0d;
        itemSpecs = "";
        // Discount fields start at 0 and empty text, so the nullable columns hold values for a new
        // item.
        percentdiscount = 0f;
        discount = "";
    }

    public String getItemCode() {
        return itemCode;
    }

    // Changing the key of a managed entity also changes its hashCode and equals results, so do not
    // change it while the item sits in a hash-based collection.
    public void setItemCode(String itemCode) {
        String oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        String oldItemDesc = this.itemDesc;
        this.itemDesc = itemDesc;
        changeSupport.firePropertyChange("itemDesc", oldItemDesc, itemDesc);
    }

    public String getItemSpecs() {
        return itemSpecs;
    }

    public void setItemSpecs(String itemSpecs) {
        String oldItemSpecs = this.itemSpecs;
        this.itemSpecs = itemSpecs;
        changeSupport.firePropertyChange("itemSpecs", oldItemSpecs, itemSpecs);
    }

    public char getType() {
        return type;
    }

    public void setType(char type) {
        // The old type word must be read before the assignment, because getTypeWord derives it
        // from the current type.
        String oldTypeWord = getTypeWord();
        char oldType = this.type;
        this.type = type;
        changeSupport.firePropertyChange("type", oldType, type);
        // A second event lets observers bound to the derived typeWord refresh. For example,
        // setting 'G' to another code reports the words for both codes.
        changeSupport.firePropertyChange("typeWord", oldTypeWord, getTypeWord());
    }

    // Only a space counts as blank and gives null; any other character, including one the
    // converter may not map, is passed to convertForward.
    public String getTypeWord() {
        if (type != ' ') {
            return new ItemTypeConverter().convertForward(type).toString();
        }
        return null;
    }

    public Double getColorCharge() {
        return colorCharge;
    }

    public void setColorCharge(Double colorCharge) {
        Double oldColorCharge = this.colorCharge;
        this.colorCharge = colorCharge;
        changeSupport.firePropertyChange("colorCharge", oldColorCharge, colorCharge);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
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
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    public Unitofmeasure getUseUnit() {
        return useUnit;
    }

    // Each call fires its own useUnit event, whether made directly or through setBuyUnit.
    public void setUseUnit(Unitofmeasure useUnit) {
        Unitofmeasure oldUseUnit = this.useUnit;
        this.useUnit = useUnit;
        changeSupport.firePropertyChange("useUnit", oldUseUnit, useUnit);
    }

    public Itemgroup getItemGroupCode() {
        return itemGroupCode;
    }

    public void setItemGroupCode(Itemgroup itemGroupCode) {
        Itemgroup oldItemGroupCode = this.itemGroupCode;
        this.itemGroupCode = itemGroupCode;
        changeSupport.firePropertyChange("itemGroupCode", oldItemGroupCode, itemGroupCode);
    }

    public Brand getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(Brand brandCode) {
        Brand oldBrandCode = this.brandCode;
        this.brandCode = brandCode;
        changeSupport.firePropertyChange("brandCode", oldBrandCode, brandCode);
    }

    public Itemsub getItemSubCode() {
        return itemSubCode;
    }

    public void setItemSubCode(Itemsub itemSubCode) {
        Itemsub oldItemsubCode = this.itemSubCode;
        this.itemSubCode = itemSubCode;
        changeSupport.firePropertyChange("itemSubCode", oldItemsubCode, itemSubCode);
    }

    public Unitofmeasure getBuyUnit() {
        return buyUnit;
    }

    // The use unit follows the buy unit: after the buyUnit event, setUseUnit is called with the
    // same object and fires a useUnit event. To keep a different use unit, call setUseUnit after
    // setBuyUnit, not before.
    public void setBuyUnit(Unitofmeasure buyUnit) {
        Unitofmeasure oldBuyUnit = this.buyUnit;
        this.buyUnit = buyUnit;
        changeSupport.firePropertyChange("buyUnit", oldBuyUnit, buyUnit);
        setUseUnit(buyUnit);
    }

    public List<Itemitem> getItemitemList() {
        return itemitemList;
    }

    // Replaces the list reference without firing an event, so observers holding the old list do
    // not see the swap; the other list setters behave the same.
    public void setItemitemList(List<Itemitem> itemitemList) {
        this.itemitemList = itemitemList;
    }

    public List<Itemunit> getItemunitList() {
        return itemunitList;
    }

    public void setItemunitList(List<Itemunit> itemunitList) {
        this.itemunitList = itemunitList;
    }

    public List<Itemsite> getItemsiteList() {
        return itemsiteList;
    }

    public void setItemsiteList(List<Itemsite> itemsiteList) {
        this.itemsiteList = itemsiteList;
    }

    // Depends on itemCode alone, so an item with a null code hashes to 0, and its hash changes
    // once a code is set.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (itemCode != null ? itemCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Item)) {
            return false;
        }
        Item other = (Item) object;
        if ((this.itemCode == null && other.itemCode != null) || (this.itemCode != null && !this.itemCode.equals(other.itemCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the specs text instead of the code, so a new item prints as an empty string
        // because the constructor sets itemSpecs to "".
        return itemSpecs;
    }

    @Override
    public Object getPrimarykey() {
        // Returns the same value as getItemCode, the entity's @Id.
        return itemCode;
    }

    @Override
    public String getSaveError() {
        // Checks run in a fixed order and stop at the first failure. For example, a 16-character
        // code returns the length message even if the group is also missing; 15 characters passes
        // on to the group check.
        if (itemCode != null && itemCode.length() > 15) {
            return msgStringMustBeLessThan("Item Code", "16");
        } else if (itemGroupCode == null) {
            return msgValueRequired("Group Code");
        } else if (itemSubCode == null) {
            return msgValueRequired("Brand");
        } else if (buyUnit == null) {
            return msgValueRequired("Buy Unit");
        } else if (useUnit == null) {
            return msgValueRequired("Use Unit");
        }
        // Called only after the code and the four links pass, and before the price check.
        checkEffectivity();
        // The price check comes last, so it is reported only when every earlier check passes;
        // cost, currencies and site are not checked here.
        if (sellingPrice == null) {
            return msgValueRequired("Price");
        }
        return msgNoError();
    }

    public void checkEffectivity() {
    }

    public Float getConversion() {
        return conversion;
    }

    public void setConversion(Float conversion) {
        Float oldConversion = this.conversion;
        this.conversion = conversion;
        changeSupport.firePropertyChange("conversion", oldConversion, conversion);
    }

    public Double getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(Double sellingPrice) {
        Double oldSellingPrice = this.sellingPrice;
        this.sellingPrice = sellingPrice;
        changeSupport.firePropertyChange("sellingPrice", oldSellingPrice, sellingPrice);
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        Currency oldCurrency = this.currency;
        this.currency = currency;
        changeSupport.firePropertyChange("currency", oldCurrency, currency);
    }

    public Currency getCurrency2() {
        return currency2;
    }

    public void setCurrency2(Currency currency2) {
        Currency oldCurrency2 = this.currency2;
        this.currency2 = currency2;
        changeSupport.firePropertyChange("currency2", oldCurrency2, currency2);
    }

    public Date getCostDate() {
        return null;
    }

    public Double getCost() {
        return cost;
    }

    public void setCost(Double cost) {
        Double oldCost = this.cost;
        this.cost = cost;
        changeSupport.firePropertyChange("cost", oldCost, cost);
    }

    public List<Itemsupplier> getItemsupplierList() {
        return itemsupplierList;
    }

    public void setItemsupplierList(List<Itemsupplier> itemsupplierList) {
        this.itemsupplierList = itemsupplierList;
    }

    public List<Itemprice> getItempriceList() {
        return itempriceList;
    }

    public void setItempriceList(List<Itemprice> itempriceList) {
        this.itempriceList = itempriceList;
    }

    public Double getMoq() {
        return moq;
    }

    public void setMoq(Double moq) {
        Double oldMoq = this.moq;
        this.moq = moq;
        changeSupport.firePropertyChange("moq", oldMoq, moq);
    }

    public String getControlNo() {
        return controlNo;
    }

    public void setControlNo(String controlNo) {
        String oldControlNo = this.controlNo;
        this.controlNo = controlNo;
        changeSupport.firePropertyChange("controlNo", oldControlNo, controlNo);
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }

    // Transient fields are not stored in the database; they exist for the setters below.
    @Transient
    private String itemGroupDesc;
    @Transient
    private String brandName;

    public Double getLastMileage() {
        return 0d;
    }

    // Reads the description from the linked group, not from the transient field, and returns null
    // when no group is linked.
    public String getItemGroupDesc() {
        if (itemGroupCode != null) {
            return itemGroupCode.getItemGroupDesc();
        }
        return null;
    }

    // Stores the value and announces it, but getItemGroupDesc does not read this field.
    public void setItemGroupDesc(String itemGroupDesc) {
        String oldItemGroupDesc = this.itemGroupDesc;
        this.itemGroupDesc = itemGroupDesc;
        changeSupport.firePropertyChange("itemGroupDesc", oldItemGroupDesc, itemGroupDesc);
    }

    // Reads the name from the linked brand and returns null when no brand is set; the transient
    // brandName field is not read.
    public String getBrandName() {
        if (brandCode != null) {
            return brandCode.getBrandName();
        }
        return null;
    }

    public void setBrandName(String brandName) {
        String oldBrandName = this.brandName;
        this.brandName = brandName;
        changeSupport.firePropertyChange("brandName", oldBrandName, brandName);
    }

    // Not stored, and its setter fires no event, so bound observers see new values only when they
    // read it again.
    @Transient
    private Double balance;

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    // Additional optional price columns; getSaveError checks only sellingPrice, not these.
    @Column(name = "SellingPrice1")
    private Double sellingPrice1;

    public Double getSellingPrice1() {
        return sellingPrice1;
    }

    public void setSellingPrice1(Double sellingPrice1) {
        Double oldSellingPrice1 = this.sellingPrice1;
        this.sellingPrice1 = sellingPrice1;
        changeSupport.firePropertyChange("sellingPrice1", oldSellingPrice1, sellingPrice1);
    }

    @Column(name = "SellingPrice2")
    private Double sellingPrice2;

    public Double getSellingPrice2() {
        return sellingPrice2;
    }

    public void setSellingPrice2(Double sellingPrice2) {
        Double oldSellingPrice2 = this.sellingPrice2;
        this.sellingPrice2 = sellingPrice2;
        changeSupport.firePropertyChange("sellingPrice2", oldSellingPrice2, sellingPrice2);
    }

    // Not stored, so it resets to null each time the item is loaded.
    @Transient
    private Integer printCount;

    public Integer getPrintCount() {
        return printCount;
    }

    public void setPrintCount(Integer printCount) {
        Integer oldPrintCount = this.printCount;
        this.printCount = printCount;
        changeSupport.firePropertyChange("printCount", oldPrintCount, printCount);
    }

    @Column(name = "Minimum")
    private Double minimum;

    public Double getMinimum() {
        return minimum;
    }

    public void setMinimum(Double minimum) {
        Double oldMinimum = this.minimum;
        this.minimum = minimum;
        changeSupport.firePropertyChange("minimum", oldMinimum, minimum);
    }

    @Column(name = "SupplierItemCode")
    private String supplierItemCode;

    public String getSupplierItemCode() {
        return supplierItemCode;
    }

    public void setSupplierItemCode(String supplierItemCode) {
        String oldSupplierItemCode = this.supplierItemCode;
        this.supplierItemCode = supplierItemCode;
        changeSupport.firePropertyChange("supplierItemCode", oldSupplierItemCode, supplierItemCode);
    }

    // Required link to a site; a null value fails at flush because of the nullable constraint,
    // since getSaveError does not check it.
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode;
    
    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }
    
    // The field is spelled percentdiscount, but the getter, setter and event use percentDiscount,
    // so bindings must use the capitalized name.
    @Column(name = "PercentDiscount")
    private Float percentdiscount;

    public Float getPercentDiscount() {
        return percentdiscount;
    }

    public void setPercentDiscount(Float percentdiscount) {
        Float oldPercentDiscount = this.percentdiscount;
        this.percentdiscount = percentdiscount;
        changeSupport.firePropertyChange("percentDiscount", oldPercentDiscount, percentdiscount);
    }

    
    // Free-text discount column, kept apart from the numeric percentDiscount and defaulting to an
    // empty string.
    @Column(name = "Discount")
    private String discount;

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        String oldDiscount = this.discount;
        this.discount = discount;
        changeSupport.firePropertyChange("discount", oldDiscount, discount);
    }

    
}
