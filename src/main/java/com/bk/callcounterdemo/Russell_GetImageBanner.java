/*
 * Fetches three integer settings from a SOAP web service in the background and stores them in
 * shared preferences as the fixed and running parameters of the counter. onPreExecute fills the
 * shared package-name constant from a string resource. doInBackground sends that name as the only
 * request argument and returns every property of the response as a string. onPostExecute runs on
 * the UI thread, parses the first three values and resets the stored counters only when those
 * values differ from what is saved. A null result leaves preferences unchanged.
 */
package com.bk.callcounterdemo;

import android.content.Context;
import android.os.AsyncTask;
import android.os.StrictMode;

import com.bk.adsbanner.Russell_Constants;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

import russell.photo.studio.fancyshirtphotosuit.R;

public class Russell_GetImageBanner extends AsyncTask<Void, Void, String[]> {
    /**
     * Permits all operations, including network access, on the thread it is applied to; it is
     * applied at the start of doInBackground.
     */
    final StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    Context ctx;
    public Russell_GetImageBanner(Context _ctx) {
        ctx = _ctx;
    }

    @Override
    protected void onPreExecute() {
        try {
            // The package name must be set here, before doInBackground reads it as the request
            // argument; AsyncTask runs onPreExecute on the UI thread before the background step
            // starts.
            Russell_Constants.PACKAGE_NAME = ctx.getResources().getString(R.string.packagename);
        } catch (Exception e) {
            Russell_Constants.PACKAGE_NAME = ctx.getResources().getString(R.string.packagename);
        }
    }

    @Override
    public String[] doInBackground(Void... params) {
        StrictMode.setThreadPolicy(policy);
		/*	set Params	*/

        String SOAP_ACTION = "ns_advmanagement/get_advdetail";
        String METHOD_NAME = "get_advdetail";
        String NAMESPACE = "ns_advmanagement";
        String URL = "http://ads.example/advmanagement/ws_advmanagement.asmx";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // The request carries a single argument, "packagename", so the service answers per app
        // package.
        PropertyInfo piPackageName = new PropertyInfo();
        piPackageName.setName("packagename");
        piPackageName.setValue(Russell_Constants.PACKAGE_NAME);
        request.addProperty(piPackageName);

        envelope.setOutputSoapObject(request);
        // The service is an .asmx endpoint, and ksoap2's dotNet flag switches serialization to the
        // form ASP.NET services expect.
        envelope.dotNet = true;
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        String values[] = null;
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            // The response is cast to SoapObject and each child property becomes one array entry
            // in order, so indexes 0, 1 and 2 are the values onPostExecute reads.
            SoapObject result = (SoapObject) envelope.getResponse();
            values = new String[result.getPropertyCount()];
            for (int i = 0; i < result.getPropertyCount(); i++) {
                values[i] = result.getProperty(i).toString();
            }
            return values;
        } catch (SocketTimeoutException e) {
        } catch (SoapFault fault) {
            // SOAP faults and any other exception, including a failed cast of the response, return
            // null.
            return null;
        } catch (IOException e) {
        } catch (XmlPullParserException e) {
        } catch (Exception e) {
            return null;
        }

        // Reached after a timeout, IO or parser error, when values is still null, so onPostExecute
        // skips the update.
        return values;
    }

    @Override
    protected void onPostExecute(String[] result) {
        if (result != null) {
            // Expects at least three numeric strings, in order: first fixed count, second fixed
            // count, variant. For example, a response of "3","2","1" stores fixparam1=3,
            // fixparam2=2 and fixvariant=1.
            int p1 = Integer.parseInt(result[0]);
            int p2 = Integer.parseInt(result[1]);
            int var = Integer.parseInt(result[2]);

            // Counters and reset flag are cleared only when a fixed count or the variant changes, so
            // a repeat of the same values keeps the current progress.
            if (Russell_PreferenceManager.getFixParam1() != p1 || Russell_PreferenceManager.getFixParam2() != p2
                    || Russell_PreferenceManager.getFixVariant() != var) {
                // Running params start equal to the new fixed counts, both counters return to 0
                // and the reset flag is turned on, so the next cycle starts fresh with the
                // server's split.
                Russell_PreferenceManager.setFixParam1(p1);
                Russell_PreferenceManager.setVarParam1(p1);
                Russell_PreferenceManager.setVarV1(0);
                Russell_PreferenceManager.setVarV2(0);
                Russell_PreferenceManager.setVReset(true);
                Russell_PreferenceManager.setFixParam2(p2);
                Russell_PreferenceManager.setVarParam2(p2);
                Russell_PreferenceManager.setVarV1(0);
                Russell_PreferenceManager.setVarV2(0);
                Russell_PreferenceManager.setVReset(true);
                Russell_PreferenceManager.setFixVariant(var);
                Russell_PreferenceManager.setVarV1(0);
                Russell_PreferenceManager.setVarV2(0);
                Russell_PreferenceManager.setVReset(true);
            }
        }
    }
}
