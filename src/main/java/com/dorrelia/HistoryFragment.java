/*
 * Empty support-library fragment with no layout, state or behaviour of its own.
 */
package com.dorrelia;

import android.support.v4.app.Fragment;

public class HistoryFragment extends Fragment {

}
