/*
 * Keeps a list of VOD channels and binds it to a list view, one horizontally scrolling row of
 * casts per channel. The constructor reads the row height, builds the adapter, wires the activity
 * in as the play listener and attaches the adapter; addChannel and setCasts then change the
 * channels and notify the adapter so rows redraw. The channel list is static, so every adapter
 * instance shows the same channels. Each row's VodRowView draws the casts and reports taps through
 * the listener.
 */
package com.talnemex.tv.market.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnemex.R;
import com.talnemex.tv.market.items.interfaces.ItemUi;
import com.talnemex.utils.LogTv;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VodHelper 
{
	
	private final static String TAG = "VodHelper";
	private Activity m_Activity;
	private VodCastListView m_ListView = null;
	private CastListAdapter m_ListAdapter = null;
	/**
	 * Row height in pixels for inflated rows; static, so the most recently constructed helper sets
	 * it for every adapter.
	 */
	private static int sRowHeight;
	
	/**
	 * m_Casts is never null after either constructor, so casts can be appended without checks.
	 * m_Offset holds the row's horizontal scroll in pixels, so the position stays with the channel
	 * when a row view is reused.
	 */
	static public class VodChannel
	{
		public String m_Id;
		public String m_Name;
		public ArrayList<ItemUi> m_Casts;
		public int m_Offset;
		public Bitmap m_Preview;
		public static final double LENGTH_RATIO = 0.0002;
		public String m_Url;
		
		public VodChannel(String a_Id, String a_Name, ArrayList<ItemUi> a_Casts, Bitmap a_Preview)
		{
			m_Id = a_Id;
			m_Name = a_Name;
			m_Casts = a_Casts;
			if (m_Casts == null)
				m_Casts = new ArrayList <ItemUi>();
			m_Preview = a_Preview;
			m_Offset = 0;
		}
		
		public VodChannel(String a_Id, String a_Name, ArrayList<ItemUi> a_Casts, String a_Url)
		{
			m_Id = a_Id;
			m_Name = a_Name;
			m_Casts = a_Casts;
			if (m_Casts == null)
				m_Casts = new ArrayList <ItemUi>();
			m_Url = a_Url;
			m_Offset = 0;
		}
	}	
		
	/**
	 * The static CHANNELS list is the adapter's backing data, so getCount, getView and the
	 * helper's direct add and remove calls all see one list.
	 */
	public static class CastListAdapter extends ArrayAdapter<VodChannel>
	{
	  private final Context context;
	  private static final ArrayList<VodChannel> CHANNELS = new ArrayList<VodChannel>();
	  ExecutorService m_ExecutorService = null;
	  public int m_Offset;
	  
	  public CastListAdapter(Context context) 
	  {
	    super(context, R.layout.vod_row, CHANNELS);
	    this.context = context;
	    m_ExecutorService = Executors.newSingleThreadExecutor();
	  }
	  
	  /**
	   * Linear scan by id content; returns the first match, or null for an unknown id.
	   */
	  public VodChannel findChannel(String a_ChannelId)
	  {
		  if (CHANNELS == null)
			  return null;
		  
		  int count = CHANNELS.size();
		  for (int i = 0; i < count; i++)
		  {
			  if (CHANNELS.get(i).m_Id.contentEquals(a_ChannelId))
				  return CHANNELS.get(i);
		  }
		  
		  return null;
	  }
	  
	  @Override
	  public int getCount() { return CHANNELS.size(); }
	  
	  public PlayVodVideoListener m_PVlistener = null;
	  
	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) 
	  {
	  		try
	  		{	
			    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			    View rowView = (LinearLayout) convertView;
				VodRowView vrv = null;
				TextView tv = null;
			    if (rowView == null)
				{	
			    	try
			    	{
			    		rowView = (LinearLayout) inflater.inflate(R.layout.vod_row, parent, false);
			    		vrv = (VodRowView) rowView.findViewById(R.id.vod_row_view);
			    		tv = (TextView) rowView.findViewById(R.id.vodtitle);
			    		ViewGroup.LayoutParams lp = vrv.getLayoutParams();
			    		lp.height = sRowHeight;
			    		vrv.setLayoutParams(lp);
			    	}
			    	catch (Exception ex)
			    	{
			    		ex.printStackTrace();
			    	}
				}
			    else
			    {
			    	vrv = (VodRowView) rowView.findViewById(R.id.vod_row_view);
			    	tv = (TextView) rowView.findViewById(R.id.vodtitle);
			    }
			    
			    vrv.setPlayVodVideoListener(m_PVlistener);
			    
			    vrv.setChannel(CHANNELS.get(position));
			    tv.setText(CHANNELS.get(position).m_Name);
			    return rowView;
	  		}
		    catch (Throwable ex)
		    {
		    	ex.printStackTrace();
		    }
		    try
		    {
		    	return convertView;
		    }
		    catch (Throwable ex)
		    {
		    	ex.printStackTrace();
		    }
		    return null;
	  }
	}
	
	/**
	 * Must run before rows are inflated because it sets sRowHeight. If the activity is not a
	 * PlayVodVideoListener, this is only logged and the listener stays null, so cast taps do
	 * nothing.
	 */
	public VodHelper(Activity a_Activity, VodCastListView a_CastListView)
	{
		LogTv.v(TAG, "VodHelper");
		m_Activity = a_Activity;
		sRowHeight = (int) m_Activity.getResources().getDimension(R.dimen.VOD_ROW_HEIGHT);
		
		m_ListView = a_CastListView;
		
		m_ListAdapter = new CastListAdapter(m_Activity);	
		try
		{
			m_ListAdapter.m_PVlistener = (PlayVodVideoListener) m_Activity;
		}
		catch (ClassCastException ex)
		{
			LogTv.e(TAG, m_Activity.toString() + " must implement PlayVodVideoListener");
		}
		
		m_ListView.setAdapter(m_ListAdapter);
		LogTv.v(TAG, "VodHelper end");
	}
		
	/**
	 * Removing an existing id first means re-adding moves the channel to the end of the list and
	 * drops its casts.
	 */
	public void addChannel(String a_Id, String a_Name, Bitmap a_Preview)
	{	
		LogTv.v(TAG, "Adding channel "+a_Id);
		
		VodHelper.VodChannel vc = m_ListAdapter.findChannel(a_Id);
		if (vc != null) 
			CastListAdapter.CHANNELS.remove(vc);

		VodHelper.VodChannel cns = new VodHelper.VodChannel(a_Id, a_Name, null, a_Preview);
		CastListAdapter.CHANNELS.add(cns);
		m_ListAdapter.notifyDataSetChanged();
	}
	
	public void addChannel(String a_Id, String a_Name, String a_Url)
	{
		LogTv.v(TAG, "Adding channel "+a_Id);
		
		VodHelper.VodChannel vc = m_ListAdapter.findChannel(a_Id);
		if (vc != null) 
			CastListAdapter.CHANNELS.remove(vc);

		VodHelper.VodChannel cns = new VodHelper.VodChannel(a_Id, a_Name, null, a_Url);
		CastListAdapter.CHANNELS.add(cns);	
		m_ListAdapter.notifyDataSetChanged();
	}
	
	public void addChannel(String a_Id, String a_Name, String a_Url, ArrayList<ItemUi> a_Casts)
	{
		LogTv.v(TAG, "Adding channel "+a_Id);
		
		addChannel(a_Id, a_Name, a_Url);
		setCasts(a_Id, a_Casts);
		m_ListAdapter.notifyDataSetChanged();
	}	
		
	/**
	 * Appends to the channel's casts instead of replacing them, so repeating a call lists the
	 * casts twice; an unknown id is ignored.
	 */
	public void setCasts(String a_ChannelId, ArrayList<ItemUi> a_Casts)
	{
			LogTv.v(TAG, "setting casts for "+a_ChannelId + ", casts = "+a_Casts.toString());
			try
			{
				if (m_ListAdapter != null)
				{
					VodHelper.VodChannel vc = m_ListAdapter.findChannel(a_ChannelId);
					if (vc != null)
					{
						if (vc.m_Casts != null)
						{
							vc.m_Casts.addAll(a_Casts);
							m_ListAdapter.notifyDataSetChanged();
						}
						else
							LogTv.e(TAG, "error adding casts, channel.m_Casts = null!");
					}
				}
			}
			catch (Throwable ex)
			{
				ex.printStackTrace();
			}	
	}
	
	public interface PlayVodVideoListener
	{
		void playVodVideo(String a_ChannelId, String a_Href);
	}
	

}
