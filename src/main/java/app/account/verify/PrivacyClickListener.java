package app.account.verify;

import app.helper.AppUtils;
import app.network.ServiceFactory;
import app.telephony.signal.ColorTextBuilder.ColorSpanListener;

import com.fentedex.news.auth.account.LoginDialogFragment;
import com.netease.tech.uibus.UIBusService;

public class PrivacyClickListener implements ColorSpanListener {
    public PrivacyClickListener(LoginDialogFragment fragment) {

    }

    @Override
    public void onClick() {
        // Opens the privacy policy page at the host held in ServiceFactory.host, always over
        // https, through the UI bus service.
        AppUtils.getService(UIBusService.class).openUri(new StringBuilder().append("https://").append(ServiceFactory
                .host).append("/maker/policy/privacy-policy.html").toString(), null);
    }
}
