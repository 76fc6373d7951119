package app.util;

/**
 * Util methods for debugging. E.g to print parameter name-value pairs.
 */
public final class PairFormatter {
    /**
     * Prints parameters as key-value pairs, e.g: `Token new - token value, Token old - oldToken`. There should be even number of parameters, otherwise an error message is returned.
     */
    public static String formatKeyValuePairs(Object... nameValues) {
        // No arguments gives an empty string, and an odd count returns an error text instead of
        // throwing.
        if (nameValues.length == 0) {
            return "";
        } else if (nameValues.length % 2 != 0) {
            return "Number of parameters should be even.";
        }

        StringBuilder pairs = new StringBuilder();
        for (int i = 0; i < nameValues.length; i += 2) {
            // Only the last pair has no trailing separator, so ("a", 1, "b", 2) gives "a - 1, b -
            // 2".
            if (i < nameValues.length - 2) {
                pairs.append(nameValues[i]).append(" - ").append(nameValues[i + 1]).append(", ");
            } else {
                pairs.append(nameValues[i]).append(" - ").append(nameValues[i + 1]);
            }
        }

        return pairs.toString();
    }

}
