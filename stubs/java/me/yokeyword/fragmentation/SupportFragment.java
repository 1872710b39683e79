// Stand-in for Fragmentation (me.yokeyword.fragmentation), not served: called members only.
package me.yokeyword.fragmentation;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/** Fragment that knows its activity (_mActivity) and can take the back key (from a SupportActivity). */
public class SupportFragment extends Fragment {
    protected FragmentActivity _mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = requireActivity();
    }

    /** @return true when this fragment handled the back key */
    public boolean onBackPressedSupport() {
        return false;
    }
}
