package app.task.adapter;

import android.os.Parcelable;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import app.model3.Board2;
import app.board.sync.ViewModeState;
import l.c.a.k.cache.TasksFragmentCache;

import c.m.b.a0;
import c.m.b.h0;

import java.util.List;

public class BoardPagerAdapter extends h0 {

  public List<Board2> boards;
  public BoardPagerHost host;
  /**
   * Keyed by board index. The value is that board's archived card count under the current filter
   * mode.
   */
  public SparseIntArray positions;
  public boolean initialized = false;
  public TasksFragmentCache fragmentCache = new TasksFragmentCache();

  public BoardPagerAdapter(a0 manager, List<Board2> boards) {
    super(manager);
    this.boards = boards;
    positions = new SparseIntArray();
    refreshPositions();
  }

  public final void refreshPositions() {
    positions.clear();
    for (Board2 board : boards) {
      // The key is the index of the first equal board in the list.
      int pos = boards.indexOf(board);
      int archived = board.countArchivedCards(ViewModeState.filterMode);
      positions.put(pos, archived);
    }
  }

  @Override public int d(Object object) {
    return -2;
  }

  @Override public int c() {
    return boards.size();
  }

  @Override public CharSequence e(int position) {
    return boards.get(position).getTitle();
  }

  /**
   * Counts are refreshed before super.h(), so the host refreshes against current values.
   */
  @Override public void h() {
    refreshPositions();
    super.h();
    host.refresh();
    host.a_4.b();
  }

  @Override public Parcelable j() {
    // No state is saved, and i ignores any state handed back.
    return null;
  }

  @Override public void i(Parcelable state, ClassLoader loader) {
    //No-op
  }

  /**
   * Acts only when the primary fragment changes. The old one is passed down with STARTED or
   * v1(false), and the new one with RESUMED or v1(true).
   */
  @Override public void k(ViewGroup container, int position, Object object) {
    Fragment fragment = (Fragment) object;
    Fragment current = h;
    if (fragment != current) {
      if (current != null) {
        current.r1(false);
        if (d == 1) {
          // e_4 is created lazily and reused for both fragments in the same call.
          if (e_4 == null) e_4 = new c.m.b.a(c);
          e_4.i(h, Lifecycle.State.STARTED);
        } else {
          h.v1(false);
        }
      }
      fragment.r1(true);
      if (d == 1) {
        if (e_4 == null) e_4 = new c.m.b.a(c);
        e_4.i(fragment, Lifecycle.State.RESUMED);
      } else {
        fragment.v1(true);
      }
      h = fragment;
    }
    // Runs even when the fragment was already primary, so v1(true) is called whenever O is false.
    if (!fragment.O) fragment.v1(true);
  }
}
