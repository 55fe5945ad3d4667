package com.jallatix.android;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class JallaTixFileUtility {
	/**
	 * Replaces the file that stands at the path.
	 */
	public static void writeStringToFile(File file, String data){
		try{
			// Parent folders are made first, so a new cache path works.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try{
				out.write(data.getBytes("UTF-8"));
			}finally{
				out.close();
			}
		}catch(IOException e){
			e.printStackTrace();
		}
	}

	/**
	 * Null when the file cannot be read.
	 */
	public static String readStringFromFile(File file){
		try{
			FileInputStream in = new FileInputStream(file);
			try{
				// Sized by file.length(); a file that shrinks meanwhile gives only the bytes read.
				byte[] data = new byte[(int)file.length()];
				int pos = 0;
				while(pos<data.length){
					int rc = in.read(data, pos, data.length-pos);
					if(rc==-1){break;}
					pos += rc;
				}
				return new String(data, 0, pos, "UTF-8");
			}finally{
				in.close();
			}
		}catch(IOException e){
			// A missing file lands here too, as FileNotFoundException.
			return null;
		}
	}
}
