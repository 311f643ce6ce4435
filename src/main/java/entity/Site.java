/*
 * Maps one row of table site, keyed by site code; toString joins code and name with " - ", and
 * equality and hash follow the code only.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A site (branch or warehouse), shown as "code - name".
 */
@Entity
@Table(name = "site")
public class Site extends BaseEntity implements Serializable {

    @Id
    @Basic(optional = false)
    @Column(name = "SiteCode", nullable = false, length = 45)
    private String siteCode;

    @Column(name = "SiteName", length = 45)
    private String siteName;

    private static final long serialVersionUID = 1L;

    public String getSiteCode() {
        return siteCode;
    }

    @Override
    public int hashCode() {
        return siteCode != null ? siteCode.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Site)) {
            return false;
        }
        Site other = (Site) object;
        // An argument of another type, or null, fails the instanceof check and gives false.
        return this.siteCode == null ? other.siteCode == null : this.siteCode.equals(other.siteCode);
    }

    @Override
    public String toString() {
        // String concatenation turns a null code or name into the text null, so code "S1" without
        // a name gives "S1 - null".
        return siteCode + " - " + siteName;
    }
}
