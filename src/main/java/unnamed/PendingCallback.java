package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.webkit.PermissionRequest;

import androidx.core.content.ContextCompat;

import com.telrafen.app.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A page's permission request in progress: asks, one at a time, for each runtime permission that
 * its resources need and the app does not hold, then grants the resources whose permissions are
 * held, or denies the request when none is.
 */
public final class PendingCallback {
  private final MainActivity activity;
  private final PermissionRequest request;
  private final List<String> asked = new ArrayList<>();
  private final List<String> granted = new ArrayList<>();

  public PendingCallback(MainActivity activity, PermissionRequest request) {
    this.activity = activity;
    this.request = request;
  }

  /** Asks for the next permission not yet held nor asked for; with none left, answers the page. */
  public void next() {
    for (String resource : this.request.getResources()) {
      for (Object permission : MainActivity.permissionsForWebResource(resource)) {
        if (this.asked.contains(permission) || isHeld((String) permission)) {
          continue;
        }
        this.asked.add((String) permission);
        (permission.equals(Manifest.permission.CAMERA)
            ? this.activity.cameraPermissionLauncher
            : this.activity.audioPermissionLauncher).launch(permission);
        return;
      }
    }
    finish();
  }

  /** The answer to the permission last asked for. */
  public void onResult(boolean isGranted) {
    if (isGranted) {
      this.granted.add(this.asked.get(this.asked.size() - 1));
    }
    next();
  }

  private boolean isHeld(String permission) {
    return this.granted.contains(permission)
        || ContextCompat.checkSelfPermission(this.activity, permission) == PackageManager.PERMISSION_GRANTED;
  }

  private void finish() {
    List<String> allowed = new ArrayList<>();
    for (String resource : this.request.getResources()) {
      List permissions = MainActivity.permissionsForWebResource(resource);
      boolean held = !permissions.isEmpty();
      for (Object permission : permissions) {
        held &= isHeld((String) permission);
      }
      if (held) {
        allowed.add(resource);
      }
    }
    if (allowed.isEmpty()) {
      this.request.deny();
    } else {
      this.request.grant(allowed.toArray(new String[0]));
    }
    this.activity.permissionRequest = null;
    this.activity.pendingCallback = null;
  }
}
