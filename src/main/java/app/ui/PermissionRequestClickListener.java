/*
 * Dialog button handler that asks again for WRITE_EXTERNAL_STORAGE with the request code given at
 * construction. The answer reaches MainActivity's onRequestPermissionsResult under that code,
 * which is 150 when AllFilesFragment creates this listener.
 */
package app.ui;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import talderio.converter.MainActivity;

public class PermissionRequestClickListener implements DialogInterface.OnClickListener {

  public final MainActivity activity;
  public final int requestCode;

  public PermissionRequestClickListener(MainActivity activity, int requestCode) {
    this.activity = activity;
    this.requestCode = requestCode;
  }

  @Override
  public void onClick(DialogInterface dialog, int whichButton) {
    ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
  }

}
