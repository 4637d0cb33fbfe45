/*
 * Shows the forgot-password screen: an e-mail field and a submit button wired to
 * ForgotPasswordClickListener, which starts ForgotPasswordTask with the typed address. The task
 * reaches emailEdit through the click listener and writes its HTTP reply and result into response
 * and status, so these fields are filled by the task rather than here. On each resume the screen
 * name is reported to the app's analytics.
 */
package br.com.quaveren.tokecompre.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.ui.QProRetailApplication;

import org.apache.http.HttpResponse;

public class ForgotPasswordFragment  extends Fragment {


    private TextView titleView;
    private Button submitButton;

    EditText emailEdit;
    /**
     * Set by ForgotPasswordTask from its background thread; it keeps its previous value when the
     * request throws.
     */
    HttpResponse response;
	String status;

    public ForgotPasswordFragment() {
        // Required empty public constructor
    }


    public static ForgotPasswordFragment newInstance() {
        Bundle args = new Bundle();
        ForgotPasswordFragment fragment = new ForgotPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);

        titleView = (TextView) view.findViewById(R.id.fragment_forgot_txt_forgot);
        emailEdit = (EditText) view.findViewById(R.id.fragment_forgot_edt_login);

        submitButton = (Button)view.findViewById(R.id.fragment_forgot_btn_logar);
        submitButton.setOnClickListener(new ForgotPasswordClickListener(this));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
	
    }//end onActivityCreated

	@Override
	public void onResume() {
		QProRetailApplication.getInstance().analytics.setCurrentScreen(this.getActivity(), "Esqueci minha senha", null);
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	
}
