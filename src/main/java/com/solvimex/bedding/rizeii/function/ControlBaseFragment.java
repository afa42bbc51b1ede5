package com.solvimex.bedding.rizeii.function;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Base of the remote pages: a pressed button's code goes to the activity the page is attached to.
 */
public class ControlBaseFragment extends Fragment {

    private OnFragmentInteractionListener mListener;

    public void onButtonPressed(int which) {
        if (mListener != null) {
            mListener.onFragmentInteraction(which);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int which);
    }
}
