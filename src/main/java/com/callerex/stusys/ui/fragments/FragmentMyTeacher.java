/*
 * Lists the teachers held in the shared MyTeacher.teachers and opens TeacherIntroActivity for the
 * tapped one, passing it as the serializable "teacher" extra. The fragment keeps its own reference
 * in lists, which the adapter reads for the count, items and ids. onResume calls
 * notifyDataSetChanged, which points lists at MyTeacher.teachers when that is non-null and then
 * refreshes the adapter. Teachers loaded after the view was built therefore appear on the next
 * resume.
 */
package com.callerex.stusys.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.entity.Teacher;
import com.callerex.stusys.ui.activities.MyTeacher;
import com.callerex.stusys.ui.activities.TeacherIntroActivity;

import java.util.ArrayList;
import java.util.List;

public class FragmentMyTeacher extends ListFragment {

	List<Teacher> lists;
	MyAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_my_teacher, container,
				false);
		// On the first view creation lists is null and starts empty; on later creations it takes
		// MyTeacher.teachers once that has been loaded.
		if (lists == null) {
			lists = new ArrayList<Teacher>();
		} else if (MyTeacher.teachers != null) {
			lists = MyTeacher.teachers;
		}
		adapter = new MyAdapter();
		setListAdapter(adapter);
		return view;
	}
	
	/**
	 * This must run after onCreateView, because adapter is created there and is null before it.
	 */
	public void notifyDataSetChanged()
	{
		if (MyTeacher.teachers!=null) {
			lists=MyTeacher.teachers;
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// lists is the same list the adapter draws, so position indexes it directly.
		Teacher t = lists.get(position);
		Intent i = new Intent(getActivity(), TeacherIntroActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("teacher", t);
		i.putExtras(b);
		startActivity(i);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		notifyDataSetChanged();
	}
	
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public Teacher getItem(int i) {
			return lists.get(i);
		}

		@Override
		public long getItemId(int i) {
			// The id is sTeacherCode parsed as an int, e.g. "1024" gives 1024. A null or
			// non-numeric code falls back to 0, so ids need not be unique.
			long l = 0;
			try {
				l = Integer.parseInt(lists.get(i).getsTeacherCode());
			} catch (Exception e) {
			}
			return l;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			// Rows are recycled. A new row is inflated and its TextViews are cached in a
			// ViewHolder stored as the tag. A reused row takes its holder back from the tag and
			// skips findViewById.
			if (view == null) {
				holder = new ViewHolder();
				view = getActivity().getLayoutInflater().inflate(
						R.layout.my_teacher_item, null);
				holder.tvTeacherName = (TextView) view
						.findViewById(R.id.tvTeacherName);
				holder.tvSubject = (TextView) view.findViewById(R.id.tvSubject);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			Teacher t = getItem(i);
			holder.tvTeacherName.setText(t.getsTeacherName());
			holder.tvSubject.setText(t.getsXueKeName());
			return view;
		}

		class ViewHolder {
			TextView tvTeacherName;
			TextView tvSubject;
		}

	}
}
