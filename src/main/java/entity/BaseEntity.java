package entity;

import common.LoginInfo;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Date;

import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

/**
 * Base of every entity: the change support that the setters fire through, so that bindings see
 * each change, the created and updated stamps, and the messages that getSaveError reports.
 */
@MappedSuperclass
public abstract class BaseEntity {

    @Transient
    protected transient PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    // Stamps the login user and the time on a new record.
    public void create() {
        setCreatedID(loginUserID());
        setCreatedDate(new Date());
    }

    // Stamps the login user and the time on a changed record.
    public void update() {
        setUpdatedID(loginUserID());
        setUpdatedDate(new Date());
    }

    private static String loginUserID() {
        User user = LoginInfo.getUser();
        return user == null ? null : user.getUserID();
    }

    public String getCreatedID() {
        return null;
    }

    public void setCreatedID(String createdID) {
    }

    public Date getCreatedDate() {
        return null;
    }

    public void setCreatedDate(Date createdDate) {
    }

    public String getUpdatedID() {
        return null;
    }

    public void setUpdatedID(String updatedID) {
    }

    public Date getUpdatedDate() {
        return null;
    }

    public void setUpdatedDate(Date updatedDate) {
    }

    public Object getPrimarykey() {
        return null;
    }

    // An empty text means the record can be saved.
    public String getSaveError() {
        return msgNoError();
    }

    protected String msgValueRequired(String field) {
        return field + " is required.";
    }

    protected String msgStringMustBeExactly(String field, String length) {
        return field + " must be exactly " + length + " characters.";
    }

    protected String msgStringMustBeLessThan(String field, String length) {
        return field + " must be less than " + length + " characters.";
    }

    protected String msgNoError() {
        return "";
    }

    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(propertyName, listener);
    }

    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(propertyName, listener);
    }
}
