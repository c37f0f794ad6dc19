/*
 * Holds a list of Image entries with their widths, picks the one whose width best fits a target,
 * and builds the "video_preview_size" request parameter. The nested XMLHandler fills such a list
 * from XML start elements, one Image per element, and can prefetch matching images through Picasso
 * while parsing.
 */
package com.talnemex.utils;

import android.content.res.Resources;
import android.text.TextUtils;

import com.talnemex.baselib.app.ApplicationBase;
import com.squareup.picasso.Picasso;

import java.net.URL;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.Attributes;

// All images in list
public class Images extends ArrayList<Image> {
    private static final long serialVersionUID = 1L;

    // Relative weight for value less than required - returns higher score
    private static int score(int x, int y) {
        int score = Math.abs(x - y);
        if (x > y) { score *= 3; }
        return score;
    }
    
    /**
     * The value is width, "x", height, then type appended with no separator, e.g. 320 and 180 give
     * "320x180" followed by type.
     */
    public static final BasicNameValuePair createSizeParam(int widthPix, int heightPix, final String type)
    {
        return new BasicNameValuePair("video_preview_size",new StringBuilder().append(widthPix).append("x").append(heightPix).append(type).toString() );
    }

    
    /**
     * Dimension resource ids are turned into pixel sizes by getDimensionPixelSize before building
     * the same value.
     */
    public static final BasicNameValuePair createSizeParam(Resources android_res, int widthPixId, int heightPixId, final String type)
    {
        return createSizeParam( android_res.getDimensionPixelSize(widthPixId), android_res.getDimensionPixelSize(heightPixId), type );
    }
    
    public static final BasicNameValuePair createSizeParamAspect(Resources android_res, int widthPixId, float aspect, final String type)
    {
        return createSizeParamAspect( android_res.getDimensionPixelSize(widthPixId), aspect, type );
    }
    
    /**
     * Height is width divided by aspect, rounded half up: 320 at aspect 1.7778 gives 180.0 plus
     * 0.5, truncated to 180.
     */
    public static final BasicNameValuePair createSizeParamAspect(int widthPix, float aspect, final String type)
    {
        return new BasicNameValuePair("video_preview_size",new StringBuilder().append(widthPix).append("x").append((int)(((float)widthPix)/aspect+0.5f)).append(type).toString() );
    }
    
    public Image getBestImage(int targetWidth)
    {
        // The first image is always taken and later ones only on a strictly lower score, so ties
        // keep the earlier entry; an empty list returns null.
        Image outImage = null;
        int bestScore = 100000;
        for (int i = 0; i < size(); i++) {
            Image currentImage = get(i);
            int currentScore = score(targetWidth, currentImage.m_width);
            if ((outImage == null) || (currentScore < bestScore)) {
                outImage = currentImage;
                bestScore = currentScore;
            }
        }
        return outImage;
    }
 // Helper class for parsing XML into array
    public static class XMLHandler implements SAXParserSpb.XMLStartHandler {
        public static final int DONT_ENFORCE_CACHING = 0;
        public static final int ENFORCE_CACHING_ALL = -1;
        
        protected Images m_imagesToParseTo;
        protected URL m_baseUrl;
        protected int m_defaultWidth = DONT_ENFORCE_CACHING;
        protected int m_enforceCachingWidth = DONT_ENFORCE_CACHING;

        public XMLHandler(Images imagesToParseTo, URL baseUrl, int defaultWidth, int enforceCachingWidth) {
            m_imagesToParseTo = imagesToParseTo;
            m_baseUrl = baseUrl;
            m_defaultWidth = defaultWidth;
            m_enforceCachingWidth = enforceCachingWidth;
        }
        
        @Override
        public SAXParserSpb.XMLEndHandler startElement(Attributes attributes) {
            // The href attribute goes through Util.convertUrl with the base URL, and width falls
            // back to m_defaultWidth via Util.parseInt.
            String url = Util.convertUrl(m_baseUrl, attributes.getValue("href"));
            int width = Util.parseInt(attributes.getValue("width"), m_defaultWidth);
            m_imagesToParseTo.add(new Image(url, width));
            
            // Prefetches only when caching is enabled, the width equals the enforced width or
            // every width is enforced (-1), and the URL is non-empty; fetch warms Picasso's cache
            // without a target view.
            if ((m_enforceCachingWidth != DONT_ENFORCE_CACHING) && ((m_enforceCachingWidth == width) || (m_enforceCachingWidth == ENFORCE_CACHING_ALL)) && (TextUtils.isEmpty(url) == false)) {
            	Picasso.with(ApplicationBase.getInstance()).load(url).fetch();
            }
            
            // No end handler is returned, since all data comes from the start element's
            // attributes.
            return null;
        }
    }
}
