/*
 * Stand-in for the Realm library (its native core cannot run on a JVM): see RealmStore.
 */
package io.realm;

import java.io.File;

/** Where the realm file lives (getPath() = directory/name) and its schema version. */
public class RealmConfiguration {
    private final File realmDirectory;
    private final String realmFileName;
    private final long schemaVersion;
    private final RealmMigration migration;

    private RealmConfiguration(Builder builder) {
        this.realmDirectory = builder.directory;
        this.realmFileName = builder.fileName;
        this.schemaVersion = builder.schemaVersion;
        this.migration = builder.migration;
    }

    public File getRealmDirectory() {
        return realmDirectory;
    }

    public String getRealmFileName() {
        return realmFileName;
    }

    public String getPath() {
        return new File(realmDirectory, realmFileName).getAbsolutePath();
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    /** Kept for the API; the stand-in writes its own file format and never migrates. */
    public RealmMigration getMigration() {
        return migration;
    }

    public static class Builder {
        private File directory;
        private String fileName = "default.realm";
        private long schemaVersion;
        private RealmMigration migration;

        public Builder() {
        }

        public Builder directory(File directory) {
            if (directory.isFile()) {
                throw new IllegalArgumentException("'dir' is a file, not a directory: " + directory.getAbsolutePath() + ".");
            }
            directory.mkdirs();
            this.directory = directory;
            return this;
        }

        public Builder name(String filename) {
            this.fileName = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        /** Without directory(): the files directory of the context given to Realm.init. */
        public RealmConfiguration build() {
            if (directory == null) {
                if (Realm.applicationContext == null) {
                    throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
                }
                directory = Realm.applicationContext.getFilesDir();
            }
            return new RealmConfiguration(this);
        }
    }
}
