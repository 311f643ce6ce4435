package common;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.swing.JOptionPane;
import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Shows the reports laid out in src/main/resources/report/NAME.jrxml.
 */
public class ReportLoader {

    /**
     * Fills the report from the table model; the report's field names are the model's column
     * names.
     */
    public static void loadReport(String reportName, TableModel model) throws JRException {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put(JRParameter.REPORT_DATA_SOURCE, new JRTableModelDataSource(model));
        show(reportName, parameters);
    }

    public static void showItemListReport(EntityManager em) {
        try {
            show("ItemListReport", sqlParameters(null, em));
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }

    public static void showReceivingReport(String receivingNo, EntityManager em) throws JRException {
        show("ReceivingReport", sqlParameters(receivingNo, em));
    }

    public static void showReceivingReportPriceOnly(String receivingNo, EntityManager em) throws JRException {
        show("ReceivingReportPriceOnly", sqlParameters(receivingNo, em));
    }

    public static void showReceivingReportNoTotalAmount(String receivingNo, EntityManager em) throws JRException {
        show("ReceivingReportNoTotalAmount", sqlParameters(receivingNo, em));
    }

    // The report runs its own SQL over the entity manager's connection.
    private static Map<String, Object> sqlParameters(String receivingNo, EntityManager em) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put(JRParameter.REPORT_CONNECTION, em.unwrap(Connection.class));
        parameters.put("ReceivingNo", receivingNo);
        return parameters;
    }

    // Compiles report/NAME.jrxml, fills it from the data source or connection in the parameters,
    // and shows it in a viewer whose closing does not end the program.
    private static void show(String reportName, Map<String, Object> parameters) throws JRException {
        JasperReport report = JasperCompileManager.compileReport(
                ReportLoader.class.getResourceAsStream("/report/" + reportName + ".jrxml"));
        JasperViewer.viewReport(JasperFillManager.fillReport(report, parameters), false);
    }
}
