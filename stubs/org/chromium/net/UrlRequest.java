// Stand-in for Cronet's request API (org.chromium.net:cronet-api, not served): only the types.
package org.chromium.net;

public abstract class UrlRequest {

    public abstract static class Builder {
        public abstract UrlRequest build();
    }

    public abstract static class Callback {
    }
}
