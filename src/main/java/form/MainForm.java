/*
 * Starts the program on the Swing event thread: a login dialog repeats until the credentials pass
 * LoginInfo.login or the user cancels, and only then is the main window built, its title naming
 * the logged-in user. Its Master and Transaction menus create a new form on every click and add it
 * to one desktop pane, titled with the menu text.
 */
package form;

import common.LoginInfo;

import form.master.AreaMaster;
import form.master.CustomerMaster;
import form.master.ItemMaster;
import form.transaction.ReceivingEntry;

import java.beans.PropertyVetoException;
import java.util.function.Supplier;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The start: the login, then the main window whose menu opens each form as an internal frame
 * titled with the menu text.
 */
public class MainForm extends JFrame {

    private final JDesktopPane desktopPane = new JDesktopPane();

    public MainForm() {
        // LoginInfo.getUser must already hold the user, which main ensures by building the window
        // only after login returns true.
        setTitle("ERP - " + LoginInfo.getUser().getUserID());
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        JMenu master = new JMenu("Master");
        addMenuItem(master, "Company", AreaMaster::new);
        addMenuItem(master, "Customer", CustomerMaster::new);
        addMenuItem(master, "Item", ItemMaster::new);
        JMenu transaction = new JMenu("Transaction");
        // The three transaction entries open the same form class, each with a different function.
        addMenuItem(transaction, "Receiving", () -> new ReceivingEntry(ReceivingEntry.FormFunction.Receiving));
        addMenuItem(transaction, "Voucher", () -> new ReceivingEntry(ReceivingEntry.FormFunction.Voucher));
        addMenuItem(transaction, "Expenses", () -> new ReceivingEntry(ReceivingEntry.FormFunction.Expenses));
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(master);
        menuBar.add(transaction);
        setJMenuBar(menuBar);
        setContentPane(desktopPane);
        setSize(1366, 768);
    }

    private void addMenuItem(JMenu menu, String text, Supplier<BaseForm> form) {
        JMenuItem menuItem = new JMenuItem(text);
        // The supplier is called on each click, so a second click opens a second, independent copy
        // of the form.
        menuItem.addActionListener(e -> openForm(text, form.get()));
        menu.add(menuItem);
    }

    public void openForm(String title, BaseForm form) {
        // Goes through BaseForm.setTitle, which also keeps the title as baseTitle.
        form.setTitle(title);
        desktopPane.add(form);
        form.setVisible(true);
        try {
            form.setSelected(true);
        } catch (PropertyVetoException ex) {
            // the form stays open behind the selected one
        }
    }

    // Asks for the user ID and password until they match a user; Cancel gives false.
    public static boolean login() {
        while (true) {
            JTextField userField = new JTextField();
            JPasswordField passwordField = new JPasswordField();
            int option = JOptionPane.showConfirmDialog(null, new Object[]{"User ID:", userField, "Password:", passwordField}, "Login", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
            if (option != JOptionPane.OK_OPTION) {
                return false;
            }
            // The password field gives a char array, which is turned into a String for the check.
            if (LoginInfo.login(userField.getText(), new String(passwordField.getPassword()))) {
                return true;
            }
            JOptionPane.showMessageDialog(null, "Wrong user ID or password.");
        }
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> {
            if (login()) {
                new MainForm().setVisible(true);
            } else {
                // System here is java.lang.System, since nothing named System is imported into
                // this file.
                System.exit(0);
            }
        });
    }
}
