package support;

import common.LoginInfo;

import form.BaseForm;
import form.MainForm;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Drives the program as a user would: the forms through MainForm's menu and their buttons on the
 * event thread, and each modal dialog that opens answered in turn from a Swing timer.
 */
public final class Gui {

    private static MainForm mainForm;

    public interface Action {
        void run() throws Exception;
    }

    /** Logs in as the seed user and opens a form through the main window's menu. */
    public static <T extends BaseForm> T open(String menuText) throws Exception {
        onEdt(() -> {
            if (mainForm == null) {
                if (!LoginInfo.login("admin", "admin")) {
                    throw new IllegalStateException("seed user refused");
                }
                mainForm = new MainForm();
                mainForm.setVisible(true);
            }
            for (int m = 0; m < mainForm.getJMenuBar().getMenuCount(); m++) {
                JMenu menu = mainForm.getJMenuBar().getMenu(m);
                for (int i = 0; i < menu.getItemCount(); i++) {
                    if (menu.getItem(i).getText().equals(menuText)) {
                        menu.getItem(i).doClick();
                    }
                }
            }
        });
        return (T) ((javax.swing.JDesktopPane) mainForm.getContentPane()).getSelectedFrame();
    }

    public static void onEdt(Action action) throws Exception {
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                action.run();
            } catch (Exception ex) {
                failure[0] = ex;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    /**
     * Runs the action on the event thread and hands each modal dialog that opens meanwhile to the
     * next answer; a dialog with no answer left is closed. Returns the messages of the dialogs.
     */
    @SafeVarargs
    public static List<String> run(Action action, Consumer<JDialog>... answers) throws Exception {
        Deque<Consumer<JDialog>> queue = new ArrayDeque<>(Arrays.asList(answers));
        List<String> messages = new ArrayList<>();
        List<Window> seen = new ArrayList<>();
        Timer timer = new Timer(100, e -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing() && ((JDialog) window).isModal() && !seen.contains(window)) {
                    seen.add(window);
                    JOptionPane pane = find((JDialog) window, JOptionPane.class);
                    messages.add(pane == null ? ((JDialog) window).getTitle() : String.valueOf(pane.getMessage()));
                    Consumer<JDialog> answer = queue.poll();
                    if (answer != null) {
                        answer.accept((JDialog) window);
                    } else if (pane != null) {
                        pane.setValue(JOptionPane.CLOSED_OPTION);
                    } else {
                        window.dispose();
                    }
                }
            }
        });
        timer.start();
        try {
            onEdt(action);
        } finally {
            timer.stop();
        }
        return messages;
    }

    /** Answers an option pane with OK or Yes. */
    public static Consumer<JDialog> ok() {
        return dialog -> find(dialog, JOptionPane.class).setValue(JOptionPane.OK_OPTION);
    }

    public static Consumer<JDialog> no() {
        return dialog -> find(dialog, JOptionPane.class).setValue(JOptionPane.NO_OPTION);
    }

    /** Ticks the check boxes of an option pane that have these texts, then answers OK. */
    public static Consumer<JDialog> tick(String... texts) {
        return dialog -> {
            for (String text : texts) {
                button(dialog, text).setSelected(true);
            }
            find(dialog, JOptionPane.class).setValue(JOptionPane.OK_OPTION);
        };
    }

    /** Selects the rows of a lookup whose first column holds these keys, then presses OK. */
    public static Consumer<JDialog> pick(Object... keys) {
        return dialog -> {
            JTable table = find(dialog, JTable.class);
            table.clearSelection();
            for (int row = 0; row < table.getRowCount(); row++) {
                if (Arrays.asList(keys).contains(table.getValueAt(row, 0))) {
                    table.addRowSelectionInterval(row, row);
                }
            }
            button(dialog, "OK").doClick();
        };
    }

    public static Consumer<JDialog> press(String text) {
        return dialog -> button(dialog, text).doClick();
    }

    public static AbstractButton button(Container root, String text) {
        for (Component component : components(root)) {
            if (component instanceof AbstractButton && !(component instanceof JMenuItem) && text.equals(((AbstractButton) component).getText())) {
                return (AbstractButton) component;
            }
        }
        throw new IllegalArgumentException("no button " + text);
    }

    public static <T> T find(Container root, Class<T> type) {
        for (Component component : components(root)) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
        }
        return null;
    }

    private static List<Component> components(Container root) {
        List<Component> list = new ArrayList<>();
        for (Component component : root.getComponents()) {
            list.add(component);
            if (component instanceof Container) {
                list.addAll(components((Container) component));
            }
        }
        return list;
    }

    /** A private field of a form or panel, such as its table or a text field. */
    public static <T> T field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException ex) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The text of the report that the newest viewer shows, and the viewer closed. */
    public static String lastReport() throws Exception {
        StringBuilder text = new StringBuilder();
        onEdt(() -> {
            JasperViewer viewer = null;
            for (Window window : Window.getWindows()) {
                if (window instanceof JasperViewer && window.isShowing()) {
                    viewer = (JasperViewer) window;
                }
            }
            JRViewerController context = field(find(viewer.getContentPane(), JRViewer.class), "viewerContext");
            for (JRPrintPage page : context.getJasperPrint().getPages()) {
                for (JRPrintElement element : page.getElements()) {
                    if (element instanceof JRPrintText) {
                        text.append(((JRPrintText) element).getFullText()).append('\n');
                    }
                }
            }
            viewer.dispose();
        });
        return text.toString();
    }

    public static Connection db() throws Exception {
        return DriverManager.getConnection("jdbc:mariadb://localhost:3306/erp", "erp", "erp");
    }

    /** Runs an update, or a query whose first column of the first row it returns. */
    public static Object sql(String sql, Object... values) throws Exception {
        try (Connection connection = db(); PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                statement.setObject(i + 1, values[i]);
            }
            if (!statement.execute()) {
                return statement.getUpdateCount();
            }
            ResultSet resultSet = statement.getResultSet();
            return resultSet.next() ? resultSet.getObject(1) : null;
        }
    }

    /** A key no test run used before. */
    public static String unique(String prefix) {
        return prefix + Long.toString(System.nanoTime(), 36).toUpperCase();
    }
}
