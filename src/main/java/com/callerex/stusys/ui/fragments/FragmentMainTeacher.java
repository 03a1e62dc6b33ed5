/*
 * Shows the class adviser's name, phone and department taken from the shared
 * MyTeacher.mainTeacher, and lets a tap on the phone open the dialer. onCreateView only binds the
 * three text views. onResume reads the shared teacher and then calls setData, so the views always
 * exist before they are filled.
 */
package com.callerex.stusys.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.entity.Teacher;
import com.callerex.stusys.ui.activities.MyTeacher;
import com.callerex.stusys.utils.Tools;

public class FragmentMainTeacher extends Fragment {
	TextView tvName;
	TextView tvPhone;
	TextView tvSchool;
	Teacher teacher;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main_teacher, container,
				false);

		tvName = (TextView) view.findViewById(R.id.tvName);
		tvPhone = (TextView) view.findViewById(R.id.tvPhone);
		tvSchool = (TextView) view.findViewById(R.id.tvSchool);

		return view;
	}

	private void setData() {
		// An exception while filling the views, such as the one thrown when teacher is null, is
		// swallowed and leaves the views as they were.
		try {
			tvName.setText(teacher.getsClassAdviserName());
			// The phone is skipped when Tools.isNull reports it or when it is the literal text
			// "null". Otherwise it is shown underlined through Html so that it reads as a link.
			if (!Tools.isNull(teacher.getsPhone())&&!"null".equals(teacher.getsPhone())) {
				tvPhone.setText(Html.fromHtml("<u>" + teacher.getsPhone() + "</u>"));
			}
			tvSchool.setText(teacher.getsDeptName());
		} catch (Exception e) {
		}

		// The listener is attached only when the phone view holds text. onClick reads the number
		// back from the view, so the dial URI matches what is displayed, e.g. "tel:12345".
		if (!Tools.isNull(tvPhone.getText().toString())) {
			
			tvPhone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String number = tvPhone.getText().toString();
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:" + number));
					startActivity(intent);
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		teacher = MyTeacher.mainTeacher;
		setData();
	}
}
