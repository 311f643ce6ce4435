/*
 * Maps a row of the image table: a generated key, the item code as plain text rather than a link
 * to an item, and the picture bytes in a large object column.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * The picture of an item, kept apart from the item under the item's code.
 */
@Entity
@Table(name = "image")
public class Image extends BaseEntity implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ImageID", nullable = false)
    private Integer imageID;

    @Column(name = "ItemCode", length = 45)
    private String itemCode;

    /**
     * The array is stored and returned as is, not copied, so changing its bytes afterwards changes
     * the entity's picture without an event.
     */
    @Lob
    @Column(name = "Image")
    private byte[] image;

    private static final long serialVersionUID = 1L;

    public void setItemCode(String itemCode) {
        String oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        byte[] oldImage = this.image;
        this.image = image;
        // Arrays are compared by identity here, so passing the same array fires nothing, while a
        // new array with equal bytes fires an event.
        changeSupport.firePropertyChange("image", oldImage, image);
    }

    // A row not saved yet has no key and equals only itself.
    @Override
    public int hashCode() {
        // Before saving, the hash is Object's identity hash; it changes when the database assigns
        // imageID.
        return imageID != null ? imageID.hashCode() : super.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Image)) {
            return false;
        }
        Image other = (Image) object;
        return this.imageID == null ? this == other : this.imageID.equals(other.imageID);
    }
}
