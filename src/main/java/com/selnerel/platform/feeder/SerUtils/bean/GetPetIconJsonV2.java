/*
 * Downloads a pet icon over HTTP and caches it as the single file in a per-user folder under the
 * storage path. It skips the download when the cached file already matches the name at the end of
 * the URL. GetPetIconResp drives the flow: it cuts the icon name from the URL and calls
 * checkIconNameIsNewest, which creates the folders and prunes stale files. Only when that returns
 * false does it call getImage, whose StreamTool.getBytes clears the user folder and writes the
 * fresh bytes. The folder layout, Icon and then the Base64 of the phone number, is built the same
 * way in checkIconNameIsNewest and in getBytes, so the two must change together.
 */
package com.selnerel.platform.feeder.SerUtils.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.selnerel.platform.storage.StorageDataUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetPetIconJsonV2 {

	private static String StrIconDirName = "Icon";

	/**
	 * Returns true only when the one file kept by deleteAllErrorFilesV2 has exactly the requested
	 * name and that name is longer than five characters; a failed folder creation gives false,
	 * which makes the caller download again.
	 */
	private boolean checkIconNameIsNewest(String StrIconName, String phone, String project) {
		// NO_WRAP keeps the encoded phone free of line breaks so it can serve as a single folder
		// name; getBytes uses the platform default charset.
		String userDirectory = Base64.encodeToString(phone.getBytes(), Base64.NO_WRAP);
		File storageIconDir = new File(StorageDataUtils.storageFilePathQ());
		File StrIconUUIDFile = new File(StorageDataUtils.storageFilePathQ()
				+ StrIconDirName);

		File storageChildFile = new File(StorageDataUtils.storageFilePathQ() + StrIconDirName + "/"
				+ userDirectory + "/");// 子文件夹

		// 检查icon 是否存在对应的文件夹，不存在则创建

		if (!storageIconDir.exists()) {
			// Folders are made one level at a time with mkdir, which does not create parents, so
			// the storage root must exist before Icon, and Icon before the user folder.
			try {
				storageIconDir.mkdir();
			} catch (SecurityException e) {
				return false;
			}
		}

		if (!StrIconUUIDFile.exists()) {
			try {
				StrIconUUIDFile.mkdir();
			} catch (SecurityException e) {
				return false;
			}
		}

		if (!storageChildFile.exists()) {
			try {
				storageChildFile.mkdir();
			} catch (SecurityException e) {
				return false;
			}
		}

		// 删除磁盘中所有文件中多余的文件
		String DelIconFielNamelName = deleteAllErrorFilesV2(storageChildFile);
		// Example: a kept file named 20ab1.jpg and an icon name of 20ab1.jpg give true; a null
		// result, meaning nothing valid was kept, gives false.
		if (DelIconFielNamelName != null) {
			if (DelIconFielNamelName.length() > 5) {
				if (DelIconFielNamelName.equals(StrIconName)) {
					if (StrIconName != null) {
						if (StrIconName.length() > 5) {
							return true;
						} else {
							return false;
						}
					} else {
						return false;
					}
				}else {
					return false;
				}				
			}else {
				return false;
			}
		}
		return false;
	}

	private static final String ICONNAME_FILEFLAG1 = "20";
	private static final String ICONNAME_FILEFLAG2 = ".jpg";
	

	/**
	 * Returns null on any response code other than 200; connection and read errors propagate as
	 * exceptions, which the caller maps to failure code 20001.
	 */
	public static Bitmap getImage(String imageUrl,String project,String StrIconName,String PhoneNum) throws Exception {

		URL url = new URL(imageUrl);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		conn.setDoInput(true);
		conn.setConnectTimeout(10 * 1000);
		conn.connect();

		try {
		if (conn.getResponseCode() == 200) {
			InputStream inputStream = conn.getInputStream();
			try {
			// The bytes are saved to disk before decoding, so the cached file is written even when
			// BitmapFactory cannot decode them and returns null.
			byte[] data = StreamTool.getBytes(inputStream,StrIconName,project,PhoneNum);
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			return bitmap;
			} finally {
				inputStream.close();
			}
		}else {
			return null;
		}
		} finally {
			conn.disconnect();
		}

	}

	public static class StreamTool {

		/**
		 * 从输入流中获得字节数组，并保存到图标文件
		 */
		public static byte[] getBytes(InputStream inputStream,String StrIconName,String project,String PhoneName) throws Exception {
			String userDirectory = Base64.encodeToString(PhoneName.getBytes(), Base64.NO_WRAP);
			File storageIconDir = new File(StorageDataUtils.storageFilePathQ());
			File StrIconUUIDFile = new File(StorageDataUtils.storageFilePathQ()
					+ StrIconDirName);

			File storageChildFile = new File(StorageDataUtils.storageFilePathQ() + StrIconDirName + "/"
					+ userDirectory + "/");// 子文件夹

			// 检查icon 是否存在对应的文件夹，不存在则创建

			if (!storageIconDir.exists()) {
				try {
					storageIconDir.mkdir();
				} catch (SecurityException e) {
					return null;
				}
			}

			if (!StrIconUUIDFile.exists()) {
				try {
					StrIconUUIDFile.mkdir();
				} catch (SecurityException e) {
					return null;
				}
			}

			if (!storageChildFile.exists()) {
				try {
					storageChildFile.mkdir();
				} catch (SecurityException e) {
					return null;
				}
			}
			if (!storageIconDir.exists()) {
				try {
					storageIconDir.mkdir();
				} catch (SecurityException e) {
					return null;
				}
			}

			if (!StrIconUUIDFile.exists()) {
				try {
					StrIconUUIDFile.mkdir();
				} catch (SecurityException e) {
					return null;
				}
			}

			// 删除子文件夹中所有文件
			deleteAllFiles(storageChildFile);
			
			// Every existing file in the user folder is removed first, leaving the new icon as its
			// only file, which is the state checkIconNameIsNewest later looks for.
			String finalSavePath = storageChildFile.getAbsoluteFile()+"/"+StrIconName;
			File file = new File(finalSavePath);
			FileOutputStream fs=new FileOutputStream(file);
			try {
			
			// The whole body is buffered in memory in 1024-byte reads and written to the file in
			// one call after the stream ends.
			ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			boolean first = false;
			while ((len = inputStream.read(buffer)) != -1) {
				if (!first) {
					file.createNewFile();
					first = true;
				}
				outSteam.write(buffer, 0, len);
			}
			outSteam.flush();
			outSteam.toString();
			byte[] imgdata =  outSteam.toByteArray();
			fs.write(imgdata);  
			return imgdata;
			} finally {
			fs.close(); 
			}
		}
		
	}
	
	/**
	 * Keeps the first plain file, in listFiles order, whose name contains both 20 and .jpg; it
	 * deletes every other file and empties and deletes subfolders. If that first match is zero
	 * bytes it is deleted and no later match is kept, so null is returned.
	 */
	public static String deleteAllErrorFilesV2(File dir) {
		String NewestStrName = null;
		boolean isFoundNewestFile = false;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					deleteAllErrorFilesV2(file);
					try {
						file.delete();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// 保留第一个符合命名规则的图片，其余文件删除
					if (file.exists() && !isFoundNewestFile &&
							file.getName().contains(ICONNAME_FILEFLAG1) && 
							file.getName().contains(ICONNAME_FILEFLAG2)) {
						isFoundNewestFile = true;
						if(file.length() == 0){ // 删除0字节文件					
							deleteAllErrorFilesV2(file);
							try {
								file.delete();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
						NewestStrName = new String(file.getName());
						}
					}else { // 删除其余文件
						deleteAllErrorFilesV2(file);
						try {
							file.delete();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			}
		}
		return NewestStrName;
	}
	
	/**
	 * Recursively removes everything inside dir but leaves dir itself; a null listing, as for a
	 * missing folder, does nothing.
	 */
	public static void deleteAllFiles(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					deleteAllFiles(file);
					try {
						file.delete();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					if (file.exists()) {
						deleteAllFiles(file);
						try {
							file.delete();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			}
		}
	}

	

	public GetPetIconResp GetPetIconResp(String StrURL,String PhoneNum, String ProjectName) {
		GetPetIconResp resp = new GetPetIconResp();
		if (StrURL == null) {
			return resp;
		}
		String StrIconNmae = "";
		// With no slash in the URL, lastIndexOf gives -1, so the whole URL becomes the icon name.
		int decodeLasIndex = StrURL.lastIndexOf("/");
		if (decodeLasIndex < StrURL.length()) {
			StrIconNmae = StrURL.substring((decodeLasIndex + 1),StrURL.length());
		}
		
		// Because the download happens only when this check is false, a matching cached icon
		// reports success 20000 without any network access.
		if (! checkIconNameIsNewest(StrIconNmae,PhoneNum,ProjectName)) {
			Bitmap icon = null;
			try {
				icon = getImage(StrURL,ProjectName,StrIconNmae,PhoneNum);
			} catch (Exception e) {
				e.printStackTrace();
				resp.cmd = 1027;
				resp.respCode = 20001;
				return resp;
			}
			
			if (icon == null) {
				resp.cmd = 1027;
				resp.respCode = 20001;
			}else {
				resp.cmd = 1027;
				resp.respCode = 20000;
			}
			
		}else {
			resp.cmd = 1027;
			resp.respCode = 20000;
		}	
		
		return resp;
	}
	
	/**
	 * The response keeps cmd and respCode at 1026 and 1 only when the URL is null; every other
	 * path sets cmd to 1027, with 20000 for success or 20001 for failure.
	 */
	public class GetPetIconResp {
		public String msg;
		int cmd = 1026;
		int respCode = 1;

		public int getCmd() {
			return cmd;
		}

		public int getRespCode() {
			return respCode;
		}
		
		public String getMsg() {
			return msg;
		}
		
	}

}
