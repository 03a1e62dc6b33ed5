/*
 * Robolectric tests for ContactActivity's question tab, which has a latest and a mine list, and
 * for its circle tab of topics with search and replies. The lists refresh and load more after a
 * delay of one second, so most steps call later() to advance the main looper before they poll with
 * waitFor. rows reads titles through the HeaderViewListAdapter and skips the pull header at
 * position 0 and the load-more footer. follow builds whichever activity a click started, and the
 * detail screens are checked through it. Some tests also cover the emoji filter on text fields and
 * the lifecycle and recreate behaviour of the tab pages.
 */
package com.callerex.stusys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.callerex.stusys.ui.activities.AskDetailActivity;
import com.callerex.stusys.ui.activities.CommunicationActivity;
import com.callerex.stusys.ui.activities.ContactActivity;
import com.callerex.stusys.ui.activities.CreateTopicActivity;
import com.callerex.stusys.ui.activities.GroupDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class QaTest extends BackendTest {

	/** Lets the lists' one-second delayed refresh and load-more run. */
	static void later() {
		// idleFor moves the paused main looper's clock forward by 1100 ms and runs every task
		// posted for that span, 100 ms more than the lists' one-second delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
	}

	static ContactActivity open(String code, String password) {
		logIn(code, password);
		// The activity is built only after logIn, so the screen reads the logged-in student as it
		// starts.
		return Robolectric.buildActivity(ContactActivity.class).setup().get();
	}

	/** The titles a list shows (rows without the header and footer). */
	static List<String> rows(ListView list, int titleId) {
		List<String> out = new ArrayList<>();
		// The list adds a header at position 0, so the wrapped rows sit at 1 to count; with 20
		// questions they are positions 1 to 20 and the footer is 21.
		HeaderViewListAdapter ad = (HeaderViewListAdapter) list.getAdapter();
		for (int i = 1; i <= ad.getWrappedAdapter().getCount(); i++) {
			out.add(((TextView) ad.getView(i, null, list).findViewById(titleId)).getText().toString());
		}
		return out;
	}

	static void loadMore(ListView list) {
		HeaderViewListAdapter ad = (HeaderViewListAdapter) list.getAdapter();
		// The last position is the load-more footer; its click posts the load for one second
		// later, so later() must follow.
		ad.getView(ad.getCount() - 1, null, list).performClick();
		later();
	}

	/**
	 * Pulls the list down from its first row shown, as a finger does: it refreshes and opens no row.
	 * 180 pixels pull the header past its refresh height, even after scrolling a little to the top.
	 */
	static void pullDown(ContactActivity a, ListView list) {
		// Clearing first makes the null check below see only an activity this pull might start.
		shadowOf(a).clearNextStartedActivities();
		// Child 0 is the header, so child 1 is the first row on screen, where a finger would
		// start.
		drag(list.getChildAt(1), 180);
		later();
		// A pull that also counted as a tap would have started a detail screen here.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	static Activity follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		try {
			// The target class comes from the intent's component name; asSubclass keeps the
			// Activity type, and a missing class fails the test as an AssertionError.
			return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static void type(EditText et, String text) {
		// Inserting at the cursor goes through the field's input filters and text watchers as
		// typed text does, so refusals and the counter can be checked.
		et.getText().insert(et.getSelectionEnd(), text);
	}

	static String text(Activity a, int id) {
		// The lookup starts from the decor view and so searches the whole window.
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The Q&A tab's two sub-tab lists: 0 最新提问, 1 我的提问. */
	static ListView questions(ContactActivity a, int tab) {
		// The sub-tab radio buttons sit in the parent of the content container; idle lets the tab
		// switch run before the page is read.
		ViewGroup content = a.findViewById(R.id.content);
		((View) content.getParent()).findViewById(tab == 0 ? R.id.rbLeft : R.id.rbRight).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The pages sit in content in tab order, so the child index equals the tab number.
		return content.getChildAt(tab).findViewById(android.R.id.list);
	}

	static View popup(ContactActivity a) {
		a.findViewById(R.id.btnRightMenu).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void latestQuestionsPageRefreshAndOpenWithAnswers() {
		ContactActivity a = open("S1002", "abcdef");
		ListView list = questions(a, 0);
		// A first page holds 20 questions.
		waitFor(() -> rows(list, R.id.tvTitle).size() == 20);
		loadMore(list);
		waitFor(() -> rows(list, R.id.tvTitle).size() > 20);
		List<String> all = rows(list, R.id.tvTitle);
		// After one load-more the last row is the oldest question, and the HashSet check shows
		// that no question repeats across the two pages.
		assertEquals("二次函数的顶点怎么求？", all.get(all.size() - 1));
		assertEquals(all.size(), new HashSet<>(all).size());

		// Position all.size() is the last question, because the header takes position 0.
		list.performItemClick(null, all.size(), 0);
		Activity detail = follow(a);
		assertTrue(detail instanceof AskDetailActivity);
		assertEquals("二次函数的顶点怎么求？", text(detail, R.id.tvGroupContent));
		assertEquals("王小明", text(detail, R.id.tvaskName));
		ListView answers = detail.findViewById(R.id.lvAnswer);
		waitFor(() -> answers.getAdapter().getCount() == 2);
		assertEquals("刘老师", text(answers.getAdapter().getView(0, null, answers), R.id.tvAnswerName));

		// Pulling down resets the list to its first page of 20.
		pullDown(a, list);
		waitFor(() -> rows(list, R.id.tvTitle).size() == 20);
		View row = list.getChildAt(1);
		// A drag of 0 pixels is only a press and release, so it must still open the row it
		// touched.
		drag(row, 0); // a tap still opens the row
		later();
		// The detail page shows the same title as the row that was tapped.
		assertEquals(text(row, R.id.tvTitle), text(follow(a), R.id.tvGroupContent));
	}

	@Test
	public void twoRefreshesInFlightListEachQuestionOnce() throws Exception {
		ContactActivity a = open("S1001", "123456");
		ListView list = questions(a, 0);
		waitFor(() -> rows(list, R.id.tvTitle).size() == 20);
		// Submitting a question starts one refresh and the pull below starts a second, so two
		// refreshes are in flight at once.
		View pop = popup(a); // a new question refreshes the list too
		type((EditText) pop.findViewById(R.id.etContent), "刷新问题" + System.nanoTime());
		pop.findViewById(R.id.btnSubmit).performClick();
		waitFor(() -> "提问成功".equals(ShadowToast.getTextOfLatestToast()));
		pullDown(a, list);
		waitFor(() -> rows(list, R.id.tvTitle).size() == 20);
		// The sleep gives both responses time to come back; idle then delivers them on the main
		// thread.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		List<String> all = rows(list, R.id.tvTitle);
		// Both responses have been applied, yet the list still holds 20 distinct questions.
		assertEquals(20, new HashSet<>(all).size());
		assertEquals(20, all.size());
	}

	@Test
	public void myQuestionsListOwnOnly() {
		logIn("S1003", "gaozhong");
		// The controller is kept so the test can drive pause, stop, restart and recreate itself.
		ActivityController<ContactActivity> c = Robolectric.buildActivity(ContactActivity.class).setup();
		ContactActivity a = c.get();
		ListView list = questions(a, 1);
		waitFor(() -> rows(list, R.id.tvTitle).size() >= 5);
		// The tvPhone field holds the author, and every row of the mine list must carry the
		// logged-in student's name.
		assertEquals(rows(list, R.id.tvPhone).size(), rows(list, R.id.tvPhone).stream().filter("张大伟"::equals).count());
		assertTrue(rows(list, R.id.tvTitle).contains("欧姆定律适用条件是什么？"));
		// The class column shows the question's school level.
		assertEquals("高中", rows(list, R.id.tvClass).get(0));
		list.performItemClick(null, 1, 0);
		assertTrue(follow(a) instanceof AskDetailActivity);
		// After a full stop and restart, the page on screen must still match the sub-tab whose
		// radio button is checked.
		c.pause().stop().restart().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup content = a.findViewById(R.id.content);
		boolean mineChecked = ((RadioButton) ((View) content.getParent()).findViewById(R.id.rbRight)).isChecked();
		assertEquals(mineChecked, content.getChildAt(1).getVisibility() == View.VISIBLE);
		c.recreate(); // a rotation restores the pages once
		shadowOf(Looper.getMainLooper()).idle();
		// After recreate, the container and the content hold their pages once, with no second copy
		// added beside the restored ones.
		assertEquals(1, ((ViewGroup) c.get().findViewById(R.id.container)).getChildCount());
		assertEquals(2, ((ViewGroup) c.get().findViewById(R.id.content)).getChildCount());
	}

	@Test
	public void askStoresQuestionAndListsShowIt() {
		ContactActivity a = open("S1002", "abcdef");
		ListView latest = questions(a, 0);
		waitFor(() -> rows(latest, R.id.tvTitle).size() == 20);
		View pop = popup(a);
		EditText et = pop.findViewById(R.id.etContent);
		pop.findViewById(R.id.btnSubmit).performClick();
		// An empty question is refused before anything is sent.
		assertEquals("问题内容不能为空", ShadowToast.getTextOfLatestToast());
		String q = "分数乘法怎么约分" + System.nanoTime();
		type(et, q);
		// The counter shows the number of characters typed.
		assertEquals(String.valueOf(q.length()), text(pop, R.id.tvCount));
		pop.findViewById(R.id.btnSubmit).performClick();
		waitFor(() -> "提问成功".equals(ShadowToast.getTextOfLatestToast()));
		// A successful submit clears the field.
		assertEquals("", et.getText().toString());
		later();
		// The refresh the question started shows it first, while the list stays at one page of 20.
		waitFor(() -> rows(latest, R.id.tvTitle).size() == 20 && rows(latest, R.id.tvTitle).get(0).equals(q));
		ListView mine = questions(a, 1);
		waitFor(() -> rows(mine, R.id.tvTitle).contains(q));
	}

	@Test
	public void emojiIsRefusedAndChineseAccepted() {
		ContactActivity a = open("S1001", "123456");
		View pop = popup(a);
		EditText et = pop.findViewById(R.id.etContent);
		type(et, "怎么学好物理");
		assertEquals("怎么学好物理", et.getText().toString());
		// The emoji is refused with a toast and removed, so the text and the count of 6 stay as
		// they were.
		type(et, "😀");
		assertEquals("不支持表情输入", ShadowToast.getTextOfLatestToast());
		assertEquals("怎么学好物理", et.getText().toString());
		assertEquals("6", text(pop, R.id.tvCount));
		// Cancelling and reopening the popup keeps the same field, and its filter still refuses
		// with one new toast per attempt.
		int toasts = ShadowToast.shownToastCount();
		pop.findViewById(R.id.btnCancel).performClick();
		popup(a);
		type(et, "😀");
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
	}

	static ContactActivity circle() {
		ContactActivity a = open("S1001", "123456");
		// rbRight here switches ContactActivity to the circle tab, whose list loads after a delay.
		a.findViewById(R.id.rbRight).performClick();
		later();
		waitFor(() -> rows(circleList(a), R.id.title).size() > 0);
		return a;
	}

	static ListView circleList(ContactActivity a) {
		return a.findViewById(R.id.lvSchoolContact);
	}

	@Test
	public void circleSlotsPagingAndSearch() {
		ContactActivity a = circle();
		ListView list = circleList(a);
		// The two top and two recommended slots show their own topics.
		assertEquals("初二数学怎么提高？", text(a, R.id.tvTop1));
		assertEquals("期末复习计划分享", text(a, R.id.tvTop2));
		assertEquals("孩子写作业拖拉怎么办", text(a, R.id.tvRecommend1));
		assertEquals("推荐几本课外读物", text(a, R.id.tvRecommend2));
		// The list holds the 6 other topics; the slot topics are left out of it.
		assertEquals(6, rows(list, R.id.title).size());
		assertFalse(rows(list, R.id.title).contains("初二数学怎么提高？"));
		// The read count is shown with its label as a prefix.
		assertTrue(text(((HeaderViewListAdapter) list.getAdapter()).getView(1, null, list), R.id.count).startsWith("阅读："));

		EditText search = a.findViewById(R.id.etSearch);
		search.setText("家长会");
		a.findViewById(R.id.btnSearch).performClick();
		// The search for the phrase keeps only the 9 topics that begin with it.
		waitFor(() -> rows(list, R.id.title).size() == 9);
		assertTrue(rows(list, R.id.title).stream().allMatch(t -> t.startsWith("家长会感想")));
		search.setText("没有这样的话题");
		a.findViewById(R.id.btnSearch).performClick();
		// A search with no match shows a toast instead of an empty result.
		waitFor(() -> "没有找到匹配的项".equals(ShadowToast.getTextOfLatestToast()));
		search.setText("");
		a.findViewById(R.id.btnSearch).performClick();
		// An empty search lists every topic again, so more than the 9 come back.
		waitFor(() -> rows(list, R.id.title).size() > 9);
		assertTrue(rows(list, R.id.title).contains("家长会感想1"));

		// The first top slot opens its topic the same way a list row would.
		a.findViewById(R.id.llTop1).performClick();
		Activity detail = follow(a);
		assertTrue(detail instanceof GroupDetailActivity);
		assertEquals("初二数学怎么提高？", text(detail, R.id.tvGroupContent));
		assertEquals("每天坚持做十道题，错题及时整理。", text(detail, R.id.tvContent).trim());
		ListView replies = detail.findViewById(R.id.lvAnswer);
		waitFor(() -> replies.getAdapter().getCount() >= 2);
		// The first reply is listed under the topic's content.
		assertEquals("很有用，谢谢分享！", text(replies.getAdapter().getView(0, null, replies), R.id.tvGroupContent));
	}

	@Test
	public void refreshKeepsSlotsOnceSoNextPageStillLoads() {
		ContactActivity a = circle();
		ListView list = circleList(a);
		loadMore(list);
		waitFor(() -> rows(list, R.id.title).size() > 6);
		pullDown(a, list);
		// After a refresh only the first 6 topics remain.
		waitFor(() -> rows(list, R.id.title).size() == 6);
		// A load-more after the refresh must still bring the next page, so the slots are counted
		// once and the page offset is not skewed.
		loadMore(list);
		waitFor(() -> rows(list, R.id.title).size() > 6);
		List<String> all = rows(list, R.id.title);
		assertTrue(all.contains("家长会感想9"));
		// No topic appears twice after refresh and load-more, and the second top slot keeps its
		// topic.
		assertEquals(all.size(), new HashSet<>(all).size());
		assertEquals("期末复习计划分享", text(a, R.id.tvTop2));
	}

	@Test
	public void circleListStaysInStepWithItsRowsWhileAFingerMoves() throws Exception {
		ContactActivity a = circle();
		ListView list = circleList(a);
		later();
		a.findViewById(R.id.btnSearch).performClick(); // an empty search lists all, slot items among them
		// More than 8 adapter entries means the empty search has listed the slot topics too.
		stepUntil(() -> list.getAdapter().getCount() > 8);
		drag(list.getChildAt(1), 0);
		later();
		drag(list.getChildAt(1), 180);
		stepUntil(() -> list.getAdapter().getCount() == 2); // the pull has emptied the list
		// A drag of -150 on the now empty list lets it load again until the 6 topics come back.
		drag(list, -150);
		waitFor(() -> rows(list, R.id.title).size() == 6);
	}

	@Test
	public void replyToTopicIsListedAndEmptySendsNothing() {
		ContactActivity a = circle();
		a.findViewById(R.id.llTop1).performClick();
		GroupDetailActivity detail = (GroupDetailActivity) follow(a);
		ListView replies = detail.findViewById(R.id.lvAnswer);
		waitFor(() -> replies.getAdapter().getCount() >= 2);
		int before = replies.getAdapter().getCount();
		EditText et = detail.findViewById(R.id.etReply);
		// A reply of only spaces is not sent, so the count below rises by one reply only.
		et.setText("   ");
		detail.findViewById(R.id.btnSendReply).performClick();
		et.setText("说得好");
		detail.findViewById(R.id.btnSendReply).performClick();
		waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before + 1, replies.getAdapter().getCount());
		assertEquals("说得好", text(replies.getAdapter().getView(before, null, replies), R.id.tvGroupContent));

		// A new screen built from the same intent loads the replies from the backend again and so
		// shows that the reply was stored.
		GroupDetailActivity again = Robolectric.buildActivity(GroupDetailActivity.class, detail.getIntent()).setup().get();
		ListView stored = again.findViewById(R.id.lvAnswer);
		waitFor(() -> stored.getAdapter().getCount() == before + 1);
	}

	@Test
	public void newTopicIsCreatedAndListed() {
		ContactActivity a = circle();
		a.findViewById(R.id.btnRightMenu).performClick();
		// The menu button starts CreateTopicActivity for a result; its intent is reused to build
		// the screen and to deliver the result.
		Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
		CreateTopicActivity create = Robolectric.buildActivity(CreateTopicActivity.class, request).setup().get();
		create.findViewById(R.id.btnSubmit).performClick();
		// An empty title and content are refused with a toast.
		assertEquals("标题或内容不能为空", ShadowToast.getTextOfLatestToast());
		String title = "新话题" + System.nanoTime();
		EditText name = create.findViewById(R.id.etNameContent);
		name.setText(title);
		type(name, "😀");
		assertEquals("不支持表情输入", ShadowToast.getTextOfLatestToast());
		// The emoji is refused and the title and its counter stay at the typed text.
		assertEquals(title, name.getText().toString());
		assertEquals(String.valueOf(title.length()), text(create, R.id.tvNameCount));
		((EditText) create.findViewById(R.id.etContent)).setText("大家来讨论");
		create.findViewById(R.id.btnSubmit).performClick();
		waitFor(create::isFinishing);
		assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
		// The result is handed back through the shadow, which runs the circle screen's result
		// handling and so refreshes the list.
		shadowOf(a).receiveResult(request, shadowOf(create).getResultCode(), null);
		later();
		waitFor(() -> rows(circleList(a), R.id.title).contains(title));
	}

	@Test
	public void communicationPlaceholderClosesOnBack() {
		CommunicationActivity c = Robolectric.setupActivity(CommunicationActivity.class);
		assertEquals("互动", text(c, R.id.tvTitle));
		c.findViewById(R.id.btnBack).performClick();
		// The back button only finishes the placeholder screen.
		assertTrue(c.isFinishing());
	}
}
