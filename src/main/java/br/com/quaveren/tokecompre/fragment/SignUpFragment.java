/*
 * Sign-up form with name, email, phone, password and repeated password, plus a Facebook login
 * button whose callback can prefill the form. newInstance stores the withoutForm and isinapp
 * flags, which onCreateView reads back. Both the form button and the action-bar menu item hand off
 * to listener classes, and submitForm validates every required field. Password fields are skipped
 * when a Facebook id is present. On success, submitForm shows a dialog with the email, and its
 * buttons go to listener classes. The static helpers open the terms, payment or address-list
 * screens for a given fragment. A running SignUpTask is cancelled in onDestroy.
 */
package br.com.quaveren.tokecompre.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.util2.FontLoader;
import br.com.quaveren.tokecompre.util2.TextMaskUtils;
import br.com.quaveren.tokecompre.session.SessionManager;
import br.com.quaveren.tokecompre.model.Customer;
import br.com.quaveren.tokecompre.ui.ListAddressActivity;
import br.com.quaveren.tokecompre.ui.QProRetailApplication;
import br.com.quaveren.tokecompre.ui.TermsOfServiceActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.util.Arrays;

import org.json.JSONObject;

public class SignUpFragment extends Fragment {

    public static final String TAG = SignUpFragment.class.getSimpleName();

    @BindView(R.id.fragment_signup_edt_email) EditText edtEmail;
    @BindView(R.id.fragment_signup_edt_nome) EditText edtNome;
    @BindView(R.id.fragment_signup_edt_telefone) EditText edtTelefone;
    @BindView(R.id.fragment_signup_edt_senha) EditText edtSenha;
    @BindView(R.id.fragment_signup_edt_rep_senha) EditText edtReSenha;
    @BindView(R.id.btn_cadastrar) Button btnCadastrar;
    @BindView(R.id.fragment_signup_txt_aux) TextView txtAux;
    @BindView(R.id.authButton) LoginButton authButton;

    @BindView(R.id.terms_of_service)
    TextView termOfService;

    @BindView(R.id.input_signup_edt_senha)
    TextInputLayout tilPassword;
    @BindView(R.id.input_signup_edt_rep_senha)
    TextInputLayout tilPasswordConfirmation;

    JSONObject signUpResponse = null;
    String signUpStatus = null;
    /**
     * An empty facebookId means no Facebook account is attached; submitForm checks its length to
     * decide whether passwords are required.
     */
    String facebookId = "";
    String facebookName = "";
    String facebookEmail = "";
    /**
     * Created in onCreateView; onActivityResult forwards to it, so it must exist before any result
     * arrives.
     */
    CallbackManager callbackManager;

    boolean withoutForm;
    boolean isInApp;
    SessionManager sessionManager;
    SignUpTask signUpTask;

    String signUpMessage;

    /**
     * FLAG_ACTIVITY_NEW_TASK starts the terms screen in a new task.
     */
    static void openTermsOfService(SignUpFragment fragment) {
        Intent intent = new Intent(fragment.getContext(), TermsOfServiceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fragment.startActivity(intent);
    }

    /**
     * Replaces whatever fills fragment_container with a PaymentFragment for the Customer
     * singleton; the back-stack entry lets Back return to this form.
     */
    static void openPayment(SignUpFragment fragment) {
        PaymentFragment paymentFragment = PaymentFragment.newInstanceForCustomer(Customer.getInstance());
        FragmentTransaction transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, paymentFragment, PaymentFragment.class.getSimpleName());
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * NEW_TASK with CLEAR_TASK discards the current task, so the address list becomes the only
     * activity and Back cannot return to sign-up.
     */
    static void openAddressList(SignUpFragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), ListAddressActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        fragment.startActivity(intent);
    }

    /**
     * The keys "withoutForm" and "isinapp" must match those read in onCreateView.
     */
    public static SignUpFragment newInstance(boolean withoutForm, boolean isInApp) {

        Bundle args = new Bundle();
        SignUpFragment fragment = new SignUpFragment();

        args.putBoolean("withoutForm", withoutForm);
        args.putBoolean("isinapp", isInApp);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // getArguments() is null unless the fragment came from newInstance, so these reads would
        // throw.
        withoutForm = getArguments().getBoolean("withoutForm");
        isInApp = getArguments().getBoolean("isinapp");
        sessionManager = new SessionManager(getActivity());

        View view = inflater.inflate(R.layout.fragment_signup, container, false);


        ButterKnife.bind(this, view);

        // The manager must exist before registerCallback, and onActivityResult later hands it the
        // login result.
        callbackManager = CallbackManager.Factory.create();
        // Tying the button to this fragment routes the login activity's result to this fragment's
        // onActivityResult.
        authButton.setFragment(this);
        authButton.setReadPermissions(Arrays.asList("public_profile", "email"));

        authButton.registerCallback(callbackManager, facebookCallback);

        // Both start visible; prepareFacebookForm later hides the button and rewrites the helper
        // text.
        authButton.setVisibility(View.VISIBLE);
        txtAux.setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Cadastro");
        btnCadastrar.setVisibility(View.VISIBLE);
        btnCadastrar.setOnClickListener(new SignUpSubmitListener(this));

        // The mask has eleven # positions: two inside parentheses, five, a hyphen, then four.
        edtTelefone.addTextChangedListener(TextMaskUtils.createMaskWatcher("(##)#####-####",edtTelefone));


        termOfService.setOnClickListener(new TermsOfServiceClickListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {

        // The screen name is reported on every resume, before the superclass call.
        QProRetailApplication.getInstance().analytics.setCurrentScreen(getActivity(), "Formulário de cadastro", null);


        super.onResume();
    }

    @Override
    public void onPause() {


        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Forwarding to the callback manager lets the Facebook login result reach
        // facebookCallback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {

        // Only a running sign-up task is cancelled; a pending or finished one is left alone.
        if(signUpTask != null && signUpTask.getStatus() == AsyncTask.Status.RUNNING){
            signUpTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {


    }


    /**
     * This initializer runs during construction, so the callback already exists when onCreateView
     * registers it.
     */
    private FacebookCallback<LoginResult> facebookCallback = new SignUpFacebookCallback(this);

    /**
     * Fills name and email only when Facebook supplied them, and setKeyListener(null) then stops
     * the user editing them. It also hides both password layouts and the login button. For
     * example, with facebookEmail "" the email field stays editable and the found_email message
     * resource is shown.
     */
    public final void prepareFacebookForm() {


        if (facebookName.length() > 0) {

            edtNome.setText(facebookName);
            edtNome.setKeyListener(null);

        }

        if (facebookEmail.length() > 0) {

            edtEmail.setText(facebookEmail);
            edtEmail.setKeyListener(null);
        }

        tilPassword.setVisibility(View.GONE);
        tilPasswordConfirmation.setVisibility(View.GONE);

        authButton.setVisibility(View.GONE);

        if(facebookEmail.length() > 0)
            txtAux.setText(getResources().getString(R.string.message_signup_with_facebook));
        else
            txtAux.setText(getResources().getString(R.string.message_signup_with_facebook_found_email));
    }

    /**
     * Non-EditText views always pass. An EditText fails when it is empty or holds the literal text
     * "null", and it then gets the error "Campo obrigatorio". A passing field has any earlier
     * error cleared. Text is not trimmed, so a single space passes.
     */
    private static boolean validateField(View field) {
        if (field instanceof EditText) {
            if (((EditText) field).getText().toString().length() == 0 || ((EditText) field).getText().toString().equals("null")) {

                ((EditText) field).setError("Campo obrigatorio");


                return false;
            }
            else
                ((EditText) field).setError(null);
        }

        return true;

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_signup, menu);

        // The item's action view is a TextView, and tapping it submits through
        // SignUpConfirmListener rather than through onOptionsItemSelected.
        TextView submitView = (TextView)
                MenuItemCompat.getActionView(menu.findItem(R.id.cadastrar));
        submitView.setTypeface(FontLoader.getHelveticaNormal(getActivity()));
        submitView.setOnClickListener(new SignUpConfirmListener(this));
    }

    /**
     * Each field is validated even after an earlier one fails, so every missing field shows its
     * error at once.
     */
    public final void submitForm() {


        boolean cancel = false;

        if (!validateField(edtEmail) ){

            cancel = true;
        }

        if (!validateField(edtNome)){

            cancel = true;
        }

        if (!validateField(edtTelefone)){

            cancel = true;

        }

        // Password fields are only checked when not signing up through Facebook
        if(this.facebookId.length() <= 0){



            if (!validateField(edtSenha)){

                cancel = true;
            }

            if (!validateField(edtReSenha)){

                cancel = true;
            }

        }



        // The dialog appears only when all checks pass and the email is non-empty; OK and Cancel
        // go to SignUpDialogConfirmListener and SignUpDialogCancelListener.
        if (!cancel){
            if(edtEmail.getText().toString().length() > 0)
            {

                AlertDialog.Builder oAlert = new AlertDialog.Builder(getActivity());
                oAlert.setTitle(getString(R.string.title_dialog_email));
                // The typed email is appended to the message so the user can confirm the address
                // before going on.
                oAlert.setMessage(getString(R.string.message_dialog_email) + edtEmail.getText().toString());
                oAlert.setCancelable(true);
                oAlert.setPositiveButton(android.R.string.ok, new SignUpDialogConfirmListener(this));
                oAlert.setNegativeButton(android.R.string.cancel, new SignUpDialogCancelListener(this));
                oAlert.create();
                oAlert.show();
            }




        }
    }
}
