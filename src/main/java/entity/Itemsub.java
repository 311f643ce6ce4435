/*
 * Maps the itemsub table, keyed by an assigned code of up to 45 characters that is also its
 * display text.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A sub class of item (shown as "Brand/ Material"), shown by its code.
 */
@Entity
@Table(name = "itemsub")
public class Itemsub extends BaseEntity implements Serializable {

    @Id
    @Basic(optional = false)
    @Column(name = "ItemsubCode", nullable = false, length = 45)
    private String itemSubCode;

    private static final long serialVersionUID = 1L;

    public String getItemSubCode() {
        return itemSubCode;
    }

    @Override
    public int hashCode() {
        return itemSubCode != null ? itemSubCode.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Itemsub)) {
            return false;
        }
        Itemsub other = (Itemsub) object;
        // Unlike the entities with generated keys, two instances that both lack a code count as
        // equal, in step with hashCode returning 0 for them.
        return this.itemSubCode == null ? other.itemSubCode == null : this.itemSubCode.equals(other.itemSubCode);
    }

    @Override
    public String toString() {
        // Returns null while the code is unset.
        return itemSubCode;
    }
}
