/*
 * Draws one channel's casts as a horizontal strip of equal-width cells and lets the user drag,
 * fling and tap them. The scroll position lives in the channel's m_Offset: drags and fling steps
 * pass pixel deltas to scrollTo, which clamps the offset and invalidates, and onDraw places each
 * cell from it. Logos are fetched with Picasso into a per-view cache and cause a redraw when they
 * arrive. setChannel must be called before the first draw or gesture, since those read m_Channel
 * without a null check.
 */
package com.talnemex.tv.market.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.talnemex.R;
import com.talnemex.tv.market.items.interfaces.ItemUi;
import com.talnemex.utils.LogTv;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashMap;
import java.util.Map;

public class VodRowView extends View
{
	
	private final static String TAG = "VodRowView";
	/**
	 * Pixel sizes from resources; static, so all rows share them and every new view rewrites them
	 * in adjustMetrics.
	 */
	public static int mRowRounding, mNowLineWidth, mVodRowHeight,mVodCastHeight, mRowTextSize, mRowDelimiterSize, mCellSize, mTextCellSize;
	
	VodHelper.VodChannel m_Channel = null;
	long m_StartTime = 0;
	
	Paint now_paint, text_paint, paint;
	Paint mIconBackPaint;
	TextPaint mTextPaint;
	int m_CurWidth = 0;
	int m_CurHeight = 0;
	float xpos;
	float ypos;
	
	
	
	boolean m_NeedRedraw = true;
	
	String tr="";
	
    public VodRowView(Context context) {
        super(context);
        adjustMetrics();
        gestureDetector = new GestureDetector(context, new VodGestureListener());
        scroller = new Scroller(context);
    }

    public VodRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adjustMetrics();
        gestureDetector = new GestureDetector(context, new VodGestureListener());
        scroller = new Scroller(context);
    }

    public VodRowView(Context context, AttributeSet attrs, int defStyle) 
    {
        super(context, attrs, defStyle);
        adjustMetrics();
        gestureDetector = new GestureDetector(context, new VodGestureListener());
    	scroller = new Scroller(context);
    }
    
    void adjustMetrics()
    {
    	mRowRounding = (int) getResources().getDimension(R.dimen.ROW_ROUNDING);
    	mNowLineWidth = (int) getResources().getDimension(R.dimen.NOW_LINE_WIDTH);
    	mVodRowHeight = (int) getResources().getDimension(R.dimen.VOD_ROW_HEIGHT);
    	mVodCastHeight = (int) getResources().getDimension(R.dimen.VOD_CAST_HEIGHT);
    	
    	mRowTextSize = (int) getResources().getDimension(R.dimen.ROW_TEXT_SIZE);
    	mRowDelimiterSize = (int) getResources().getDimension(R.dimen.ROW_DELIMITER_SIZE);
    	mCellSize = (int) getResources().getDimension(R.dimen.CELL_SIZE);
    	mTextCellSize = (int) getResources().getDimension(R.dimen.TEXT_CELL_SIZE);
    	
        paint = new Paint();
        now_paint = new Paint();
        now_paint.setColor(Color.GREEN);
        text_paint = new Paint();
        text_paint.setColor(Color.WHITE);
        text_paint.setTextSize(mRowTextSize);
        paint.setColor(Color.WHITE);
        
        mIconBackPaint = new Paint();
        mIconBackPaint.setColor(0xaa000000);
        
        mTextPaint = new TextPaint(text_paint);
        
    }
    
    private final GestureDetector gestureDetector;
	/**
	 * Always returns true so this view keeps receiving the rest of each gesture; the detector then
	 * tells drags, flings and taps apart.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent me)
	{
		LogTv.v("MotionEventVodRow", me.toString());
		super.onTouchEvent(me);
	    final int action = me.getAction();
	   
	    switch (action & MotionEvent.ACTION_MASK) 
	    {
	      case MotionEvent.ACTION_DOWN: 
	      {
	    	  // stop a running fling on touch
	    	  if ((!scroller.isFinished())) 
	    	  {
	    		  scroller.abortAnimation();
	          }
	      }
	     
	    }   

	    if (gestureDetector.onTouchEvent(me)) {
	    }

	    return true;
	}
	
	public void setChannel(VodHelper.VodChannel a_Channel)
	{
		m_Channel = a_Channel;
		
		invalidate();
	}
	
	private class VodGestureListener extends GestureDetector.SimpleOnGestureListener 
	{
		/**
		 * distanceX is the movement since the previous callback, positive when the finger moves
		 * left, and scrollTo adds it to the offset, so a 15 px drag left shifts the casts 15 px
		 * left.
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) 
		{
			LogTv.v("scroll", "VodGestureListener::onScroll, distanceX = "+distanceX);
	            scrollTo((int) distanceX, (int) distanceY);
	            return true;
	    }

	    /**
	     * Velocities are negated so a leftward fling raises the offset like a leftward drag. The
	     * scroller starts at x 0, hence mLastFlingX is reset, and may travel from -1000 to 1000
	     * px; computeScroll then feeds each step to scrollTo.
	     */
	    @Override
	    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
	    {	
	    	LogTv.v("scroll", "VodGestureListener::onFling, velocityX = "+velocityX);
	    	mLastFlingX = 0;
	    	scroller.fling(0, 0, -(int) velocityX, -(int) velocityY, -1000, 
	                    1000, 0, 10000);
	        return true;
	    }
	    
	    @Override
	    public boolean onSingleTapConfirmed(MotionEvent e) 
	    {
	    	// Adds the scroll offset and divides by the cell pitch: with cell 200, delimiter 10,
	    	// offset 300 and x 150, 450 / 210 gives 2, the third cast. A tap in the gap after a
	    	// cell counts for that cell.
	    	int cur_cast = (int) ((e.getX() + m_Channel.m_Offset) / (mCellSize + mRowDelimiterSize));
	    	// tap past the last cast hits no item
	    	if (cur_cast >= m_Channel.m_Casts.size())
	    		return true;
	    	ItemUi cast = m_Channel.m_Casts.get(cur_cast);
	    	if (m_PVlistener != null)
	    		m_PVlistener.playVodVideo(m_Channel.m_Id, cast.getBrowseHref());
	    	return true;
	    }
	}
	
	VodHelper.PlayVodVideoListener m_PVlistener = null;
	
	public void setPlayVodVideoListener(VodHelper.PlayVodVideoListener a_PVlistener)
	{
		m_PVlistener = a_PVlistener;
	}
	
	private final Scroller scroller;
	private int mLastFlingX = 0;
	private final Map<String, Bitmap> mLogoCache = new HashMap<String, Bitmap>();
	private final Map<String, Target> mLogoTargets = new HashMap<String, Target>();

	/**
	 * The target is held in mLogoTargets because Picasso keeps targets only weakly, and the entry
	 * also stops onDraw from requesting the same url twice. On success the bitmap is cached, the
	 * entry removed and the view redrawn; on failure the entry stays, so this view never retries
	 * that url.
	 */
	private void loadLogo(final String url, int iconSize)
	{
		Target target = new Target() {
			@Override
			public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
				mLogoCache.put(url, bitmap);
				mLogoTargets.remove(url);
				invalidate();
			}
			@Override
			public void onBitmapFailed(Drawable errorDrawable) {
			}
			@Override
			public void onPrepareLoad(Drawable placeHolderDrawable) {
			}
		};
		mLogoTargets.put(url, target);
		Picasso.with(getContext()).load(url).resize(mCellSize, iconSize).noFade().into(target);
	}

    /**
     * Called by the framework while drawing; during a fling each step passes the change in x since
     * the last step, and the invalidate in scrollTo brings the next step until the scroller
     * finishes.
     */
    @Override
    public void computeScroll()
    {
        if (scroller.computeScrollOffset())
        {
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            scrollTo(x - mLastFlingX, y);
            mLastFlingX = x;
        }
    }
    /**
     * Treats x as a delta, not a position, and ignores y. The offset is clamped to 0 through casts
     * × (cell + delimiter); 5 casts of 200 + 10 px cap it at 1050.
     */
    @Override
    public void scrollTo(int x, int y) 
    {	
    	m_Channel.m_Offset += x;
    	if (m_Channel.m_Offset < 0)
    		m_Channel.m_Offset = 0;
    	
    	if (m_Channel.m_Offset > ((m_Channel.m_Casts.size() * (mCellSize + mRowDelimiterSize))))
    		m_Channel.m_Offset = (m_Channel.m_Casts.size() * (mCellSize + mRowDelimiterSize));
    	
    	invalidate();
    }
	
	/**
	 * Cell i starts at i × (cell + delimiter) − offset; with cell 200, delimiter 10, offset 300
	 * and width 1000, cell 1 spans -90 to 110 and cell 6 starts at 960, and both are drawn.
	 */
	@Override
	public void onDraw(Canvas canvas) 
	{
		int surf_width = getWidth();
		canvas.drawColor(Color.BLACK);
		
		if (m_Channel.m_Casts == null)
			return;
		
		
		for (int i = 0; i < m_Channel.m_Casts.size(); i++)
		{
			ItemUi cast = m_Channel.m_Casts.get(i);
			int start = (mCellSize + mRowDelimiterSize) * i - m_Channel.m_Offset;
			int finish = start + mCellSize;
			
			// draw only casts that are at least partly visible
			if ((start > 0 && start < surf_width) || (finish > 0 && finish < surf_width) || (start <=0 && finish >= surf_width))
			{
				if (finish - mRowDelimiterSize - start < 0)
				{
					LogTv.e(TAG, "Zero length cast rect!");
				}
				
				StaticLayout textLayout = null;
				
				if (!TextUtils.isEmpty(cast.getLogoUrl(0))) 
					try
					{
						int iconSize = mVodCastHeight;
					
						// If loading fails or is still pending, the title band is still
						// drawn over an empty cell.
						Bitmap bmp = mLogoCache.get(cast.getLogoUrl(0));
						if (bmp == null && !mLogoTargets.containsKey(cast.getLogoUrl(0)))
							loadLogo(cast.getLogoUrl(0), iconSize);
						if(bmp != null){
							canvas.drawBitmap(bmp, start, 0, null);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				
				// Title band over the bottom mTextCellSize pixels of the cast area, drawn even
				// when no logo is loaded.
				RectF IconBackRc = new RectF(start, mVodCastHeight - mTextCellSize, mCellSize + start, mVodCastHeight);
				canvas.drawRect(IconBackRc, mIconBackPaint);
				
				try
				{
					int width = mCellSize;
					
					textLayout = new StaticLayout(cast.getName(), mTextPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
					// The first line's height stands in for every line: 20 px lines in a 50 px
					// band fit two, so a three-line name is cut at the start of the third line.
					float sz = textLayout.getLineTop(1);
					int lines_count = textLayout.getLineCount();
					// truncate names that don't fit into the text cell
					if (lines_count*sz > mTextCellSize)
					{
						// Cuts four characters before the first line past mTextCellSize / sz
						// lines, to make room for "...". Any failure here leaves the uncut layout.
						int trunc_offset = textLayout.getLineStart((int) (mTextCellSize / sz));
						String tr = cast.getName();
						tr = tr.substring(0, trunc_offset-4);
						tr += "...";
						textLayout = new StaticLayout(tr, mTextPaint, mCellSize, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
					}
				}
				catch (Throwable e) 
				{
					e.printStackTrace();
				}
				
				canvas.save();
				canvas.translate(start, mVodCastHeight-mTextCellSize);
				textLayout.draw(canvas);
				canvas.restore();
			}
			
		}
	}

}
