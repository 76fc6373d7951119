package app.client.core.sync.codec;

/**
 * Data versions passed to the ModelFactory.
 */
public class ModelTypes {
    // The current data version: BoardEntry.getDataVersion() and its data_version.
    public static final int PROFILE = 1;
}
