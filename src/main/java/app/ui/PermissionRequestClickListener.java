package app.ui;

import android.content.DialogInterface;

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
    a0.a_2.c(activity, new String[] {}, requestCode);
  }

}
