// Stand-in for Cronet's HttpURLConnection (org.chromium.net:cronet-embedded, not served). There is
// no Cronet engine here, so connecting fails.
package org.chromium.net.urlconnection;

import org.chromium.net.CronetEngine;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class CronetHttpURLConnection extends HttpURLConnection {

    public CronetHttpURLConnection(URL url, CronetEngine engine) {
        super(url);
    }

    @Override
    public void connect() throws IOException {
        throw new IOException("Cronet not available");
    }

    @Override
    public void disconnect() {
    }

    @Override
    public boolean usingProxy() {
        return false;
    }
}
