// Stand-in for Fragmentation (me.yokeyword.fragmentation), not served: called members only.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Fragment that knows its activity (_mActivity), can take the back key (from a SupportActivity), and is told when it
 * becomes visible to the user (resumed and not hidden): onLazyInitView the first time, onSupportVisible each time.
 */
public class SupportFragment extends Fragment {
    protected FragmentActivity _mActivity;
    private boolean lazyInitDone;
    private boolean supportVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = requireActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchVisible(!isHidden());
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchVisible(!hidden && isResumed());
    }

    private void dispatchVisible(boolean visible) {
        if (visible == supportVisible) {
            return;
        }
        supportVisible = visible;
        if (visible) {
            if (!lazyInitDone) {
                lazyInitDone = true;
                onLazyInitView(null);
            }
            onSupportVisible();
        }
    }

    /** The first time this fragment is visible to the user. */
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    /** Each time this fragment becomes visible to the user. */
    public void onSupportVisible() {
    }

    /** @return true when this fragment handled the back key */
    public boolean onBackPressedSupport() {
        return false;
    }
}
