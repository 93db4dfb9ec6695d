import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Each method runs one UPDATE in its own transaction on a pooled connection and returns true only
 * after commit; every exception is caught and reported as false.
 */
public class VatServiceNew {

    /**
     * Sets the value of vat rate 3 to 10
     *
     * @return true if the transaction was committed
     */
    public boolean updateVatRates() {
        /**
         * Boolean variable that will hold transaction result
         */
        boolean result = false;
        /**
         * MySQL connection
         */
        Connection con = null;

        try {
            //Get connection from the pool for the transaction
            con = Constants.localDatabase.getConnectionFromPool();
            //Set autocommit to false
            con.setAutoCommit(false);

            /**
             * Prepare sql statement Update vat rates
             */
            String preQueryStatement = "UPDATE vat_rates set vat_rates.value=? where vat_rates.id=?";
            /**
             * Prepare PreparedStatement
             */
            try (PreparedStatement pStmnt = con.prepareStatement(preQueryStatement)) {
                // Placeholder 1 is the new value and 2 the row id; swapping them would set row 10 to 3
                // instead.
                pStmnt.setInt(1, 10);
                pStmnt.setInt(2, 3);
                /**
                 * Execute update
                 */
                pStmnt.executeUpdate();
            }

            //Commit changes
            con.commit();

            result = true;

        } catch (Exception e) {

            // Con stays null when getting a connection failed, so there is nothing to roll back.
            if (con != null) {
                try {
                    System.err.print("Transaction is being rolled back");
                    con.rollback();
                } catch (SQLException excep) {
                    // A failed rollback is only printed; the method still returns false.
                    System.err.print(" " + excep);
                }
            }
        } finally {
            //return connection back to the pool
            Constants.localDatabase.returnConnectionToPool(con);
        }
        return result;
    }

    /**
     * Update all products
     *
     * @return true if the transaction was committed
     */
    public boolean updateAllProducts() {
        /**
         * Boolean variable that will hold transaction result
         */

        boolean result = false;
        /**
         * MySQL connection
         */
        Connection con = null;

        // The update has no WHERE clause, so on commit every article row points to VAT rate id 1.
        try {
            //Get connection from the pool for the transaction
            con = Constants.localDatabase.getConnectionFromPool();
            //Set autocommit to false
            con.setAutoCommit(false);

            /**
             * Prepare sql statement
             */
            String preQueryStatement = "UPDATE article set article.vat_rates_id=1 ";
            /**
             * Prepare PreparedStatement
             */
            try (PreparedStatement pStmnt = con.prepareStatement(preQueryStatement)) {
                /**
                 * Execute update
                 */
                pStmnt.executeUpdate();
            }

            //Commit changes
            con.commit();

            result = true;

        } catch (Exception e) {
            if (con != null) {
                try {
                    System.err.print("Transaction is being rolled back");
                    con.rollback();
                } catch (SQLException excep) {
                    System.err.print(" " + excep);
                }
            }
        } finally {
            //return connection back to the pool
            Constants.localDatabase.returnConnectionToPool(con);

        }
        return result;
    }

    /**
     * Sets VAT rate id 1 on articles whose description matches none of the patterns below, in
     * Latin and Cyrillic spellings, in one committed transaction.
     */
    public boolean updateProductsWithoutGas() {
        /**
         * Boolean variable that will hold transaction result
         */

        boolean result = false;
        /**
         * MySQL connection
         */
        Connection con = null;

        // A NULL description makes each NOT LIKE yield NULL, so such articles fail the WHERE
        // clause and keep their rate.
        try {
            //Get connection from the pool for the transaction
            con = Constants.localDatabase.getConnectionFromPool();
            //Set autocommit to false
            con.setAutoCommit(false);

            /**
             * Prepare sql statement, skipping articles whose description mentions gas
             */
            String preQueryStatement = "UPDATE article set article.vat_rates_id=1 where \n"
                    + " article.description NOT LIKE '%TNG%' \n and article.description NOT LIKE '%ТНГ%' \n"
                    + " and article.description NOT LIKE '%plin%' \n and article.description NOT LIKE '%плин%'"
                    + " \n and article.description NOT LIKE '%gas%' \n and article.description NOT LIKE '%гас%'"
                    + " \n and article.description NOT LIKE '%TNG' \n and article.description NOT LIKE '%ТНГ'"
                    + " \n and article.description NOT LIKE '%plin' \n and article.description NOT LIKE '%плин'"
                    + " \n and article.description NOT LIKE '%gas' \n and article.description NOT LIKE '%гас'"
                    + " \n and article.description NOT LIKE 'TNG%' \n and article.description NOT LIKE 'ТНГ%'"
                    + " \n and article.description NOT LIKE 'plin%' \n and article.description NOT LIKE 'плин%'"
                    + " \n and article.description NOT LIKE 'gas%' \n and article.description NOT LIKE 'гас%'"
                    + " \n and article.description NOT LIKE 'TNG' \n and article.description NOT LIKE 'ТНГ'"
                    + " \n and article.description NOT LIKE 'plin' \n and article.description NOT LIKE 'плин'"
                    + " \n and article.description NOT LIKE 'gas' \n and article.description NOT LIKE 'гас' ";
            /**
             * Prepare PreparedStatement
             */
            try (PreparedStatement pStmnt = con.prepareStatement(preQueryStatement)) {
                /**
                 * Execute update
                 */
                pStmnt.executeUpdate();
            }

            //Commit changes
            con.commit();

            // Reached only when the update and commit both succeeded.
            result = true;

        } catch (Exception e) {
            if (con != null) {
                try {
                    System.err.print("Transaction is being rolled back");
                    con.rollback();
                } catch (SQLException excep) {
                    System.err.print(" " + excep);
                }
            }
        } finally {
            //return connection back to the pool
            Constants.localDatabase.returnConnectionToPool(con);

        }
        return result;
    }

}
