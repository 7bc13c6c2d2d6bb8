/*
 * An iterable integer progression whose walk is done by IntRangeIterator; each iterator() call
 * starts afresh from first.
 */
package unnamed;

import java.util.Iterator;

/** The integers from first to last by step. */
public final class IntRange implements Iterable<Integer> {
  private final int first;
  private final int last;
  private final int step;

  /**
   * Values are stored as given, with no checks.
   */
  public IntRange(int first, int last, int step) {
    this.first = first;
    this.last = last;
    this.step = step;
  }

  @Override
  public Iterator<Integer> iterator() {
    return new IntRangeIterator(this.first, this.last, this.step);
  }
}
