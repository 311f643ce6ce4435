/*
 * Drives the login dialog and the main menu through the support.Gui helpers. It checks that a
 * wrong pair asks again, that Cancel makes login return false and that each menu entry opens its
 * form.
 */
package form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static support.Gui.*;

import common.LoginInfo;

import form.master.AreaMaster;
import form.master.CustomerMaster;
import form.master.ItemMaster;
import form.transaction.ReceivingEntry;

import java.util.List;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.Test;

public class StartTest {

    // Fills the login pane's user ID and password and answers OK.
    private static Consumer<JDialog> login(String userID, String password) {
        return dialog -> {
            find(dialog, JTextField.class).setText(userID);
            find(dialog, JPasswordField.class).setText(password);
            find(dialog, JOptionPane.class).setValue(JOptionPane.OK_OPTION);
        };
    }

    @Test
    public void loginAsksAgainAfterAWrongPairThenTheMenuOpensEachForm() throws Exception {
        boolean[] result = new boolean[1];
        // run returns the messages of the dialogs it answered: the first login, the wrong-pair
        // notice closed by ok(), and the second login. That makes three in all, with the notice at
        // index 1.
        List<String> messages = run(() -> result[0] = MainForm.login(), login("admin", "wrong"), ok(), login("admin", "admin"));
        assertTrue(result[0]);
        assertEquals(3, messages.size());
        assertEquals("Wrong user ID or password.", messages.get(1));
        assertEquals("admin", LoginInfo.getUser().getUserID());

        // Cancel on the only dialog ends login with false.
        assertEquals(1, run(() -> result[0] = MainForm.login(), dialog -> find(dialog, JOptionPane.class).setValue(JOptionPane.CANCEL_OPTION)).size());
        assertFalse(result[0]);

        String[] menus = {"Company", "Customer", "Item", "Receiving", "Voucher", "Expenses"};
        // Receiving, Voucher and Expenses all open ReceivingEntry, and are told apart by
        // formFunction, whose string form must equal the menu name.
        Class<?>[] forms = {AreaMaster.class, CustomerMaster.class, ItemMaster.class, ReceivingEntry.class, ReceivingEntry.class, ReceivingEntry.class};
        for (int i = 0; i < menus.length; i++) {
            BaseForm form = open(menus[i]);
            assertEquals(forms[i], form.getClass());
            assertEquals(menus[i], form.getTitle());
            assertTrue(form.isShowing());
            if (form instanceof ReceivingEntry) {
                assertEquals(menus[i], String.valueOf((Object) field(form, "formFunction")));
            }
            // The form is disposed on the event thread before the next menu entry is opened.
            onEdt(form::dispose);
        }
    }
}
