package unnamed;

public final class StringUtils {
  /** Replaces every occurrence of oldValue. */
  public static String replace(String text, String oldValue, String newValue) {
    return text.replace(oldValue, newValue);
  }
}
