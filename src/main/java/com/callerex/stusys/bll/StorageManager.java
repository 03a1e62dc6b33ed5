/*
 * Saves one student record as JSON in the file stu under a storage directory, reads it back with
 * Gson, deletes stored files, and writes bitmaps as JPEG files. The int type picks what to handle:
 * only SAVE_TYPE_STUDENT saves or loads anything, and delete also knows the test file. Overloads
 * without a path pass PATH_STORAGE and catch exceptions, handing them to ExceptionUtil or dropping
 * them; the path-taking versions throw to the caller.
 */
package com.callerex.stusys.bll;

import android.graphics.Bitmap;

import com.callerex.stusys.entity.Student;
import com.callerex.stusys.utils.Consts;
import com.callerex.stusys.utils.ExceptionUtil;
import com.callerex.stusys.utils.LogUtil;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Random;

/**
 * sd卡存储功能
 */
public class StorageManager {

	private static final String CONFIG_NAME = "storage_manager_pref";

	// =========================stud信息存储功能===========================

	/**
	 * 存储数据
	 * 
	 * @param Info
	 * @param type
	 */
	public static void saveStu(Student Info, int type) {
		try {
			saveStu(Info, Consts.PATH_STORAGE, type);
		} catch (Exception e) {
			ExceptionUtil.handle(e);
		}
	}

	public static void saveStu(String stu, int type) {
		try {
			saveStu(stu, Consts.PATH_STORAGE, type);
		} catch (Exception e) {
			ExceptionUtil.handle(e);
		}
	}

	/**
	 * 存储学生信息
	 * 
	 * @param Info
	 * @param path
	 * @param type
	 * @throws Exception
	 */
	public static void saveStu(Student Info, String path, int type)
			throws Exception {
		// A null record writes nothing and leaves any existing stu file untouched.
		if (Info == null)
			return;

		Gson gson = null;
		String json = null;
		FileOutputStream fos;
		OutputStreamWriter osw;
		// path names a directory, created with parents if missing; the record is written to
		// path/stu.
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}

		switch (type) {
		// Student
		case Consts.SAVE_TYPE_STUDENT:
			gson = new Gson();
			json = gson.toJson(Info);
			// FileOutputStream truncates the file, so each save replaces the previous record.
			fos = new FileOutputStream(path + "/stu");
			osw = new OutputStreamWriter(fos, "utf-8");
			try {
				osw.write(json);
			} finally {
				osw.close();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Writes the string as it is, with no JSON check, so loadStu later parses whatever text was
	 * stored.
	 */
	public static void saveStu(String Info, String path, int type)
			throws Exception {
		if (Info == null)
			return;

		FileOutputStream fos;
		OutputStreamWriter osw;
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}

		switch (type) {
		// Student
		case Consts.SAVE_TYPE_STUDENT:
			fos = new FileOutputStream(path + "/stu");
			osw = new OutputStreamWriter(fos, "utf-8");
			LogUtil.i(Info);
			try {
				osw.write(Info);
			} finally {
				osw.close();
			}
			break;
		default:
			break;
		}
	}

	// -----------------------------------------------------
	/**
	 * 删除账号
	 * 
	 * @param path
	 * @param type
	 * @return
	 * @throws Exception
	 */
	public static boolean deleteUser(String path, int type) throws Exception {
		// Deletes whatever path names and ignores type; for a non-empty directory File.delete
		// returns false.
		boolean delornot = false;
		File file = new File(path);
		if (!file.exists()) {
			delornot = false;
		} else {
			delornot = file.delete();
		}
		return delornot;
	}

	/**
	 * 删除本地所有数据
	 * 
	 * @param type
	 * @return
	 * @throws Exception
	 */
	public static boolean delete(int type) throws Exception {
		// Both paths are fixed under PATH_STORAGE; the result is false for a missing file, a
		// failed delete or an unknown type.
		boolean delornot = false;

		switch (type) {
		// Student
		case Consts.SAVE_TYPE_STUDENT:
			File file = new File(Consts.PATH_STORAGE + "/stu");
			if (file.exists()) {
				delornot = file.delete();
			} else {
				delornot = false;
			}
			break;
		// TestInfo
		case Consts.SAVE_TYPE_TESTPAPER:
			File ftest = new File(Consts.PATH_STORAGE + "/test");
			if (ftest.exists()) {
				delornot = ftest.delete();
			} else {
				delornot = false;
			}
			break;
		default:
			delornot = false;
			break;
		}

		return delornot;
	}

	// =========================读取stud信息===========================

	/**
	 * 加载数据
	 * 
	 * @param path
	 * @param type
	 * @return
	 * @throws Exception
	 */
	public static Student loadStu(String path, int type) throws Exception {
		// Returns null when the directory is missing, the type is not SAVE_TYPE_STUDENT, or the
		// stu file is absent.
		Student stu = null;
		File file = new File(path);
		if (file.exists()) {
			String json = null;
			switch (type) {
			// Student
			case Consts.SAVE_TYPE_STUDENT:
				json = readFile(path + "/stu");
				if (json != null) {
					Gson gson = new Gson();
					stu = gson.fromJson(json, Student.class);
				}
				break;
			default:
				break;
			}
		}
		return stu;
	}

	/**
	 * 加载学生数据
	 * 
	 * @param type
	 * @return
	 */
	public static Student loadStu(int type) {
		Student student = null;
		try {
			// Any exception, including a JSON parse failure, is dropped, so callers get null for
			// both a missing and an unreadable record.
			student = loadStu(Consts.PATH_STORAGE, type);
		}catch (Exception e){

		}
		return student;
	}

	// -----------------------------------------------------
	public static String readFile(String filename) {
		// Joins lines without separators and returns null for a missing file, like
		// PushMessageBll.readFile.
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
			isr.close();
		} catch (Exception e) {
			ExceptionUtil.handle(e);
		}
		return result.toString();
	}

	/**
	 * 保存Bitmap图片
	 * 
	 * @param bitmap
	 * @param filename
	 *            如果filename为null，调用系统随机生成文件名称
	 * @return 返回文件地址
	 */
	public static String saveBitmap(Bitmap bitmap, String filename) {

		// With a null filename a name is generated under PATH_IMAGE; a given filename is used as
		// the full path, and its directory is not created.
		String fn = filename;
		if (fn == null) {
			File file = new File(Consts.PATH_IMAGE);
			if (!file.exists()) {
				file.mkdirs();
			}
			// Draws random longs until the name is unused, for example PATH_IMAGE/-4821.jpg; a
			// negative value keeps its minus sign.
			fn = Consts.PATH_IMAGE + "/" + String.valueOf(new Random().nextLong()) + ".jpg";
			while (new File(fn).exists()) {
				fn = Consts.PATH_IMAGE + "/" + String.valueOf(new Random().nextLong()) + ".jpg";
			}
		}

		try {
			FileOutputStream fos = new FileOutputStream(fn);
			// Quality 100 is the highest JPEG setting; the method returns the path even when
			// writing failed.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
		} catch (Exception e) {
			ExceptionUtil.handle(e);
		}

		return fn;
	}
}
