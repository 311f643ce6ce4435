/*
 * Maps table system, whose only column is a Boolean key; equality and hash follow that key. Within
 * package entity the simple name System means this class, so code there must write
 * java.lang.System in full.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The system switch: while the row with key true exists, new receipts are numbered "M...".
 */
@Entity
@Table(name = "system")
public class System extends BaseEntity implements Serializable {

    @Id
    @Basic(optional = false)
    @Column(name = "SystemID", nullable = false)
    private Boolean systemID;

    private static final long serialVersionUID = 1L;

    @Override
    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false; a null key gives 0.
        return systemID != null ? systemID.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof System)) {
            return false;
        }
        System other = (System) object;
        return this.systemID == null ? other.systemID == null : this.systemID.equals(other.systemID);
    }
}
