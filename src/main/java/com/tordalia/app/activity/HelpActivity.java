/*
 * Shows a plain-text help page. Utils.getRightIsMananger chooses between the admin and driver raw
 * resources. The bytes are decoded as UTF-8 and put into the TextView. On an IOException the stack
 * trace is printed and the page shows empty text.
 */
package com.tordalia.app.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.util.Utils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class HelpActivity  extends BaseActivity{

	private TextView mHelp;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitles(R.string.help);
		setContentView(R.layout.system_help_note);
		mHelp = (TextView) findViewById(R.id.shelp_txt);
		show();
		
	}
	public void show(){
		// Stays empty if reading fails, so setText below still runs and clears the view instead of
		// leaving it untouched.
		String res ="";
		InputStream in = null; 
		try {
			if (Utils.getRightIsMananger()) { 
			      in = getResources().openRawResource(R.raw.syshelp_admin); 
			 }else {
				 in = getResources().openRawResource(R.raw.syshelp_driver); 
			}
			
			// 定义一个相当的缓冲器 
			int length = in.available(); 
			byte[] buffer = new byte[length]; 
			// 读取输入流 
			in.read(buffer); 
			// 调用encoding方法对字节数组进行编码，得到一个字符串 
			res = EncodingUtils.getString(buffer, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// in is still null here only if opening the resource failed before assignment.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		mHelp.setText(res);
	}
}
