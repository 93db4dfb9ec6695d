/*
 * Opens the store database, sets every article's VAT rate id to 1 in one transaction, and shows in
 * a dialog whether it committed.
 */
import javax.swing.JOptionPane;

public class Main {

    public static void main(String[] args) throws Exception {
        // Must be set before the service runs, since its methods borrow and return pooled
        // connections through this shared static field.
        Constants.localDatabase = new NewConnections(
                "jdbc:mysql://localhost:3306/store_db?user=root&password=CHANGE_ME&useUnicode=true&characterEncoding=cp1251&useSSL=false");

        VatServiceNew usn = new VatServiceNew();
        /**
         * Success Boolean
         */
        boolean success = usn.updateAllProducts();
        // False means the update failed and was rolled back.
        if (success) {
            JOptionPane.showMessageDialog(null, "PROMENITE SE IZVRSENI!!!", "", JOptionPane.INFORMATION_MESSAGE);
        } else {
            JOptionPane.showMessageDialog(null, "PROMENITE NE SE IZVRSENI!!!", "", JOptionPane.WARNING_MESSAGE);
        }
    }
}
