/*
 * Kills the app's own process at once, with no further lifecycle callbacks.
 */
package talderio.converter;

import android.os.Process;

public class ExitHelper {

  /** Ends the app's process. */
  public static void exitApp() {
    Process.killProcess(Process.myPid());
  }
}
