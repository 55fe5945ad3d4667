/*
 * Reads and writes whole strings to files, streams and app assets, and builds the path of the
 * local config file. Each method catches its own I/O errors. Readers return null on failure and
 * writers simply return, so a caller sees a failure only as a null result or a missing file.
 * readStringFromAssets hands the opened asset stream to readStreamToString, which closes it.
 */
package com.jallatix.android.agg.utils;

import android.content.Context;

import com.jallatix.android.JallaTixAppInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AdSageAggIOUtils {
	
	/**
	 * 从文件中读取String字符串, 失败时返回null
	 * 
	 * @param file
	 * @return
	 */
	public static String readStringFromFile(File file) {
		// Returns null when the file is null or missing, or when any exception is thrown while
		// reading. Otherwise it returns the content, read in 1024-char chunks with FileReader's
		// default charset.
		String res = null;
		if(file == null || !file.exists()) {
			return res;
		}
		FileReader readIn = null;
		try {
			readIn = new FileReader(file);
			StringBuffer sb = new StringBuffer();
			int len;
			char chars[] = new char[1024];
			while ((len = readIn.read(chars)) != -1) {
				sb.append(chars, 0, len);
			}
			readIn.close();
			res = sb.toString();
		} catch (Exception e) {
			try {
				if (readIn != null) readIn.close();
			} catch (IOException e1) {
			}
		}
		
		return res;
	}
	
	/**
	 * 向文件中写入String字符串
	 * 
	 * @param file
	 * @param str
	 */
	public static void writeStringToFile(File file, String str) {
		// Any exception, including the one a null file raises at exists(), is swallowed, so
		// success and failure look the same. Deleting first means the old content is replaced, not
		// appended to.
		try {
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();

			FileWriter writer = new FileWriter(file);
			try {
				writer.write(str);
			} finally {
				writer.close();
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 覆盖写入String字符串到文件中
	 * @param file
	 * @param str
	 */
	public static void overwriteStringToFile(File file, String str) {
		// A null or empty string leaves an existing file untouched instead of truncating it.
		if (file == null || str == null || "".equals(str)) {
			AdSageAggLog.d("file == null || str == null || \"\".equals(str) return; @overwriteStringToFile");
			return;
		}
		
		// isWritable ends true only if the file was newly created, after creating missing parent
		// directories when needed. If it stays false, nothing is written.
		boolean isWritable = false;
		if(file.exists()) {
			file.delete();
			try {
				isWritable = file.createNewFile();
			} catch (IOException e) {
				AdSageAggLog.d("文件存在，但创建新文件时发生IOException； @overwriteStringToFile");
			}
		} else {
			File dir = file.getParentFile();
			if(dir.exists()) {
				try {
					isWritable = file.createNewFile();
				} catch (IOException e) {
					AdSageAggLog.d("目录存在，但创建新文件时发生IOException； @overwriteStringToFile");
				}
			} else {
				isWritable = dir.mkdirs();
				if(isWritable) {
					try {
						isWritable = file.createNewFile();
					} catch (IOException e) {
						AdSageAggLog.d("目录不存在，但创建新文件时发生IOException； @overwriteStringToFile");
					}
				} else {
					AdSageAggLog.d("目录不存在，创建目录失败； @overwriteStringToFile");
				}
			}
		}

		if(isWritable) {
			FileWriter writer = null;
			try {
				writer = new FileWriter(file);
				writer.write(str);
				// Returns on success, but the finally block still closes the writer first.
				return;
			} catch (IOException e) {
				AdSageAggLog.d("目录存在，写入文件时发生IOException； @overwriteStringToFile");
			} finally{
				if(writer != null) {
					try {
						writer.close();
					} catch (IOException e) {
						AdSageAggLog.d("写入文件正常，关闭输出流时发生IOException； @overwriteStringToFile");
					}
				} else {
					AdSageAggLog.d("输出流为null； @overwriteStringToFile");
				}
			}
		} else {
			AdSageAggLog.d("最终检测文件不存在，无写入操作； @overwriteStringToFile");
			return;
		}
	}
	
	/**
	 * 删除文件
	 * @param file
	 * @return
	 */
	public static boolean deleteFile(File file) {
	    return file != null ? file.delete() : false;
	}
	
	/**
	 * 从流中读取String内容, 读取或关闭流失败时返回null
	 * 
	 * @param is
	 * @return
	 */
	public static String readStreamToString(InputStream is) {
		// Every line gets a trailing \n, so a \r\n ending becomes \n and "a\nb" comes back as
		// "a\nb\n". The stream is always closed in the finally block, and null is returned if
		// either reading or closing fails.
		String str = null;
		
		BufferedReader fin = new BufferedReader(new InputStreamReader(is), 8192);
		StringBuilder buff = new StringBuilder();
		String line;
		try {
			while((line = fin.readLine())!=null) {
				buff.append(line + "\n");
			}
		} catch (IOException e) {
			AdSageAggLog.i("从流中读取数据时发生异常 @readStreamToString");
			return str;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				AdSageAggLog.i("关闭流时发生异常 @readStreamToString");
				return str;
			}
		}
		str = buff.toString();
		
		return str;
	}

	/**
	 * 从指定的路径中获取app运行参数配置文件绝对路径，App已有文件结构中创建新目录“/adsage_agg_config/adsage_agg.config”
	 * 
	 * @return
	 */
	public static String buildLocalConfigFilePath() {
		// Joins the nvl result for the package data directory with the config dir and file name
		// constants, giving <dir>/adsage_agg_config/adsage_agg.config.
		return AdSageAggUtils.nvl(JallaTixAppInfo.packageDataDir) + "/" + AdSageAggConstants.ADSAGE_CONFIG_DIR + "/" + AdSageAggConstants.ADSAGE_AD_CONFIG_FILE;
	}
	
	/**
	 * 从assets中读取字符串
	 * 
	 * @param ctx
	 * @param file
	 * @return
	 */
	public static String readStringFromAssets(Context ctx, String file) {
	    // A null context or a failed open gives null.
	    String res = null;
		if(ctx == null) 
			return res;
		InputStream ins = null;
		try {
			ins = ctx.getAssets().open(file);
			res = readStreamToString(ins);
		} catch (IOException e) {
		}
		
		return res;
	}
}
