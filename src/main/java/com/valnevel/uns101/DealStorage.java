/*
 * Handles file storage and downloads through the parent CandidateView's context. Private files
 * hold a header line, a settings line and numbered advNN.jpg pictures; each is read under a shared
 * lock, and a read whose lock cannot be taken is skipped. Download requests go to RequestTask
 * together with the parent and a selector. A text file on external storage collects appended
 * strings and is trimmed on read to roughly its last 60000 bytes, cut at a '#' separator and
 * written back. readBuf is one 200000-byte buffer reused by every readExFile call.
 */
package com.valnevel.uns101;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.channels.FileLock;

class DealStorage {

      private final String headFileName = "head.txt";
      private final String settingFileName = "setting.txt";
      /**
       * Replaced by the first line of head.txt whenever updateAdvHead finds that file; readLine
       * yields null for an empty file, so callers of getOldHeadLine may see null.
       */
      public static String oldHeadLine = "99aa00aa01aa02aa03aa04aa05aa06aa07aa08aa09aa10aa11aa12aa13aa14aa15aa16aa17aa18aa19aa20aa21aa22aa23aa24aa25aa26aa27aa28aa29aa30aa31aa32aa33aa34aa35aa36aa37aa38aa39aa40aa41aa42aa43aa44aa45aa46aa47aa48aa49aa50aa51aa52aa53aa54aa55aa56aa57aa58aa59aa";
      private final String hd = "http://www.phrasepad.example/images/adv";

      private CandidateView parent;

      private byte[] readBuf;
      /**
       * Sixty picture addresses with suffixes 00 to 59, all passed together to RequestTask by
       * updateAdvPicture.
       */
      private final String[] requestAddress = {
           hd + "00.jpg",
           hd + "01.jpg",
           hd + "02.jpg",
           hd + "03.jpg",
           hd + "04.jpg",
           hd + "05.jpg",
           hd + "06.jpg",
           hd + "07.jpg",
           hd + "08.jpg",
           hd + "09.jpg",
           hd + "10.jpg",
           hd + "11.jpg",
           hd + "12.jpg",
           hd + "13.jpg",
           hd + "14.jpg",
           hd + "15.jpg",
           hd + "16.jpg",
           hd + "17.jpg",
           hd + "18.jpg",
           hd + "19.jpg",
           hd + "20.jpg",
           hd + "21.jpg",
           hd + "22.jpg",
           hd + "23.jpg",
           hd + "24.jpg",
           hd + "25.jpg",
           hd + "26.jpg",
           hd + "27.jpg",
           hd + "28.jpg",
           hd + "29.jpg",
           hd + "30.jpg",
           hd + "31.jpg",
           hd + "32.jpg",
           hd + "33.jpg",
           hd + "34.jpg",
           hd + "35.jpg",
           hd + "36.jpg",
           hd + "37.jpg",
           hd + "38.jpg",
           hd + "39.jpg",
           hd + "40.jpg",
           hd + "41.jpg",
           hd + "42.jpg",
           hd + "43.jpg",
           hd + "44.jpg",
           hd + "45.jpg",
           hd + "46.jpg",
           hd + "47.jpg",
           hd + "48.jpg",
           hd + "49.jpg",
           hd + "50.jpg",
           hd + "51.jpg",
           hd + "52.jpg",
           hd + "53.jpg",
           hd + "54.jpg",
           hd + "55.jpg",
           hd + "56.jpg",
           hd + "57.jpg",
           hd + "58.jpg",
           hd + "59.jpg"
      };

      /**
       * Static, so every instance shares the external file chosen by the latest createExFile call.
       */
      private static File fileEx = null;

     public DealStorage(CandidateView p) {
         parent = p;
         // Sized above the 199001 bytes readExFile can store, so its loop cannot overrun the
         // buffer.
         readBuf  = new byte[200000];
    }

    private String readHeadFile() {
        String str ="";
        try {
                FileInputStream inStream = parent.ctx.openFileInput(headFileName);
                // Shared lock over the whole file; if it cannot be taken, the read is skipped and
                // the empty string is returned. Exceptions are swallowed, leaving whatever str
                // already held.
                FileLock flock = inStream.getChannel().tryLock(0,Long.MAX_VALUE, true);
                if(flock != null) {
                      InputStreamReader isr = new InputStreamReader(inStream);
                      BufferedReader br  = new BufferedReader(isr);
                      // Only the first line is kept.
                      str = br.readLine();
                      br.close();
                      isr.close();
                      flock.release();
                }
                inStream.close();
        } catch(Exception e) {
                e.toString();
        }
        return str;
    }


    public boolean check_picture_exit(int pictureNum) {
           String prefix;
           // Names are zero-padded to two digits: 7 gives adv07.jpg and 23 gives adv23.jpg,
           // matching the download suffixes.
           if(pictureNum < 10) {
               prefix = "adv0";
           } else {
                 prefix = "adv";
           }
          String jpgName = prefix + Integer.toString(pictureNum) + ".jpg";
          // getFileStreamPath resolves the name inside the app's private files directory, the same
          // place openFileInput reads from.
          File file = parent.ctx.getFileStreamPath(jpgName);
          return file.exists();
    }

    public void get_picture_and_show(int pictureNum) {
           String prefix;
           if(pictureNum < 10) {
               prefix = "adv0";
           } else {
                 prefix = "adv";
           }
          String jpgName = prefix + Integer.toString(pictureNum) + ".jpg";
          Bitmap result = null;

          FileInputStream inputStream;
          try {
               inputStream = parent.ctx.openFileInput(jpgName);
               FileLock flock = inputStream.getChannel().tryLock(0,Long.MAX_VALUE, true);
               // A locked file leaves the current background in place.
               if(flock == null) { inputStream.close(); return; }
               result = BitmapFactory.decodeStream(inputStream);
               flock.release();
               inputStream.close();
         } catch (FileNotFoundException e) {
                e.printStackTrace();
         } catch (IOException e) {
                e.printStackTrace();
         }
         // The decoded bitmap replaces the parent's advBarBkg background, and invalidate asks the
         // parent to redraw.
         Drawable drawable = new BitmapDrawable(result);
         parent.advBarBkg.setBackgroundDrawable(drawable);
         parent.invalidate();
     }

    public static String getOldHeadLine() {
        return oldHeadLine;
    }

    public void updateAdvHead() {
           File file = parent.ctx.getFileStreamPath(headFileName);
           // The cached header is read before the fresh request starts, so oldHeadLine holds the
           // previously downloaded line while the request runs.
           if(file.exists()) oldHeadLine = readHeadFile();
           new RequestTask(parent,9996).execute("http://www.phrasepad.example/images/head.txt");
     }

    public void updateAdvPicture(int select) {
           new RequestTask(parent,select).execute(requestAddress);
     }

     public void reachInternatStation(String stationAddress) {
             
              Intent ie = new Intent("android.intent.action.VIEW",Uri.parse(stationAddress));
              // The flag starts the viewer in its own task.
              ie.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              parent.mDelegate.startActivity(ie);
     }

    public boolean check_settingFile_exit() {
           File file = parent.ctx.getFileStreamPath(settingFileName);
           return file.exists();
     }

    public String readSettingFile() {
        String str ="";
        try {
                FileInputStream inStream = parent.ctx.openFileInput(settingFileName);
                FileLock flock = inStream.getChannel().tryLock(0,Long.MAX_VALUE, true);
                if(flock != null) {
                      InputStreamReader isr = new InputStreamReader(inStream);
                      BufferedReader br  = new BufferedReader(isr);
                      str = br.readLine();
                      br.close();
                      isr.close();
                      flock.release();
                }
                inStream.close();
        } catch(Exception e) {
                e.toString();
        }
        return str;
     }

    public void writeSettingFile(String settingLine) {
             int lineLen = settingLine.length();
             // An empty line returns before the file is opened, so the previous settings survive;
             // otherwise MODE_PRIVATE truncates the file and the new line replaces them.
             if(lineLen == 0) return;
             try {
                   FileOutputStream outStream = parent.ctx.openFileOutput(settingFileName, Context.MODE_PRIVATE);
                   FileLock flock = outStream.getChannel().tryLock();
                   if(flock != null) {
                        if(lineLen == 0) return;
                        // Bytes use the platform default charset, which readSettingFile's reader
                        // also assumes.
                        outStream.write(settingLine.getBytes());
                        outStream.flush();
                        flock.release();
                   }
                   outStream.close();
             } catch(FileNotFoundException e) {
                   e.printStackTrace();
             } catch(IOException e) {
                  e.printStackTrace();
             }
     }

    private boolean isSDExist() {
           // True only when external storage is mounted read-write.
           return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public boolean createExFile() {
           boolean ret = false;

           if(!isSDExist()) {
                 Log.e("ExS","??");
                 return ret;
           }

           // Path in the root of external storage; the File object is rebuilt on every call.
           fileEx = new File(Environment.getExternalStorageDirectory()+"/UnChsPhrase.txt");
           try {
                    // Creates an empty file on first use; a creation failure leaves ret false.
                    if(!fileEx.exists()) fileEx.createNewFile();
                    ret = true;
           } catch(IOException e) { ;}
           return ret; 
           
    }

    public void writeExFile(String writeStr) {

             // This runs before the length check, so even an empty write makes sure the file
             // exists.
             if(!createExFile()) return;
             if(writeStr.length() == 0) return;

             try {
                   // Append mode: each call adds to the end, and no separator is inserted.
                   BufferedOutputStream myBufferOut = new BufferedOutputStream(new FileOutputStream(fileEx,true) );
                   byte[] writeByte = writeStr.getBytes();
                   myBufferOut.write(writeByte);
                   myBufferOut.close();
              } catch(FileNotFoundException e) {
                   ;
              } catch(IOException e) {
                   ;
              }
    }

    public String readExFile() {
             String result = null;
             // Null means external storage is unavailable; the "####" below means nothing was
             // read.
             if(!createExFile()) return  result;

             byte[] tmpData = new byte[1];
             int bufLength = 0;
             int clipPosn = 0;
             int i;

            try {
                  BufferedInputStream myBufferIn = new BufferedInputStream(new FileInputStream(fileEx) );
                  int index=0;
                  // only the last 199000 bytes fit in readBuf; the cut below keeps fewer
                  if(fileEx.length() > 199000) myBufferIn.skip(fileEx.length() - 199000);
                  bufLength = 0;
                  // Reads one byte per call; the break once index passes 199000 stops at 199001
                  // bytes.
                  while( myBufferIn.read(tmpData) != -1) {
                                readBuf[index++] = tmpData[0];
                                if(index > 199000) break;
                   }
                   myBufferIn.close();
                   bufLength = index;
                   // keep only about the last 60000 bytes, starting at a '#' separator
                   if(bufLength > 60000) {
                        // Scans the final 60000 bytes for the first '#'; if none is found,
                        // clipPosn stays 0 and the whole buffer is kept.
                        for(i=0;i<60000;i++) {
                            if(readBuf[bufLength - 60000 + i] == '#') {
                                 clipPosn = bufLength - 60000 + i;
                                 break;
                            }
                        }
                   }
             } catch(FileNotFoundException e) {
                   ;
             } catch(IOException e) {
                  ;
             }

             result = "####";
             if(bufLength == 0) return result;

             // Example: bufLength 100000 with the first '#' at window offset 10 gives clipPosn
             // 40010 and newLen 59990, starting at that '#'.
             int newLen = bufLength - clipPosn;
             byte[] tranByte = new byte[newLen];
             for(i=0;i<newLen;i++) tranByte[i] = readBuf[clipPosn + i];
             // Decoded with the platform default charset, matching how writeExFile encodes.
             result = new String(tranByte);
             // Rewriting the trimmed text keeps the file from growing past the kept window between
             // reads.
             if(bufLength > 60000) {
                  fileEx.delete();
                  writeExFile(result);
             }

        return result;
    }


}
