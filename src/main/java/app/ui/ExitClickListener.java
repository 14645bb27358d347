/*
 * Dialog button handler that dismisses the dialog and finishes MainActivity; AllFilesFragment uses
 * it as the deny choice of its storage-permission dialog.
 */
package app.ui;

import android.content.DialogInterface;

import talderio.converter.MainActivity;

public class ExitClickListener implements DialogInterface.OnClickListener {

  public final MainActivity activity;

  public ExitClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int whichButton) {
    dialog.dismiss();
    activity.finish();
  }

}
