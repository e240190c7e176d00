package app.account.verify;

import app.installation.AppUtils;
import app.service.ServiceFactory;
import app.telephony.signal.ColorTextBuilder.ColorSpanListener;

import com.fentedex.news.auth.account.LoginDialogFragment;
import com.netease.tech.uibus.UIBusService;

public class TermsClickListener implements ColorSpanListener {
    public TermsClickListener(LoginDialogFragment fragment) {
    }

    @Override
    public void onClick() {
        // Opens the terms page at the host held in ServiceFactory.domain, always over https,
        // through the UI bus.
        AppUtils.getService(UIBusService.class).openUri(new StringBuilder().append("https://").append(ServiceFactory
                .domain).append("/maker/policy/term.html").toString(), null);
    }
}
