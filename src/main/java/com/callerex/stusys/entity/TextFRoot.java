/*
 * Holds the two lists of the test course reply: kechenglist of TextFKechenglist and lessonlist of
 * TextFLessonlist.
 */
package com.callerex.stusys.entity;

import java.util.List;

/**
 * 测试课程列表接口返回
 *
 */
public class TextFRoot {

	private List<TextFKechenglist> kechenglist;
	private List<TextFLessonlist> lessonlist;

	public List<TextFKechenglist> getKechenglist() {
		return kechenglist;
	}
	public List<TextFLessonlist> getLessonlist() {
		return lessonlist;
	}
}
