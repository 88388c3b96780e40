package app.vast.inline;

import logging.LogLevel;
import logging.Logger;

import ads.WrapperAdBase;

import listeners.AdListener;

import org.w3c.dom.Element;

/**
 * Wrapper ad whose tag URI is read once at construction from its parser.
 */
public class WrapperAd extends WrapperAdBase {
    public WrapperAd(Element ad) {
        super();
        this.parser = new WrapperParser(ad);
        this.adTagUri = this.parser.getAdTagUri();
        Logger.log(LogLevel.ERRORS, "com.obleno.obfuscated.e.a", "265 Override!");

        // The listener keeps a back-reference to this ad; parser, tag URI and listener are the
        // composite's ad, wrapper URL and loader.
        this.listener = new AdListener();
        this.listener.ad = this;
        this.ad = this.parser; this.wrapperUrl = this.adTagUri; this.adRequest = this.listener;
    }
}
