/**
 * Values shared by the whole program.
 */
public class Constants {

    /**
     * Connection pool of the store database; Main sets it before any VatServiceNew call
     */
    public static NewConnections localDatabase;
}
