package ads.companion;

import android.view.View;

import com.obleno.sdk.companionView.OblenoCompanionView;

import vast.creative.CompanionAd;
import app.companion.AdUtils;
import app.companion.XmlParser;

public class CompanionClickListener implements View.OnClickListener {
    public final OblenoCompanionView view;
    public final CompanionAd tracking;

    public CompanionClickListener(OblenoCompanionView view2, CompanionAd ad) {
        this.view = view2;
        this.tracking = ad;
    }

    @Override
    public void onClick(View v) {
        // The click-through URL is read from the ad's CompanionClickThrough node and passed
        // through AdUtils.sanitize before f receives it.
        OblenoCompanionView.f(this.view, AdUtils.sanitize(XmlParser.findValue(this.tracking.node, "CompanionClickThrough")));
    }
}
