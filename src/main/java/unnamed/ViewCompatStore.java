package unnamed;

import java.util.WeakHashMap;

public final class ViewCompatStore {
  public static WeakHashMap viewMap = new WeakHashMap();
}
