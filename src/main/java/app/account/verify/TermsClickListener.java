package app.account.verify;

import app.helper.AppUtils;
import app.network.ServiceFactory;
import app.telephony.signal.ColorTextBuilder.ColorSpanListener;

import com.fentedex.news.auth.account.LoginDialogFragment;
import com.netease.tech.uibus.UIBusService;

public class TermsClickListener implements ColorSpanListener {
    public TermsClickListener(LoginDialogFragment fragment) {
    }

    @Override
    public void onClick() {
        // Opens the terms page at the host held in ServiceFactory.host, always over https,
        // through the UI bus.
        AppUtils.getService(UIBusService.class).openUri(new StringBuilder().append("https://").append(ServiceFactory
                .host).append("/maker/policy/term.html").toString(), null);
    }
}
