/*
 * Checks Receiving line amounts under each form of discount, the summary's total and line count,
 * and the purchase's received quantity after its list changes.
 */
package entity;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ReceivingAmountsTest {

    private static Receiving line(Double quantity, double price, String discount) {
        Receiving receiving = new Receiving();
        receiving.setReceivedQuantity(quantity);
        receiving.setPrice(price);
        receiving.setDiscount(discount);
        return receiving;
    }

    @Test
    public void amountsTotalsAndReceivedQuantity() throws Exception {
        // 4 at 25 comes to 100. A plain "10" takes 10 off, giving 90, while "25%" takes a quarter
        // off, giving 75.
        assertEquals(90.0, line(4.0, 25, "10").getAmount(), 1e-9);
        assertEquals(75.0, line(4.0, 25, "25%").getAmount(), 1e-9);
        assertEquals(100.0, line(4.0, 25, "").getAmount(), 1e-9);
        assertEquals(100.0, line(4.0, 25, null).getAmount(), 1e-9);

        Receivingsummary summary = new Receivingsummary();
        summary.getReceivingList().add(line(4.0, 25, "10"));
        summary.getReceivingList().add(line(2.0, 5, null));
        summary.getReceivingList().add(line(null, 5, "5"));
        // 90, plus 10, plus nothing from the line with no quantity, makes 100, yet that line still
        // counts among the 3 items.
        assertEquals(100.0, summary.getOriginalAmount(), 1e-9);
        assertEquals(3, summary.getNumberOfItems());

        Purchasing purchasing = new Purchasing();
        Field list = Purchasing.class.getDeclaredField("receivingList");
        list.setAccessible(true);
        list.set(purchasing, new ArrayList<>(List.of(line(3.0, 1, null), line(4.5, 1, null))));
        // The total is updated only by recomputeReceivedQuantity. 3 plus 4.5 gives 7.5, and after
        // the first line is removed it must be called again to get 4.5.
        purchasing.recomputeReceivedQuantity();
        assertEquals(7.5, purchasing.getReceivedQuantity(), 1e-9);
        purchasing.getReceivingList().remove(0);
        purchasing.recomputeReceivedQuantity();
        assertEquals(4.5, purchasing.getReceivedQuantity(), 1e-9);
    }
}
