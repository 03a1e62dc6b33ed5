/*
 * Empty subclass of the support library Fragment; it adds no fields or behaviour.
 */
package com.callerex.stusys.abs;

import android.support.v4.app.Fragment;

public class AbsFragment extends Fragment {

}
