package common;

import entity.User;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

/**
 * The user who logged in, and the rights that user holds.
 */
public class LoginInfo {

    private static User user;
    // The factory the user is read with stays open: once the last factory of the unit is closed,
    // the unit is undeployed, and the user could not be saved with a record any more.
    private static final EntityManagerFactory factory = Persistence.createEntityManagerFactory("PU");

    public static User getUser() {
        return user;
    }

    // Keeps the user when the ID and password match a row of the user table.
    public static boolean login(String userID, String password) {
        EntityManager entityManager = factory.createEntityManager();
        try {
            User found = userID == null ? null : entityManager.find(User.class, userID);
            if (found != null && found.getPassword() != null && found.getPassword().equals(password)) {
                // The rights are read now, before the entity manager closes.
                found.getRightList().size();
                user = found;
                return true;
            }
            return false;
        } finally {
            entityManager.close();
        }
    }

    public static boolean hasRights(String right) {
        return user != null && user.getRightList().contains(right);
    }
}
