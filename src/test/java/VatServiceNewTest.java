/*
 * Runs VatServiceNew against a live store_db through the shared pool, checking its results by
 * reading rows back over separate direct connections. Each test starts from three VAT rates and no
 * articles, with a fresh pool in Constants. Failure cases point the pool at a wrong password or at
 * a schema without the tables, and every update method must then return false rather than throw.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs VatServiceNew on the store_db that db/setup.sh loads, through the pool as Main sets it.
 */
class VatServiceNewTest {

    /**
     * Main's URL
     */
    static final String URL = "jdbc:mysql://localhost:3306/store_db?user=root&password=CHANGE_ME&useUnicode=true&characterEncoding=cp1251&useSSL=false";

    @BeforeEach
    void seed() throws SQLException {
        // A new pool each time discards the broken pool that a failure test leaves in Constants.
        Constants.localDatabase = new NewConnections(URL);
        sql("DELETE FROM article");
        sql("DELETE FROM vat_rates");
        // Rate 3 starts at 0, so the first test can see it become 10 while rates 1 and 2 stay
        // unchanged.
        sql("INSERT INTO vat_rates (id, value) VALUES (1, 18), (2, 5), (3, 0)");
    }

    @Test
    void updateVatRatesSetsRateThreeToTen() throws SQLException {
        assertTrue(new VatServiceNew().updateVatRates());
        // query appends a space after every row, hence the trailing space in the expected string.
        assertEquals("1=18 2=5 3=10 ", query("SELECT concat(id, '=', value) FROM vat_rates ORDER BY id"));
    }

    @Test
    void updateAllProductsPutsEveryArticleOnRateOne() throws SQLException {
        // The NULL description must move to rate 1 too, giving "1 1 1 ".
        sql("INSERT INTO article (description, vat_rates_id) VALUES ('Leb', 2), ('plin', 3), (NULL, 2)");
        assertTrue(new VatServiceNew().updateAllProducts());
        assertEquals("1 1 1 ", query("SELECT vat_rates_id FROM article ORDER BY id"));
    }

    @Test
    void updateProductsWithoutGasKeepsGasAndNullDescriptions() throws SQLException {
        // Cyrillic as escapes, "Млеко", "боца ТНГ" and "гас", so that the test does not hang on
        // the encoding the sources are read with
        String[] descriptions = {"Leb", "\u041c\u043b\u0435\u043a\u043e", "TNG boca",
                "\u0431\u043e\u0446\u0430 \u0422\u041d\u0413", "plin 10kg", "\u0433\u0430\u0441", null};
        // Rows get ascending ids in array order, all on rate 2; only "Leb" and "Млеко" move to
        // rate 1, and the gas items and NULL stay, so seven rows give "1 1 2 2 2 2 2 ".
        for (String description : descriptions) {
            sql("INSERT INTO article (description, vat_rates_id) VALUES (?, 2)", description);
        }
        assertTrue(new VatServiceNew().updateProductsWithoutGas());
        assertEquals("1 1 2 2 2 2 2 ", query("SELECT vat_rates_id FROM article ORDER BY id"));
    }

    @Test
    void updatesReturnFalseWithoutConnection() {
        // The wrong password makes opening the connection fail.
        assertUpdatesFail(URL.replace("CHANGE_ME", "wrong"));
    }

    @Test
    void updatesReturnFalseWhenTheUpdateFails() {
        // information_schema holds neither table, so each UPDATE fails after the connection is had
        assertUpdatesFail(URL.replace("store_db", "information_schema"));
    }

    @Test
    void poolHandsOutReturnedConnectionAgain() throws SQLException {
        NewConnections pool = new NewConnections(URL);
        // Returning null adds nothing, so the pool stays empty and the next get opens a new
        // connection.
        pool.returnConnectionToPool(null);
        Connection first = pool.getConnectionFromPool();
        assertNotNull(first);
        // The pool is still empty, so this get opens a second, distinct connection.
        assertNotSame(first, pool.getConnectionFromPool());
        pool.returnConnectionToPool(first);
        // The pool is a stack, so the connection just returned is the next one handed out.
        assertSame(first, pool.getConnectionFromPool());
    }

    static void assertUpdatesFail(String url) {
        Constants.localDatabase = new NewConnections(url);
        VatServiceNew usn = new VatServiceNew();
        assertFalse(usn.updateVatRates());
        assertFalse(usn.updateAllProducts());
        assertFalse(usn.updateProductsWithoutGas());
    }

    /**
     * Parameters bind in order from index 1, and each call uses its own connection, closed at the
     * end, bypassing the pool under test.
     */
    static void sql(String statement, String... values) throws SQLException {
        try (Connection con = DriverManager.getConnection(URL);
             PreparedStatement pStmnt = con.prepareStatement(statement)) {
            for (int i = 0; i < values.length; i++) {
                pStmnt.setString(i + 1, values[i]);
            }
            pStmnt.executeUpdate();
        }
    }

    /**
     * Only the first column is read, and an empty result gives "".
     */
    static String query(String statement) throws SQLException {
        StringBuilder rows = new StringBuilder();
        try (Connection con = DriverManager.getConnection(URL);
             ResultSet rs = con.createStatement().executeQuery(statement)) {
            while (rs.next()) {
                rows.append(rs.getString(1)).append(' ');
            }
        }
        return rows.toString();
    }
}
