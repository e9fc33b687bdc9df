/*
 * Provides fragment navigation helpers that name each back-stack entry "Level" plus the fragment's
 * level. Before a fragment is shown in a container, by default R.id.content, earlier entries are
 * popped by that name. The level is saved and restored with the instance state, so names stay
 * stable across recreation. The back helpers pop by the same name, and the progress dialog helpers
 * track visibility in a static flag shared by all instances.
 */
package com.solvorio.clientso.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.solvorio.clientso.R;
import com.solvorio.clientso.dialog.ProgressDialogFrament;

/**
 * Base fragment.
 * <p>
 * 1. Support set fragment with animation.
 * <p>
 * 2. Support back.
 */
public class BaseFragment extends Fragment {
    /**
     * Defaults to 1, which gives the entry name Level1; that name gets special animation handling.
     */
    protected int mFragmentLevel = 1;
    private final String ARG_FRAGMENT_LEVEL = "ARG_FRAGMENT_LEVEL";
    private ProgressDialogFrament mProgressDialog;
    public static boolean isShowedProgressDialog = false;

    public BaseFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the level written in onSaveInstanceState, so a recreated fragment pops and
        // pushes under the same entry name.
        if (savedInstanceState != null) {
            mFragmentLevel = savedInstanceState.getInt(ARG_FRAGMENT_LEVEL);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putInt(ARG_FRAGMENT_LEVEL, mFragmentLevel);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handle back press event. Return true if the back press event has been consumed, otherwise return false
     */
    public boolean onBackPress() {
        // Returns false here; subclasses return true to consume the press.
        return false;
    }


    /**
     * Slides the new fragment in from the right and the old one out to the left, reversed on pop.
     * A null activity does nothing.
     */
    public static void setFragment(FragmentActivity activity, BaseFragment fragment) {
        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            setFragment(fragmentManager, fragment, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        }
    }

    public static void setFragmentFadeIn(FragmentActivity activity, BaseFragment fragment) {
        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            setFragment(fragmentManager, fragment, R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
        }
    }

    public static void setFragment(FragmentManager fragmentManager, BaseFragment fragment) {
        setFragment(fragmentManager, fragment, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
    }

    public static void setFragment(FragmentManager fragmentManager, BaseFragment fragment, int animInEnter, int animInExit, int animOutEnter, int animOutExit) {
        setFragment(fragmentManager, fragment, R.id.content, animInEnter, animInExit, animOutEnter, animOutExit);
    }

    public static void setFragment(FragmentActivity activity, BaseFragment fragment, int containerViewId) {
        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            setFragment(fragmentManager, fragment, containerViewId, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        }
    }

    public static void setFragment(FragmentManager fragmentManager, BaseFragment fragment, int containerViewId) {
        setFragment(fragmentManager, fragment, containerViewId, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
    }

    public static void setFragment(FragmentManager fragmentManager, BaseFragment fragment, int containerViewId,
                                   int animInEnter, int animInExit, int animOutEnter, int animOutExit) {
        // Pops any entry under this fragment's name first, then replaces the container content and
        // pushes a new entry under that name. With Level1, Level2 and Level3 on the stack, showing
        // a level-2 fragment pops Level2 and Level3 and leaves Level1, Level2. If commit throws,
        // the exception is swallowed and nothing is shown.
        popBackStack(fragmentManager, fragment);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction(); // START NEW TRANSACTION

        setCustomAnimation(fragmentTransaction, fragment, animInEnter, animInExit, animOutEnter, animOutExit);

        fragmentTransaction.replace(containerViewId, fragment);

        try {
            fragmentTransaction.addToBackStack(fragment.getTransactionName()).commit();
        } catch (Exception ex) {
        }
    }

    public static void setFragmentNoClear(FragmentActivity activity, BaseFragment fragment) {
        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            setFragmentNoClear(fragmentManager, fragment, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        }
    }

    public static void setFragmentNoClear(FragmentManager fragmentManager, BaseFragment fragment, int animInEnter, int animInExit, int animOutEnter, int animOutExit) {
        // Like setFragment, but adds over the current content instead of replacing it, so the
        // fragment beneath keeps its view. Exceptions from commit are not caught here.
        popBackStack(fragmentManager, fragment);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction(); // START NEW TRANSACTION

        setCustomAnimation(fragmentTransaction, fragment, animInEnter, animInExit, animOutEnter, animOutExit);

        fragmentTransaction.add(R.id.content, fragment);
        fragmentTransaction.addToBackStack(fragment.getTransactionName()).commit();
    }

    public static void clearFragmentInArray(FragmentActivity activity, BaseFragment fragment, int count) {
        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            clearFragmentInArray(fragmentManager, fragment, count);
        }
    }

    public static void clearFragmentInArray(FragmentManager fragmentManager, BaseFragment fragment, int count) {
        // Repeats the named pop count times; a count of zero or less does nothing.
        for (int i = 0; i < count; i++) {
            popBackStack(fragmentManager, fragment);
        }
    }


    /**
     * Pops, inclusively, the most recent entry with this fragment's name and every entry above it.
     * With an empty stack nothing happens, and exceptions are ignored.
     */
    private static void popBackStack(FragmentManager fragmentManager, BaseFragment fragment) {
        if (fragmentManager.getBackStackEntryCount() != 0) {
            try {
                fragmentManager.popBackStackImmediate(fragment.getTransactionName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                if ("Level1".equals(fragment.getTransactionName())) {
                    fragmentManager.beginTransaction().setCustomAnimations(R.anim.enter_from_left, 0, 0, 0);
                }
            } catch (Exception ex) {

            }
        }
    }


    /**
     * A Level1 fragment gets no enter or pop animations, only the exit animation for the fragment
     * it replaces.
     */
    private static void setCustomAnimation(FragmentTransaction fragmentTransaction, BaseFragment fragment, int animInEnter, int animInExit, int animOutEnter, int animOutExit) {
        if (!"Level1".equals(fragment.getTransactionName())) {
            fragmentTransaction.setCustomAnimations(
                    animInEnter,
                    animInExit,
                    animOutEnter,
                    animOutExit);
        } else {
            fragmentTransaction.setCustomAnimations(0, animInExit, 0, 0);
        }
    }

    private String getTransactionName() {
        // The back-stack name used by every push and pop; level 3 gives Level3.
        return "Level" + mFragmentLevel;
    }


    public int getFragmentLevel() {
        return mFragmentLevel;
    }

    public void setFragmentLevel(int fragmentLevel) {
        mFragmentLevel = fragmentLevel;
    }

    public void back() {
        if (getActivity() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            back(fragmentManager);
        }
    }

    public void backTo(Class<?> cls) {
        if (getActivity() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            Fragment currentFragment = fragmentManager.findFragmentById(R.id.content);
            // Every fragment in R.id.content is cast to BaseFragment, so all of them must extend
            // it. The loop ends when the back stack is empty, even if no fragment matched.
            while (fragmentManager.getBackStackEntryCount() != 0 && !cls.isInstance(currentFragment)) {
                popBackStack(fragmentManager, (BaseFragment) currentFragment);
                currentFragment = fragmentManager.findFragmentById(R.id.content);
            }
            // The final pop uses the matched fragment's level name, so its entry is removed too.
            popBackStack(fragmentManager, (BaseFragment) currentFragment);
        }
    }


    /**
     * Unlike backTo, this leaves the matched fragment in place. The bound is re-read on each pass
     * while pops shrink the stack. If each pop removes one entry, a stack of 3 stops after two
     * pops (0 < 3, 1 < 2, then 2 < 1 fails).
     */
    public void backToFragment(Class<?> cls) {
        if (getActivity() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            Fragment currentFragment = fragmentManager.findFragmentById(R.id.content);
            int i = 0;
            while (i < fragmentManager.getBackStackEntryCount() && !cls.isInstance(currentFragment)) {

                popBackStack(fragmentManager, (BaseFragment) currentFragment);
                currentFragment = fragmentManager.findFragmentById(R.id.content);
                i++;
            }
        }
    }

    public void back(FragmentManager fragmentManager) {
        if (getActivity() != null) {
            // Pops this fragment's own level entry and everything above it.
            popBackStack(fragmentManager, this);
        }
    }


    public void showProgressDialog() {
        // The flag is static, so while it is true, calls from every fragment skip showing. The
        // class-name tag lets hideProgressDialog find a dialog that a different instance showed.
        if (!isShowedProgressDialog && isAdded() && getActivity() != null) {
            try {
                mProgressDialog = ProgressDialogFrament.newInstance();
                mProgressDialog.show(getActivity().getSupportFragmentManager(), ProgressDialogFrament.class.getName());
                isShowedProgressDialog = true;
            } catch (Exception e) {
            }
        }
    }

    public void showProgressDialog(boolean isCancel) {
        if (!isShowedProgressDialog && isAdded() && getActivity() != null) {
            try {
                mProgressDialog = ProgressDialogFrament.newInstance();
                mProgressDialog.show(getActivity().getSupportFragmentManager(), ProgressDialogFrament.class.getName());
                // Cancelability is set on the dialog right after it is shown.
                mProgressDialog.setCancelable(isCancel);
                isShowedProgressDialog = true;
            } catch (Exception e) {
            }
        }
    }

    public void hideProgressDialog() {
        // Dismisses this instance's dialog if it is added; otherwise it looks the dialog up by the
        // class-name tag used when showing. Does nothing while the fragment is not added.
        if (isAdded() && getActivity() != null) {
            if (mProgressDialog != null && mProgressDialog.isAdded()) {
                try {
                    mProgressDialog.dismiss();
                } catch (Exception e) {
                }
            } else {
                Fragment frag = getActivity().getSupportFragmentManager().findFragmentByTag(ProgressDialogFrament.class.getName());
                if (frag != null && frag instanceof ProgressDialogFrament)
                    try {
                        ((ProgressDialogFrament) frag).dismiss();
                    } catch (IllegalStateException e) {
                    }
            }
        }
    }
}
