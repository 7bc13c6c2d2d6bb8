package unnamed;

public final class Checks {
  /** Called where the activity's binding is read before onCreate has set it. */
  public static void fail() {
    throw new IllegalStateException("lateinit property binding has not been initialized");
  }
}
