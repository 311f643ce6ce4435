package lookup;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * A dialog that holds a panel; the panel closes it when it is done.
 */
public class BaseDialog extends JDialog {

    public BaseDialog(Frame parent, boolean modal) {
        super(parent, modal);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }
}
