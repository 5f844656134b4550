// Stand-in for androidx.fragment FragmentTransaction (AAR not on Maven Central): only the members this app calls.
package androidx.fragment.app;

import java.util.ArrayList;

/**
 * Any fragment class is accepted here; androidx throws IllegalStateException when the fragment's
 * class is anonymous, not public, or a non-static member class.
 */
public class FragmentTransaction {
    final FragmentManager mManager;
    // each op: a fragment to add (true) or remove (false)
    final ArrayList<Fragment> mFragments = new ArrayList<>();
    final ArrayList<Boolean> mAdds = new ArrayList<>();
    boolean mAddToBackStack;
    String mName;
    private boolean mCommitted;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        if (tag != null) {
            if (fragment.mTag != null && !tag.equals(fragment.mTag)) {
                throw new IllegalStateException("Can't change tag of fragment " + fragment + ": was " + fragment.mTag + " now " + tag);
            }
            fragment.mTag = tag;
        }
        mFragments.add(fragment);
        mAdds.add(true);
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        mFragments.add(fragment);
        mAdds.add(false);
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        mAddToBackStack = true;
        mName = name;
        return this;
    }

    public int commit() {
        if (mCommitted) {
            throw new IllegalStateException("commit already called");
        }
        mCommitted = true;
        return mManager.enqueue(this);
    }

    public int commitAllowingStateLoss() {
        return commit();
    }
}
