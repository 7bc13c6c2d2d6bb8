/*
 * Adapts one of two androidx contracts behind a single Object-typed contract, so one launcher type
 * can serve the file chooser and the permission requests alike.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContracts;

/** The variant 2 starts an activity for its result (the file chooser); 0 and 1 ask for a permission. */
public final class ActivityResultContract extends androidx.activity.result.contract.ActivityResultContract<Object, Object> {
  /**
   * Raw type: the two contracts' input and output types differ, so calls pass Objects through
   * unchecked.
   */
  private final androidx.activity.result.contract.ActivityResultContract delegate;

  public ActivityResultContract(byte variant) {
    // Any variant other than 2 gets the permission contract.
    this.delegate = variant == 2
        ? new ActivityResultContracts.StartActivityForResult()
        : new ActivityResultContracts.RequestPermission();
  }

  @Override
  public Intent createIntent(Context context, Object input) {
    return this.delegate.createIntent(context, input);
  }

  @Override
  public Object parseResult(int resultCode, Intent intent) {
    return this.delegate.parseResult(resultCode, intent);
  }
}
