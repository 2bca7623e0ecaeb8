package com.valnevel.uns101;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Downloads the head file or the advertisement images in the background
 * and writes them to the app's private storage.
 */
public class RequestTask extends AsyncTask<String, String, Bitmap> {

	private CandidateView parent; 	//파일 저장에 쓰는 Context를 가진 뷰
	private int taskSelect; 	//작업 구분 번호  9996: 헤드화일 받기, 9990: 변경된 광고그림만 받기
	/**
	 * Shared by every instance. While it is false, a new task returns null at once without
	 * downloading, so only one run proceeds at a time.
	 */
	public static boolean IS_FINISH_REQUEST = true;
	/**
	 * Set by the last head-file task and compared by image tasks against the stored copy. This
	 * start value is too short to pass the length check.
	 */
	public static String headLine = "000000";
	private final String headFileName = "head.txt";
	private String jpgFileName = "******";
	/**
	 * One mark per image slot, where '1' means its version chars changed. Left as '\0' when no
	 * comparison was made, so a 9990 task then fetches all 60.
	 */
	private char[] headMark;

	public RequestTask(CandidateView candi, int task) {
		parent = candi;
		taskSelect = task;
		headMark = new char[60];
	}

	@Override
	protected Bitmap doInBackground(String... uri) {

		HttpClient httpclient = new DefaultHttpClient();
		Bitmap ret=null;
		if(IS_FINISH_REQUEST == true)
		{
			IS_FINISH_REQUEST = false;  //쓰레드 활성화 (Running)

			String oldHeadLine;
			char[] oldHeadRec;
			char[] newHeadRec;

			if (taskSelect != 9996) {
				oldHeadLine = DealStorage.getOldHeadLine();
				// Needs at least 244 chars. Record x spans positions 4x+4..4x+7, so the last
				// record (x=59) ends at 243.
				if ( (oldHeadLine == null) || (headLine == null)
						|| (oldHeadLine.length() < 60*4 + 4) || (headLine.length() < 60*4 + 4) ) { //방어루틴코드
				}
				else {
					oldHeadRec = oldHeadLine.toCharArray();//배열로 저장되었던 저장된 헤ㄷ화일값
					newHeadRec = headLine.toCharArray();//방금 읽은 헤드화일값
					// Chars 2 and 3 serve as an overall version; if both match, no image is
					// fetched.
					if ( ( oldHeadRec[2] != newHeadRec[2] ) || (oldHeadRec[3] != newHeadRec[3]) ) {
					}
					else { //업데이트할 내용 없음.
						// The flag is reset before this early return, or every later task would be
						// refused.
						IS_FINISH_REQUEST = true;
						return null;
					}
					for (int x=0;x<60;x++) {
						int j = x*4 + 4;
						// Only the last two chars of each record are compared, e.g. record 1 uses
						// positions 10 and 11.
						if ((oldHeadRec[j+2] == newHeadRec[j+2])&&(oldHeadRec[j+3] == newHeadRec[j+3])) {
							headMark[x] = '0';
						}
						else {
							headMark[x] = '1';
						}
					}
				}
			}
			for(int i=0; i < 60; i++)
			{
				if ((taskSelect == 9990) && (headMark[i] == '0')) {//업데이트하지 않아도 되는 그림이다.
				}
				else {
					ret = null; // a failed slot must not reuse the previous slot's image
					try {
						// Image tasks need 60 entries in uri; a head task reads only uri[0].
						HttpGet httpget = new HttpGet(uri[i]);
						HttpResponse response = httpclient.execute(httpget);
						StatusLine statusLine = response.getStatusLine();
						if(statusLine.getStatusCode() == HttpStatus.SC_OK){

							//Releases the connection for the next request.
							response.getEntity().getContent().close();
							InputStream is = new URL(uri[i]).openStream();

							if (taskSelect == 9996) { //head화일일 때이다.
								BufferedReader original_data_line = new BufferedReader(new InputStreamReader(is));
								// Only the first line of the head file is kept.
								headLine = original_data_line.readLine();
							}
							else {
								ret = BitmapFactory.decodeStream(is);
							}
							is.close();
						} else{
							//Closes the connection.
							response.getEntity().getContent().close();
							throw new IOException(statusLine.getReasonPhrase());
						}
						// 서버에서 보낸것을 읽었음. 이제 할일은 Storage에 써주기..
					} catch (ClientProtocolException e) {
					} catch (IOException e) {
					}

					if (taskSelect == 9996) { //head화일일 때이다.
						//it needs Storage update.
						writeHeadFile(headLine);
						CandidateView.updateHeadFinish = true;
						break; //헤드화일은 한번만 읽으면 됨.
					}
					else {
						String pref;
						if (i<10) {  //두자리수로 만들기 위함.
							pref = "adv0";
						}
						else {
							pref = "adv";
						}
						// e.g. i=5 gives adv05.jpg and i=42 gives adv42.jpg.
						jpgFileName = pref + Integer.toString(i) + ".jpg";
						writeJpgFile(ret, jpgFileName);
					}
				}
			} //for 끝

			IS_FINISH_REQUEST = true;  //스레드 비활성화 (Not-Running)
			return(ret);
		}
		else {
			return(null);
		}
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
	}

	// Storage 화일에 쓰기
	private void writeHeadFile(String headLine)
	{
		FileLock flock;
		int lineLen = (headLine == null) ? 0 : headLine.length();
		if (lineLen != 0) {
			try {
				FileOutputStream out = parent.ctx.openFileOutput(headFileName, parent.ctx.MODE_PRIVATE);
				FileChannel ch = out.getChannel();  // Obtain a lock on the entire file
				flock = ch.tryLock();  // Does not block. You may prefer to call it lock to block instead.

				if (flock != null && lineLen != 0) 
				{
					out.write(headLine.getBytes());
					out.flush();
					flock.release();
				}
				out.close();
			} 
			catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}		

	// Storage 화일에 쓰기
	private void writeJpgFile(Bitmap resultJpg, String jpgName)
	{
		FileLock flock;
		if (resultJpg != null) {
			try {
				FileOutputStream out = parent.ctx.openFileOutput(jpgName, parent.ctx.MODE_PRIVATE);
				FileChannel ch = out.getChannel();  // Obtain a lock on the entire file
				flock = ch.tryLock();  // Does not block. You may prefer to call it lock to block instead.
				if (flock != null && (resultJpg != null) ) {
					resultJpg.compress(Bitmap.CompressFormat.JPEG, 80, out);
					out.flush();
					flock.release();
				}
				out.close();
			} 
			catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
