/*
 * Fragment for the left tab of the further-education page; it only inflates its layout, passing
 * false so the host container attaches the view itself.
 */
package com.callerex.stusys.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callerex.stusys.R;

/**
 * 升学页左侧标签
 */
public class RaseSchoolFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.raseschool_fragment, container, false);
	}
}
