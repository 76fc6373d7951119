package app.repository;

/**
 * Adapter that hands each object to the wrapped block; all of the logic lives in the block.
 */
public final class ThirdBlockTransaction implements f.a.e0.c_2 {
    public final g.h.a.l_2 block;

    public ThirdBlockTransaction(g.h.a.l_2 fileCallback) {
        this.block = fileCallback;
    }

    @Override
    public final void a(f.a.i_2 dynamicRealmObject) {
        g.h.a.l_2 fileCallback = this.block;
        g.h.b.g_2.e(fileCallback, "$tmp0");
        fileCallback.e(dynamicRealmObject);
    }
}
