// Stand-in for androidx.fragment FragmentManager (AAR not on Maven Central): only the members this app calls.
// Runs committed transactions on the main thread and moves fragments through the host's lifecycle.
package androidx.fragment.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Queues committed transactions and posts a single main-thread run of them, applying adds and
 * removes in order. Back-stack transactions are recorded, and a pop undoes the last one in
 * reverse. Each added fragment, and its child manager, is stepped one lifecycle state at a time
 * toward the host's state. Unlike androidx FragmentManager it has no findFragmentByTag, and
 * enqueue does not check for commits made after state is saved.
 */
public class FragmentManager {
    final Activity mHost;
    final Fragment mParent;
    final ArrayList<Fragment> mAdded = new ArrayList<>();
    final ArrayList<FragmentTransaction> mBackStack = new ArrayList<>();
    final ArrayList<Runnable> mPending = new ArrayList<>();
    final Handler mHandler = new Handler(Looper.getMainLooper());
    int mCurState = Fragment.INITIALIZING;
    private int mNextCommitId;
    private final Runnable mExecCommit = this::executePendingTransactions;

    FragmentManager(Activity host, Fragment parent) {
        mHost = host;
        mParent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public int getBackStackEntryCount() {
        return mBackStack.size();
    }

    public void popBackStack() {
        enqueueAction(this::popBackStackImmediate);
    }

    public boolean popBackStackImmediate() {
        executePendingTransactions();
        if (mBackStack.isEmpty()) {
            return false;
        }
        FragmentTransaction record = mBackStack.remove(mBackStack.size() - 1);
        for (int i = record.mFragments.size() - 1; i >= 0; i--) {
            if (record.mAdds.get(i)) {
                removeFragment(record.mFragments.get(i));
            } else {
                addFragment(record.mFragments.get(i));
            }
        }
        return true;
    }

    public boolean executePendingTransactions() {
        mHandler.removeCallbacks(mExecCommit);
        boolean did = false;
        while (!mPending.isEmpty()) {
            ArrayList<Runnable> actions = new ArrayList<>(mPending);
            mPending.clear();
            for (Runnable action : actions) {
                action.run();
                did = true;
            }
        }
        return did;
    }

    int enqueue(FragmentTransaction transaction) {
        int id = transaction.mAddToBackStack ? mNextCommitId++ : -1;
        enqueueAction(() -> execute(transaction));
        return id;
    }

    private void enqueueAction(Runnable action) {
        mPending.add(action);
        mHandler.removeCallbacks(mExecCommit);
        mHandler.post(mExecCommit);
    }

    private void execute(FragmentTransaction transaction) {
        for (int i = 0; i < transaction.mFragments.size(); i++) {
            if (transaction.mAdds.get(i)) {
                addFragment(transaction.mFragments.get(i));
            } else {
                removeFragment(transaction.mFragments.get(i));
            }
        }
        if (transaction.mAddToBackStack) {
            mBackStack.add(transaction);
        }
    }

    private void addFragment(Fragment fragment) {
        if (mAdded.contains(fragment)) {
            return;
        }
        if (fragment.mFragmentManager != null && fragment.mFragmentManager != this) {
            throw new IllegalStateException("Fragment " + fragment + " is already added to another FragmentManager");
        }
        fragment.mFragmentManager = this;
        mAdded.add(fragment);
        moveToState(fragment, mCurState);
    }

    private void removeFragment(Fragment fragment) {
        if (!mAdded.remove(fragment)) {
            return;
        }
        moveToState(fragment, Fragment.INITIALIZING);
        fragment.mFragmentManager = null;
    }

    void dispatchState(int state) {
        mCurState = state;
        for (Fragment fragment : new ArrayList<>(mAdded)) {
            moveToState(fragment, state);
        }
        if (state != Fragment.INITIALIZING) {
            executePendingTransactions();
        }
    }

    // Fragments are added without a container view: their view, if any, is shown by DialogFragment.
    void moveToState(Fragment f, int target) {
        while (f.mState < target) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.mHost = mHost;
                    f.onAttach(mHost);
                    f.onCreate(null);
                    f.mState = Fragment.CREATED;
                    break;
                case Fragment.CREATED:
                    f.mView = f.onCreateView(f.onGetLayoutInflater(null), null, null);
                    if (f.mView != null) {
                        f.onViewCreated(f.mView, null);
                    }
                    f.onViewReady();
                    f.mState = Fragment.ACTIVITY_CREATED;
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.onStart();
                    f.mState = Fragment.STARTED;
                    break;
                default:
                    f.onResume();
                    f.mState = Fragment.RESUMED;
                    break;
            }
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.dispatchState(f.mState);
            }
        }
        while (f.mState > target) {
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.dispatchState(f.mState - 1);
            }
            switch (f.mState) {
                case Fragment.RESUMED:
                    f.onPause();
                    f.mState = Fragment.STARTED;
                    break;
                case Fragment.STARTED:
                    f.onStop();
                    f.mState = Fragment.ACTIVITY_CREATED;
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.onDestroyView();
                    f.mView = null;
                    f.mState = Fragment.CREATED;
                    break;
                default:
                    f.onDestroy();
                    f.onDetach();
                    f.mHost = null;
                    f.mChildFragmentManager = null;
                    f.mState = Fragment.INITIALIZING;
                    break;
            }
        }
    }
}
