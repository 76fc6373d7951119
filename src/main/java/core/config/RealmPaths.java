/*
 * Relative directory name "realm" followed by the platform file separator, for example realm/ on
 * Unix-like systems.
 */
package core.config;

import java.io.File;

public interface RealmPaths {
    String realmDirectory = new StringBuilder("realm").append(File.separator).toString();
}
