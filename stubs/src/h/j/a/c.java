/*
 * Stand-in for a minified name of androidx.fragment.app.DialogFragment, which no registry serves
 * under this name: it extends the real DialogFragment and routes its lifecycle to the minified
 * names that subclasses override.
 */
package h.j.a;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class c extends DialogFragment {
    public boolean E;
    public boolean e0;
    public Dialog d0;
    public View G;
    public int Y;
    public int Z;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        A(savedInstanceState);
    }

    public void A(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return B(inflater, container, savedInstanceState);
    }

    public View B(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        D();
    }

    public void D() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        C();
    }

    public void C() {
    }

    @Override
    public void onStart() {
        super.onStart();
        J();
    }

    public void J() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        G = view;
        L(view, savedInstanceState);
    }

    public void L(View view, Bundle savedInstanceState) {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        d0 = a0(savedInstanceState);
        setStyle(Y, Z);
        return d0;
    }

    public Dialog a0(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    public void b0(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    public Activity i() {
        return getActivity();
    }

    public Context Q() {
        return requireContext();
    }
}
