/*
 * Shows a screen with two buttons that lead to either the login or the sign-up screen. newInstance
 * packs the target container id and the merchant-flow flag into the arguments. onCreateView reads
 * them back and finds both buttons, and onActivityCreated, which runs after the view exists,
 * attaches this fragment as their click listener. onClick then replaces the container's content
 * with LoginFragment or SignUpFragment, passes the flag on, and adds the change to the back stack
 * so Back returns here.
 */
package br.com.quaveren.tokecompre.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.ui.QProRetailApplication;

/*
 *This class decides whether the registration or login screen will be loaded
 */
public final class AuthOptionsFragment extends Fragment implements View.OnClickListener{

    private Button loginButton, signUpButton;
    private int containerId;
    /**
     * Overwritten in onCreateView from the arguments; Bundle.getBoolean yields false when the key
     * is absent, so the true default only holds before the view is created.
     */
    boolean openedInMerchant = true;

    /**
     * @param resContainer is ID of container to embed UI of LoginSignUp
     * @return the instance of AuthOptionsFragment
     */
    public static AuthOptionsFragment newInstance(int resContainer, boolean isOpenedInMerchant) {
        Bundle b = new Bundle();
        AuthOptionsFragment fragment = new AuthOptionsFragment();
        b.putInt("resContainer", resContainer);
        b.putBoolean("is_opened_in_merchant",isOpenedInMerchant);
        fragment.setArguments(b);

        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View v = layoutInflater.inflate(R.layout.fragment_login_signup, container, false);

        containerId = getArguments().getInt("resContainer");
        openedInMerchant = getArguments().getBoolean("is_opened_in_merchant");

        loginButton = (Button) v.findViewById(R.id.fragment_login_signup_btn_logar);
        signUpButton = (Button) v.findViewById(R.id.fragment_login_signup_btn_cadastrar);

        return v;
    }


    @Override
    public final void onResume() {
        // Reports this screen to the analytics tracker on every resume, including a return via
        // Back from login or sign-up.
        QProRetailApplication.getInstance().tracker.setCurrentScreen(getActivity(), "Login ou Cadastro", null);
        super.onResume();
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loginButton.setOnClickListener(this);
        signUpButton.setOnClickListener(this);
    }

    /**
     * @param v is used to view clicked in this fragment
     */
    @Override
    public final void onClick(final View v) {
        // Any view other than the login button is handled as the sign-up button; these two buttons
        // are the only views given this listener.
        if (v.getId() == R.id.fragment_login_signup_btn_logar) {
            LoginFragment loginFragment = LoginFragment.newInstance(this.getContainerId(), openedInMerchant);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(this.getContainerId(), loginFragment, LoginFragment.class.getSimpleName());
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            transaction.addToBackStack(null);
            transaction.commit();
        } else {
            // Unlike the login branch, the sign-up fragment gets no container id, and its first
            // argument is fixed to false.
            SignUpFragment signUpFragment = SignUpFragment.newInstance(false, openedInMerchant);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(getContainerId(), signUpFragment, SignUpFragment.class.getSimpleName());
            transaction.addToBackStack(null);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commit();
        }
    }

    /**
     * @return the id resContainer to embed UI
     */
    private int getContainerId() {
        // A non-positive resContainer falls back to the activity's default container: resContainer
        // 0 gives R.id.fragment_container, while a positive id such as 42 is used as is.
        return containerId > 0?containerId:R.id.fragment_container;
    }
}
