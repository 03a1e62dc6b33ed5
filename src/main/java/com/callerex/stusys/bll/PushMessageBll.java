/*
 * Keeps received push messages as one JSON array in the file Msg inside MSG_DIR. Each save
 * overload calls loadMessage to read the whole stored array, appends the new records, serialises
 * the result with Gson and overwrites the file, so every save rewrites the full history.
 * loadMessage reads the file through readFile, which joins its lines. delMsgByID removes one
 * record by deleting the file and then saving the remaining list, so that order matters.
 */
package com.callerex.stusys.bll;

import android.os.Bundle;

import com.callerex.stusys.entity.PushMessage;
import com.callerex.stusys.entity.PushMsgArray;
import com.callerex.stusys.utils.Consts;
import com.callerex.stusys.utils.ExceptionUtil;
import com.callerex.stusys.utils.LogUtil;
import com.callerex.stusys.utils.Tools;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息存储类
 */
public class PushMessageBll {

	/**
	 * Directory under the shared storage root; the single file used inside it is also named Msg,
	 * giving PATH_STORAGE/Msg/Msg.
	 */
	private static final String MSG_DIR = Consts.PATH_STORAGE + "/Msg";

	/**
	 * 将接收来的信息保存到本地（保存方式为自动追加）
	 * @param bundle
	 */
	public void saveMessage(Bundle bundle) {
		// Builds one record from the bundle's push extras; a key the bundle lacks leaves that
		// field null.
		PushMessage pm = new PushMessage();
		pm.setEXTRA(bundle.getString("cn.jpush.android.EXTRA"));
		pm.setTITLE(bundle.getString("cn.jpush.android.TITLE"));
		// Uses the alert text, or the custom message text when Tools.isNull rejects the alert.
		if (!Tools.isNull(bundle.getString("cn.jpush.android.ALERT"))) {
			pm.setMESSAGE(bundle.getString("cn.jpush.android.ALERT"));
		} else {
			pm.setMESSAGE(bundle.getString("cn.jpush.android.MESSAGE"));
		}
		pm.setCONTENT_TYPE(bundle.getString("cn.jpush.android.CONTENT_TYPE"));
		pm.setAPPKEY(bundle.getString("cn.jpush.android.APPKEY"));
		pm.setMSG_ID(bundle.getString("cn.jpush.android.MSG_ID"));
		// Stores seconds rather than milliseconds: 5123 ms becomes 5.
		pm.setDate(System.currentTimeMillis()/1000);
		// A missing file yields null here, and the branch below starts an empty array instead.
		PushMsgArray pma = loadMessage();
		if (pma == null) {
			pma = new PushMsgArray();
			pma.setLists(new ArrayList<PushMessage>());
		}else{
			// Stored JSON without the list field deserialises with a null list, so one is created
			// before adding.
			if(pma.getLists() == null){
				pma.setLists(new ArrayList<PushMessage>());
			}
		}
		pma.getLists().add(pm);
		Gson g = new Gson();
		String json = g.toJson(pma);
		File file = new File(MSG_DIR);
		// Creates the directory named by MSG_DIR. The message file itself is created by the
		// stream below.
		if(!file.exists()){
			file.mkdirs();
		}
		FileOutputStream fos;
		try {
			// Opened without append mode, so the old file is replaced by the complete merged JSON.
			fos = new FileOutputStream(file+"/Msg");
			OutputStreamWriter osw = new OutputStreamWriter(
					fos, "utf-8");
			LogUtil.i(json);
			osw.write(json);
			osw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将接收来的信息保存到本地(重载方法，保存一条消息)（保存方式为自动追加）
	 * 
	 * @param pm
	 */
	public void saveMessage(PushMessage pm) {
		// Same load, append and rewrite sequence as the Bundle overload, for a record the caller
		// built.
		PushMsgArray pma = loadMessage();
		if (pma == null) {
			pma = new PushMsgArray();
			pma.setLists(new ArrayList<PushMessage>());
		}else{
			if(pma.getLists() == null){
				pma.setLists(new ArrayList<PushMessage>());
			}
		}
		pma.getLists().add(pm);
		Gson g = new Gson();
		String json = g.toJson(pma);
		File file = new File(MSG_DIR);
		if(!file.exists()){
			file.mkdirs();
		}
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(file+"/Msg");
			OutputStreamWriter osw = new OutputStreamWriter(
					fos, "utf-8");
			LogUtil.i(json);
			osw.write(json);
			osw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将接收来的信息保存到本地(重载方法，保存多条消息)（保存方式为自动追加）
	 * 
	 * @param list
	 */
	public void saveMessage(List<PushMessage> list) {
		// A null list writes nothing; an empty list still rewrites the file and creates it if
		// absent.
		if (list != null) {
			PushMsgArray pma = loadMessage();
			if (pma == null) {
				pma = new PushMsgArray();
				pma.setLists(new ArrayList<PushMessage>());
			}else{
				if(pma.getLists() == null){
					pma.setLists(new ArrayList<PushMessage>());
				}
			}
			// Appends in list order after the existing records, with no check for repeated MSG_ID
			// values.
			pma.getLists().addAll(list);
			Gson g = new Gson();
			String json = g.toJson(pma);
			File file = new File(MSG_DIR);
			if(!file.exists()){
				file.mkdirs();
			}
			FileOutputStream fos;
			try {
				fos = new FileOutputStream(file+"/Msg");
				OutputStreamWriter osw = new OutputStreamWriter(
						fos, "utf-8");
				LogUtil.i(json);
				osw.write(json);
				osw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * 读取信息
	 * 
	 * @return PushMsgArray
	 */
	public PushMsgArray loadMessage() {
		PushMsgArray pma = null;
		// The message file sits inside the MSG_DIR directory.
		File file = new File(MSG_DIR+"/Msg");
		// Returns null when the file does not exist; every save method treats that as an empty
		// history.
		if(file.exists()){
			String json = readFile(file.getAbsolutePath());
			if(json != null){
				Gson gson = new Gson();
				pma = gson.fromJson(json, PushMsgArray.class);
			}
		}
		return pma;			
	}

	/**
	 * 删除本地所有接收到的消息
	 * @return 是否删除成功
	 */
	public boolean delMsgAll(){
		// Returns false both when no file exists and when File.delete fails.
		File file = new File(MSG_DIR+"/Msg");
		if(!file.exists()){
			return false;
		}
		else{
			return file.delete();
		}
	}

	/**
	 * 根据MSG_ID删除特定某一条消息
	 * @param msgID
	 */
	public void delMsgByID(long msgID){
		// Expects a stored file with a list, and each stored MSG_ID must parse as a long or
		// parseLong throws.
		PushMsgArray pma = loadMessage();
		List<PushMessage> list = pma.getLists();
		// The loop walks a copy, so removing from the live list does not disturb it; only the
		// first match is removed.
		List<PushMessage> listCopy = new ArrayList<PushMessage>();
		listCopy.addAll(list);
		for (PushMessage pm : listCopy) {
			if(Long.parseLong(pm.getMSG_ID()) == msgID){
				list.remove(pm);
				break;
			}
		}
		// Writes the remaining list back, as the message centre's delete does.
		delMsgAll();
		// Runs after delMsgAll, so loadMessage inside finds no file and the file ends up holding
		// exactly the remaining records, not the old ones plus these.
		saveMessage(list);
	}

	/**
	 * Reads a UTF-8 file line by line and joins the lines with no separator, so lines "a" and "b"
	 * give "ab"; a missing path gives null, and after an exception it returns the text read so
	 * far.
	 */
	public static String readFile(String filename) {
		StringBuilder result = new StringBuilder();
		File dir = new File(filename);
		if (!dir.exists()) {
			return null;
		}
		try {
			FileInputStream fis = new FileInputStream(filename);
			InputStreamReader isr = new InputStreamReader(fis, "utf-8");
			BufferedReader br = new BufferedReader(isr);

			while (true) {
				String temp = br.readLine();
				if (temp == null) {
					break;
				}
				result.append(temp);
			}
			// Closing the reader also closes the underlying file stream.
			isr.close();
		} catch (Exception e) {
			ExceptionUtil.handle(e);
		}
		return result.toString();
	}
}
