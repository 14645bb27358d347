/*
 * Sets up the mobile ads SDK when the application is created, after a static initializer enables
 * vector drawables from resources. onCreate first swaps a new request configuration into the
 * object from n0_2.a() while holding its lock b. Under the same lock, it then either queues an
 * empty completion callback or runs the start-up sequence.
 */
package talderio.converter;

import android.app.Application;
import android.os.RemoteException;

import androidx.appcompat.app.AppCompatDelegate;

import c2.b_2;

import com.google.android.gms.internal.ads.n0_2;

import f2.f_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import x0.i_2;

import x2.bw0;
import x2.nl;
import x2.t30;
import x2.to;
import x2.wn;
import x2.xw;
import x2.yo;

import y1.m_2;

public class MainApplication extends Application {
    static {
        // enable vector drawables in support package
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // initialising mobile ads sdk
        List<String> deviceList = new ArrayList<>();
        m_2 requestConfiguration;
        requestConfiguration = new m_2(-1, -1, null, deviceList);
        n0_2 configManager = n0_2.a();
        Objects.requireNonNull(configManager);
        // The previous configuration is replaced while holding b, the lock the start-up block also
        // takes, so the two steps never interleave with other holders of that lock.
        synchronized (configManager.b) {
            m_2 previousConfiguration = configManager.f;
            configManager.f = requestConfiguration;
            if (configManager.c != null) {
                Objects.requireNonNull(previousConfiguration);
            }
        }

        // empty listener, the initialization status is not used
        c2.c_2 initializationCompleteCallback = new c2.c_2() {
            @Override
            public void a(b_2 initializationStatus) {
                /* empty, do nothing */
            }
        };

        // initialize the ads sdk only once
        n0_2 initManager = n0_2.a();
        synchronized (initManager.b) {
            // There are three cases: if d is already set, the callback is only added to list a; if
            // e is set, c() is called; otherwise d is set before any work, so a repeated call
            // takes the first branch.
            if (initManager.d) {
                n0_2.a().a.add(initializationCompleteCallback);
            } else if (initManager.e) {
                initManager.c();
            } else {
                initManager.d = true;
                n0_2.a().a.add(initializationCompleteCallback);
                // A RemoteException from the calls below is logged and swallowed, leaving d set,
                // so later calls only queue their callback.
                try {
                    // bw0.f is created on first use and reused afterwards.
                    if (bw0.f == null) {
                        bw0.f = new bw0(10);
                    }
                    bw0.f.h(this, null);
                    initManager.d(this);
                    initManager.c.F3(new wn(initManager));
                    initManager.c.o3(new xw());
                    initManager.c.b();
                    initManager.c.B3(null, new v2.b_2<>(null));
                    Objects.requireNonNull(initManager.f);
                    Objects.requireNonNull(initManager.f);
                    yo.a(this);
                    to<Boolean> flag = yo.i3;
                    // When the flag read through nl.d.c is false and the string from b() does not
                    // end in 0, a message is logged and f_2 with the callback is posted to t30.b.
                    if (!nl.d.c.a(flag).booleanValue() && !initManager.b().endsWith("0")) {
                        i_2.t("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        initManager.g = new bw0(initManager);
                        t30.b.post(new f_2(initManager, initializationCompleteCallback));
                    }
                } catch (RemoteException e) {
                    i_2.B("MobileAdsSettingManager initialization failed", e);
                }
            }
        }
    }
}
