/*
 * Walks first, first+step, and so on, stopping once the value returned equals last.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Its fields are public: callers may step it by hand, as next() does. */
public final class IntRangeIterator implements Iterator<Integer> {
  public boolean hasNext;
  public int next;
  public final int last;
  public final int step;

  public IntRangeIterator(int first, int last, int step) {
    // Empty when first lies past last in the step's direction, e.g. first 5, last 3, step 1.
    this.hasNext = step > 0 ? first <= last : first >= last;
    this.next = first;
    this.last = last;
    this.step = step;
  }

  @Override
  public boolean hasNext() {
    return this.hasNext;
  }

  @Override
  public Integer next() {
    int value = this.next;
    // Only equality with last ends the walk, so last must be reachable from first in whole steps;
    // e.g. 0 to 4 by 2 returns 0, 2, 4, and a further next() throws.
    if (value == this.last) {
      if (!this.hasNext) {
        throw new NoSuchElementException();
      }
      this.hasNext = false;
    } else {
      this.next = value + this.step;
    }
    return value;
  }
}
