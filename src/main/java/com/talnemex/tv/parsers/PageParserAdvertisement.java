/*
 * Collects advertisements and the generic ad rules from an ads response, then publishes them at
 * the end of parsing. registerParser creates the result bundle and ad list and registers item
 * parsers that report through onNewAdvertisement and onNewAdRulesGeneric. endParsing fills unset
 * per-ad values from the generic rules, hands both to Application, sends the page and clears the
 * state. registerParser must therefore run before each parse.
 */
package com.talnemex.tv.parsers;

import android.os.Bundle;

import com.talnemex.app.Application;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.tv.market.items.AdRulesGeneric;
import com.talnemex.tv.market.items.Advertisement;
import com.talnemex.utils.SAXParserSpb;
import com.talnemex.utils.Util;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PageParserAdvertisement extends PageParserBase implements
		ItemParserAdvertisement.OnNewAdvertisementListener, 
		ItemParserAdRulesGeneric.OnNewAdRulesGenericListener, 
		SAXParserSpb.XMLHandler {

	private static final String RESPONSE = XmlConst.makeFullName("response");
	private static final String ADS = XmlConst.makeFullName("response", "ads");
	
	private ArrayList<Advertisement> mAds;
	private AdRulesGeneric mGenericRules;
	private Bundle mRes;
	
	private static final String EXPIRE_PERIOD = "expire_period";
	
	public static final String KEY_ADS_EXPIRES_PERIOD = "exp";
	
	public static final String INTENT_FILTER = ".page_advertisement"; 
	
    public PageParserAdvertisement(com.talnemex.baselib.parsers.OnPageRecievedListener mListener) {
        super(mListener);
    }
    
    @Override
	public void registerParser(final SAXPageParser base) {
		super.registerParser(base);
		final URL baseUrl = base.getUrl();
		
		// The bundle is created here, at registration, because endParsing sets it to null after
		// each page.
		if (mRes == null) mRes = new Bundle();
		mAds = new ArrayList<Advertisement>();
		
		// Generic rules are looked for directly under the response root, while individual ads are
		// looked for under the ads element.
		new ItemParserAdRulesGeneric(baseUrl, RESPONSE, this).registerParser(base);
		
		base.addXmlHandler(ADS, this);
		new ItemParserAdvertisement(baseUrl, ADS, this).registerParser(base);
	}
    
    /**
     * The ads element only adds its expire_period attribute to the page under
     * KEY_ADS_EXPIRES_PERIOD, with 0 passed as the fallback value.
     */
    @Override
    public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {
    	//Период истечения рекламы
        mRes.putInt(KEY_ADS_EXPIRES_PERIOD, Util.parseInt(attr.getValue(EXPIRE_PERIOD), 0));
    	return this;
	}

	/**
	 * Nothing to do at the element end; publishing waits for endParsing so that every ad has been
	 * collected.
	 */
	@Override
	public void endElement(String m) throws SAXException {
		
	}

	@Override
	public String getIntentFilter() {
		return INTENT_FILTER;
	}

	@Override
	public void onNewAdvertisement(Advertisement ad) {
		mAds.add(ad);
	}

	@Override
	public void onNewAdRulesGeneric(AdRulesGeneric item) {
		mGenericRules = item;
	}
	
	/**
	 * Runs at the end of the whole document, after both the ads and the generic rules have been
	 * reported.
	 */
	@Override
	public void endParsing(String m){
		applyDefaultValues(mAds, mGenericRules);
		
		// Ads are stored globally in Application as well as being signalled through the page
		// bundle, which holds only the expiry period and page id.
		Application.getInstance_2().setAds(mAds, mGenericRules);
		mRes.putString("pageId", "ads.xml");
		sendPage(mRes);
		
		mRes = null;
		mAds = null;
		mGenericRules = null;
	}
	
	/**
	 * Does nothing when either argument is null, so ads are published unchanged if the response
	 * had no generic rules.
	 */
	private void applyDefaultValues(final List<Advertisement> ads, final AdRulesGeneric generic) {
		if(generic == null || ads == null) return;
		
		int minDisplayPeriod = mGenericRules.mMinDisplayPeriod;
		int maxPrepareTime = mGenericRules.mMaxPrepareTime;
		int minDisplayTime = mGenericRules.mMinDisplayTime;
		
		for(Advertisement ad: ads) {
			// Generic values fill only unset ad values: with a generic max prepare time of 5, an
			// ad with 0 gets 5 and an ad with 3 keeps 3. The same rule applies to the minimum
			// display time.
			if(maxPrepareTime > 0 && ad.getMaxPrepareTime() <= 0)
				ad.setMaxPrepareTime(maxPrepareTime);
			if(minDisplayTime > 0 && ad.getMinDisplayTime() <= 0)
				ad.setMinDisplayTime(minDisplayTime);
			
			// The per-type display periods are copied from the generic rules for every ad,
			// overwriting whatever the ad had.
			ad.setMinDisplayPeriodImage(mGenericRules.mMinDisplayPeriodIMG);
			ad.setMinDisplayPeriodVideo(mGenericRules.mMinDisplayPeriodVideo);
			ad.setMinDisplayPeriodHtml(mGenericRules.mMinDisplayPeriodHtml);
			
			// The same fill-if-unset rule covers the display period (unset at 0 or below),
			// embedded video (unset at 0) and skip delay (unset at -1).
			if(minDisplayPeriod > 0 && ad.getMinDisplayPeriod() <= 0)
				ad.setMinDisplayPeriod(minDisplayPeriod);
			
			//Параметр встроенного видео
			if(mGenericRules.mVideoEmbedded != 0 && ad.mAdRules.mVideoEmbedded == 0)
				ad.mAdRules.mVideoEmbedded = mGenericRules.mVideoEmbedded;
			
			//Параметр с задержкой закрытия
			if(mGenericRules.mSkipAdvDelay != -1 && ad.mAdRules.mSkipAdvDelay == -1)
				ad.mAdRules.mSkipAdvDelay = mGenericRules.mSkipAdvDelay;
		}
	}
}
