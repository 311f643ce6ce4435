/*
 * Drives the item master form: adding an item with a picture, filtering, editing the price and the
 * description, deleting, refusing bad saves, and printing labels, a price list and an item list.
 * Items are either entered through ItemPanel with fill and choose, or inserted straight into the
 * item table with insertItem at site 01, in PHP and PCS, under group, brand and sub code GEN.
 * filter sets the text and status and clicks Filter in one onEdt block, then returns the row
 * count. set writes a private field by reflection; it moves the logged-in user to another site for
 * one check and moves it back in a finally block. count counts report lines that equal a given
 * line exactly, and every report check relies on it.
 */
package form.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static support.Gui.*;

import common.LoginInfo;

import entity.Site;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

import panel.ItemPanel;

public class ItemMasterTest {

    /**
     * The six label layouts ticked in the Print Labels dialog; the test reads one report back for
     * each.
     */
    private static final String[] LAYOUTS = {"Print 1 across", "Print 1 w/out SRP", "Print 2 across", "Print 2 w/out SRP", "Print 3 across", "Print 3 w/out SRP"};

    /**
     * Every inserted item sells at 20 and 10 with conversion 1; supplierItemCode may be null.
     */
    private static void insertItem(String code, String specs, String supplierItemCode, String status) throws Exception {
        sql("INSERT INTO item (ItemCode, ItemDesc, ItemSpecs, type, Status, Conversion, SellingPrice, SellingPrice1, SupplierItemCode, Currency1, Currency2,"
                + " UseUnit, BuyUnit, ItemGroupCode, BrandCode, ItemsubCode, SiteCode, CreatedID, CreatedDate)"
                + " VALUES (?, 'Test', ?, 'G', ?, 1, 20, 10, ?, 'PHP', 'PHP', 'PCS', 'PCS', 'GEN', 'GEN', 'GEN', '01', 'admin', NOW())", code, specs, status, supplierItemCode);
    }

    // Shows the items that the text finds with this status ("Active" or "Inactive"), and gives
    // the row count.
    private static int filter(ItemMaster form, String text, String status) throws Exception {
        // One-element array so the count can leave the lambda.
        int[] rows = new int[1];
        onEdt(() -> {
            ((JTextField) field(form, "filterField")).setText(text);
            ((JComboBox) field(form, "statusFilter")).setSelectedItem(status);
            button(form, "Filter").doClick();
            rows[0] = ((JTable) field(form, "itemTable")).getRowCount();
        });
        return rows[0];
    }

    // Picks the choice whose text starts with the key.
    private static void choose(Object panel, String name, String key) throws Exception {
        JComboBox combo = field(panel, name);
        // The loop does not stop at the first match, so if several choices start with the key the
        // last one stays selected; if none match, the selection is left as it was.
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (String.valueOf(combo.getItemAt(i)).startsWith(key)) {
                combo.setSelectedIndex(i);
            }
        }
    }

    // Fills what a new item needs besides its price.
    private static void fill(Object panel, String specs) throws Exception {
        ((JTextField) field(panel, "itemSpecsField")).setText(specs);
        ((JTextField) field(panel, "itemDescField")).setText("Test");
        // These are the codes the inserted items use, so GEN, 01 and PHP must be choices in these
        // combos.
        choose(panel, "itemGroupCodeField", "GEN");
        choose(panel, "itemSubCodeField", "GEN");
        choose(panel, "brandCodeField", "GEN");
        choose(panel, "siteCodeField", "01");
        choose(panel, "currencyField", "PHP");
        choose(panel, "currency2Field", "PHP");
    }

    private static void set(Object owner, String name, Object value) throws Exception {
        // getDeclaredField looks only at the object's own class, so the field must be declared
        // there and not in a superclass.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    private static int count(String text, String line) {
        int n = 0;
        // Splits on "\n" only, so a line that ends in "\r" never equals the given line.
        for (String each : text.split("\n")) {
            n += each.equals(line) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void addFilterEditAndDelete() throws Exception {
        ItemMaster form = open("Item");
        ItemPanel panel = field(form, "itemPanel");
        JTable table = field(form, "itemTable");
        String word = unique("W");
        String specs = word + " alpha";
        // Writes a 4 by 2 PNG to a temp file that is removed when the JVM exits; its byte length
        // is later compared with the stored image.
        File picture = File.createTempFile("item", ".png");
        picture.deleteOnExit();
        ImageIO.write(new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), "png", picture);

        run(() -> button(form, "Add").doClick());
        onEdt(() -> {
            // Add preselects PCS as the buy unit before anything is filled in.
            assertEquals("PCS", String.valueOf(((JComboBox) field(panel, "buyUnitField")).getSelectedItem()));
            fill(panel, specs);
            ((JFormattedTextField) field(panel, "sellingPriceField")).setValue(120.0);
            ((JFormattedTextField) field(panel, "sellingPrice1Field")).setValue(100.0);
        });
        // The second argument handles the dialog that Browse Image opens: it finds the file
        // chooser inside and approves the temp file.
        run(() -> button(panel, "Browse Image").doClick(), dialog -> {
            JFileChooser chooser = find(dialog, JFileChooser.class);
            chooser.setSelectedFile(picture);
            chooser.approveSelection();
        });
        // This read expects a P0 series row to exist; with none, the cast result would be null and
        // longValue would throw.
        long last = ((Number) sql("SELECT LastNumber FROM series WHERE SeriesCode = 'P0'")).longValue();
        assertEquals(List.of(), run(() -> button(form, "Save").doClick()));
        String code = (String) sql("SELECT ItemCode FROM item WHERE ItemSpecs = ?", specs);
        // With LastNumber 512 the new code must be P0000513.
        assertEquals(String.format("P0%06d", last + 1), code);
        assertEquals("PCS", sql("SELECT BuyUnit FROM item WHERE ItemCode = ?", code));
        // Save adds one itemsite row for each row in site.
        assertEquals(sql("SELECT COUNT(*) FROM site"), sql("SELECT COUNT(*) FROM itemsite WHERE ItemCode = ?", code));
        // The stored image must be exactly as long as the file, so its bytes are kept whole.
        assertEquals(picture.length(), ((Number) sql("SELECT LENGTH(Image) FROM image WHERE ItemCode = ?", code)).longValue());

        // The first word finds both items, by specs and by supplier item code; the whole text
        // keeps the one that holds it.
        insertItem(unique("T"), unique("Other ") + " beta", word, "A");
        assertEquals(2, filter(form, word, "Active"));
        assertEquals(0, filter(form, word, "Inactive"));
        assertEquals(1, filter(form, specs, "Active"));
        // Column 0 of the table holds the item code.
        onEdt(() -> assertEquals(code, table.getValueAt(0, 0)));
        // Items of another site than the user's stay out.
        Site userSite = LoginInfo.getUser().getSiteCode();
        // A hand-built Site with code ZZ becomes the user's site through reflection; the finally
        // block puts the old site back so later checks do not run as ZZ.
        Site elsewhere = new Site();
        set(elsewhere, "siteCode", "ZZ");
        set(LoginInfo.getUser(), "siteCode", elsewhere);
        try {
            assertEquals(0, filter(form, word, "Active"));
        } finally {
            set(LoginInfo.getUser(), "siteCode", userSite);
        }

        // A changed price is recorded through UpdatePricePanel; other changes ask nothing.
        assertEquals(1, filter(form, specs, "Active"));
        onEdt(() -> table.setRowSelectionInterval(0, 0));
        assertEquals(List.of(), run(() -> button(form, "Edit").doClick()));
        onEdt(() -> ((JFormattedTextField) field(panel, "sellingPriceField")).setValue(150.0));
        // Save opens one dialog, answered with its Save button; the new price is then found both
        // in item and in itemprice.
        assertEquals(1, run(() -> button(form, "Save").doClick(), press("Save")).size());
        assertEquals(150.0, sql("SELECT SellingPrice FROM item WHERE ItemCode = ?", code));
        assertEquals(150.0, sql("SELECT SellingPrice FROM itemprice WHERE ItemCode = ?", code));
        assertEquals(List.of(), run(() -> button(form, "Edit").doClick()));
        String desc = unique("D");
        onEdt(() -> ((JTextField) field(panel, "itemDescField")).setText(desc));
        assertEquals(List.of(), run(() -> button(form, "Save").doClick()));
        assertEquals(desc, sql("SELECT ItemDesc FROM item WHERE ItemCode = ?", code));
        // The edit that changed only the description leaves a single itemprice row, so no price
        // row was added.
        assertEquals(1L, sql("SELECT COUNT(*) FROM itemprice WHERE ItemCode = ?", code));
        // The description is no column of the table, yet an item found by it is listed.
        assertEquals(1, filter(form, desc, "Active"));
        onEdt(() -> table.setRowSelectionInterval(0, 0));

        // Delete keeps the row and sets its Status to 'I', which is why the item is now found
        // under Inactive.
        run(() -> button(form, "Delete").doClick(), ok());
        assertEquals("I", sql("SELECT Status FROM item WHERE ItemCode = ?", code));
        assertEquals(1, filter(form, word, "Inactive"));
    }

    @Test
    public void saveRefusesAMissingValueOrADuplicateDescription() throws Exception {
        ItemMaster form = open("Item");
        Object panel = field(form, "itemPanel");
        JTable table = field(form, "itemTable");
        String taken = unique("K") + " taken";
        String code = unique("T");
        insertItem(code, taken, null, "A");
        // Add after a filter that leaves out the new blank row.
        assertEquals(1, filter(form, taken, "Active"));
        run(() -> button(form, "Add").doClick());
        // On an empty panel the group code is reported first, and after fill the price comes next,
        // so the checks report one problem at a time in this order.
        assertEquals(List.of("Group Code is required."), run(() -> button(form, "Save").doClick()));
        onEdt(() -> fill(panel, unique("New ")));
        assertEquals(List.of("Price is required."), run(() -> button(form, "Save").doClick()));
        onEdt(() -> {
            ((JFormattedTextField) field(panel, "sellingPriceField")).setValue(5.0);
            ((JTextField) field(panel, "itemSpecsField")).setText(taken);
        });
        // The duplicate message appears once the specs field holds an existing item's text.
        assertEquals(List.of("Item Description already exist!"), run(() -> button(form, "Save").doClick()));
        // Save stays enabled after a refusal, so the entry can be corrected and saved again.
        onEdt(() -> assertTrue(button(form, "Save").isEnabled()));
        run(() -> button(form, "Cancel").doClick());
        // Still one item with these specs: none of the refused saves wrote a row.
        assertEquals(1L, sql("SELECT COUNT(*) FROM item WHERE ItemSpecs = ?", taken));

        // After the cancel Edit locks a row again, and an item keeps its own description.
        onEdt(() -> table.setRowSelectionInterval(0, 0));
        assertEquals(List.of(), run(() -> button(form, "Edit").doClick()));
        onEdt(() -> ((JTextField) field(panel, "itemDescField")).setText("Edited"));
        // Saving the item that owns the taken text raises no duplicate message, so an item is not
        // counted against itself.
        assertEquals(List.of(), run(() -> button(form, "Save").doClick()));
        assertEquals("Edited", sql("SELECT ItemDesc FROM item WHERE ItemCode = ?", code));
    }

    @Test
    public void labelsPriceListAndItemList() throws Exception {
        ItemMaster form = open("Item");
        JTable table = field(form, "itemTable");
        String word = unique("L");
        String labelled = word + " labelled";
        String plain = word + " plain";
        String inactive = word + " inactive";
        insertItem(unique("T"), labelled, null, "A");
        insertItem(unique("T"), plain, null, "A");
        insertItem(unique("T"), inactive, null, "I");
        // The inactive item is left out, so only two rows show.
        assertEquals(2, filter(form, word, "Active"));
        onEdt(() -> {
            // Column 4 holds the specs, and the row order is not assumed.
            int row = table.getValueAt(0, 4).equals(labelled) ? 0 : 1;
            // Column 10 takes a label count: 2 on the labelled item and none on the plain one.
            table.setValueAt(2, row, 10);
            table.clearSelection();
        });
        run(() -> button(form, "Print Labels").doClick(), tick(LAYOUTS));
        for (String layout : LAYOUTS) {
            // lastReport is read once per layout; in each report the labelled specs must appear on
            // two lines and the plain specs on none.
            String report = lastReport();
            assertEquals(layout, 2, count(report, labelled));
            assertEquals(layout, 0, count(report, plain));
        }
        // After printing, the label counts are cleared back to null.
        onEdt(() -> assertNull(table.getValueAt(0, 10)));

        run(() -> button(form, "Price List").doClick());
        String report = lastReport();
        // The price list shows each active item once, whatever its label count.
        assertEquals(1, count(report, labelled));
        assertEquals(1, count(report, plain));

        run(() -> button(form, "Print Item List").doClick());
        report = lastReport();
        assertEquals(1, count(report, labelled));
        assertEquals(0, count(report, inactive));
        // A non-empty report shows that the zero count for the inactive item does not come from an
        // empty report.
        assertFalse(report.isEmpty());
    }
}
