// Stand-in for the ads SDK's settings manager: initialization runs on this device at once, with
// no network, and then tells each queued listener that it is complete.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class n0_2 {
  private static final n0_2 instance = new n0_2();

  public final List<c2.c_2> a = new ArrayList<>();
  public final Object b = new Object();
  public Service c;
  public boolean d;
  public boolean e;
  public y1.m_2 f;
  public x2.bw0 g;

  public static n0_2 a() {
    return instance;
  }

  public String b() {
    return "";
  }

  /** Tells the queued listeners that initialization is complete. */
  public void c() {
    for (c2.c_2 listener : a) {
      x2.t30.b.post(new f2.f_2(this, listener));
    }
    a.clear();
  }

  public void d(Context context) {
    c = new Service();
  }

  /** The ads service that initialization talks to; like a remote service, each call may fail. */
  public class Service {
    public void F3(x2.wn listener) throws RemoteException {
    }

    public void o3(x2.xw adapterCreator) throws RemoteException {
    }

    public void b() throws RemoteException {
      d = false;
      e = true;
      c();
    }

    public void B3(String adUnitId, v2.b_2<?> context) throws RemoteException {
    }
  }
}
