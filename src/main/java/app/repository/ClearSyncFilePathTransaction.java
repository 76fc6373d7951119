package app.repository;

public final class ClearSyncFilePathTransaction implements f.a.e0.c_2 {
    public final String syncFilePath;

    public ClearSyncFilePathTransaction(String syncFilePath) {
        this.syncFilePath = syncFilePath;
    }

    @Override
    public final void a(f.a.i_2 dynamicRealmObject) {
        String str = this.syncFilePath;
        g.h.b.g_2.e(str, "$syncFilePath");
        // The sync file path field gets an empty string, not null.
        dynamicRealmObject.x2(str, "");
    }
}
