/*
 * Runs Russell_GetImageBanner against the local AdService server and checks what ends up in
 * Russell_PreferenceManager. It then drives Russell_ParamCounter.counterCal directly. The stored
 * values persist from call to call within a test, so each assertion depends on the ones before it.
 */
package com.bk.callcounterdemo;

import static com.bk.callcounterdemo.Russell_PreferenceManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bk.adsbanner.Russell_Constants;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adservice.AdService;

@RunWith(RobolectricTestRunner.class)
public class AdSplitTest {

    // Starts the ad stand-in with the JVM's proxy pointing at it.
    public static HttpServer serve(int p1, int p2, int variant) throws Exception {
        // The server binds port 0, so the proxy port has to be read back from its actual address.
        HttpServer server = AdService.start(p1, p2, variant);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        return server;
    }

    static String fetch() throws Exception {
        // get() waits for the background work, and idling the main looper then runs what the task
        // posted back to it.
        new Russell_GetImageBanner(RuntimeEnvironment.getApplication()).execute().get();
        shadowOf(Looper.getMainLooper()).idle();
        return getFixParam1() + " " + getVarParam1() + " " + getFixParam2() + " " + getVarParam2() + " " + getFixVariant()
                + " " + getVarV1() + " " + getVarV2() + " " + getVReset();
    }

    @Test
    public void fetchStoresNewParamsAndSkipsFaultsAndOutages() throws Exception {
        HttpServer server = serve(3, 2, 1);
        // The fields read, in order, are fixed param1, varying param1, fixed param2, varying
        // param2, fixed variant, the two counters, and the reset flag.
        assertEquals("3 3 2 2 1 0 0 true", fetch());
        setVarV1(2);
        setVarV2(1);
        // A second fetch with unchanged parameters leaves the counters the test set (2 and 1) as
        // they are.
        assertEquals("3 3 2 2 1 2 1 true", fetch());

        // An empty package name makes the server answer with a SOAP fault, and doInBackground then
        // returns null.
        Russell_Constants.PACKAGE_NAME = "";
        assertNull(new Russell_GetImageBanner(RuntimeEnvironment.getApplication()).doInBackground());
        server.stop(0);
        // With no server listening, the fetch fails and every stored value stays as before.
        serve(5, 5, 5).stop(0);
        assertEquals("3 3 2 2 1 2 1 true", fetch());
    }

    static String count(int calls) {
        String result = "";
        for (int i = 0; i < calls; i++) {
            result += Russell_ParamCounter.counterCal(getVarV1(), getVarV2(), getVarParam1(), getVarParam2(), 0, getFixVariant(), getVReset());
        }
        return result + " " + getVarV1() + getVarV2() + " " + getVarParam1() + getVarParam2() + " " + getVReset();
    }

    @Test
    public void counterCyclesThenShiftsUntilFirstCountWouldGoBelowZero() {
        setFixParam1(2);
        setFixParam2(1);
        setVarParam1(2);
        setVarParam2(1);
        // Starting from params 2 and 1, two calls give "aa" and leave the counters at 2 and 0. The
        // calls that follow shift the params to 1,2 and then 0,3, after which the reset flag turns
        // false and nothing changes any more.
        assertEquals("aa 20 21 true", count(2));
        assertEquals("b 00 12 true", count(1));
        assertEquals("abb 00 03 true", count(3));
        assertEquals("bbb 00 03 false", count(3));
        assertEquals("bbb 00 03 false", count(3));
    }
}
