package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/** The activity base: androidx's AppCompatActivity with a result registration in the app's order. */
public class BaseActivity extends AppCompatActivity {
  public final ActivityResultLauncher registerForResult(ResultCallback callback, ActivityResultContract contract) {
    return new ActivityResultLauncher(registerForActivityResult(contract, callback));
  }
}
