package app.account.auth;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's account type to the system (AccountManager, the Settings accounts screen): binds the
 * app's AccountAuthenticator (declared in the manifest with res/xml/authenticator.xml).
 */
public class AuthenticatorService extends Service {
    private AccountAuthenticator authenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        authenticator = new AccountAuthenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }
}
