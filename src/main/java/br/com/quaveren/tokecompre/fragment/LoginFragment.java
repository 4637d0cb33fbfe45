/*
 * Shows an email/password form and a Facebook login button, and starts sign-in against a web
 * service for either path. newInstance packs the container id and flags into arguments.
 * onCreateView reads them back and wires the Facebook button to a CallbackManager, and
 * onActivityCreated sets fonts, hides the form when asked and attaches click listeners built
 * around this fragment. Both authenticate methods show a blocking progress dialog and hand it,
 * together with this fragment, to a callback object that receives the server answer. Facebook
 * results arrive through onActivityResult, which must forward them to the CallbackManager created
 * in onCreateView.
 */
package br.com.quaveren.tokecompre.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.api.ApiClient;
import br.com.quaveren.tokecompre.api.models.user.UserService;
import br.com.quaveren.tokecompre.session.SessionManager;
import br.com.quaveren.tokecompre.util2.FontLoader;
import br.com.quaveren.tokecompre.model.Customer;
import br.com.quaveren.tokecompre.ui.QProRetailApplication;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.io.IOException;
import java.util.Arrays;

public class LoginFragment extends Fragment {

    @BindView(R.id.input_fragment_login_edt_login)
    TextInputLayout tilEmail;
    @BindView(R.id.input_fragment_login_edt_senha)
    TextInputLayout tilPassword;
    @BindView(R.id.fragment_login_btn_logar)
    Button btnLogar;
    @BindView(R.id.fragment_login_edt_senha)
    EditText edtSenha;
    @BindView(R.id.fragment_login_edt_login)
    EditText edtEmail;
    @BindView(R.id.fragment_login_lnk_forgot)
    TextView linkForgotPwd;
    @BindView(R.id.authButton)
    LoginButton authButton;
    /**
     * Set in onCreateView and read in onActivityResult; it links the login button's result back to
     * facebookCallback.
     */
    CallbackManager callbackManager;
    String savedEmail = "";
    String savedPassword = "";
    int resContainer;
    SessionManager sessionManager;
    /**
     * The true default lasts only until onCreateView, which replaces it with the argument;
     * getBoolean reads false when the key is missing.
     */
    boolean openedInMerchant = true;
    boolean withoutForm;
    /**
     * Built during construction with this fragment, so it already exists when onCreateView
     * registers it on the button.
     */
    private FacebookCallback<LoginResult> facebookCallback = new FacebookLoginCallback(LoginFragment.this);

    public static LoginFragment newInstance(int resContainer, boolean openedInMerchant) {
        Bundle args = new Bundle();
        LoginFragment fragment = new LoginFragment();
        // withoutForm is always stored as false here, so onActivityCreated does not hide the form
        // for fragments made by this factory.
        args.putBoolean("withoutForm", false);
        args.putInt("resContainer", resContainer);
        args.putBoolean("is_opened_in_merchant", openedInMerchant);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be set before the view is created; a fragment built without newInstance
        // has no bundle, and getArguments returns null.
        withoutForm = getArguments().getBoolean("withoutForm");
        resContainer = getArguments().getInt("resContainer");
        openedInMerchant = getArguments().getBoolean("is_opened_in_merchant");
        sessionManager = new SessionManager(getActivity());


        View v = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this, v);

        // A fresh manager is made for each view; registerCallback below ties facebookCallback to
        // it, and onActivityResult feeds it the login result.
        callbackManager = CallbackManager.Factory.create();
        // Pointing the button at this fragment makes the login flow's result come back to this
        // fragment's onActivityResult, not only to the activity's.
        authButton.setFragment(LoginFragment.this);
        authButton.setReadPermissions(Arrays.asList("public_profile", "email"));
        authButton.registerCallback(callbackManager, facebookCallback);
        authButton.setVisibility(View.VISIBLE);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        edtEmail.setTypeface(FontLoader.getHelveticaNormal(getActivity()));
        edtSenha.setTypeface(FontLoader.getHelveticaNormal(getActivity()));
        btnLogar.setTypeface(FontLoader.getHelveticaNormal(getActivity()));
        linkForgotPwd.setTypeface(FontLoader.getHelveticaNormal(getActivity()));

        // Hiding runs after the fonts are set but before the listeners are attached; the listeners
        // are still attached, just to views that are gone.
        if (withoutForm) {
            hideFormViews();
        }

        if (sessionManager.isLoggedIn()) {
            onDestroy();
        }

        btnLogar.setOnClickListener(new LoginClickListener(LoginFragment.this));

        linkForgotPwd.setOnClickListener(new ForgotPasswordLinkListener(LoginFragment.this));
    }

    /**
     * hideFormViews and showFormViews touch the same five views, so a view added to one list must
     * be added to the other to keep the two states symmetric.
     */
    final void hideFormViews() {
        authButton.setVisibility(View.GONE);
        tilEmail.setVisibility(View.GONE);
        tilPassword.setVisibility(View.GONE);
        linkForgotPwd.setVisibility(View.GONE);
        btnLogar.setVisibility(View.GONE);
    }

    void showFormViews() {
        authButton.setVisibility(View.VISIBLE);
        tilEmail.setVisibility(View.VISIBLE);
        tilPassword.setVisibility(View.VISIBLE);
        linkForgotPwd.setVisibility(View.VISIBLE);
        btnLogar.setVisibility(View.VISIBLE);
    }

    // Container given in the arguments, or the main container when none was given
    int getContainerId() {
        // Zero or a negative value falls back: newInstance(0, true), or a bundle without the
        // resContainer key (getInt gives 0), yields R.id.fragment_container, while a positive id
        // passed to newInstance is returned unchanged.
        return resContainer > 0 ? resContainer : R.id.fragment_container;
    }

    void authenticate(String email, String password) throws IOException {
        // The dialog is not cancellable, so only code holding it, here LoginResponseCallback, can
        // close it. The method returns as soon as the request is enqueued, and the result arrives
        // later through that callback.
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Carregando...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        // Besides the credentials, the request sends the current Customer id plus a fixed platform
        // and version pair identical to the one in authenticateWithFacebook, so change both calls
        // together. This variant uses a literal base URL, while the Facebook one reads
        // R.string.url_ws.
        ApiClient.getClient("https://auth-server.example/").create(UserService.class)
                .authenticate(email, password, Customer.getInstance().getId(), "android", "1.0.1")
                .enqueue(new LoginResponseCallback(LoginFragment.this, dialog));
    }

    /**
     * Same non-cancellable dialog pattern as authenticate; LoginCallback must
     * dismiss it.
     */
    void authenticateWithFacebook(String facebookId, String accessToken) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Carregando...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        // getContext must be non-null here, so this runs only while the fragment is attached.
        ApiClient.getClient(getContext().getResources().getString(R.string.url_ws))
                .create(UserService.class)
                .authenticateWithFacebook(facebookId, accessToken, Customer.getInstance().getId(), "android", "1.0.1")
                .enqueue(new LoginCallback(LoginFragment.this, dialog));
    }

    void openPaymentFragment() {
        // Uses the Customer singleton as it stands at call time and adds the transaction to the
        // back stack, so Back returns to the login screen.
        PaymentFragment paymentFragment = PaymentFragment.newInstanceForCustomer(Customer.getInstance());
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, paymentFragment, PaymentFragment.class.getSimpleName());
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        QProRetailApplication.getInstance().analytics.setCurrentScreen(getActivity(), "Login", null);
        // On each resume the Facebook button tracks the session: it is hidden once a user is
        // logged in and shown otherwise.
        if (sessionManager.isLoggedIn()) {
            authButton.setVisibility(View.GONE);

            if (withoutForm) {
                getParentFragment().onDestroyView();
            }
        } else {
            authButton.setVisibility(View.VISIBLE);
        }

        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding is required for the Facebook login: without it the CallbackManager never sees
        // the result, and facebookCallback is never called.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
