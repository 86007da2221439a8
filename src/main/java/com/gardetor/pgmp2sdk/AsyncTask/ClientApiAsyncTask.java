/*
 * Makes one API request off the UI thread. The URL is the SDK's server plus the context path, the
 * API folder and the API name, and the body carries the two encrypted fields. The whole reply body
 * comes back as text. Any failure, from opening the connection to reading the reply, is logged and
 * yields null.
 */
package com.gardetor.pgmp2sdk.AsyncTask;

import android.os.AsyncTask;
import android.util.Log;

import com.gardetor.ProjectConfig;
import com.gardetor.pgmp2sdk.Pgmp2Sdk;
import com.gardetor.pgmp2sdk.SdkConst;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * POSTs appdata and netdata to one API of the game platform server and returns the answer's body,
 * or null when the call failed.
 */
public class ClientApiAsyncTask extends AsyncTask<Void, Void, String> {
    private final String api;
    private final String appdata;
    private final String netdata;

    public ClientApiAsyncTask(String api, String appdata, String netdata) {
        this.api = api;
        this.appdata = appdata;
        this.netdata = netdata;
    }

    @Override
    protected String doInBackground(Void... params) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(Pgmp2Sdk.getInstance().getApiUrl() + ProjectConfig.SDK_PGMP_contextPath + "/" + SdkConst.DIRNAME_API + "/" + api);
            // Both fields are URL-encoded because the Base64 text can hold "+", "/" and "=", which
            // a form body would otherwise misread; a null field is sent as empty.
            String body = "appdata=" + URLEncoder.encode(appdata == null ? "" : appdata, "UTF-8")
                    + "&netdata=" + URLEncoder.encode(netdata == null ? "" : netdata, "UTF-8");
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(Pgmp2Sdk.getInstance().getConnectTimeout());
            conn.setReadTimeout(Pgmp2Sdk.getInstance().getConnectTimeout());
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("User-Agent", ProjectConfig.SDK_PGMP_USER_AGENT);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            // For an HTTP error status getInputStream throws, so such replies also end in the
            // catch and return null.
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buf)) > 0; ) {
                    answer.write(buf, 0, n);
                }
            }
            return answer.toString("UTF-8");
        } catch (Exception e) {
            Log.w(ProjectConfig.SDK_PGMP_TAG, "ClientApiAsyncTask " + api + " failed: " + e);
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
