/*
 * Downloads an MP3 into a local cache file on a background thread so playback can begin before the
 * file is complete, and resumes across runs. run loads a serialized CrawlState from the .cfg file
 * beside the MP3. download then gets the byte size with HEAD requests, zero-fills the file to that
 * size and writes ranged GET replies into it in 65536-byte chunks. Each finished chunk index goes
 * into state.visited and the state is saved. Once enough audio lies past the player position, the
 * low-buffer and completion actions are posted to the handler.
 */
package unnamed;

import android.media.MediaPlayer;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.StreamCorruptedException;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

class Mp3CacheThread extends Thread{
	private URL sourceUrl;
	private File mp3File;
	private File configFile;
	/**
	 * Set in run before download, so the helpers below assume it is non-null. startOffset holds
	 * the total byte size and endOffset the duration in ms; the code treats -1 as not yet known.
	 */
	private CrawlState state;
	
	private Handler handler;
	private Runnable lowBufferAction;
	private Runnable completionAction;
	private AtomicBoolean progressEnabled = new AtomicBoolean(false);
	private Lock lock = new ReentrantLock();	
	
	private static int bufferThresholdMs = 5000;
	
	Mp3CacheThread(String name, File cacheRoot, URL url, Handler handler, Runnable lowBuffer, boolean enableProgress, Runnable completion){
		this.sourceUrl = url;
		this.handler = handler;
		this.lowBufferAction = lowBuffer;
		this.progressEnabled.set(enableProgress);
		this.completionAction = completion;
		
		if (!cacheRoot.exists()){
			cacheRoot.mkdirs();
		}
		this.mp3File = new File(cacheRoot + "/" + name + ".mp3");
		this.configFile = new File(cacheRoot + "/" + name + ".mp3.cfg");		
	}

	int chunkCount = 1;
	/**
	 * Set after the first notification, so the low-buffer and completion actions are posted at
	 * most once per thread.
	 */
	AtomicBoolean notified = new AtomicBoolean(false);
	
	/**
	 * Sends HEAD requests and follows 3xx Location headers by hand until a 2xx reply gives
	 * Content-Length. A 301 target is also kept in state.secondaryUrl so later GETs skip the
	 * redirect. Any other status, a redirect without Location, a missing header or a caught
	 * exception returns -1.
	 */
	private int fetchContentLength(URL connURL){
		int length = -1;
		
		try {
			while (true){
				HttpClient client = new DefaultHttpClient();
				HttpHead headRequest = new HttpHead(connURL.toURI());
				HttpResponse headResponse = client.execute(headRequest);
				
				int respCode = headResponse.getStatusLine().getStatusCode();
				
				//Regular responses
				if (200 <= respCode && respCode < 300){					
					Header[] lenHeader = headResponse.getHeaders("Content-Length");					
					if (lenHeader.length >= 1){
						length = Integer.parseInt(lenHeader[0].getValue());  
					}
					break;
				}
				
				//Redirections
				else if (300 <= respCode && respCode < 400){
					Header[] locHeader = headResponse.getHeaders("Location");
					if (locHeader.length >= 1){
						connURL = new URL(locHeader[0].getValue());
						
						if (HttpURLConnection.HTTP_MOVED_PERM == respCode){
							state.secondaryUrl = new URL(locHeader[0].getValue());
						}
					}
					else { //malformed redirect, fallback
						break;
					}
				}
				
				//other responses, failed, fallback
				else {
					break;
				}				
			}			
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NumberFormatException e){
			e.printStackTrace();
		}		
		return length;
	}
	
	private void download(){
		fetchTotalSize();
		
		if (-1 == state.startOffset){ //Failed to get total size
			return;
		}
		
		// The file must already have its full length because chunks are written at their own
		// offsets, possibly out of order when resuming.
		preallocateFile();
		
		
		//The file is handled in chunks of 65536 bytes; start at the chunk matching the playback position
		int toBeWritten = state.startOffset;
		// Example: a 200000-byte file gives 200000 / 65536 = 3 chunks; a file under 65536 bytes
		// would give 0, so it is raised to 1.
		chunkCount = toBeWritten / 65536;
		if (0 == chunkCount){
			chunkCount = 1;
		}		
		
		int chunkIndex = 0;		
		if (0 != PlayerManager.getPosition()){			
			fetchDuration();
			if (-1 == state.endOffset || 0 == state.endOffset){
				//fallback to start			
			}
			else if (PlayerManager.getPosition() > state.endOffset){
				PlayerManager.setPosition(0);
			}
			else {
				// Maps the position onto a chunk in proportion to the duration, e.g. 60000 ms of a
				// 120000 ms file with 3 chunks gives 60000*3/120000 = chunk 1.
				chunkIndex = (int) ((long) PlayerManager.getPosition() * chunkCount / state.endOffset);	
			}
		}		
		
		while (state.visited.contains(chunkIndex) && chunkIndex < chunkCount){//skip those already downloaded
			chunkIndex++;
		}
		
		notifyIfLowBuffer(chunkIndex);
		
		if (progressEnabled.get() && !isInterrupted()){
			this.handler.post(
					new SecondaryProgressUpdater(
							state.startOffset, chunkIndex * 65536));
		}
		
		// Every chunk from here on is already cached, so nothing is left to request.
		if (chunkIndex == chunkCount){
			return;
		}
		
		//Download from current index to the end
		
		URL connURL = null;
		if (null != state.secondaryUrl){
			connURL = state.secondaryUrl;			
		}
		
		
		// Each pass makes one request. A redirect only changes connURL and loops, an I/O error
		// waits a second and loops, and a normal reply is read to its end and returns.
		while (!isInterrupted()){
			InputStream in = null;
			RandomAccessFile mp3Out = null;		
			try {
				HttpURLConnection conn = null;
				if (null != connURL){
					conn = (HttpURLConnection) connURL.openConnection();					
				}
				else{
					conn = (HttpURLConnection) state.primaryUrl.openConnection();					
				}				
				
				conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/35.0.1916.114 Safari/537.36");
				// Requests everything from the chunk start onward, e.g. chunkIndex 2 gives
				// bytes=131072-.
				conn.setRequestProperty("RANGE", "bytes=" + chunkIndex * 65536 + "-");
				conn.setInstanceFollowRedirects(false);
				conn.connect();
				
				int respCode = conn.getResponseCode();
				if (300 <= respCode && respCode < 400){
					String location = conn.getHeaderField("Location");
					connURL = new URL(location);					
					
					if (HttpURLConnection.HTTP_MOVED_PERM == respCode){
						state.secondaryUrl = new URL(conn.getHeaderField("Location"));
					}
				}
				else {				
					in = conn.getInputStream();
					mp3Out = new RandomAccessFile(mp3File, "rw");
					mp3Out.seek(chunkIndex * 65536);
					
					byte[] buf = new byte[65536]; // at most one chunk per read, as counted below
					int read = 0;
					int filled = 0;
					
					while (!isInterrupted() && (read = in.read(buf)) != -1){
						//unbuffered
						mp3Out.write(buf, 0, read);
						// filled counts bytes in the current chunk. Crossing 65536 closes that
						// chunk and carries the rest over, e.g. filled 60000 plus read 10000
						// closes the chunk and leaves filled at 4464.
						if (filled + read >= 65536){
							state.visited.add(chunkIndex++);
							
							notifyIfLowBuffer(chunkIndex);							
							
							saveState();
							
							filled = filled + read - 65536;
							
							if (progressEnabled.get() && !isInterrupted()){
								handler.post(
										new SecondaryProgressUpdater(
												state.startOffset, chunkIndex * 65536 + filled));								
							}
						}
						else{
							filled += read;
						}
					}
					
					if (!isInterrupted()){
						// The stream has ended, so the last, possibly partial, chunk counts as
						// cached too.
						state.visited.add(chunkIndex);						
					}
					
					mp3Out.close();
					in.close();
					return;
				}
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				waitToRetry();
			} catch (IOException e) {
				e.printStackTrace();
				waitToRetry();
			}		

		}
	}
	
	/** A failed try is repeated after a second; an interrupt during the wait ends the loop. */
	private void waitToRetry(){
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			interrupt();
		}
	}
	
	private void notifyIfLowBuffer(int chunkIndex){
		fetchDuration();
		
		if (-1 == state.endOffset || 0 == state.endOffset){
			return;
		}
		
		//Notify once the downloaded part reaches far enough past the playback position
		if ((long) (65536 * chunkIndex) * state.endOffset / state.startOffset - PlayerManager.getPosition() >= bufferThresholdMs 
				&& !notified.get()
				&& !isInterrupted()){
			// Downloaded ms are chunk bytes times duration over total bytes. Example: chunkIndex 2
			// in a 200000-byte, 120000 ms file covers 131072*120000/200000 = 78643 ms. At position
			// 60000 that leaves 18643 ms ahead, which is at least 5000, so both actions are
			// posted.
			handler.post(this.lowBufferAction);
			
			// Held while posting so completionAction is read as one value even if setNotifyOptions
			// replaces it at the same moment.
			lock.lock();
			handler.post(this.completionAction);
			lock.unlock();
			
			notified.set(true);		
		}
			
	}
	
	private void fetchTotalSize(){
		if (-1 == state.startOffset){
			state.startOffset = fetchContentLength(state.primaryUrl);			
			if (-1 != state.startOffset){
				saveState();
			}			
		}		
	}
	
	/**
	 * Gets the duration by preparing a MediaPlayer on the partly written file. While no chunk is
	 * cached it returns at once; a caught failure leaves endOffset at -1, so a later call tries
	 * again.
	 */
	private void fetchDuration(){
		if (-1 == state.endOffset){
			//no chunks downloaded yet, cannot fetch duration yet
			if (state.visited.isEmpty()){ 
				return;
			}
						
			MediaPlayer mp = new MediaPlayer();
			try {
				mp.setDataSource(mp3File.toString());
				mp.prepare();
				state.endOffset = mp.getDuration();				
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mp.release();
			
			if (-1 != state.endOffset){
				saveState();
			}
		}
		
	}
	
	private void saveState(){
		try {
			ObjectOutputStream output = new ObjectOutputStream(new FileOutputStream(configFile));
			output.writeObject(state);
			output.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void loadState(){
		if (configFile.exists()){
			ObjectInputStream input;
			try {
				input = new ObjectInputStream(new FileInputStream(configFile));
				state = (CrawlState) input.readObject();
				input.close();
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}	
		}

		if (null == state){
			state = new CrawlState();
		}
	}

	/**
	 * Writes startOffset zero bytes in 1 MiB blocks, e.g. 2500000 bytes as two full blocks and a
	 * last write of 402848; an existing file is left as it is.
	 */
	private void preallocateFile(){
		if (!mp3File.exists()){
			try {
				FileOutputStream out = new FileOutputStream(mp3File);					
				byte[] buf = new byte[1048576];
				
				int wrote = 0;
				while (wrote < state.startOffset){
					if (wrote + buf.length > state.startOffset){
						out.write(buf, 0, state.startOffset - wrote);
						break;
					}
					else {
						out.write(buf);
						wrote += buf.length;						
					}
				}
				
				out.close();
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}		
	}	
	
	@Override
	public void run(){
		loadState();
		// Set after loading, so the URL given to this thread replaces any saved primaryUrl, while
		// a saved secondaryUrl is kept.
		state.primaryUrl = this.sourceUrl;
		download();		
	}
	
	void setNotifyOptions(boolean enableProgress, Runnable completion){
		progressEnabled.set(enableProgress);
		
		lock.lock();
		completionAction = completion;		
		lock.unlock();
	}

}
