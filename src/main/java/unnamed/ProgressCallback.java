package unnamed;

public interface ProgressCallback {
  /** progress runs from 0 to 1. */
  void onProgress(float progress);
}
