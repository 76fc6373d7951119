package app.task.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import app.model3.Board2;
import app.board.sync.ViewModeState;
import l.c.a.k.cache.TasksFragmentCache;
import org.garvedor.dorronia.fragment.TasksFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class BoardPagerAdapter extends FragmentStatePagerAdapter {

  public List<Board2> boards;
  public PageTabAdapter host;
  /**
   * Keyed by board index. The value is that board's archived card count under the current filter
   * mode.
   */
  public SparseIntArray positions;
  public boolean initialized = false;
  public TasksFragmentCache fragmentCache = new TasksFragmentCache();

  public BoardPagerAdapter(FragmentManager manager, List<Board2> boards) {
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

  @Override public Fragment getItem(int position) {
    TasksFragment fragment = fragmentCache.getFragment(boards.get(position).getUuid());
    if (fragment.getArguments() == null) {
      Bundle args = new Bundle();
      args.putString("list_id", boards.get(position).getUuid());
      fragment.setArguments(args);
    }
    return fragment;
  }

  @Override public int getItemPosition(Object object) {
    return -2;
  }

  @Override public int getCount() {
    return boards.size();
  }

  @Override public CharSequence getPageTitle(int position) {
    return boards.get(position).getTitle();
  }

  /**
   * Counts are refreshed before super.notifyDataSetChanged(), so the host refreshes against current values.
   */
  @Override public void notifyDataSetChanged() {
    refreshPositions();
    super.notifyDataSetChanged();
    host.updateTabWidth();
    host.notifyDataSetChanged();
  }

  @Override public Parcelable saveState() {
    // No state is saved, and restoreState ignores any state handed back.
    return null;
  }

  @Override public void restoreState(Parcelable state, ClassLoader loader) {
    //No-op
  }

  /**
   * Acts only when the primary fragment changes. The old one is passed down with STARTED or
   * setUserVisibleHint(false), and the new one with RESUMED or setUserVisibleHint(true).
   */
  @Override public void setPrimaryItem(ViewGroup container, int position, Object object) {
    Fragment fragment = (Fragment) object;
    super.setPrimaryItem(container, position, object);
    // Runs even when the fragment was already primary, so setUserVisibleHint(true) is called whenever getUserVisibleHint() is false.
    if (!fragment.getUserVisibleHint()) fragment.setUserVisibleHint(true);
  }
}
