/*
 * Keeps a disk cache of ad videos keyed by URL, with an index of each URL's download date saved to
 * a parcel file and reloaded at construction. Downloads run on a cached thread pool, either
 * quietly into a cache file or also streamed to a player that connects to a loopback HTTP server
 * started on a daemon thread. getCachedUriInt returns a file URI for a finished download;
 * otherwise it records the URL in mAdUrl and returns the server URL, and the next connection to
 * the server starts a streaming download for it. All access to the index and the pending URL goes
 * through mLock, and each change is followed by save(), which also drops entries older than
 * CACHING_PERIOD days.
 */
package com.talnemex.app;

import android.graphics.Color;
import android.net.Uri;
import android.os.Parcel;
import android.text.TextUtils;

import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.utils.FileUtil;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.ParcelUtil;
import com.talnemex.utils.Util;
import com.talnemex.widgets.HUDDebug;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class AdCacheManager {
	
	private static final String TAG = "AdCacheManager";
    private static final String FILE_NAME = "adCacheManager";
	
	/**
	 * MAP_SIZE is only the map's initial capacity; BUFFERING_SIZE sizes the file and socket output
	 * buffers and the parcel load buffer.
	 */
	private static final int MAP_SIZE = 30;
	private static final int BUFFERING_SIZE = 64 * 1024;
	/**
	 * The first int of the index file must equal this value, or the whole saved index is ignored
	 * and the cache starts empty.
	 */
	private static final int FILE_SIGN = 638784768;
	/**
	 * Retention period in whole days, compared in save() against mLastUse.
	 */
	private static final int CACHING_PERIOD = 3;
	
	private class AdInfo {
		private static final long EMPTY_DATE = 0;
		private static final long MILLISECS_PER_DAY = 24 * 60 * 60 * 1000;
		
		/**
		 * An mDate of EMPTY_DATE (0) marks a download that has not finished; once it finishes, it
		 * holds the GMT epoch milliseconds of the last download or use.
		 */
		public long mDate;
		public int mErrors;
		
		public AdInfo() {
			mDate = EMPTY_DATE;
			mErrors = 0;
		}
		
		public AdInfo(Parcel p) {
			mDate   = p.readLong();
			mErrors = p.readInt();
		}
		
		public void writeToParcel(Parcel p) {
			p.writeLong(mDate);
			p.writeInt(mErrors);
		}
		
		int daysFrom(long today) {
			// Integer division truncates toward zero, e.g. a gap of 2.5 days gives 2, and a date
			// later than today gives zero or a negative value.
			return (int)((today - mDate) / MILLISECS_PER_DAY);
		}
		
		public void setCurrentDate() {
			Calendar now = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
			mDate = now.getTimeInMillis();
		}
	
		boolean isDownloading() {
			return mDate == EMPTY_DATE;
		}
	}
	
	/**
	 * Lets getCachedUriInt persist a refreshed date without writing the file on the caller's
	 * thread.
	 */
	private final class SaveTask implements Runnable {
		@Override
		public void run() {
			// Это задание может выполняться с любым приоритетом,
			// но вообще невежливо грузить процессор, поэтому понижаем
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LESS_FAVORABLE);
			save();
		}
	}
	
	/**
	 * Downloads one URL into its cache file; when built with a player socket, it also relays the
	 * bytes to that socket as an HTTP response.
	 */
	private final class DownloadTask implements Runnable {
		private String mUrl;
		private Socket mPlayerSocket;
		
		DownloadTask(String url) {
			mUrl = url;
			mPlayerSocket = null;
		}
		
		DownloadTask(String url, Socket s) {
			mUrl = url;
			mPlayerSocket = s;
		}
		
		@Override
		public void run() {
			OutputStream fileOut = null;
            InputStream in = null;
            OutputStream out = null;

			if (mPlayerSocket == null) {
				// Это задание может выполняться с любым приоритетом,
				// но вообще невежливо грузить процессор, поэтому понижаем
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LESS_FAVORABLE);
				LogTv.d(TAG, "Start download: " + mUrl);
				HUDDebug.log(1, Color.CYAN, "Start download: " + Util.cutString(mUrl, 100));
			}
			else {
				// А вот раз играет - надо играть!
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);
				LogTv.d(TAG, "Start download and play: " + mUrl);
				HUDDebug.log(1, Color.CYAN, "Start download and play: " + Util.cutString(mUrl, 100));
                try
                {
                    in = mPlayerSocket.getInputStream();
                    out = new BufferedOutputStream(mPlayerSocket.getOutputStream(), BUFFERING_SIZE);
                }
                catch (Throwable e) {}
			}
			
			// Persists the entry while it still has EMPTY_DATE, so if the process dies
			// mid-download the constructor finds it and starts the download again.
			save();
			
			HttpClient client = ApplicationBase.getInstance().getHttpClient();
			boolean newFile = false;
			boolean handled = false;
			
			try
			{
				// Пропустим запрос плеера
                if (in != null)
                    in.read(new byte[8 * 1024]);
				
				// Кодируем всё, кроме разделителей URL
				String url = Uri.encode(mUrl, ":/?=&#+");
				HttpGet getRequest = new HttpGet(url);  
				HttpResponse getResponse = client.execute(getRequest);
				
				StatusLine statusLine = getResponse.getStatusLine();
				if (statusLine != null) {
					if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
						final HttpEntity resEntity = getResponse.getEntity();
						if (resEntity != null) {
							
							File file = getCacheFile(mUrl);
				 			
							try {
								long contentLength = resEntity.getContentLength();
								LogTv.d(TAG, "Content length: " + contentLength);
								
								fileOut = new BufferedOutputStream(new FileOutputStream(file), BUFFERING_SIZE);
								
								if (out == null) {
									resEntity.writeTo(fileOut); // копируем напрямую - быстро, но надёжно
						 		}
								else {
									byte buf[] = new byte[8 * 1024];
									int cbChunk = 0;
									
									// Заголовок HTTP-ответа для плеера
									out.write(("HTTP/1.1 200 OK\r\n" + (contentLength >= 0 ? "Content-Length: " + contentLength + "\r\n" : "")
											+ "Content-Type: video/mpeg\r\nAccept-Ranges: none\r\nConnection: close\r\n\r\n").getBytes());
									
									InputStream serviceIn = resEntity.getContent();
									while ((cbChunk = serviceIn.read(buf)) >= 0) {
		 								if (cbChunk == 0) continue;
		 								
		 								if (out != null) {
		 									try {
		 										out.write(buf, 0, cbChunk);
		 									} catch (Throwable error) {
		 										// Плеер отвалился - продолжаем качать только в файл
		 										FileUtil.closeSilent(out);
		 										out = null; 
		 									}
		 								}
		 								
		 								// The file gets every chunk even after the player's copy
		 								// has stopped, so the cache file is complete whenever
		 								// newFile ends up true.
		 								fileOut.write(buf, 0, cbChunk);
									}
								}
								
					    		// успешное окончание скачивания
								newFile = true;
							}
							catch (Throwable error) {
								LogTv.e(TAG, "URL: " + mUrl + ". Error: " + error);
								HUDDebug.log(1, Color.RED, "AdCacheManager Error: " + error.toString()
										+ " url: " + Util.cutString(mUrl, 100));
							}
							finally {
								if (fileOut != null) {
									FileUtil.closeSilent(fileOut);
									// Any exception leaves newFile false, so a partial file is
									// deleted rather than served later as a cached ad.
									if (!newFile) {
										file.delete();
									}	
								}
								if (out != null) {
									try {
										out.flush();
									} catch (Throwable error) { }
								}
								
								// Consumes what is left of the response body in both outcomes, so
								// the entity's connection is released.
								resEntity.consumeContent();
							}
						}
						
						mLock.lock();
						try
						{
							// Marks that this 200 response has updated the index, so the outer
							// finally does not remove the entry a second time.
							handled = true;
							if (newFile) {
								LogTv.d(TAG, "Finish download");
								HUDDebug.log(1, Color.BLUE, "Finish download: " + Util.cutString(mUrl, 100));
								// Setting a real date clears the downloading mark, so
								// getCachedUriInt will now serve the file.
								mAds.get(mUrl).setCurrentDate();
							}
							else {
								// Reached on a copy failure or on a 200 with no entity; dropping
								// the entry lets a later request download it again.
								mAds.remove(mUrl);
							}
							
							save();
						} finally {
							mLock.unlock();
						}
					}
					else if (getResponse.getEntity() != null) {
						getResponse.getEntity().consumeContent();
					}
				}
			}
			catch (Throwable error)
			{
				LogTv.e(TAG, "URL : " + mUrl + ". Error: " + error);
				HUDDebug.log(1, Color.RED, "AdCacheManager Error2: " + error.toString()
						+ " url: " + Util.cutString(mUrl, 100));
			}
			finally
			{
                if (mPlayerSocket != null)
                {
                    if (in != null)
                        FileUtil.closeSilent(in);
                    if (out != null)
                        FileUtil.closeSilent(out);
                    try
                    {
                        mPlayerSocket.close();
                    } catch (Throwable e) { }
                }
				// Covers a null status line, a non-200 status and exceptions before the index
				// update: the entry is removed, so it is neither resumed at startup nor reported
				// as still downloading.
				if (!handled) {
					mLock.lock();
					try {
						mAds.remove(mUrl);
						save();
					} finally {
						mLock.unlock();
					}
				}
			}
		}
	}
	
	/**
	 * Answers a connection that arrives when no URL is pending: it logs the first request chunk
	 * with CRLFs shown as '#' and replies 416 with an empty body.
	 */
	private final class RejectTask implements Runnable {
		private Socket s;
		
		RejectTask(Socket s) {
			this.s = s;
		}
		
		@Override
		public void run() {
			InputStream  in  = null;
			OutputStream out = null;
		
			try
			{
				in  = s.getInputStream();
				out = s.getOutputStream();
		
				int cb = 8192;
				byte buf[] = new byte[cb];
				cb = in.read(buf);
				if (cb > 0)
				{
					String req = new String(buf, 0, cb);
					req = req.replace("\r\n", "#");
					LogTv.d(TAG, req);
				}
		
				out.write("HTTP/1.1 416 Requested Range Not Satisfiable\r\nContent-Length: 0\r\nAccept-Ranges: none\r\nConnection: close\r\n\r\n".getBytes());
				out.flush();
			}
			catch (Throwable error)
			{
				LogTv.e(TAG, "Error: " + error);
			}
			finally
			{
                FileUtil.closeSilent(in);
                FileUtil.closeSilent(out);
                try
                {
                    s.close();
                } catch (Throwable e) { }
			}
		}
	}
	
	/**
	 * mAds and mAdUrl are read and changed only under mLock; mAdUrl holds the one URL handed out
	 * as mServerUrl and not yet claimed by a connection.
	 */
	private final HashMap<String, AdInfo> mAds;
	private String mServerUrl;	
	private final ExecutorService mExecutor;
	private final ReentrantLock mLock;
	/**
	 * Largest date found in the index at load time; save() measures the age of entries against it,
	 * not against the current clock.
	 */
	private long mLastUse;
	private String mAdUrl;
	
	public AdCacheManager() {
		mExecutor = Executors.newCachedThreadPool();
		mLock = new ReentrantLock();
		mLastUse = 0;
		
		HashMap<String, AdInfo> ads = null;

        Parcel parcel = ParcelUtil.load(Application.getCacheFile(FILE_NAME), BUFFERING_SIZE);
		mLock.lock();
		try
		{
			if (parcel.readInt() == FILE_SIGN) {
				ads = new HashMap<String, AdInfo>(MAP_SIZE);
				// Entries are url/AdInfo pairs ending in the empty-string terminator that save()
				// writes.
				for (String url = parcel.readString(); url.length() > 0; url = parcel.readString()) {
					AdInfo ai = new AdInfo(parcel);
					if (ai.mDate > mLastUse)
						mLastUse = ai.mDate; 
					
					ads.put(url, ai);
					HUDDebug.log(1, Color.GREEN, "Cached: " + Util.cutString(url, 100));
				}
			}
		}
		catch (Throwable e) {
			e.printStackTrace();
			// Any read failure, such as a truncated file, discards the partly built map and starts
			// with an empty one.
			ads = null;
		}
		finally
		{
			parcel.recycle();
			mLock.unlock();
		}

		if (ads == null) {
			ads = new HashMap<String, AdInfo>(MAP_SIZE);
		}
		
		mAds = ads;
		mLock.lock();
		try {
			// Entries still marked as downloading are from a run that did not finish them, so they
			// are downloaded again in the background.
			for (String url : mAds.keySet())
				if (mAds.get(url).isDownloading())
					mExecutor.submit(new DownloadTask(url));
		} finally {
			mLock.unlock();
		}
		LogTv.d(TAG, "Init. cache size: " + mAds.size());

		// The local server hands ads to the player while they download.
		final Thread server = new Thread(new Runnable() {
			@Override
			public void run() {
				serverThread();
			}
		}, TAG);
		// The accept loop never ends on its own, so the thread is a daemon to keep it from holding
		// the process open.
		server.setDaemon(true);
		server.start();
	}
	
	private void serverThread() {
		ServerSocket server = null;
		// Tries the loopback ports 8080 to 8149 in turn; the first one that binds sets mServerUrl,
		// and if none binds, mServerUrl stays null and getCachedUriInt falls back to returning
		// null.
		for (int port = 8080; port < 8150; port++)
		{
			try
			{
				server = new ServerSocket();
				try
				{
					SocketAddress addr = new InetSocketAddress("127.0.0.1", port);
					server.bind(addr);
					mServerUrl = "http://127.0.0.1:" + port + "/ad.mp4";
					break;
				} catch(Throwable e) {}
			}
			catch (Throwable e) {}
			
			// Reached only when binding this port failed, since a successful bind leaves the loop
			// by break.
			LogTv.d(TAG, "bind fail: " + port);
		}
		
        if (mServerUrl != null)
        {
            LogTv.d(TAG, "Server started: " + mServerUrl);

            try
            {
                while (!Thread.interrupted())
                {
                    Socket s = server.accept();
                    if (s != null)
                    {
                    	LogTv.d(TAG, "Client connected: " + s.toString());
                    	HUDDebug.log(1, "Client connected: " + s.toString());
                        mLock.lock();
						try
						{
							// A pending URL goes to exactly one connection: a fresh downloading
							// entry is put in the index, and the socket is handed to the task,
							// which closes it.
							if (mAdUrl != null) {
                        		mAds.put(mAdUrl, new AdInfo());
                        		mExecutor.submit(new DownloadTask(mAdUrl, s));
                        		mAdUrl = null;
							}
                        	else {
                        		mExecutor.submit(new RejectTask(s));
                        	}
						}
						finally
						{
							mLock.unlock();
						}
                    }
                }
            }
            catch (Throwable e) {}
        }
		
        try { server.close(); } catch (Throwable e) { }
	}
	
	/**
	 * Rewrites the whole index under mLock; the DownloadTask calls already hold the lock, and
	 * ReentrantLock allows that nested acquire.
	 */
	private void save() {
		mLock.lock();
    	try
    	{
	    	// СОхраним, что мы там скачали - авось пригодится
    		Parcel parcel = Parcel.obtain();
    		parcel.writeInt(FILE_SIGN);
    		
    		for (String url : mAds.keySet())
	    	{
	    		AdInfo ai = mAds.get(url);
	    		// Entries are kept if no date was loaded, if they are still downloading, or if
	    		// they are under CACHING_PERIOD days older than mLastUse; with mLastUse at day 10,
	    		// a date at day 7.5 gives 2 and is kept, but day 7 gives 3 and its file is
	    		// deleted.
	    		if ((mLastUse <= 0) || ai.isDownloading() || (ai.daysFrom(mLastUse) < CACHING_PERIOD))
	    		{
		    		parcel.writeString(url);
		    		ai.writeToParcel(parcel);
	    		}
	    		else {
	    			getCacheFile(url).delete();
	    		}
	    	}
    		
    		// The empty string tells the constructor's read loop where the entries end.
    		parcel.writeString("");
    		
    		ParcelUtil.save(parcel, Application.getCacheFile(FILE_NAME));
            parcel.recycle();
    	}
    	finally
    	{
    		mLock.unlock();
    	}
    }
    
	static public String getCachedUri(String url) {
    	return Application.getInstance_2().getAdCacheManager().getCachedUriInt(url);
    }
	
    private String getCachedUriInt(String url) {
    	if (!TextUtils.isEmpty(url))
		{
    		mLock.lock();
    		try
    		{
	    		if (mAds.containsKey(url))
				{
					// Эта запись уже была когда-то есть. Теоретически.
					// На практике - могла и передохнуть во время предыдущей сессии.
					AdInfo ai = mAds.get(url);
					// Null tells the caller there is no cached copy yet, and no second download
					// for this URL is started.
					if (ai.isDownloading())
					{
						LogTv.d(TAG, "getLocalFile downloading in progress: " + url);
						HUDDebug.log(1, "getCachedUri: downloading in progress");
						// Надо продолжать скачивание, а значит - кэш недоступен 
						return null;
					}
					else
					{
						File file = getCacheFile(url);
						if (file.exists())
						{
							// Файл с рекламой есть, будем его проигрывать! Ура!
							
							// Откладываем дату старения.
							ai.setCurrentDate();
							// The refreshed date keeps the entry within the retention window of
							// later save() calls.
							mExecutor.submit(new SaveTask());
							
							LogTv.d(TAG, "getLocalFile success: " + url);
							HUDDebug.log(1, "getCachedUri: success");
							return Uri.fromFile(file).toString();
						}
					}
				}
	    		
				// Reached for an unknown URL or one whose file is missing; the player is sent to
				// the local server, whose next connection streams and caches this URL, and a later
				// call replaces a pending URL that no connection has claimed yet.
				if (mServerUrl != null) {
					mAdUrl = url;
					return mServerUrl;
				}
    		}
    		finally
    		{
    			mLock.unlock();
    		}
		}
		
		return null;
    }
    
    static public void toCacheUrl(String url) {
    	Application.getInstance_2().getAdCacheManager().toCacheUrlInt(url);
    }
    
    private void toCacheUrlInt(String url) {
    	if (!TextUtils.isEmpty(url)) 
		{
    		mLock.lock();
    		try
    		{
	    		// The player's connection downloads a url handed out by getCachedUriInt;
	    		// a second download here would write the same file.
	    		if (url.equals(mAdUrl))
	    			return;
	    		// As in getCachedUriInt, an entry still downloading or with its file present needs
	    		// no new download; an entry whose file has gone is downloaded again.
	    		if (mAds.containsKey(url))
				{
					// Эта запись уже была когда-то есть. Теоретически.
					// На практике - могла и передохнуть во время предыдущей сессии.
					AdInfo ai = mAds.get(url);
					if (ai.isDownloading())
					{
						LogTv.d(TAG, "toCacheUrl downloading in progress: " + url);
						HUDDebug.log(1, "toCacheUrl: downloading in progress");
						// Надо продолжать скачивание.
						return;
					}
					
					File file = getCacheFile(url);
					if (file.exists())
						// Файл с рекламой уже есть
						return;
				}
	    		
	    		mAds.put(url, new AdInfo());
	    		mExecutor.submit(new DownloadTask(url));
    		}
    		finally
    		{
    			mLock.unlock();
    		}
		}
    }
    
    private static File getCacheFile(String url) {
    	return ApplicationBase.getCacheFile(Uri.encode(url.substring(7)));
    }
}
