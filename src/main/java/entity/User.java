/*
 * Maps one row of table user, keyed by a user ID of up to 15 characters, with a password, a
 * required site and the rights held, which come from rows of table userright joined on UserID.
 * Equality and hash follow the user ID only, and the user is shown by that ID.
 */
package entity;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A login user of a site, shown by user ID, with the names of the rights it holds.
 */
@Entity
@Table(name = "user")
public class User extends BaseEntity implements Serializable {

    @Id
    @Basic(optional = false)
    @Column(name = "UserID", nullable = false, length = 15)
    private String userID;

    @Column(name = "Password", length = 45)
    private String password;

    /**
     * Required on both sides: the join column and the relation refuse null, so a user cannot be
     * stored without a site.
     */
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode;

    // One row of table userright for each right, e.g. "Receiving - Approve".
    @ElementCollection
    @CollectionTable(name = "userright", joinColumns = @JoinColumn(name = "UserID", referencedColumnName = "UserID"))
    @Column(name = "RightName", length = 45)
    private List<String> rightList;

    private static final long serialVersionUID = 1L;

    public String getUserID() {
        return userID;
    }

    public String getPassword() {
        return password;
    }

    public Site getSiteCode() {
        return siteCode;
    }

    /**
     * Hands out the list field itself, so changes made through it change this user's rights
     * collection.
     */
    public List<String> getRightList() {
        return rightList;
    }

    @Override
    public int hashCode() {
        return userID != null ? userID.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof User)) {
            return false;
        }
        User other = (User) object;
        return this.userID == null ? other.userID == null : this.userID.equals(other.userID);
    }

    @Override
    public String toString() {
        // Returns null while the ID is unset.
        return userID;
    }
}
