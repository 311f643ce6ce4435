/*
 * Lists every site by code and name in code order and returns the site code as the key of a Site.
 */
package lookup;

import entity.Site;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class SiteDialog extends LookupDialog {
    public SiteDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Site");
        query.append("  SELECT site.SiteCode 'Code' ");
        query.append("        ,site.SiteName 'Name' ");
        query.append("    FROM site ");
        // The always-true test lets a filter begin with AND, as it does in the other dialogs, even
        // though sites have no status test.
        query.append("   WHERE 1 = 1 ");
        if (filter != null)
            query.append(filter);
        query.append("ORDER BY site.SiteCode ");
        entityClass = Site.class;
    }
}
