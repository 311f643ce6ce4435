/*
 * Maps a row of the currency table, keyed by its currency code, which also serves as its hash,
 * equality and text form.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A currency that item prices are kept in, shown by its code.
 */
@Entity
@Table(name = "currency")
public class Currency extends BaseEntity implements Serializable {

    @Id
    @Basic(optional = false)
    @Column(name = "CurrencyCode", nullable = false, length = 45)
    private String currencyCode;

    private static final long serialVersionUID = 1L;

    @Override
    public int hashCode() {
        return currencyCode != null ? currencyCode.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Currency)) {
            return false;
        }
        Currency other = (Currency) object;
        // Two currencies with a null code are equal; otherwise String.equals compares the codes,
        // so case counts and "USD" differs from "usd".
        return this.currencyCode == null ? other.currencyCode == null : this.currencyCode.equals(other.currencyCode);
    }

    @Override
    public String toString() {
        return currencyCode;
    }
}
