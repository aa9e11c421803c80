/*
 * Runs at the end of database loading to settle ad consent. If the options already hold a consent,
 * its AdsType picks the sound flag: true for NonPersonalized, false otherwise. With no consent
 * stored, an HTTP request fetches the ad service's vendor config. A response that EeaRegionInfo
 * reads as inside the EEA or unknown replaces the current screen with a parentless
 * AdConsentDialog; any other response, a failure or a cancel sets the flag to false.
 */
package app.ads.consent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

import app.cloudsync.OnlineClient2;
import app.mobile.screen.MobileGameScreen;
import pl.fennoria.speedwaychallenge22.game.sqlite.SpeedwayDatabase;
import pl.fennoria.speedwaychallenge22.game.screens.start.TimedDbLoadingScreen;
import pl.fennoria.speedwaychallenge22.mobile.others.AdsType;
import pl.fennoria.speedwaychallenge22.mobile.others.EeaRegionInfo;
import pl.fennoria.speedwaychallenge22.mobile.others.GDPRConsent;

public class ConsentCheckScreen extends TimedDbLoadingScreen {
    MobileGameScreen game3;

    public ConsentCheckScreen(MobileGameScreen game, SpeedwayDatabase database) {
        super(game, database);
        game3 = game;
    }

    private void requestVendorConfig() {
        Net.HttpRequest httpRequest = new Net.HttpRequest("GET");
        httpRequest.setUrl(OnlineClient2.serverUrl("http://adservice.google.com:80/getconfig/pubvendors"));
        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                EeaRegionInfo regMatch = new EeaRegionInfo(httpResponse.getResultAsString());
                if (regMatch.isInEeaOrUnknown()) {
                    // libGDX delivers HTTP callbacks off the render thread, so the screen change
                    // is posted to run on that thread.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            game.replaceScreen(new AdConsentDialog(game3));
                        }
                    });
                } else {
                    game3.setSound(false);
                }
            }

            @Override
            public void failed(Throwable t) {
                game3.setSound(false);
            }

            @Override
            public void cancelled() {
                game3.setSound(false);
            }
        });
    }

    @Override
    public void goToNextScreen() {
        // The inherited transition runs first; the HTTP answer may arrive later and then swap in
        // the dialog.
        super.goToNextScreen();
        GDPRConsent consent = game3.getOptions().getConsent();
        if (consent != null) {
            if (consent.getAdsType() == AdsType.NonPersonalized) {
                game3.setSound(true);
            } else {
                game3.setSound(false);
            }
        } else {
            requestVendorConfig();
        }
    }
}
