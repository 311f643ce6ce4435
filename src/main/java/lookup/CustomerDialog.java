/*
 * Lists the active customers by code, name and address, sorted by name, and returns the code as
 * the key of a Customer. A non-null filter is SQL placed after the status test and before ORDER
 * BY.
 */
package lookup;

import entity.Customer;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class CustomerDialog extends LookupDialog {
    public CustomerDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Customer");
        query.append("  SELECT customer.CustomerCode 'Code' ");
        query.append("        ,customer.CustomerName 'Name' ");
        query.append("        ,customer.Address 'Address' ");
        query.append("    FROM customer ");
        query.append("   WHERE customer.Status = 'A' ");
        if (filter != null)
            query.append(filter);
        query.append("ORDER BY customer.CustomerName ");
        entityClass = Customer.class;
    }
}
