/*
 * Copies files between fixed external-storage folders through the shared Copy method. The list
 * constructor copies every named file, replacing existing targets and continuing after failures.
 * The single-name constructor copies from C.MAINFILEDIRECTORY to C.TARGETFILEDIRECTORY only when
 * the target is absent.
 */
package com.norvelin.chashmeoghab;

import android.app.Activity;
import android.os.Environment;

import com.norvelin.chashmeoghab.utils.A;
import com.norvelin.chashmeoghab.utils.C;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class CopyPic {
	public CopyPic(Activity activity, List<String> files) {
		for(int i = 0 ; i < files.size() ; i++){
			String sourceFolder = Environment.getExternalStorageDirectory() + "/ChasmeOghab/Folder/" + files.get(i);
			String destFolder = Environment.getExternalStorageDirectory() + "/ChasmeOghab/Files/" + files.get(i);
			try {
				// The IOException is caught per file, so one missing source does not stop the rest
				// of the list.
				Copy(sourceFolder,destFolder);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public CopyPic(Activity activity, String name) {
		
		File fileMatn = new File(C.MAINFILEDIRECTORY,name);
		File fileDoc = new File(C.TARGETFILEDIRECTORY,name);

		// An existing target is left as it is, and only its name goes to A.L.
		if(!fileDoc.exists()) {
			if(fileMatn.exists()) {
				try {
					Copy(fileMatn.toString(), fileDoc.toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				A.L("File Error", name + " Is Not Found");
			}
		} else {
			A.L("FileCreated > ", name);
			
		}

	}


	/**
	 * Streams in 1024-byte chunks until read returns -1. The nested finally blocks close the
	 * output first, and they still close the input if opening the output throws.
	 */
	public void Copy(String source, String dest) throws IOException{
		InputStream is = new FileInputStream(source);
		try {
			OutputStream os = new FileOutputStream(dest);
			try {
				byte[] buffer = new byte[1024];
				int length;
				while ((length = is.read(buffer)) > 0) {
					os.write(buffer, 0, length);
				}
			} finally {
				os.close();
			}
		} finally {
			is.close();
		}
	}
	
}
